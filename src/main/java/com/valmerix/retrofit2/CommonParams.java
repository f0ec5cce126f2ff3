/*
 * Collects form fields through Builder.add, turning each value into a string, then copies them
 * into the map that ApiService's @FieldMap parameters take.
 */
package com.valmerix.retrofit2;

import java.util.HashMap;
import java.util.LinkedHashMap;

/** The form fields of one request: every value stringified, a null sent as "". */
public class CommonParams {
    private final HashMap<String, String> map;

    public CommonParams(Builder builder) {
        // The fields are copied, so later add calls on the same Builder do not reach this object,
        // and the HashMap does not keep the order in which fields were added.
        map = new HashMap<>(builder.fields);
    }

    /**
     * getMap and toMap return the same live map, not a copy, so a change made through either shows
     * in the other.
     */
    public HashMap<String, String> getMap() {
        return map;
    }

    public HashMap<String, String> toMap() {
        return map;
    }

    @Override
    public String toString() {
        return map.toString();
    }

    public static class Builder {
        private final LinkedHashMap<String, String> fields = new LinkedHashMap<>();

        public Builder add(String key, Object value) {
            // A repeated key replaces the earlier value: add("page", 2) stores "2", and add("q",
            // null) stores "".
            fields.put(key, value == null ? "" : String.valueOf(value));
            return this;
        }

        public CommonParams build() {
            return new CommonParams(this);
        }
    }
}
