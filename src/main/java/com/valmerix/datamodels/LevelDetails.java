/*
 * Carries a user's level figures read from JSON: the current level with reading, upvote, test and
 * correct-answer counters, plus a nested NewLevel object with its own counters and point values.
 * All of the outer counters are primitive ints, so a key missing from the JSON leaves 0 rather
 * than null; newLevel is the only field here that can be null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LevelDetails implements Serializable {
    @SerializedName("level")
    @Expose
    private int level;
    @SerializedName("conRead")
    @Expose
    private int conRead;
    @SerializedName("conReadPoints")
    @Expose
    private int conReadPoints;
    @SerializedName("forumAnswersUpvotes")
    @Expose
    private int forumAnswersUpvotes;
    @SerializedName("testAttempted")
    @Expose
    private int testAttempted;
    @SerializedName("totalCorrectQuestions")
    @Expose
    private int totalCorrectQuestions;
    /**
     * Nested object that is null when the JSON has no newLevel key, so callers must check it
     * before reading its fields.
     */
    @SerializedName("newLevel")
    @Expose
    private NewLevel newLevel;

    public int getLevel() {
        return level;
    }

    public int getConRead() {
        return conRead;
    }

    public int getConReadPoints() {
        return conReadPoints;
    }

    public int getForumAnswersUpvotes() {
        return forumAnswersUpvotes;
    }

    public int getTestAttempted() {
        return testAttempted;
    }

    public int getTotalCorrectQuestions() {
        return totalCorrectQuestions;
    }

    public NewLevel getNewLevel() {
        return newLevel;
    }

    /**
     * A second set of level counters in which upvotes pairs with upvotesPoints and correctAnswers
     * pairs with correctAnswersPoints. It is a static nested class, so Gson can build it without
     * an enclosing LevelDetails instance; a missing key again reads as 0.
     */
    public static class NewLevel implements Serializable {
        @SerializedName("level")
        @Expose
        private int level;
        @SerializedName("upvotes")
        @Expose
        private int upvotes;
        @SerializedName("upvotesPoints")
        @Expose
        private int upvotesPoints;
        @SerializedName("correctAnswers")
        @Expose
        private int correctAnswers;
        @SerializedName("correctAnswersPoints")
        @Expose
        private int correctAnswersPoints;
        @SerializedName("learningTime")
        @Expose
        private int learningTime;

        public int getLevel() {
            return level;
        }

        public int getUpvotes() {
            return upvotes;
        }

        public int getUpvotesPoints() {
            return upvotesPoints;
        }

        public int getCorrectAnswers() {
            return correctAnswers;
        }

        public int getCorrectAnswersPoints() {
            return correctAnswersPoints;
        }

        public int getLearningTime() {
            return learningTime;
        }
    }
}
