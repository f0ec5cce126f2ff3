/*
 * Holds a user's statistics as read from JSON, with every value, even the counts and averages,
 * typed as a string. Nothing is converted here, and read-only getters expose each field.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserPointsData implements Serializable {
    /**
     * The four average fields keep whatever text the JSON sends, so formatting such as decimal
     * places passes through unchanged.
     */
    @SerializedName("averageAccuracy")
    @Expose
    private String averageAccuracy;
    @SerializedName("averagePercentage")
    @Expose
    private String averagePercentage;
    @SerializedName("averagePercentile")
    @Expose
    private String averagePercentile;
    @SerializedName("averageRank")
    @Expose
    private String averageRank;
    @SerializedName("documentsIViewed")
    @Expose
    private String documentsIViewed;
    /**
     * The JSON key iRatedDocuments maps to this field through the annotation; the getter name
     * getIRatedDocuments plays no part in that mapping.
     */
    @SerializedName("iRatedDocuments")
    @Expose
    private String iRatedDocuments;
    @SerializedName("levelNew")
    @Expose
    private String levelNew;
    /**
     * testAttempted is a string here but an int under the same key in UserAnalyticsCount, so code
     * that moves values between the two must convert them.
     */
    @SerializedName("testAttempted")
    @Expose
    private String testAttempted;
    @SerializedName("totalAnswers")
    @Expose
    private String totalAnswers;
    @SerializedName("totalCorrectQuestion")
    @Expose
    private String totalCorrectQuestion;
    @SerializedName("totalUpvotes")
    @Expose
    private String totalUpvotes;

    public String getAverageAccuracy() {
        return averageAccuracy;
    }

    public String getAveragePercentage() {
        return averagePercentage;
    }

    public String getAveragePercentile() {
        return averagePercentile;
    }

    public String getAverageRank() {
        return averageRank;
    }

    public String getDocumentsIViewed() {
        return documentsIViewed;
    }

    public String getIRatedDocuments() {
        return iRatedDocuments;
    }

    public String getLevelNew() {
        return levelNew;
    }

    public String getTestAttempted() {
        return testAttempted;
    }

    public String getTotalAnswers() {
        return totalAnswers;
    }

    public String getTotalCorrectQuestion() {
        return totalCorrectQuestion;
    }

    public String getTotalUpvotes() {
        return totalUpvotes;
    }
}
