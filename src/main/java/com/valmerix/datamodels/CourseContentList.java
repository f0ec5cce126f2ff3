/*
 * Describes one entry in a course's content list, read from JSON by Gson. It holds the entry's id,
 * a numeric type and a text contentType, timing, price, icon, read status, ordering and quiz
 * attempt data. Every field has a getter, and all except conId and practise also have setters, so
 * callers can adjust an entry after parsing.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CourseContentList implements Serializable {

	@SerializedName("conId")
	@Expose
	private long conId;
	@SerializedName("contentType")
	@Expose
	private String contentType;
	@SerializedName("duration")
	@Expose
	private String duration;
	/**
	 * ques is a single String here, unlike the question list that AttemptQuiz reads from the same
	 * key name, so it holds whatever text the JSON puts under "ques".
	 */
	@SerializedName("ques")
	@Expose
	private String ques;
	@SerializedName("time")
	@Expose
	private String time;
	@SerializedName("price")
	@Expose
	private String price;
	@SerializedName("iconPath")
	@Expose
	private String iconPath;
	@SerializedName("title")
	@Expose
	private String title;
	/**
	 * type is an int while contentType above is a String; they come from separate keys, and
	 * nothing here keeps them consistent.
	 */
	@SerializedName("type")
	@Expose
	private int type;
	@SerializedName("readStatus")
	@Expose
	private String readStatus;
	@SerializedName("sortOrder")
	@Expose
	private int sortOrder;
	/**
	 * Defaults to false when the key is absent; setIsAttempted lets callers mark the entry after
	 * parsing.
	 */
	@SerializedName("isAttempted")
	@Expose
	private boolean isAttempted;
	@SerializedName("quizId")
	@Expose
	private String quizId;
	@SerializedName("practise")
	@Expose
	private boolean practise;

	public long getConId() {
		return conId;
	}

	public String getContentType() {
		return contentType;
	}

	public String getDuration() {
		return duration;
	}

	public String getIconPath() {
		return iconPath;
	}

	public boolean getIsAttempted() {
		return isAttempted;
	}

	public String getPrice() {
		return price;
	}

	public String getQues() {
		return ques;
	}

	public String getQuizId() {
		return quizId;
	}

	public String getReadStatus() {
		return readStatus;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isPractise() {
		return practise;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setIsAttempted(boolean attempted) {
		isAttempted = attempted;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setQues(String ques) {
		this.ques = ques;
	}

	public void setQuizId(String quizId) {
		this.quizId = quizId;
	}

	public void setReadStatus(String readStatus) {
		this.readStatus = readStatus;
	}

	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}
}
