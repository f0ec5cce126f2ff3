/*
 * Holds one JSON payload of subscription pricing and offer data, which Gson fills through the
 * @SerializedName keys and which the plain getters read back. Prices, end dates, offer text and
 * messages come in parallel monthly, yearly and bi-yearly sets. Course, category, testimonial,
 * referral and contact fields sit alongside them. A few setters let calling code overwrite the
 * course, the category, the three plans' amounts and end dates, and the video URL after parsing.
 * No method derives one field from another, so each getter returns exactly what was parsed or last
 * set.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class SubscriptionPaymentData {

	@Expose
	@SerializedName("IsShowTimer")
	private boolean isShowTimer;

	/**
	 * The JSON key here is spelled differently from the field name; the annotation alone decides
	 * the match, so it has to stay as the payload spells it.
	 */
	@Expose
	@SerializedName("JoindInLastOneHour")
	private int joinedInLastOneHour;

	/**
	 * Stored as a double although it counts seconds, so a fractional value from the payload is
	 * kept; callers that need whole seconds must round or truncate it themselves.
	 */
	@Expose
	@SerializedName("remainingSeconds")
	private double remainingSeconds;

	/**
	 * The currency type and symbol are kept as two separate strings, and nothing in this class
	 * formats the amounts with them.
	 */
	@Expose
	@SerializedName("showCurrencyType")
	private String showCurrencyType;

	@Expose
	@SerializedName("showCurrencySymbol")
	private String showCurrencySymbol;

	/**
	 * Each plan has a pair of doubles, a ...ShowingAmount and an ...Amount, and the same pair
	 * repeats for the yearly and bi-yearly plans below. No code here relates the two values, so
	 * any difference between them comes only from the payload or a setter.
	 */
	@Expose
	@SerializedName("OneMonthShowingAmount")
	private double oneMonthShowingAmount;

	@Expose
	@SerializedName("OneMonthAmount")
	private double oneMonthAmount;

	@Expose
	@SerializedName("OneYearShowingAmount")
	private double oneYearShowingAmount;

	@Expose
	@SerializedName("OneYearAmount")
	private double oneYearAmount;

	@Expose
	@SerializedName("BiYearlySubscriptionShowingAmount")
	private double biYearlySubscriptionShowingAmount;

	@Expose
	@SerializedName("BiYearlySubscriptionAmount")
	private double biYearlySubscriptionAmount;

	/**
	 * End dates are plain strings, not parsed dates, so comparing or reformatting them needs
	 * parsing by the caller; the getter returns null when the key was absent.
	 */
	@Expose
	@SerializedName("monthlyEndDate")
	private String monthlyEndDate;

	@Expose
	@SerializedName("yearlyEndDate")
	private String yearlyEndDate;
	@Expose
	@SerializedName("biYearlyEndDate")
	private String biYearlyEndDate;

	@Expose
	@SerializedName("yearlyOffer")
	private String yearlyOffer;

	@Expose
	@SerializedName("monthlyOffer")
	private String monthlyOffer;

	@Expose
	@SerializedName("biyearlyOffer")
	private String biyearlyOffer;

	@Expose
	@SerializedName("monthlyMessage")
	private String monthlyMessage;

	@Expose
	@SerializedName("yearlyMessage")
	private String yearlyMessage;

	@Expose
	@SerializedName("biyearlyMessage")
	private String biyearlyMessage;

	@Expose
	@SerializedName("biyearlyMessageLine2")
	private String biyearlyMessageLine2;

	@Expose
	@SerializedName("monthlySTypeMessage")
	private String monthlySTypeMessage;

	@Expose
	@SerializedName("yearlySTypeMessage")
	private String yearlySTypeMessage;

	@Expose
	@SerializedName("biyearlySTypeMessage")
	private String biyearlySTypeMessage;

	/**
	 * Unlike the plan amounts above, these money values arrive as strings. Arithmetic on them
	 * needs parsing first, and the caller has to handle a null or non-numeric value there.
	 */
	@Expose
	@SerializedName("totalEmoney")
	private String totalEmoney;

	@Expose
	@SerializedName("finalYearlyPriceAfterUseEmoney")
	private String finalYearlyPriceAfterUseEmoney;
	@Expose
	@SerializedName("finalBiYearlyPriceAfterUseEmoney")
	private String finalBiYearlyPriceAfterUseEmoney;

	@Expose
	@SerializedName("finalMonthlyPriceAfterUseEmoney")
	private String finalMonthlyPriceAfterUseEmoney;

	@Expose
	@SerializedName("usedEmoneyMonthly")
	private String usedEmoneyMonthly;

	@Expose
	@SerializedName("usedEmoneyYearly")
	private String usedEmoneyYearly;

	@Expose
	@SerializedName("usedEmoneyBiYearly")
	private String usedEmoneyBiYearly;

	@Expose
	@SerializedName("IsAlreadySubscribed")
	private boolean isAlreadySubscribed;

	@Expose
	@SerializedName("videoUrl")
	private String videoUrl;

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
	 * This second block of fields follows the first getters, but Gson maps fields by reflection
	 * wherever they are declared, so the order has no effect on parsing.
	 */
	@Expose
	@SerializedName("SubscriptionDiscountMoney")
	private double subscriptionDiscountMoney;
	@Expose
	@SerializedName("CourseId")
	private int courseId;
	@Expose
	@SerializedName("CatId")
	private int catId;
	@Expose
	@SerializedName("CatName")
	private String catName;
	@Expose
	@SerializedName("OfferMessage")
	private String offerMessage;
	@Expose
	@SerializedName("offerTitle")
	private String offerTitle;
	@Expose
	@SerializedName("SubscriptionEarningMoney")
	private double subscriptionEarningMoney;
	@Expose
	@SerializedName("SubscriptionEndDate")
	private String subscriptionEndDate;
	/**
	 * Nested objects and lists are built by Gson from the nested JSON of the declared types. An
	 * absent key leaves them null rather than empty, so callers must check before iterating.
	 */
	@Expose
	@SerializedName("CurrentCourseElastic")
	private Course currentCourseElastic;
	@Expose
	@SerializedName("CatCourseElasticList")
	private ArrayList<Course> catCourseElasticList;
	@Expose
	@SerializedName("TestimonialsList")
	private ArrayList<Testimonial> testimonials;
	@Expose
	@SerializedName("subscriptionHistory")
	private SubscriptionHistory subscriptionHistory;
	@Expose
	@SerializedName("ReferralCode")
	private String referralCode;
	@Expose
	@SerializedName("inviteAmount")
	private String inviteAmount;
	@Expose
	@SerializedName("contactNumber")
	private String contactNumber;
	@Expose
	@SerializedName("whatsappNumber")
	private String whatsAppNumber;
	@Expose
	@SerializedName("whatWillYouGet")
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

	public String getOfferTitle() {
		return offerTitle;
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

	/**
	 * Returns the stored list itself, not a copy, so a change a caller makes to it is seen by
	 * every other holder of this object; the same holds for the testimonials and whatYouGet lists.
	 */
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
	 * Only the course, the category, the three plans' amounts and end dates, and the video URL
	 * have setters; the remaining fields have no setter in this class.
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

	/**
	 * A plan's showing amount, amount and end date are each written independently and nothing
	 * keeps them in step, so a caller that replaces one plan's price must also update the matching
	 * fields it relies on.
	 */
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
