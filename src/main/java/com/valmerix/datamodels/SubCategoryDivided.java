/*
 * A heading paired with the Category list under it, read from the JSON keys catTitleHeading and
 * subCategoryList; a missing list reads as null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCategoryDivided implements Serializable {
    @SerializedName("catTitleHeading")
    @Expose
    private String catTitleHeading;
    @SerializedName("subCategoryList")
    @Expose
    private ArrayList<Category> subCategoryList;

    public String getCatTitleHeading() {
        return catTitleHeading;
    }

    public ArrayList<Category> getSubCategoryList() {
        return subCategoryList;
    }
}
