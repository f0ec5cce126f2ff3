/*
 * Models a class-details response as Gson reads it: a status code and message, a ClassDetailsBean
 * with the class's id, name, admin flag and participant counts, and an AnalysisBean with four
 * lists of members. The outer type and both beans pass through Android parcels by one scheme:
 * writeToParcel turns the whole object into a single JSON string with a fresh Gson, and each
 * CREATOR parses that string back into a new instance. The four list entry types are only
 * Serializable and travel as part of that JSON text.
 */
package com.valmerix.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ClassDetails implements Parcelable {
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Null when the response lacks class_details. The getter hands out this same bean, so setName
     * through it changes the name held here and in any later parcel.
     */
    @SerializedName("class_details")
    @Expose
    private ClassDetailsBean class_details;
    @SerializedName("analysis")
    @Expose
    private AnalysisBean analysis;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ClassDetailsBean getClass_details() {
        return class_details;
    }

    public AnalysisBean getAnalysis() {
        return analysis;
    }

    // parcelled as its JSON
    @Override
    public int describeContents() {
        // 0 declares that the parcel carries no file descriptors; it holds only the one string.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // new Gson() ignores @Expose and skips static fields. Every instance field, nested beans
        // and lists included, is written, and CREATOR is not. Null fields are left out of the JSON
        // and read back as null.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android finds this public static final field named CREATOR by reflection when unparcelling,
     * so its name and modifiers must stay.
     */
    public static final Creator<ClassDetails> CREATOR = new Creator<ClassDetails>() {
        @Override
        public ClassDetails createFromParcel(Parcel in) {
            // Expects the parcel's next value to be the JSON string written above. Writes and
            // reads stay paired at one string each, so a value added on only one side would break
            // the read.
            return new Gson().fromJson(in.readString(), ClassDetails.class);
        }

        @Override
        public ClassDetails[] newArray(int size) {
            // Returns an array of nulls of the requested size, as the Parcelable contract asks for
            // typed array reads.
            return new ClassDetails[size];
        }
    };

    /**
     * Parcels itself by the same JSON scheme, so it can be sent alone. Nested inside ClassDetails,
     * it is written by the outer Gson call instead, and its own writeToParcel is not used.
     */
    public static class ClassDetailsBean implements Parcelable {
        @SerializedName("classId")
        @Expose
        private int classId;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("admin")
        @Expose
        private boolean admin;
        @SerializedName("totalParticipants")
        @Expose
        private int totalParticipants;
        @SerializedName("minimumParticipants")
        @Expose
        private int minimumParticipants;

        public int getClassId() {
            return classId;
        }

        public String getName() {
            return name;
        }

        /**
         * The one setter in this bean. The change lives in memory and appears in the next JSON
         * that writeToParcel writes.
         */
        public void setName(String name) {
            this.name = name;
        }

        public boolean isAdmin() {
            return admin;
        }

        public int getTotalParticipants() {
            return totalParticipants;
        }

        public int getMinimumParticipants() {
            return minimumParticipants;
        }

        // parcelled as its JSON
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<ClassDetailsBean> CREATOR = new Creator<ClassDetailsBean>() {
            @Override
            public ClassDetailsBean createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), ClassDetailsBean.class);
            }

            @Override
            public ClassDetailsBean[] newArray(int size) {
                return new ClassDetailsBean[size];
            }
        };
    }

    /**
     * Each of the four lists is null when its key is absent and empty when its JSON array is
     * empty, so callers need both checks.
     */
    public static class AnalysisBean implements Parcelable {
        @SerializedName("mostScored")
        @Expose
        private ArrayList<MostScoredBean> mostScored;
        /**
         * Gson matches this key text exactly, so it must equal the JSON key for the list to be
         * filled.
         */
        @SerializedName("mostAcurate")
        @Expose
        private ArrayList<MostAcurateBean> mostAcurate;
        @SerializedName("mostActive")
        @Expose
        private ArrayList<MostActiveBean> mostActive;
        @SerializedName("leastActive")
        @Expose
        private ArrayList<LeastActiveBean> leastActive;

        public ArrayList<MostScoredBean> getMostScored() {
            return mostScored;
        }

        public ArrayList<MostAcurateBean> getMostAcurate() {
            return mostAcurate;
        }

        public ArrayList<MostActiveBean> getMostActive() {
            return mostActive;
        }

        public ArrayList<LeastActiveBean> getLeastActive() {
            return leastActive;
        }

        // parcelled as its JSON
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(new Gson().toJson(this));
        }

        public static final Creator<AnalysisBean> CREATOR = new Creator<AnalysisBean>() {
            @Override
            public AnalysisBean createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), AnalysisBean.class);
            }

            @Override
            public AnalysisBean[] newArray(int size) {
                return new AnalysisBean[size];
            }
        };

        /**
         * Holds the averages as strings, for example avgPercentage "87.5". Sorting or maths on
         * them needs Double.parseDouble first, since text order puts "9" after "10".
         */
        public static class MostScoredBean implements Serializable {
            @SerializedName("userName")
            @Expose
            private String userName;
            @SerializedName("profileImg")
            @Expose
            private String profileImg;
            @SerializedName("avgRank")
            @Expose
            private String avgRank;
            @SerializedName("avgPercentage")
            @Expose
            private String avgPercentage;

            public String getUserName() {
                return userName;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public String getAvgPercentage() {
                return avgPercentage;
            }
        }

        /**
         * Same shape as MostScoredBean, with avgAccuracy, also a string, in place of
         * avgPercentage.
         */
        public static class MostAcurateBean implements Serializable {
            @SerializedName("userName")
            @Expose
            private String userName;
            @SerializedName("profileImg")
            @Expose
            private String profileImg;
            @SerializedName("avgRank")
            @Expose
            private String avgRank;
            @SerializedName("avgAccuracy")
            @Expose
            private String avgAccuracy;

            public String getUserName() {
                return userName;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public String getAvgAccuracy() {
                return avgAccuracy;
            }
        }

        /**
         * Unlike the string averages, count is an int, so a missing key reads as 0.
         */
        public static class MostActiveBean implements Serializable {
            @SerializedName("userName")
            @Expose
            private String userName;
            @SerializedName("profileImg")
            @Expose
            private String profileImg;
            @SerializedName("avgRank")
            @Expose
            private String avgRank;
            @SerializedName("count")
            @Expose
            private int count;

            public String getUserName() {
                return userName;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public int getCount() {
                return count;
            }
        }

        /**
         * Field for field the same as MostActiveBean, but a type of its own, so each list keeps
         * its own element type and JSON mapping.
         */
        public static class LeastActiveBean implements Serializable {
            @SerializedName("userName")
            @Expose
            private String userName;
            @SerializedName("profileImg")
            @Expose
            private String profileImg;
            @SerializedName("avgRank")
            @Expose
            private String avgRank;
            @SerializedName("count")
            @Expose
            private int count;

            public String getUserName() {
                return userName;
            }

            public String getProfileImg() {
                return profileImg;
            }

            public String getAvgRank() {
                return avgRank;
            }

            public int getCount() {
                return count;
            }
        }
    }
}
