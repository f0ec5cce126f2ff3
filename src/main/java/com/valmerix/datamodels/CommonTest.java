/*
 * Describes one test shared by two users: quizId, courseId, testName, an attempted marker, and
 * myScore, otherScore and totalScore. Every field is a string, scores included, so comparing
 * scores needs parsing first; as text, "10" sorts before "9".
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonTest implements Serializable {
    /**
     * A string, not a boolean; Gson stores a JSON true here as the text "true".
     */
    @SerializedName("attempted")
    @Expose
    private String attempted;
    @SerializedName("courseId")
    @Expose
    private String courseId;
    @SerializedName("myScore")
    @Expose
    private String myScore;
    @SerializedName("otherScore")
    @Expose
    private String otherScore;
    @SerializedName("quizId")
    @Expose
    private String quizId;
    @SerializedName("testName")
    @Expose
    private String testName;
    @SerializedName("totalScore")
    @Expose
    private String totalScore;

    public String getAttempted() {
        return attempted;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getMyScore() {
        return myScore;
    }

    public String getOtherScore() {
        return otherScore;
    }

    public String getQuizId() {
        return quizId;
    }

    public String getTestName() {
        return testName;
    }

    public String getTotalScore() {
        return totalScore;
    }
}
