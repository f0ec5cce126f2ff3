/*
 * Holds one quiz attempt read from JSON by Gson, which maps each annotated key to a private field.
 * Getters expose every field, and setters cover guid, id, questions, resultUrl and title. Callers
 * read limits, messages, timing and two question lists; nothing in the class checks the fields or
 * links them to each other.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class AttemptQuiz implements Serializable {

	@SerializedName("attemptLimit")
	@Expose
	private int attemptLimit;
	@SerializedName("attemptMessage")
	@Expose
	private String attemptMessage;
	@SerializedName("commondata")
	@Expose
	private String commonData;
	@SerializedName("guid")
	@Expose
	private String guid;
	@SerializedName("id")
	@Expose
	private int id;
	/**
	 * Stored as a String rather than a boolean, so callers must compare its text; the same holds
	 * for isUseCommonData below.
	 */
	@SerializedName("isusecalculator")
	@Expose
	private String isUseCalculator;
	@SerializedName("isusecommondata")
	@Expose
	private String isUseCommonData;
	@SerializedName("practise")
	@Expose
	private boolean practise;
	/**
	 * Filled from the JSON key "ques", which is separate from "questions" below. It has no setter,
	 * so it changes only through deserialization or through the list its getter returns.
	 */
	@SerializedName("ques")
	@Expose
	private ArrayList<Question> ques = null;
	@SerializedName("questions")
	@Expose
	private ArrayList<Question> questions = null;
	/**
	 * Kept as a double, so fractional seconds in the JSON are preserved.
	 */
	@SerializedName("remainingSeconds")
	@Expose
	private double remainingSeconds;
	@SerializedName("resultUrl")
	@Expose
	private String resultUrl;
	@SerializedName("title")
	@Expose
	private String title;

	public int getAttemptLimit() {
		return attemptLimit;
	}

	public String getAttemptMessage() {
		return attemptMessage;
	}

	public String getCommonData() {
		return commonData;
	}

	public String getGuid() {
		return guid;
	}

	public int getId() {
		return id;
	}

	public String getIsUseCalculator() {
		return isUseCalculator;
	}

	public String getIsUseCommonData() {
		return isUseCommonData;
	}

	public ArrayList<Question> getQues() {
		return ques;
	}

	public ArrayList<Question> getQuestions() {
		return questions;
	}

	public double getRemainingSeconds() {
		return remainingSeconds;
	}

	public String getResultUrl() {
		return resultUrl;
	}

	public String getTitle() {
		return title;
	}

	public boolean isPractise() {
		return practise;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setQuestions(ArrayList<Question> questions) {
		this.questions = questions;
	}

	public void setResultUrl(String resultUrl) {
		this.resultUrl = resultUrl;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
