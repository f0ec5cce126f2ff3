/*
 * Holds a user's profile as parsed by Gson: identity, images, token, contact details, follow
 * counts with their display strings, level values, subscription state and two lists of
 * subscriptions. It implements Serializable, so a whole profile can pass through Java
 * serialization, which succeeds only if the Subscription elements are serializable too. Setters
 * cover most profile fields for local edits. Status, message, email, isFirstTime, isNewUser, the
 * display strings and the subscription lists have no setter here.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class UserData implements Serializable {

	/**
	 * A long rather than an int, so ids beyond the int range survive parsing.
	 */
	@Expose
	@SerializedName("userId")
	private long userId;
	@Expose
	@SerializedName("name")
	private String name;
	@Expose
	@SerializedName("sImage")
	private String sImage;
	@Expose
	@SerializedName("oImage")
	private String oImage;
	@Expose
	@SerializedName("token")
	private String token;
	/**
	 * isFirstTime and isNewUser are ints, not booleans, so the payload's numeric values are kept
	 * as sent and callers compare them against specific numbers.
	 */
	@Expose
	@SerializedName("isFirstTime")
	private int isFirstTime;
	@Expose
	@SerializedName("message")
	private String message;
	/**
	 * The status code and message come from the same payload as the profile fields and can only be
	 * read, not changed, through this class.
	 */
	@Expose
	@SerializedName("status")
	private int status;
	@Expose
	@SerializedName("phone")
	private String phone;
	@Expose
	@SerializedName("email")
	private String email;
	@Expose
	@SerializedName("city")
	private String city;
	@Expose
	@SerializedName("following")
	private int following;
	@Expose
	@SerializedName("followers")
	private int followers;
	@Expose
	@SerializedName("verified")
	private boolean verified;
	@Expose
	@SerializedName("isdCode")
	private String isdCode;
	@Expose
	@SerializedName("isMobileVerified")
	private boolean mobileVerified;
	@Expose
	@SerializedName("isPasswordSet")
	private boolean passwordSet;
	@Expose
	@SerializedName("couponCode")
	private String couponCode;
	@Expose
	@SerializedName("about")
	private String about;
	@Expose
	@SerializedName("coursesCreated")
	private int coursesCreated;
	@Expose
	@SerializedName("designation")
	private String designation;
	@Expose
	@SerializedName("institution")
	private String institution;
	/**
	 * isFollow and isFollowing are read from two separate keys and have two separate setters, so
	 * changing one never changes the other.
	 */
	@Expose
	@SerializedName("isFollow")
	private boolean isFollow;
	@Expose
	@SerializedName("isFollowing")
	private boolean isFollowing;
	@Expose
	@SerializedName("registeredDateTime")
	private String registeredDateTime;
	@Expose
	@SerializedName("followingString")
	private String followingString;
	@Expose
	@SerializedName("followersString")
	private String followersString;
	/**
	 * level, levelNew and levelString are stored independently; setLevel or setLevelNew leaves
	 * levelString as it was parsed.
	 */
	@Expose
	@SerializedName("level")
	private int level;
	@Expose
	@SerializedName("levelNew")
	private int levelNew;
	@Expose
	@SerializedName("levelString")
	private String levelString;
	@Expose
	@SerializedName("isSubscribed")
	private boolean isSubscribed;
	@Expose
	@SerializedName("chatAllowed")
	private boolean chatAllowed;
	@Expose
	@SerializedName("showCourses")
	private boolean showCourses;
	@Expose
	@SerializedName("isNewUser")
	private int isNewUser;
	@Expose
	@SerializedName("lastActiveSession")
	private String lastActiveSession;
	@Expose
	@SerializedName("primaryCatName")
	private String primaryCatName;
	/**
	 * Both lists are null, not empty, when their keys are absent, and their getters return the
	 * stored list itself, so a caller's changes to it affect this object.
	 */
	@Expose
	@SerializedName("userUsedBundles")
	private ArrayList<Subscription> userUsedBundles;
	@Expose
	@SerializedName("activeSubscriptions")
	private ArrayList<Subscription> activeSubscriptions;

	public long getUserId() {
		return userId;
	}

	public String getName() {
		return name;
	}

	public String getSImage() {
		return sImage;
	}

	public String getOImage() {
		return oImage;
	}

	public String getToken() {
		return token;
	}

	public int getIsFirstTime() {
		return isFirstTime;
	}

	public String getMessage() {
		return message;
	}

	public int getStatus() {
		return status;
	}

	public String getPhone() {
		return phone;
	}

	public String getEmail() {
		return email;
	}

	public String getRegisteredDateTime() {
		return registeredDateTime;
	}

	public String getFollowingString() {
		return followingString;
	}

	public String getFollowersString() {
		return followersString;
	}

	public String getCity() {
		return city;
	}

	public int getFollowing() {
		return following;
	}

	public int getFollowers() {
		return followers;
	}

	public boolean isVerified() {
		return verified;
	}

	public String getIsdCode() {
		return isdCode;
	}

	public boolean isMobileVerified() {
		return mobileVerified;
	}

	public boolean isPasswordSet() {
		return passwordSet;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getAbout() {
		return about;
	}

	public int getCoursesCreated() {
		return coursesCreated;
	}

	public String getDesignation() {
		return designation;
	}

	public String getInstitution() {
		return institution;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public boolean isFollowing() {
		return isFollowing;
	}

	public int getLevel() {
		return level;
	}

	public int getLevelNew() {
		return levelNew;
	}

	public String getLevelString() {
		return levelString;
	}

	public boolean isChatAllowed() {
		return chatAllowed;
	}

	public boolean isShowCourses() {
		return showCourses;
	}

	public boolean isSubscribed() {
		return isSubscribed;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setRegisteredDateTime(String registeredDateTime) {
		this.registeredDateTime = registeredDateTime;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setSImage(String sImage) {
		this.sImage = sImage;
	}

	public void setOImage(String oImage) {
		this.oImage = oImage;
	}

	public void setMobileVerified(boolean mobileVerified) {
		this.mobileVerified = mobileVerified;
	}

	public void setIsdCode(String isdCode) {
		this.isdCode = isdCode;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setPasswordSet(boolean passwordSet) {
		this.passwordSet = passwordSet;
	}

	public void setInstitution(String institution) {
		this.institution = institution;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setLevelNew(int levelNew) {
		this.levelNew = levelNew;
	}

	public void setIsFollowing(boolean isFollowing) {
		this.isFollowing = isFollowing;
	}

	public void setIsFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setCoursesCreated(int coursesCreated) {
		this.coursesCreated = coursesCreated;
	}

	/**
	 * setFollowers and setFollowing change only the counts; followersString and followingString
	 * keep their parsed text. After setFollowers(11), for example, getFollowersString still
	 * returns whatever string came with the payload.
	 */
	public void setFollowers(int followers) {
		this.followers = followers;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	public void setChatAllowed(boolean chatAllowed) {
		this.chatAllowed = chatAllowed;
	}

	public void setShowCourses(boolean showCourses) {
		this.showCourses = showCourses;
	}

	/**
	 * Writes the isSubscribed field that the isSubscribed getter reads; the parameter name
	 * differs, so the assignment needs no this prefix.
	 */
	public void setSubscribed(boolean subscribed) {
		isSubscribed = subscribed;
	}

	public int getIsNewUser() {
		return isNewUser;
	}

	public String getLastActiveSession() {
		return lastActiveSession;
	}

	public String getPrimaryCatName() {
		return primaryCatName;
	}

	public ArrayList<Subscription> getUserUsedBundles() {
		return userUsedBundles;
	}

	public ArrayList<Subscription> getActiveSubscriptions() {
		return activeSubscriptions;
	}
}
