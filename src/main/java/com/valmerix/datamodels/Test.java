/*
 * Holds one test entry parsed by Gson: its ids and title, question count, time and flags, plus
 * result figures such as score, rank, accuracy, percentile and a friend's and the average score.
 * It implements Serializable, and every field is a String or a primitive, so a whole instance can
 * pass through Java serialization. Setters exist for the fields that calling code adjusts after
 * parsing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Test implements Serializable {

	@Expose
	@SerializedName("title")
	private String title;

	@Expose
	@SerializedName("percentage")
	private String percentage;

	@Expose
	@SerializedName("id")
	private String id;

	@Expose
	@SerializedName("subCourseId")
	private String subCourseId;

	@SerializedName("sortOrder")
	private int sortOrder;

	@Expose
	@SerializedName("totalQues")
	private int totalQues;

	@Expose
	@SerializedName("isInfinity")
	private boolean isInfinity;

	@Expose
	@SerializedName("practise")
	private boolean practise;

	@Expose
	@SerializedName("time")
	private int time;

	/**
	 * Rank, maxRank, accuracy and percentile arrive as strings while the scores are doubles, so
	 * ranks must be parsed before any numeric comparison.
	 */
	@Expose
	@SerializedName("rank")
	private String rank;

	@Expose
	@SerializedName("maxRank")
	private String maxRank;

	@Expose
	@SerializedName("guid")
	private String guid;

	@Expose
	@SerializedName("accuracy")
	private String accuracy;

	@Expose
	@SerializedName("percentile")
	private String percentile;

	@Expose
	@SerializedName("maxScore")
	private double maxScore;

	@Expose
	@SerializedName("friendName")
	private String friendName;

	@Expose
	@SerializedName("friendScore")
	private double friendScore;

	@Expose
	@SerializedName("avgScore")
	private double avgScore;

	@Expose
	@SerializedName("score")
	private double score;

	@Expose
	@SerializedName("name")
	private String name;

	@Expose
	@SerializedName("userName")
	private String userName;

	@Expose
	@SerializedName("date")
	private String date;

	/**
	 * The JSON key differs from the field name; the annotation decides the match.
	 */
	@Expose
	@SerializedName("couId")
	private String courseId;

	@Expose
	@SerializedName("ParentSubcourseTitle")
	private String parentSubCourseTitle;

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
