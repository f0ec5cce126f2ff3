package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

/**
 * Holds the outcome of a payment transaction and any gift details.
 */
public class TransactionStatusModel {

	@a_2
	@c("transactionId")
	private String transactionId;

	@a_2
	@c("amount")
	private String amount;

	/**
	 * The two flags are Boolean objects, not primitives, so they can be null. Unboxing a null one,
	 * for example in an if condition, throws NullPointerException.
	 */
	@a_2
	@c("isGift")
	private Boolean isGift;

	@a_2
	@c("ispaymentComplete")
	private Boolean ispaymentComplete;

	/**
	 * These values are kept as plain Strings and are not checked or formatted here.
	 */
	@a_2
	@c("subscriptionPageLink")
	private String subscriptionPageLink;

	@a_2
	@c("GiftSubCoupon")
	private String giftSubCoupon;

	@a_2
	@c("GiftSubName")
	private String giftSubName;

	@a_2
	@c("GiftSubEmailId")
	private String giftSubEmailId;

	@a_2
	@c("GiftSubphn")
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
