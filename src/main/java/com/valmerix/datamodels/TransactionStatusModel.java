/*
 * Carries the status of one payment transaction, including whether it is a gift and, for a gift,
 * the coupon, name, email and phone, with a getter and a setter for each field.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionStatusModel {

	@Expose
	@SerializedName("transactionId")
	private String transactionId;

	/**
	 * The amount is kept as the string received, not as a number.
	 */
	@Expose
	@SerializedName("amount")
	private String amount;

	/**
	 * These are Boolean wrappers, not primitives, so an absent key makes both getters return null.
	 * Using that result directly in a condition throws a NullPointerException through unboxing, so
	 * Boolean.TRUE.equals is the null-tolerant test.
	 */
	@Expose
	@SerializedName("isGift")
	private Boolean isGift;

	@Expose
	@SerializedName("ispaymentComplete")
	private Boolean ispaymentComplete;

	@Expose
	@SerializedName("subscriptionPageLink")
	private String subscriptionPageLink;

	@Expose
	@SerializedName("GiftSubCoupon")
	private String giftSubCoupon;

	@Expose
	@SerializedName("GiftSubName")
	private String giftSubName;

	@Expose
	@SerializedName("GiftSubEmailId")
	private String giftSubEmailId;

	@Expose
	@SerializedName("GiftSubphn")
	private String giftSubphn;

	public String getTransactionId() {
		return transactionId;
	}

	public String getAmount() {
		return amount;
	}

	public Boolean getIsGift() {
		return isGift;
	}

	public Boolean getIspaymentComplete() {
		return ispaymentComplete;
	}

	public String getSubscriptionPageLink() {
		return subscriptionPageLink;
	}

	public String getGiftSubCoupon() {
		return giftSubCoupon;
	}

	public String getGiftSubName() {
		return giftSubName;
	}

	public String getGiftSubEmailId() {
		return giftSubEmailId;
	}

	public String getGiftSubphn() {
		return giftSubphn;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setIsGift(Boolean gift) {
		isGift = gift;
	}

	public void setIspaymentComplete(Boolean ispaymentComplete) {
		this.ispaymentComplete = ispaymentComplete;
	}

	public void setSubscriptionPageLink(String subscriptionPageLink) {
		this.subscriptionPageLink = subscriptionPageLink;
	}

	public void setGiftSubCoupon(String giftSubCoupon) {
		this.giftSubCoupon = giftSubCoupon;
	}

	public void setGiftSubName(String giftSubName) {
		this.giftSubName = giftSubName;
	}

	public void setGiftSubEmailId(String giftSubEmailId) {
		this.giftSubEmailId = giftSubEmailId;
	}

	public void setGiftSubphn(String giftSubphn) {
		this.giftSubphn = giftSubphn;
	}
}
