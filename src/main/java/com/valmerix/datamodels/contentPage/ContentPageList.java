/*
 * Holds one content page entry as a numeric id plus six text fields: quiz id, type, course id,
 * duration, title and question count. Gson fills the fields from the JSON keys named in the
 * annotations, and the count and duration stay as text rather than numbers. The class also
 * implements Parcelable so an entry can be passed between Android components. writeToParcel writes
 * the values, and the private Parcel constructor reads them back in the same order. CREATOR is the
 * hook Android uses to rebuild an entry from a parcel.
 */
package com.valmerix.datamodels.contentPage;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContentPageList implements Parcelable {

    @Expose
    @SerializedName("conId")
    private long conId;
    @Expose
    @SerializedName("quizId")
    private String quizId;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("courseId")
    private String courseId;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("totalQuestions")
    private String totalQuestions;


    public long getConId() {
        return conId;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getDuration() {
        return duration;
    }

    public String getQuizId() {
        return quizId;
    }

    @Override
    public int describeContents() {
        // No special contents such as file descriptors are written.
        return 0;
    }

    public String getTitle() {
        return title;
    }

    public String getTotalQuestions() {
        return totalQuestions;
    }

    public String getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is conId, type, courseId, duration, title, totalQuestions, quizId. This
        // differs from both the field order and the public constructor's order, and the Parcel
        // constructor must read in exactly this order or the strings land in the wrong fields.
        dest.writeLong(conId);
        dest.writeString(type);
        dest.writeString(courseId);
        dest.writeString(duration);
        dest.writeString(title);
        dest.writeString(totalQuestions);
        dest.writeString(quizId);
    }

    /**
     * Leaves conId at 0 and every string null until the fields are filled in some other way.
     */
    public ContentPageList() {
    }

    /**
     * The parameter order is conId, type, quizId, title, duration, totalQuestions, courseId, so
     * callers passing strings by position must follow it rather than the parcel order.
     */
    public ContentPageList(long conId, String type, String quizId, String title, String duration,
                           String totalQuestions, String courseId) {
        this.conId = conId;
        this.type = type;
        this.quizId = quizId;
        this.title = title;
        this.duration = duration;
        this.totalQuestions = totalQuestions;
        this.courseId = courseId;
    }

    // Reads the values in the same order and form as writeToParcel writes them
    private ContentPageList(Parcel in) {
        this.conId = in.readLong();
        this.type = in.readString();
        this.courseId = in.readString();
        this.duration = in.readString();
        this.title = in.readString();
        this.totalQuestions = in.readString();
        this.quizId = in.readString();
    }

    /**
     * createFromParcel hands the parcel to the private constructor, and newArray returns an array
     * of the given size whose slots are all null.
     */
    public static final Creator<ContentPageList> CREATOR = new Creator<ContentPageList>() {
        @Override
        public ContentPageList createFromParcel(Parcel source) {return new ContentPageList(source);
        }

        @Override
        public ContentPageList[] newArray(int size) {return new ContentPageList[size];}
    };
}
