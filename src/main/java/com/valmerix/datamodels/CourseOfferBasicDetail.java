/*
 * Holds the summary of one course offer, with an id, a name, counts of videos, quizzes and
 * documents, and a price, each bound by Gson to a JSON key and read or written through plain
 * accessors.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseOfferBasicDetail implements Serializable {

    /**
     * Fixes the Java serialization version, so stored instances still read back after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 2230993647062946707L;

    @SerializedName("couId")
    @Expose
    private String couId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * The three counts are ints, so a key missing from the JSON leaves them at 0 rather than null.
     */
    @SerializedName("vidCount")
    @Expose
    private int vidCount;
    @SerializedName("quizCount")
    @Expose
    private int quizCount;
    @SerializedName("docCount")
    @Expose
    private int docCount;
    /**
     * Price is kept as a String, so the JSON text passes through unparsed, with no numeric check
     * or rounding here.
     */
    @SerializedName("price")
    @Expose
    private String price;


    public String getCouId() {
        return couId;
    }

    public int getDocCount() {
        return docCount;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public int getQuizCount() {
        return quizCount;
    }

    public int getVidCount() {
        return vidCount;
    }


    public void setCouId(String couId) {
        this.couId = couId;
    }

    public void setDocCount(int docCount) {
        this.docCount = docCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQuizCount(int quizCount) {
        this.quizCount = quizCount;
    }

    public void setVidCount(int vidCount) {
        this.vidCount = vidCount;
    }


}
