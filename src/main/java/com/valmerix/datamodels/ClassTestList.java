/*
 * Holds a guid and a name for one test entry. Both are strings that Gson leaves null when the JSON
 * omits them.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassTestList implements Serializable {
    @SerializedName("guid")
    @Expose
    private String guid;
    @SerializedName("name")
    @Expose
    private String name;

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }
}
