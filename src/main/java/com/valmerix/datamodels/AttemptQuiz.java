package com.valmerix.datamodels;

import com.google.gson.annotations.a_2;
import com.google.gson.annotations.c;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model built from the quiz-attempt JSON. The field names in each annotation are the wire keys, so
 * renaming a Java field is harmless but changing an annotation string breaks parsing.
 */
public class AttemptQuiz implements Serializable {

	@c("attemptLimit")
	@a_2
	private int attemptLimit;
	@c("attemptMessage")
	@a_2
	private String attemptMessage;
	@c("commondata")
	@a_2
	private String commonData;
	@c("guid")
	@a_2
	private String guid;
	@c("id")
	@a_2
	private int id;
	/**
	 * Kept as a String, not a boolean, so the value is returned exactly as it was received.
	 */
	@c("isusecalculator")
	@a_2
	private String isUseCalculator;
	@c("isusecommondata")
	@a_2
	private String isUseCommonData;
	@c("practise")
	@a_2
	private boolean practise;
	/**
	 * Both "ques" and "questions" map to separate lists; either may stay null when its key is
	 * absent, so callers must check each one.
	 */
	@c("ques")
	@a_2
	private ArrayList<Question> ques = null;
	@c("questions")
	@a_2
	private ArrayList<Question> questions = null;
	/**
	 * Held as a double, so fractional seconds survive parsing.
	 */
	@c("remainingSeconds")
	@a_2
	private double remainingSeconds;
	@c("resultUrl")
	@a_2
	private String resultUrl;
	@c("title")
	@a_2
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
