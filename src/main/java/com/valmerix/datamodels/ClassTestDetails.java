/*
 * Models a class test result response: status and message, class-wide avgAccuracy and avgTime as
 * strings, an int totalQues, and users_results, a list of UsersResultsBean entries with each
 * user's name, image, rank, accuracy and marks. It parcels itself the same way as ClassDetails,
 * writing one JSON string and parsing it back in CREATOR. The list entries travel inside that
 * string.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassTestDetails implements Parcelable {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("avgAccuracy")
    @Expose
    private String avgAccuracy;
    /**
     * avgAccuracy and avgTime are strings, kept as sent; any arithmetic on them needs parsing
     * first.
     */
    @SerializedName("avgTime")
    @Expose
    private String avgTime;
    @SerializedName("totalQues")
    @Expose
    private int totalQues;
    /**
     * Null when the key is absent. The getter returns this list itself, so changes made through it
     * show up in the next parcel.
     */
    @SerializedName("users_results")
    @Expose
    private ArrayList<UsersResultsBean> users_results;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getAvgAccuracy() {
        return avgAccuracy;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public int getTotalQues() {
        return totalQues;
    }

    public ArrayList<UsersResultsBean> getUsers_results() {
        return users_results;
    }

    // parcelled as its JSON
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every instance field, users_results included, goes into the string. Null fields are
        // omitted and come back null.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<ClassTestDetails> CREATOR = new Creator<ClassTestDetails>() {
        @Override
        public ClassTestDetails createFromParcel(Parcel in) {
            // Expects the parcel's next value to be the one JSON string written by writeToParcel.
            return new Gson().fromJson(in.readString(), ClassTestDetails.class);
        }

        @Override
        public ClassTestDetails[] newArray(int size) {
            return new ClassTestDetails[size];
        }
    };

    /**
     * rank is an int, and accuracy and marks are doubles, so a missing key gives 0 or 0.0 rather
     * than null.
     */
    public static class UsersResultsBean implements Serializable {
        @SerializedName("userName")
        @Expose
        private String userName;
        @SerializedName("profileImg")
        @Expose
        private String profileImg;
        @SerializedName("rank")
        @Expose
        private int rank;
        @SerializedName("accuracy")
        @Expose
        private double accuracy;
        @SerializedName("marks")
        @Expose
        private double marks;

        public String getUserName() {
            return userName;
        }

        public String getProfileImg() {
            return profileImg;
        }

        public int getRank() {
            return rank;
        }

        public double getAccuracy() {
            return accuracy;
        }

        public double getMarks() {
            return marks;
        }
    }
}
