/*
 * Wraps a course-detail response read from JSON by Gson. It holds the main Course, its content
 * entries and sub-courses as lists, and rating, enrollment, status and message values. Setters
 * cover only the course, the two lists and lastUpdateTime, so the remaining fields come from
 * parsing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CourseDetailsObject implements Serializable {

	@SerializedName("avgRating")
	@Expose
	private float avgRating;
	@SerializedName("courseDetails")
	@Expose
	private Course courseDetails;
	/**
	 * The JSON keys "CourseContentList" and "SubCourses" begin with capitals. Gson matches keys by
	 * exact case, so a lowercase key would leave these lists null.
	 */
	@SerializedName("CourseContentList")
	@Expose
	private ArrayList<CourseContentList> courseContentList = null;
	@SerializedName("enrolled")
	@Expose
	private int enrolled;
	@SerializedName("lastUpdateTime")
	@Expose
	private String lastUpdateTime;
	@SerializedName("message")
	@Expose
	private String message;
	@SerializedName("status")
	@Expose
	private int status;
	/**
	 * Each sub-course is a Course, so getCourseId picks its id the same way.
	 */
	@SerializedName("SubCourses")
	@Expose
	private ArrayList<Course> subCourses = null;
	@SerializedName("usersRated")
	@Expose
	private int usersRated;

	public float getAvgRating() {
		return avgRating;
	}

	public ArrayList<CourseContentList> getCourseContentList() {
		return courseContentList;
	}

	public Course getCourseDetails() {
		return courseDetails;
	}

	public int getEnrolled() {
		return enrolled;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public ArrayList<Course> getSubCourses() {
		return subCourses;
	}

	public int getUsersRated() {
		return usersRated;
	}

	public void setCourseContentList(ArrayList<CourseContentList> courseContentList) {
		this.courseContentList = courseContentList;
	}

	public void setCourseDetails(Course courseDetails) {
		this.courseDetails = courseDetails;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setSubCourses(ArrayList<Course> subCourses) {
		this.subCourses = subCourses;
	}
}
