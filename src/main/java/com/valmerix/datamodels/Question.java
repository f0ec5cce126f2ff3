/*
 * Models one quiz question as mapped by Gson: its text, up to five options a to e, marks, negative
 * marks, correct answer, solution and timing data, plus fields that carry no Gson annotations. The
 * user's choices live in the qAnswers list. markAnswer and unMarkAnswer toggle options,
 * editTextAnswer replaces the list with one typed entry, clearAnswers empties it, and
 * getAnswerString turns it into one sorted, comma-joined String. state and score are plain fields
 * read and written through their accessors.
 */
package com.valmerix.datamodels;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Question implements Serializable {

    @SerializedName("ques")
    @Expose
    private String ques;

    private final ArrayList<String> qAnswers = new ArrayList<>();
    @SerializedName("a")
    @Expose
    private String a;
    @SerializedName("b")
    @Expose
    private String b;
    @SerializedName("c")
    @Expose
    private String c;
    @SerializedName("d")
    @Expose
    private String d;
    @SerializedName("e")
    @Expose
    private String e;
    @SerializedName("section")
    @Expose
    private String section;
    @SerializedName("order")
    @Expose
    private int order;
    @SerializedName("marks")
    @Expose
    private String marks;
    @SerializedName("negative")
    @Expose
    private String negative;
    @SerializedName("answer")
    @Expose
    private String answer;
    @SerializedName("timeTaken")
    @Expose
    private String timeTaken;
    @SerializedName("userAnswer")
    @Expose
    private String userAnswer;
    @SerializedName("qName")
    @Expose
    private String qName;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("answerType")
    @Expose
    private int answerType;
    @SerializedName("sortOrder")
    @Expose
    private String sortOrder;
    @SerializedName("sol")
    @Expose
    private String sol;
    @SerializedName("marked")
    @Expose
    private String marked;
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("quizId")
    @Expose
    private String quizId;
    @SerializedName("questionDifficultyLevel")
    @Expose
    private int questionDifficultyLevel;
    @SerializedName("avgTime")
    @Expose
    private String avgTime;
    @SerializedName("time")
    @Expose
    private long time;
    private int state = 99999;
    private double score = 0;

    public void clearAnswers() {
        qAnswers.clear();
    }

    /**
     * Clears the list before adding, so it holds exactly one entry afterward; for example, after
     * markAnswer("a") then editTextAnswer("42"), getAnswerString returns "42".
     */
    public void editTextAnswer(String s) {
        qAnswers.clear();
        qAnswers.add(0, s);
    }

    public String getA() {
        return a;
    }

    public String getAnswer() {
        return answer;
    }

    public String getAnswerString() {
        // Sorts qAnswers in place by natural String order, so the stored order also changes for
        // later calls, and as text "10" sorts before "9". Marking "c" then "a" gives "a,c", and an
        // empty list gives an empty String. A null entry would make compareTo throw.
        Collections.sort(qAnswers, new Comparator<String>() {
            @Override
            public int compare(final String s1, final String s2) {
                return s1.compareTo(s2);
            }
        });
        return TextUtils.join(",", qAnswers);
    }

    public int getAnswerType() {
        return answerType;
    }

    public String getAvgTime() {
        return avgTime;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getE() {
        return e;
    }

    public String getId() {
        return id;
    }

    public String getMarked() {
        return marked;
    }

    public String getMarks() {
        return marks;
    }

    public String getNegative() {
        return negative;
    }

    public int getOrder() {
        return order;
    }

    public String getQues() {
        return ques;
    }

    public int getQuestionDifficultyLevel() {
        return questionDifficultyLevel;
    }

    public String getqName() {
        return qName;
    }

    public String getQuizId() {
        return quizId;
    }

    public double getScore() {
        return score;
    }

    public String getSection() {
        return section;
    }

    public String getSol() {
        return sol;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public int getState() {
        return state;
    }

    public long getTime() {
        return time;
    }

    public String getTimeTaken() {
        return timeTaken;
    }

    public String getTitle() {
        return title;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    /**
     * Skips the add when the value is already present, so marking "b" twice still leaves one "b",
     * and one unMarkAnswer call clears it fully.
     */
    public void markAnswer(String s) {
        if (!qAnswers.contains(s)) {
            qAnswers.add(s);
        }
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }

    public void setAvgTime(String avgTime) {
        this.avgTime = avgTime;
    }


    public void setB(String b) {
        this.b = b;
    }

    public void setC(String c) {
        this.c = c;
    }

    public void setD(String d) {
        this.d = d;
    }

    public void setE(String e) {
        this.e = e;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMarked(String marked) {
        this.marked = marked;
    }

    public void setMarks(String marks) {
        this.marks = marks;
    }

    public void setNegative(String negative) {
        this.negative = negative;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setQues(String ques) {
        this.ques = ques;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setSection(String section) {
        this.section = section;
    }

    public void setSol(String sol) {
        this.sol = sol;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeTaken(String timeTaken) {
        this.timeTaken = timeTaken;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }

    /**
     * Removes the first equal entry if there is one; a value not in the list is ignored without
     * error.
     */
    public void unMarkAnswer(String s) {
        qAnswers.remove(s);
    }
}
