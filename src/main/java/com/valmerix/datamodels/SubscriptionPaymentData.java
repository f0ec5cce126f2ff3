package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.util.ArrayList;

/**
 * Holds the subscription page's prices, offers, timer and course details. Primitive fields read as
 * 0, 0.0 or false when not set, and object fields read as null, so callers cannot tell an unset
 * field from a real zero or false.
 */
public class SubscriptionPaymentData {

	@a_2
	@c("IsShowTimer")
	private boolean isShowTimer;

	@a_2
	@c("JoindInLastOneHour")
	private int joinedInLastOneHour;

	/**
	 * This is a double, so it can hold fractional seconds. A caller that needs whole seconds must
	 * round or truncate it itself.
	 */
	@a_2
	@c("remainingSeconds")
	private double remainingSeconds;

	@a_2
	@c("showCurrencyType")
	private String showCurrencyType;

	@a_2
	@c("showCurrencySymbol")
	private String showCurrencySymbol;

	/**
	 * Each plan has two amounts: a showing amount and a plain amount. They are separate fields,
	 * and nothing here keeps them in step, so a setter call changes only the one field it names.
	 */
	@a_2
	@c("OneMonthShowingAmount")
	private double oneMonthShowingAmount;

	@a_2
	@c("OneMonthAmount")
	private double oneMonthAmount;

	@a_2
	@c("OneYearShowingAmount")
	private double oneYearShowingAmount;

	@a_2
	@c("OneYearAmount")
	private double oneYearAmount;

	@a_2
	@c("BiYearlySubscriptionShowingAmount")
	private double biYearlySubscriptionShowingAmount;

	@a_2
	@c("BiYearlySubscriptionAmount")
	private double biYearlySubscriptionAmount;

	@a_2
	@c("monthlyEndDate")
	private String monthlyEndDate;

	@a_2
	@c("yearlyEndDate")
	private String yearlyEndDate;
	@a_2
	@c("biYearlyEndDate")
	private String biYearlyEndDate;

	@a_2
	@c("yearlyOffer")
	private String yearlyOffer;

	@a_2
	@c("monthlyOffer")
	private String monthlyOffer;

	@a_2
	@c("biyearlyOffer")
	private String biyearlyOffer;

	@a_2
	@c("monthlyMessage")
	private String monthlyMessage;

	@a_2
	@c("yearlyMessage")
	private String yearlyMessage;

	@a_2
	@c("biyearlyMessage")
	private String biyearlyMessage;

	@a_2
	@c("biyearlyMessageLine2")
	private String biyearlyMessageLine2;

	@a_2
	@c("monthlySTypeMessage")
	private String monthlySTypeMessage;

	@a_2
	@c("yearlySTypeMessage")
	private String yearlySTypeMessage;

	@a_2
	@c("biyearlySTypeMessage")
	private String biyearlySTypeMessage;

	/**
	 * The e-money values below are Strings while the plan amounts are doubles. Any arithmetic that
	 * mixes them needs an explicit parse, which throws NumberFormatException on non-numeric text.
	 */
	@a_2
	@c("totalEmoney")
	private String totalEmoney;

	@a_2
	@c("finalYearlyPriceAfterUseEmoney")
	private String finalYearlyPriceAfterUseEmoney;
	@a_2
	@c("finalBiYearlyPriceAfterUseEmoney")
	private String finalBiYearlyPriceAfterUseEmoney;

	@a_2
	@c("finalMonthlyPriceAfterUseEmoney")
	private String finalMonthlyPriceAfterUseEmoney;

	@a_2
	@c("usedEmoneyMonthly")
	private String usedEmoneyMonthly;

	@a_2
	@c("usedEmoneyYearly")
	private String usedEmoneyYearly;

	@a_2
	@c("usedEmoneyBiYearly")
	private String usedEmoneyBiYearly;

	@a_2
	@c("IsAlreadySubscribed")
	private boolean isAlreadySubscribed;

	@a_2
	@c("videoUrl")
	private String videoUrl;

	/**
	 * The getter drops the "get" prefix and returns the isShowTimer field unchanged.
	 */
	public boolean isShowTimer() {
		return isShowTimer;
	}

	public int getJoinedInLastOneHour() {
		return joinedInLastOneHour;
	}

	public double getRemainingSeconds() {
		return remainingSeconds;
	}

	public String getShowCurrencyType() {
		return showCurrencyType;
	}

	public String getShowCurrencySymbol() {
		return showCurrencySymbol;
	}

	public double getOneMonthShowingAmount() {
		return oneMonthShowingAmount;
	}

	public double getOneMonthAmount() {
		return oneMonthAmount;
	}

	public double getOneYearShowingAmount() {
		return oneYearShowingAmount;
	}

	public double getOneYearAmount() {
		return oneYearAmount;
	}

	public double getBiYearlySubscriptionShowingAmount() {
		return biYearlySubscriptionShowingAmount;
	}

	public double getBiYearlySubscriptionAmount() {
		return biYearlySubscriptionAmount;
	}

	public String getMonthlyEndDate() {
		return monthlyEndDate;
	}

	public String getYearlyEndDate() {
		return yearlyEndDate;
	}

	public String getBiYearlyEndDate() {
		return biYearlyEndDate;
	}

	public String getYearlyOffer() {
		return yearlyOffer;
	}

	public String getMonthlyOffer() {
		return monthlyOffer;
	}

	public String getBiyearlyOffer() {
		return biyearlyOffer;
	}

	public String getMonthlyMessage() {
		return monthlyMessage;
	}

	public String getYearlyMessage() {
		return yearlyMessage;
	}

	public String getBiyearlyMessage() {
		return biyearlyMessage;
	}

	public String getBiyearlyMessageLine2() {
		return biyearlyMessageLine2;
	}

	public String getMonthlySTypeMessage() {
		return monthlySTypeMessage;
	}

	public String getYearlySTypeMessage() {
		return yearlySTypeMessage;
	}

	public String getBiyearlySTypeMessage() {
		return biyearlySTypeMessage;
	}

	public String getTotalEmoney() {
		return totalEmoney;
	}

	public String getFinalYearlyPriceAfterUseEmoney() {
		return finalYearlyPriceAfterUseEmoney;
	}

	public String getFinalBiYearlyPriceAfterUseEmoney() {
		return finalBiYearlyPriceAfterUseEmoney;
	}

	public String getFinalMonthlyPriceAfterUseEmoney() {
		return finalMonthlyPriceAfterUseEmoney;
	}

	public String getUsedEmoneyMonthly() {
		return usedEmoneyMonthly;
	}

	public String getUsedEmoneyYearly() {
		return usedEmoneyYearly;
	}

	public String getUsedEmoneyBiYearly() {
		return usedEmoneyBiYearly;
	}

	public boolean isAlreadySubscribed() {
		return isAlreadySubscribed;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * These fields are declared after the first block of getters, but they are still ordinary
	 * instance fields with the same defaults.
	 */
	@a_2
	@c("SubscriptionDiscountMoney")
	private double subscriptionDiscountMoney;
	@a_2
	@c("CourseId")
	private int courseId;
	@a_2
	@c("CatId")
	private int catId;
	@a_2
	@c("CatName")
	private String catName;
	@a_2
	@c("OfferMessage")
	private String offerMessage;
	@a_2
	@c("SubscriptionEarningMoney")
	private double subscriptionEarningMoney;
	@a_2
	@c("SubscriptionEndDate")
	private String subscriptionEndDate;
	@a_2
	@c("CurrentCourseElastic")
	private Course currentCourseElastic;
	/**
	 * The list getters below return the stored ArrayList itself, so a caller that changes the
	 * returned list changes this object too. Any of these lists may be null.
	 */
	@a_2
	@c("CatCourseElasticList")
	private ArrayList<Course> catCourseElasticList;
	@a_2
	@c("TestimonialsList")
	private ArrayList<Testimonial> testimonials;
	@a_2
	@c("subscriptionHistory")
	private SubscriptionHistory subscriptionHistory;
	@a_2
	@c("ReferralCode")
	private String referralCode;
	@a_2
	@c("inviteAmount")
	private String inviteAmount;
	@a_2
	@c("contactNumber")
	private String contactNumber;
	@a_2
	@c("whatsappNumber")
	private String whatsAppNumber;
	@a_2
	@c("whatWillYouGet")
	private ArrayList<String> whatYouGet;

	public double getSubscriptionDiscountMoney() {
		return subscriptionDiscountMoney;
	}

	public int getCourseId() {
		return courseId;
	}

	public int getCatId() {
		return catId;
	}

	public String getCatName() {
		return catName;
	}

	public String getOfferMessage() {
		return offerMessage;
	}

	public double getSubscriptionEarningMoney() {
		return subscriptionEarningMoney;
	}

	public String getSubscriptionEndDate() {
		return subscriptionEndDate;
	}

	public Course getCurrentCourseElastic() {
		return currentCourseElastic;
	}

	public ArrayList<Course> getCatCourseElasticList() {
		return catCourseElasticList;
	}

	public ArrayList<Testimonial> getTestimonials() {
		return testimonials;
	}

	public SubscriptionHistory getSubscriptionHistory() {
		return subscriptionHistory;
	}

	public String getReferralCode() {
		return referralCode;
	}

	public String getInviteAmount() {
		return inviteAmount;
	}

	public String getContactNumber() {
		return contactNumber;
	}

	public String getWhatsAppNumber() {
		return whatsAppNumber;
	}

	public ArrayList<String> getWhatYouGet() {
		return whatYouGet;
	}

	/**
	 * Setters exist only for the course, category, price, end-date and video fields. All other
	 * fields have getters only.
	 */
	public void setCourseId(int courseId) {
		this.courseId = courseId;
	}

	public void setCatId(int catId) {
		this.catId = catId;
	}

	public void setCatName(String catName) {
		this.catName = catName;
	}

	public void setCurrentCourseElastic(Course currentCourseElastic) {
		this.currentCourseElastic = currentCourseElastic;
	}

	public void setCatCourseElasticList(ArrayList<Course> catCourseElasticList) {
		this.catCourseElasticList = catCourseElasticList;
	}

	public void setOneMonthShowingAmount(double oneMonthShowingAmount) {
		this.oneMonthShowingAmount = oneMonthShowingAmount;
	}

	public void setOneMonthAmount(double oneMonthAmount) {
		this.oneMonthAmount = oneMonthAmount;
	}

	public void setMonthlyEndDate(String monthlyEndDate) {
		this.monthlyEndDate = monthlyEndDate;
	}

	public void setOneYearShowingAmount(double oneYearShowingAmount) {
		this.oneYearShowingAmount = oneYearShowingAmount;
	}

	public void setOneYearAmount(double oneYearAmount) {
		this.oneYearAmount = oneYearAmount;
	}

	public void setYearlyEndDate(String yearlyEndDate) {
		this.yearlyEndDate = yearlyEndDate;
	}

	public void setBiYearlySubscriptionShowingAmount(double biYearlySubscriptionShowingAmount) {
		this.biYearlySubscriptionShowingAmount = biYearlySubscriptionShowingAmount;
	}

	public void setBiYearlySubscriptionAmount(double biYearlySubscriptionAmount) {
		this.biYearlySubscriptionAmount = biYearlySubscriptionAmount;
	}

	public void setBiYearlyEndDate(String biYearlyEndDate) {
		this.biYearlyEndDate = biYearlyEndDate;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
}
