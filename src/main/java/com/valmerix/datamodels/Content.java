/*
 * Models one content item with ratings, views, links and ordering, either parsed from JSON by Gson
 * or built with the six-argument constructor. It also has a local isEnabled flag that no
 * annotation ties to a JSON key, which callers can toggle.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Content implements Serializable {

	@SerializedName("avgRating")
	@Expose
	private double avgRating;
	@SerializedName("conId")
	@Expose
	private long conId;
	@SerializedName("guid")
	@Expose
	private String guid;
	/**
	 * iconLink and sortOrder have getters but no setters, so nothing in this class assigns them
	 * apart from deserialization.
	 */
	@SerializedName("iconLink")
	@Expose
	private String iconLink;
	@SerializedName("link")
	@Expose
	private String link;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("pagesAndDuration")
	@Expose
	private String pagesAndDuration;
	@SerializedName("sortOrder")
	@Expose
	private int sortOrder;
	@SerializedName("title")
	@Expose
	private String title;
	@SerializedName("type")
	@Expose
	private String type;
	@SerializedName("userName")
	@Expose
	private String userName;
	@SerializedName("views")
	@Expose
	private long views;
	/**
	 * Starts true through its initializer, which runs under both constructors; setEnabled is the
	 * only method here that changes it.
	 */
	private boolean isEnabled = true;

	/**
	 * Leaves every field at its default except isEnabled; Gson can use it to create an instance
	 * before filling in the fields.
	 */
	public Content() {
	}

	public double getAvgRating() {
		return avgRating;
	}

	public long getConId() {
		return conId;
	}

	public String getGuid() {
		return guid;
	}

	public String getIconLink() {
		return iconLink;
	}

	public String getLink() {
		return link;
	}

	public String getName() {
		return name;
	}

	public String getPagesAndDuration() {
		return pagesAndDuration;
	}

	public int getSortOrder() {
		return sortOrder;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public long getViews() {
		return views;
	}

	public boolean isEnabled() {
		return isEnabled;
	}

	public void setAvgRating(double avgRating) {
		this.avgRating = avgRating;
	}

	public void setConId(long conId) {
		this.conId = conId;
	}

	public void setEnabled(boolean enabled) {
		isEnabled = enabled;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPagesAndDuration(String pagesAndDuration) {
		this.pagesAndDuration = pagesAndDuration;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setViews(long views) {
		this.views = views;
	}

	/**
	 * Sets six fields; guid, link, iconLink, userName and pagesAndDuration stay null, and
	 * sortOrder stays 0.
	 */
	public Content(String title, String type, long conId, String name, long views,
			double avgRating) {
		this.title = title;
		this.type = type;
		this.conId = conId;
		this.name = name;
		this.views = views;
		this.avgRating = avgRating;
	}
}
