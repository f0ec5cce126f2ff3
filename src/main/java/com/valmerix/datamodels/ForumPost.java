/*
 * Models one forum post parsed from JSON: its text, author, category, date, counts and flags. It
 * also has a "replies" list of the same type, so one object can carry a whole thread as a tree.
 * Counts such as answers, noOfReplies, numberOfAnswers and upvotes arrive as strings and must be
 * parsed before any arithmetic. Setters exist only for the image, name, post text, post id, type,
 * upvote count and the follow and upvoted flags, so a caller can change those parts of a parsed
 * post in place.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ForumPost implements Serializable {
    @SerializedName("answers")
    @Expose
    private String answers;
    @SerializedName("catName")
    @Expose
    private String catName;
    @SerializedName("date")
    @Expose
    private String date;
    @SerializedName("image")
    @Expose
    private String image;
    @SerializedName("mainQuestion")
    @Expose
    private String mainQuestion;
    @SerializedName("mainQuestionId")
    @Expose
    private String mainQuestionId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("noOfReplies")
    @Expose
    private String noOfReplies;
    @SerializedName("numberOfAnswers")
    @Expose
    private String numberOfAnswers;
    @SerializedName("post")
    @Expose
    private String post;
    @SerializedName("postId")
    @Expose
    private String postId;
    /**
     * Each reply is itself a ForumPost whose own replies list may hold further posts. Code that
     * walks this tree must handle a null list wherever the JSON leaves out the key.
     */
    @SerializedName("replies")
    @Expose
    private ArrayList<ForumPost> replies;
    @SerializedName("rootPostId")
    @Expose
    private String rootPostId;
    /**
     * A missing "type" key leaves this at 0.
     */
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("upvotes")
    @Expose
    private String upvotes;
    @SerializedName("userId")
    @Expose
    private String userId;
    @SerializedName("follow")
    @Expose
    private boolean follow;
    @SerializedName("upvoted")
    @Expose
    private boolean upvoted;

    public String getAnswers() {
        return answers;
    }

    public String getCatName() {
        return catName;
    }

    public String getDate() {
        return date;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMainQuestion() {
        return mainQuestion;
    }

    public String getMainQuestionId() {
        return mainQuestionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNoOfReplies() {
        return noOfReplies;
    }

    public String getNumberOfAnswers() {
        return numberOfAnswers;
    }

    public String getPost() {
        return post;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public ArrayList<ForumPost> getReplies() {
        return replies;
    }

    public String getRootPostId() {
        return rootPostId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUpvotes() {
        return upvotes;
    }

    /**
     * Setting upvotes does not touch upvoted, and setUpVoted does not touch the count. A caller
     * that marks a post upvoted must also store the new count itself, for example changing "4" to
     * "5".
     */
    public void setUpvotes(String upvotes) {
        this.upvotes = upvotes;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setIsFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isUpvoted() {
        return upvoted;
    }

    public void setUpVoted(boolean upvoted) {
        this.upvoted = upvoted;
    }
}
