/*
 * One item of sub-course content with a rating, ids, links, title, type, views and per-kind counts
 * of documents, quizzes and videos. It nests a combinedList of further SubCourseContent, so the
 * JSON can form a tree of any depth, the same shape SearchSubCourseContentObject holds at its top.
 * Items with no combinedList key get null there.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubCourseContent implements Serializable {
    @SerializedName("avgRating")
    @Expose
    private double avgRating;
    @SerializedName("baseCourseId")
    @Expose
    private String baseCourseId;
    /**
     * This field is recursive, so code that walks it must stop at null lists, and Java
     * serialization of a deep tree recurses once per level.
     */
    @SerializedName("combinedList")
    @Expose
    private ArrayList<SubCourseContent> combinedList;
    /**
     * A boxed Integer, as in SearchSubCourseContentObject, so null means the key was missing.
     */
    @SerializedName("commonCount")
    @Expose
    private Integer commonCount;
    /**
     * conId is a long while subCourseId and baseCourseId are strings.
     */
    @SerializedName("conId")
    @Expose
    private long conId;
    /**
     * The counts are ints and default to 0 when absent.
     */
    @SerializedName("docCount")
    @Expose
    private int docCount;
    @SerializedName("iconLink")
    @Expose
    private String iconLink;
    @SerializedName("link")
    @Expose
    private String link;
    @SerializedName("quizCount")
    @Expose
    private int quizCount;
    @SerializedName("subCourseId")
    @Expose
    private String subCourseId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("vidCount")
    @Expose
    private int vidCount;
    @SerializedName("views")
    @Expose
    private long views;

    public double getAvgRating() {
        return avgRating;
    }

    public String getBaseCourseId() {
        return baseCourseId;
    }

    public ArrayList<SubCourseContent> getCombinedList() {
        return combinedList;
    }

    public Integer getCommonCount() {
        return commonCount;
    }

    public long getConId() {
        return conId;
    }

    public int getDocCount() {
        return docCount;
    }

    public String getIconLink() {
        return iconLink;
    }

    public String getLink() {
        return link;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public String getSubCourseId() {
        return subCourseId;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public int getVidCount() {
        return vidCount;
    }

    public long getViews() {
        return views;
    }
}
