/*
 * Groups two JSON beans under an outer class that holds no fields of its own. CoursesBean carries
 * a courseId and a courseName, and DynamicTestBean carries a couId and a title.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DynamicTestAndCourseModel implements Serializable {

    public static class CoursesBean implements Serializable {
        @SerializedName("courseId")
        @Expose
        private String courseId;
        @SerializedName("courseName")
        @Expose
        private String courseName;

        public String getCourseId() {
            return courseId;
        }

        public String getCourseName() {
            return courseName;
        }
    }

    public static class DynamicTestBean implements Serializable {
        /**
         * The key here is "couId", while CoursesBean reads "courseId", so parsing one JSON object
         * as both beans fills the id in only one of them.
         */
        @SerializedName("couId")
        @Expose
        private String couId;
        @SerializedName("title")
        @Expose
        private String title;

        public String getCouId() {
            return couId;
        }

        public String getTitle() {
            return title;
        }
    }
}
