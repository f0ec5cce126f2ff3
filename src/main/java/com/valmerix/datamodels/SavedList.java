/*
 * One saved item read from JSON, with ids, image, link, name, title, type, rating, view count and
 * a numeric saveListType.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SavedList implements Serializable {
    /**
     * conId is a long while couId and id are strings, so the three identifiers are not
     * interchangeable and need converting before they are compared.
     */
    @SerializedName("conId")
    @Expose
    private long conId;
    @SerializedName("couId")
    @Expose
    private String couId;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("rating")
    @Expose
    private double rating;
    /**
     * saveListType is an int code and type is a separate string; missing keys give 0 and null
     * respectively.
     */
    @SerializedName("saveListType")
    @Expose
    private int saveListType;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * The view count is a long and defaults to 0 when absent.
     */
    @SerializedName("views")
    @Expose
    private long views;

    public long getConId() {
        return conId;
    }

    public String getCouId() {
        return couId;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public double getRating() {
        return rating;
    }

    public int getSaveListType() {
        return saveListType;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public long getViews() {
        return views;
    }
}
