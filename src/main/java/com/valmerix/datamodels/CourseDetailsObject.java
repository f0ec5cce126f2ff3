package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Wrapper for the course details response. status and message come alongside the data.
 */
public class CourseDetailsObject implements Serializable {

	/**
	 * avgRating, enrolled and usersRated are top-level copies and are read separately from the
	 * ones inside courseDetails.
	 */
	@c("avgRating")
	@a_2
	private float avgRating;
	@c("courseDetails")
	@a_2
	private Course courseDetails;
	/**
	 * The wire keys "CourseContentList" and "SubCourses" start with a capital letter and must
	 * match exactly.
	 */
	@c("CourseContentList")
	@a_2
	private ArrayList<CourseContentList> courseContentList = null;
	@c("enrolled")
	@a_2
	private int enrolled;
	@c("lastUpdateTime")
	@a_2
	private String lastUpdateTime;
	@c("message")
	@a_2
	private String message;
	@c("status")
	@a_2
	private int status;
	/**
	 * Stays null when the key is absent, not empty, so callers must null-check it before
	 * iterating.
	 */
	@c("SubCourses")
	@a_2
	private ArrayList<Course> subCourses = null;
	@c("usersRated")
	@a_2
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
