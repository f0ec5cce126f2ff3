/*
 * Models a category as Gson reads it: a string id and title, an int orderBy, and a list of child
 * categories of this same type, so the JSON can form a tree of any depth.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Category implements Serializable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("orderBy")
    @Expose
    private int orderBy;
    /**
     * Null when the key is absent and after either constructor, so code walking the tree must
     * check each level before descending.
     */
    @SerializedName("subCategory")
    @Expose
    private ArrayList<Category> subCategory;

    public Category() {
    }

    public Category(String id, String title, int orderBy) {
        this.id = id;
        this.title = title;
        this.orderBy = orderBy;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public ArrayList<Category> getSubCategory() {
        return subCategory;
    }
}
