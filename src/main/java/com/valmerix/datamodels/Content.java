package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;

/**
 * Content item. Only the annotated fields come from JSON; isEnabled is local state.
 */
public class Content implements Serializable {

	@c("avgRating")
	@a_2
	private double avgRating;
	@c("conId")
	@a_2
	private long conId;
	@c("guid")
	@a_2
	private String guid;
	@c("iconLink")
	@a_2
	private String iconLink;
	@c("link")
	@a_2
	private String link;
	@c("name")
	@a_2
	private String name;
	@c("pagesAndDuration")
	@a_2
	private String pagesAndDuration;
	@c("sortOrder")
	@a_2
	private int sortOrder;
	@c("title")
	@a_2
	private String title;
	@c("type")
	@a_2
	private String type;
	@c("userName")
	@a_2
	private String userName;
	@c("views")
	@a_2
	private long views;
	/**
	 * Not annotated, so it never comes from JSON. Starts true for any instance built with the
	 * no-argument or six-argument constructor.
	 */
	private boolean isEnabled = true;

	/**
	 * An explicit no-argument constructor is needed because a second constructor is declared,
	 * which removes the default one.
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
	 * Sets only six fields; guid, link, iconLink, sortOrder and the rest keep their defaults (null
	 * or 0).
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
