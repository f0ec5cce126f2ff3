package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;

/**
 * Holds a test entry with its score, rank and owner. It is Serializable, so every non-transient
 * field, isEnabled included, travels with it.
 */
public class Test implements Serializable {

	@a_2
	@c("title")
	private String title;

	@a_2
	@c("percentage")
	private String percentage;

	@a_2
	@c("id")
	private String id;

	@a_2
	@c("subCourseId")
	private String subCourseId;

	@c("sortOrder")
	private int sortOrder;

	@a_2
	@c("totalQues")
	private int totalQues;

	@a_2
	@c("isInfinity")
	private boolean isInfinity;

	@a_2
	@c("practise")
	private boolean practise;

	@a_2
	@c("time")
	private int time;

	@a_2
	@c("rank")
	private String rank;

	@a_2
	@c("maxRank")
	private String maxRank;

	@a_2
	@c("guid")
	private String guid;

	@a_2
	@c("accuracy")
	private String accuracy;

	@a_2
	@c("percentile")
	private String percentile;

	@a_2
	@c("maxScore")
	private double maxScore;

	@a_2
	@c("friendName")
	private String friendName;

	@a_2
	@c("friendScore")
	private double friendScore;

	@a_2
	@c("avgScore")
	private double avgScore;

	@a_2
	@c("score")
	private double score;

	@a_2
	@c("name")
	private String name;

	@a_2
	@c("userName")
	private String userName;

	@a_2
	@c("date")
	private String date;

	/**
	 * The field is named courseId, but the quoted key next to it is "couId". The getter and setter
	 * follow the field name, not the key.
	 */
	@a_2
	@c("couId")
	private String courseId;

	@a_2
	@c("ParentSubcourseTitle")
	private String parentSubCourseTitle;

	/**
	 * This is the only field without annotations. It starts true for each new instance and changes
	 * only through setEnabled.
	 */
	private boolean isEnabled = true;

	public String getRank() {
		return rank;
	}

	public String getMaxRank() {
		return maxRank;
	}

	public String getGuid() {
		return guid;
	}

	public String getAccuracy() {
		return accuracy;
	}

	public String getPercentile() {
		return percentile;
	}

	public double getMaxScore() {
		return maxScore;
	}

	public String getFriendName() {
		return friendName;
	}

	public double getFriendScore() {
		return friendScore;
	}

	public double getAvgScore() {
		return avgScore;
	}

	public double getScore() {
		return score;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getTitle() {
		return title;
	}

	public String getId() {
		return id;
	}

	public String getSubCourseId() {
		return subCourseId;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public int getTotalQues() {
		return totalQues;
	}

	public boolean isInfinity() {
		return isInfinity;
	}

	public boolean isPractise() {
		return practise;
	}

	public int getTime() {
		return time;
	}

	public String getUserName() {
		return userName;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getCourseId() {
		return courseId;
	}

	public String getParentSubCourseTitle() {
		return parentSubCourseTitle;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setMaxRank(String maxRank) {
		this.maxRank = maxRank;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public void setScore(double score) {
		this.score = score;
	}

	public void setMaxScore(double maxScore) {
		this.maxScore = maxScore;
	}

	public void setCourseId(String courseId) {
		this.courseId = courseId;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTime(int time) {
		this.time = time;
	}
}
