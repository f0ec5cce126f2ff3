/*
 * Represents a course or sub-course, either read from JSON by Gson or built with one of two
 * constructors. It holds category, counts, ratings, enrollment and owner flags, price and badges.
 * Several JSON keys overlap. couId, courseId and id all identify the course, and getCourseId picks
 * one by precedence. vidCount and videoCount are two separate video counts, filled by different
 * constructors. isRowEnabled and flag carry no JSON annotations and change only through their
 * setters.
 */
package com.valmerix.datamodels;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Course implements Serializable {

	@SerializedName("catId")
	@Expose
	private String catId;
	@SerializedName("catName")
	@Expose
	private String catName;
	/**
	 * getCourseId treats 0 in courseId and id as unset; couId is a String and counts as unset when
	 * it is empty.
	 */
	@SerializedName("courseId")
	@Expose
	private long courseId;
	@SerializedName("id")
	@Expose
	private long id;
	@SerializedName("courseName")
	@Expose
	private String courseName;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("enrolled")
	@Expose
	private int enrolled;
	@SerializedName("couId")
	@Expose
	private String couId;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("quizCount")
	@Expose
	private int quizCount;
	@SerializedName("docCount")
	@Expose
	private int docCount;
	/**
	 * vidCount and videoCount below come from separate keys and have their own getters. The
	 * eight-argument constructor fills vidCount, and the five-argument one fills videoCount.
	 */
	@SerializedName("vidCount")
	@Expose
	private int vidCount;
	@SerializedName("desc")
	@Expose
	private String desc;
	@SerializedName("isEnrolled")
	@Expose
	private boolean isEnrolled;
	@SerializedName("isOwner")
	@Expose
	private boolean isOwner;
	@SerializedName("rated")
	@Expose
	private float rated;
	@SerializedName("avgRating")
	@Expose
	private float avgRating;
	@SerializedName("usersRated")
	@Expose
	private int usersRated;
	@SerializedName("progress")
	@Expose
	private int progress;
	@SerializedName("numberOfSubcourses")
	@Expose
	private int numberOfSubcourses;
	@SerializedName("sortOrder")
	@Expose
	private int sortOrder;
	@SerializedName("badgesList")
	@Expose
	private List<KeyValue> badgesList = null;
	@SerializedName("isCourseInInfinity")
	@Expose
	private boolean isCourseInInfinity;
	@SerializedName("videoCount")
	@Expose
	private int videoCount;
	/**
	 * Starts true from its initializer and no annotation ties it to a JSON key; setRowEnabled is
	 * the only method that changes it.
	 */
	private boolean isRowEnabled = true;
	private boolean flag;
	@SerializedName("userId")
	@Expose
	private String userId;
	@SerializedName("price")
	@Expose
	private double price;
	@SerializedName("batchName")
	@Expose
	private String batchName;

	public float getAvgRating() {
		return avgRating;
	}

	public List<KeyValue> getBadgesList() {
		return badgesList;
	}

	public String getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	/**
	 * Joins catName and catId with a plus sign: "Physics" and "7" give "Physics+7". A null part
	 * becomes the text "null".
	 */
	public String getCatNameId() {
		return catName + "+" + catId;
	}

	/**
	 * Later checks override earlier ones, so id wins over courseId, which wins over couId. For
	 * example, couId "55", courseId 0 and id 9 return "9"; couId "55" with courseId 0 and id 0
	 * returns "55". If couId is empty and both longs are non-positive, the result is "".
	 */
	public String getCourseId() {
		String courseIdString = "";
		// TextUtils.isEmpty is true for both null and "", so either one leaves the result empty at
		// this step.
		if (!TextUtils.isEmpty(couId))
			courseIdString = couId;
		if (courseId > 0)
			courseIdString = String.valueOf(courseId);
		if (id > 0)
			courseIdString = String.valueOf(id);
		return courseIdString;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getDesc() {
		return desc;
	}

	public int getDocCount() {
		return docCount;
	}

	public int getEnrolled() {
		return enrolled;
	}

	public boolean getFlag() {
		return this.flag;
	}

	public String getImage() {
		return image;
	}

	public boolean getIsEnrolled() {
		return isEnrolled;
	}

	public String getName() {
		return name;
	}

	public int getNumberOfSubcourses() {
		return numberOfSubcourses;
	}

	public int getProgress() {
		return progress;
	}

	public int getQuizCount() {
		return quizCount;
	}

	public float getRated() {
		return rated;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public String getUserId() {
		return userId;
	}

	public int getUsersRated() {
		return usersRated;
	}

	public int getVidCount() {
		return vidCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public boolean isCourseInInfinity() {
		return isCourseInInfinity;
	}

	public boolean isOwner() {
		return isOwner;
	}

	public boolean isRowEnabled() {
		return isRowEnabled;
	}

	public void setAvgRating(float avgRating) {
		this.avgRating = avgRating;
	}

	public void setCatId(String catId) {
		this.catId = catId;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setCouId(String couId) {
		this.couId = couId;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setDocCount(int docCount) {
		this.docCount = docCount;
	}

	public void setEnrolled(int enrolled) {
		this.enrolled = enrolled;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setIsEnrolled(boolean isEnrolled) {
		this.isEnrolled = isEnrolled;
	}

	public void setIsOwner(boolean owner) {
		isOwner = owner;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public void setQuizCount(int quizCount) {
		this.quizCount = quizCount;
	}

	public void setRated(float rated) {
		this.rated = rated;
	}

	public void setRowEnabled(boolean rowEnabled) {
		isRowEnabled = rowEnabled;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setVidCount(int vidCount) {
		this.vidCount = vidCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	/**
	 * Leaves couId, courseId and id unset, so getCourseId returns "" for an instance built this
	 * way unless setCouId fills couId.
	 */
	public Course(String title, String image, int docCount, int videoCount, int quizCount) {
		this.title = title;
		this.image = image;
		this.docCount = docCount;
		this.videoCount = videoCount;
		this.quizCount = quizCount;
	}

	/**
	 * The couId passed here becomes the value getCourseId returns, since courseId and id stay 0.
	 */
	public Course(String title, String image, String couId, String name, int docCount, int vidCount,
			int quizCount, int enrolled) {
		this.title = title;
		this.image = image;
		this.couId = couId;
		this.name = name;
		this.docCount = docCount;
		this.vidCount = vidCount;
		this.quizCount = quizCount;
		this.enrolled = enrolled;
	}

	/**
	 * price and batchName have getters but no setters, so their values come only from JSON.
	 */
	public double getPrice() {
		return price;
	}

	public String getBatchName() {
		return batchName;
	}
}
