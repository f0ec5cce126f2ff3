/*
 * Models one class post as Gson reads it: name and img, a string cDate and a long date, a message,
 * an int postType, a saved flag, and a DataObject with the post's content. DataObject gathers
 * answer, quiz, link, heading and count fields in one type. Only the keys present in a given
 * post's JSON get filled; the rest stay null, 0 or false. Three setters, setSaved, setAnsUpvotes
 * and setUpvoted, let callers update a parsed post in place.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ClassPost implements Serializable {
    /**
     * cDate and date are separate keys, a string and a long, and nothing here keeps them in step.
     * Gson reads fields, not getters, so getCDate has no bearing on the key.
     */
    @SerializedName("cDate")
    @Expose
    private String cDate;
    @SerializedName("dataObject")
    @Expose
    private DataObject dataObject;
    /**
     * A JSON value that is not a whole number within long range makes Gson throw while parsing the
     * whole post.
     */
    @SerializedName("date")
    @Expose
    private long date;
    @SerializedName("img")
    @Expose
    private String img;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A bare int with no constants in this class; 0 when the key is absent.
     */
    @SerializedName("postType")
    @Expose
    private int postType;
    @SerializedName("saved")
    @Expose
    private boolean saved;

    public String getCDate() {
        return cDate;
    }

    public DataObject getDataObject() {
        return dataObject;
    }

    public long getDate() {
        return date;
    }

    public String getImg() {
        return img;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public int getPostType() {
        return postType;
    }

    public boolean isSaved() {
        return saved;
    }

    /**
     * Changes only this in-memory object; nothing here sends the new value anywhere.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Holds every content field a post can carry, all optional. Ids such as categoryId, courseId
     * and quizId are strings, while conId is a long.
     */
    public static class DataObject implements Serializable {
        @SerializedName("ansDate")
        @Expose
        private String ansDate;
        @SerializedName("ansId")
        @Expose
        private String ansId;
        @SerializedName("ansText")
        @Expose
        private String ansText;
        @SerializedName("ansUpvotes")
        @Expose
        private String ansUpvotes;
        @SerializedName("ansUserImage")
        @Expose
        private String ansUserImage;
        @SerializedName("ansUserName")
        @Expose
        private String ansUserName;
        @SerializedName("ansUserid")
        @Expose
        private String ansUserid;
        @SerializedName("categoryId")
        @Expose
        private String categoryId;
        /**
         * A long, unlike the string ids beside it. Gson also accepts a quoted number such as "42"
         * here, but other text makes parsing throw.
         */
        @SerializedName("conId")
        @Expose
        private long conId;
        @SerializedName("contentType")
        @Expose
        private String contentType;
        @SerializedName("courseId")
        @Expose
        private String courseId;
        @SerializedName("date")
        @Expose
        private String date;
        @SerializedName("forumPostId")
        @Expose
        private String forumPostId;
        @SerializedName("iconImage")
        @Expose
        private String iconImage;
        @SerializedName("postText")
        @Expose
        private String postText;
        @SerializedName("quizId")
        @Expose
        private String quizId;
        @SerializedName("upvoted")
        @Expose
        private boolean upvoted;
        @SerializedName("quizDesc")
        @Expose
        private String quizDesc;
        /**
         * quizTime and quizQues are ints, so a post without quiz keys reads as 0 for both, the
         * same as a real zero.
         */
        @SerializedName("quizTime")
        @Expose
        private int quizTime;
        @SerializedName("quizQues")
        @Expose
        private int quizQues;
        @SerializedName("heading")
        @Expose
        private String heading;
        @SerializedName("link")
        @Expose
        private String link;
        @SerializedName("title")
        @Expose
        private String title;
        /**
         * These three counts share the 0 default, so a missing key cannot be told from an empty
         * set.
         */
        @SerializedName("documentCount")
        @Expose
        private int documentCount;
        @SerializedName("documentVideoCount")
        @Expose
        private int documentVideoCount;
        @SerializedName("quizCount")
        @Expose
        private int quizCount;

        public String getAnsDate() {
            return ansDate;
        }

        public String getAnsId() {
            return ansId;
        }

        public String getAnsText() {
            return ansText;
        }

        public String getAnsUpvotes() {
            return ansUpvotes;
        }

        /**
         * Takes text, so a caller raising the count parses, adds and stores it back: "12" becomes
         * 12, plus 1, then "13". Integer.parseInt throws on null or non-numeric text.
         */
        public void setAnsUpvotes(String ansUpvotes) {
            this.ansUpvotes = ansUpvotes;
        }

        public String getAnsUserImage() {
            return ansUserImage;
        }

        public String getAnsUserName() {
            return ansUserName;
        }

        public String getAnsUserid() {
            return ansUserid;
        }

        public String getCategoryId() {
            return categoryId;
        }

        public long getConId() {
            return conId;
        }

        public String getContentType() {
            return contentType;
        }

        public String getCourseId() {
            return courseId;
        }

        public String getDate() {
            return date;
        }

        public String getForumPostId() {
            return forumPostId;
        }

        public String getIconImage() {
            return iconImage;
        }

        public String getPostText() {
            return postText;
        }

        public String getQuizId() {
            return quizId;
        }

        public boolean isUpvoted() {
            return upvoted;
        }

        /**
         * Leaves ansUpvotes untouched; the flag and the count are updated by separate calls.
         */
        public void setUpvoted(boolean upvoted) {
            this.upvoted = upvoted;
        }

        public String getQuizDesc() {
            return quizDesc;
        }

        public int getQuizTime() {
            return quizTime;
        }

        public int getQuizQues() {
            return quizQues;
        }

        public String getHeading() {
            return heading;
        }

        public String getLink() {
            return link;
        }

        public String getTitle() {
            return title;
        }

        public int getDocumentCount() {
            return documentCount;
        }

        public int getDocumentVideoCount() {
            return documentVideoCount;
        }

        public int getQuizCount() {
            return quizCount;
        }
    }
}
