package com.valmerix.datamodels;

import android.text.TextUtils;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.List;

/**
 * Course model shared by several payloads, each naming the course id differently (couId, courseId,
 * id).
 */
public class Course implements Serializable {

	@c("catId")
	@a_2
	private String catId;
	@c("catName")
	@a_2
	private String catName;
	@c("courseId")
	@a_2
	private long courseId;
	@c("id")
	@a_2
	private long id;
	@c("courseName")
	@a_2
	private String courseName;
	@c("title")
	@a_2
	private String title;
	@c("image")
	@a_2
	private String image;
	@c("enrolled")
	@a_2
	private int enrolled;
	@c("couId")
	@a_2
	private String couId;
	@c("name")
	@a_2
	private String name;
	@c("quizCount")
	@a_2
	private int quizCount;
	@c("docCount")
	@a_2
	private int docCount;
	@c("vidCount")
	@a_2
	private int vidCount;
	@c("desc")
	@a_2
	private String desc;
	@c("isEnrolled")
	@a_2
	private boolean isEnrolled;
	@c("isOwner")
	@a_2
	private boolean isOwner;
	@c("rated")
	@a_2
	private float rated;
	@c("avgRating")
	@a_2
	private float avgRating;
	@c("usersRated")
	@a_2
	private int usersRated;
	@c("progress")
	@a_2
	private int progress;
	@c("numberOfSubcourses")
	@a_2
	private int numberOfSubcourses;
	@c("sortOrder")
	@a_2
	private int sortOrder;
	@c("badgesList")
	@a_2
	private List<KeyValue> badgesList = null;
	@c("isCourseInInfinity")
	@a_2
	private boolean isCourseInInfinity;
	@c("videoCount")
	@a_2
	private int videoCount;
	/**
	 * isRowEnabled and flag are not annotated, so they never come from JSON. isRowEnabled starts
	 * true.
	 */
	private boolean isRowEnabled = true;
	private boolean flag;
	@c("userId")
	@a_2
	private String userId;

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
	 * Joins name and id with "+", e.g. "Physics" and "7" give "Physics+7". A null part becomes
	 * "null".
	 */
	public String getCatNameId() {
		return catName + "+" + catId;
	}

	/**
	 * Later checks override earlier ones, so the precedence is id > courseId > couId. For example,
	 * couId "12", courseId 30 and id 0 give "30".
	 */
	public String getCourseId() {
		String courseIdString = "";
		// TextUtils.isEmpty treats both null and "" as empty, so a blank couId never wins.
		if (!TextUtils.isEmpty(couId))
			courseIdString = couId;
		// Zero or negative numeric ids are treated as absent.
		if (courseId > 0)
			courseIdString = String.valueOf(courseId);
		if (id > 0)
			courseIdString = String.valueOf(id);
		// Returns "" (never null) when no source holds a usable id.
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
	 * Fills videoCount, not vidCount; the two counters are separate fields.
	 */
	public Course(String title, String image, int docCount, int videoCount, int quizCount) {
		this.title = title;
		this.image = image;
		this.docCount = docCount;
		this.videoCount = videoCount;
		this.quizCount = quizCount;
	}

	/**
	 * This constructor fills vidCount and couId instead, so getVideoCount reads 0 here.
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
}
