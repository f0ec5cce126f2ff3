/*
 * Describes one offer read from JSON by Gson, with a code, a name, a price or percentage, and a
 * list of per-course details. Every field has a plain getter and setter, so an instance can also
 * be built by hand.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class BestOffer implements Serializable {

	@SerializedName("code")
	@Expose
	private String code;
	/**
	 * Bound to the JSON key "details", so the Java field name can change without affecting
	 * parsing; changing the key string would break it.
	 */
	@SerializedName("details")
	@Expose
	private ArrayList<CourseOfferBasicDetail> courseOfferBasicDetails = null;
	/**
	 * isPercent, percentage and price are all Strings, so any arithmetic on them needs parsing by
	 * the caller.
	 */
	@SerializedName("isPercent")
	@Expose
	private String isPercent;
	@SerializedName("name")
	@Expose
	private String name;
	@SerializedName("percentage")
	@Expose
	private String percentage;
	@SerializedName("price")
	@Expose
	private String price;

	public String getCode() {
		return code;
	}

	public ArrayList<CourseOfferBasicDetail> getCourseOfferBasicDetails() {
		return courseOfferBasicDetails;
	}

	public String getIsPercent() {
		return isPercent;
	}

	public String getName() {
		return name;
	}

	public String getPercentage() {
		return percentage;
	}

	public String getPrice() {
		return price;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCourseOfferBasicDetails(ArrayList<CourseOfferBasicDetail> courseOfferBasicDetails) {
		this.courseOfferBasicDetails = courseOfferBasicDetails;
	}

	public void setIsPercent(String isPercent) {
		this.isPercent = isPercent;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
