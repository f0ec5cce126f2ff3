package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;

/**
 * Banner model where every field is a String, expiry included; no parsing or validation happens
 * here.
 */
public class BannerAd implements Serializable {

	@c("coupon")
	@a_2
	private String coupon;
	@c("day")
	@a_2
	private String day;
	@c("expires")
	@a_2
	private String expires;
	@c("image")
	@a_2
	private String image;
	@c("type")
	@a_2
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
