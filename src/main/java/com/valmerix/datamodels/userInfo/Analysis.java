/*
 * Holds a name, value and analysisType triple, filled either by Gson or from a name and value
 * pair.
 */
package com.valmerix.datamodels.userInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Analysis implements Serializable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("value")
    @Expose
    private String value;
    @SerializedName("analysisType")
    @Expose
    private String analysisType;

    public Analysis() {
    }

    /**
     * This constructor sets only name and value, so analysisType stays null on objects built here.
     */
    public Analysis(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getAnalysisType() {
        return analysisType;
    }
}
