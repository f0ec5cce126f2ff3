// Stand-in for the app's server: JSON helpers shared by the area handlers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Predicate;

final class J {
    private J() {}

    /** An object from key, value pairs; values go through Gson (null, String, Number, Boolean, JsonElement, lists...). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) o.add((String) kv[i], Server.GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** A copy of o with the pairs put on top. */
    static JsonObject with(JsonObject o, Object... kv) {
        JsonObject c = o.deepCopy();
        o(kv).entrySet().forEach(e -> c.add(e.getKey(), e.getValue()));
        return c;
    }

    /** {"status":200,"statusCode":200,"message":...} plus the given pairs. */
    static JsonObject ok(String message, Object... kv) {
        return with(o("status", 200, "statusCode", 200, "message", message), kv);
    }

    static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long l(JsonObject o, String key) {
        try { return Long.parseLong(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    static double d(JsonObject o, String key) {
        try { return Double.parseDouble(s(o, key)); } catch (NumberFormatException e) { return 0; }
    }

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray r = new JsonArray();
        for (JsonElement e : a) if (p.test(e.getAsJsonObject())) r.add(e);
        return r;
    }

    /** The first element of a whose key equals value (as text), or null. */
    static JsonObject find(JsonArray a, String key, Object value) {
        for (JsonElement e : a) if (s(e.getAsJsonObject(), key).equals(String.valueOf(value))) return e.getAsJsonObject();
        return null;
    }

    static boolean has(String text, String query) {
        return !query.isEmpty() && text.toLowerCase().contains(query.toLowerCase());
    }
}
