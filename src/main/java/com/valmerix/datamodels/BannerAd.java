/*
 * Carries one banner entry read from JSON by Gson. There are no setters, so every field keeps what
 * deserialization put in it, and any absent key stays null.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BannerAd implements Serializable {

	@SerializedName("coupon")
	@Expose
	private String coupon;
	@SerializedName("day")
	@Expose
	private String day;
	/**
	 * expires and day are plain Strings, so any date parsing is left to callers.
	 */
	@SerializedName("expires")
	@Expose
	private String expires;
	@SerializedName("image")
	@Expose
	private String image;
	@SerializedName("type")
	@Expose
	private String type;

	public String getCoupon() {
		return coupon;
	}

	public String getDay() {
		return day;
	}

	public String getExpires() {
		return expires;
	}

	public String getImage() {
		return image;
	}

	public String getType() {
		return type;
	}
}
