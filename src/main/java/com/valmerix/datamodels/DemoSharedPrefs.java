/*
 * Moves flags in both directions between this object and two preference files. The Context
 * constructor copies each stored boolean into a string field, and setSharedPrefs writes the fields
 * back through two editors. When the object is rebuilt from JSON, any flag absent from that JSON
 * stays null, and setSharedPrefs then leaves that key untouched on the device. setSharedPrefsTrue
 * works on the demo file alone and neither reads nor changes the fields. Each key string is
 * repeated in the constructor, in setSharedPrefs and, for demo keys, in setSharedPrefsTrue, so
 * adding or renaming a flag means editing every one of those places along with its field and
 * setter.
 */
package com.valmerix.datamodels;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The "seen it" flags of the app's demos and activation steps, kept on the device ("show_demo" and the
 * default preferences) and saved to the server as this object's JSON (SaveSharedPreferences / GetSharedPreference).
 * Values are "true" or "false".
 */
public class DemoSharedPrefs {
    /**
     * The 33 demo fields map to keys in the "show_demo" file, and the 9 fields after them map to
     * the default preferences. Each field holds "true", "false" or null. There are no getters, so
     * the values leave the object only through setSharedPrefs or through JSON conversion. A mapper
     * that uses field names as JSON keys will change the saved data if a field is renamed.
     */
    private String demoReport;
    private String demoHaveDoubt;
    private String demoAnswer;
    private String demoContacts;
    private String demoContactChat;
    private String demoCourseContent;
    private String demoImproveCourse;
    private String demoLeaveCourse;
    private String demoWriteUp;
    private String demoUpvote;
    private String demoForumRules;
    private String demoInvite;
    private String demoStudyGroup;
    private String demoSearchCourse;
    private String demoSearchContent;
    private String demoSearchPeople;
    private String demoSearchTest;
    private String demoSubCourse;
    private String demoSubCourseAll;
    private String demoSubCourseDocs;
    private String demoSubCourseVideo;
    private String demoSubCourseTests;
    private String demoRecentlyViewed;
    private String demoEnrolledCourses;
    private String demoRecommendedCourses;
    private String demoTrendingTests;
    private String demoRecentContent;
    private String demoLeaveLearn;
    private String demoDynamicTest;
    private String demoLearnTab;
    private String demoDiscussTab;
    private String demoProfileTab;
    private String demoPhoneRotate;
    /**
     * From here on, the fields map to the default preferences file. setSharedPrefsTrue never
     * touches these, so marking all demos as seen leaves activation progress, the edit-profile
     * flag and the rating opt-out as they were.
     */
    private String userActivationReadDoc;
    private String userActivationAttemptTest;
    private String userActivationWatchVideo;
    private String userActivationDynamicTest;
    private String userActivationExploreCourse;
    private String userActivationCourse;
    private String userActivationComplete;
    private String hasOpenedEditProfile;
    private String dontAskRating;

    /**
     * Leaves all 42 fields null, so setSharedPrefs on a fresh instance writes nothing until
     * setters fill some flags. A JSON library can also create the object through this constructor
     * before filling its fields.
     */
    public DemoSharedPrefs() {
    }

    /** Reads the flags stored on the device. */
    public DemoSharedPrefs(Context context) {
        // Opens the same two files that setSharedPrefs writes, "show_demo" in private mode and the
        // default preferences. An object built here and written straight back therefore leaves
        // both files unchanged.
        SharedPreferences demo = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so every field set here ends up "true" or "false" and
        // never null. For example, a stored demo_report of true gives "true", and an absent one
        // gives "false". A key stored under a non-boolean type makes getBoolean throw
        // ClassCastException, and construction fails.
        demoReport = String.valueOf(demo.getBoolean("demo_report", false));
        demoHaveDoubt = String.valueOf(demo.getBoolean("demo_have_doubt", false));
        demoAnswer = String.valueOf(demo.getBoolean("demo_answer", false));
        demoContacts = String.valueOf(demo.getBoolean("demo_contacts", false));
        demoContactChat = String.valueOf(demo.getBoolean("demo_contact_chat", false));
        demoCourseContent = String.valueOf(demo.getBoolean("demo_course_content", false));
        demoImproveCourse = String.valueOf(demo.getBoolean("demo_improve_course", false));
        demoLeaveCourse = String.valueOf(demo.getBoolean("demo_leave_course", false));
        demoWriteUp = String.valueOf(demo.getBoolean("demo_write_up", false));
        demoUpvote = String.valueOf(demo.getBoolean("demo_upvote", false));
        demoForumRules = String.valueOf(demo.getBoolean("demo_forum_rules", false));
        demoInvite = String.valueOf(demo.getBoolean("demo_invite", false));
        demoStudyGroup = String.valueOf(demo.getBoolean("demo_study_group", false));
        demoSearchCourse = String.valueOf(demo.getBoolean("demo_search_course", false));
        demoSearchContent = String.valueOf(demo.getBoolean("demo_search_content", false));
        demoSearchPeople = String.valueOf(demo.getBoolean("demo_search_people", false));
        demoSearchTest = String.valueOf(demo.getBoolean("demo_search_test", false));
        demoSubCourse = String.valueOf(demo.getBoolean("demo_sub_course", false));
        demoSubCourseAll = String.valueOf(demo.getBoolean("demo_subcourse_all", false));
        demoSubCourseDocs = String.valueOf(demo.getBoolean("demo_subcourse_docs", false));
        demoSubCourseVideo = String.valueOf(demo.getBoolean("demo_subcourse_video", false));
        demoSubCourseTests = String.valueOf(demo.getBoolean("demo_subcourse_tests", false));
        demoRecentlyViewed = String.valueOf(demo.getBoolean("demo_recently_viewed", false));
        demoEnrolledCourses = String.valueOf(demo.getBoolean("demo_enrolled_courses", false));
        demoRecommendedCourses = String.valueOf(demo.getBoolean("demo_recommended_courses", false));
        demoTrendingTests = String.valueOf(demo.getBoolean("demo_trending_tests", false));
        demoRecentContent = String.valueOf(demo.getBoolean("demo_recent_content", false));
        demoLeaveLearn = String.valueOf(demo.getBoolean("demo_leave_learn", false));
        demoDynamicTest = String.valueOf(demo.getBoolean("demo_dynamic_test", false));
        demoLearnTab = String.valueOf(demo.getBoolean("demo_learn_tab", false));
        demoDiscussTab = String.valueOf(demo.getBoolean("demo_discuss_tab", false));
        demoProfileTab = String.valueOf(demo.getBoolean("demo_profile_tab", false));
        demoPhoneRotate = String.valueOf(demo.getBoolean("demo_phone_rotate", false));
        // The activation, edit-profile and rating flags are read from the default preferences
        // rather than from "show_demo", which matches where setSharedPrefs writes them.
        userActivationReadDoc = String.valueOf(prefs.getBoolean("user_activation_read_doc", false));
        userActivationAttemptTest = String.valueOf(prefs.getBoolean("user_activation_attempt_test", false));
        userActivationWatchVideo = String.valueOf(prefs.getBoolean("user_activation_watch_video", false));
        userActivationDynamicTest = String.valueOf(prefs.getBoolean("user_activation_dynamic_test", false));
        userActivationExploreCourse = String.valueOf(prefs.getBoolean("user_activation_explore_course", false));
        userActivationCourse = String.valueOf(prefs.getBoolean("user_activation_course", false));
        userActivationComplete = String.valueOf(prefs.getBoolean("user_activation_complete", false));
        hasOpenedEditProfile = String.valueOf(prefs.getBoolean("pref_has_opened_edit_profile", false));
        dontAskRating = String.valueOf(prefs.getBoolean("dontAskRating", false));
    }

    /** Stores the flags that were set (a flag left null keeps its stored value). */
    public void setSharedPrefs(Context context) {
        // Changes collect in two separate editors and take effect only at the apply calls at the
        // end. The two files are applied one after the other, not as a single unit.
        SharedPreferences.Editor demo = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit();
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Each put skips a null field. An object filled only partly, for example with just
        // setDemoReport("true"), changes demo_report alone and leaves the other 41 keys as stored.
        put(demo, "demo_report", demoReport);
        put(demo, "demo_have_doubt", demoHaveDoubt);
        put(demo, "demo_answer", demoAnswer);
        put(demo, "demo_contacts", demoContacts);
        put(demo, "demo_contact_chat", demoContactChat);
        put(demo, "demo_course_content", demoCourseContent);
        put(demo, "demo_improve_course", demoImproveCourse);
        put(demo, "demo_leave_course", demoLeaveCourse);
        put(demo, "demo_write_up", demoWriteUp);
        put(demo, "demo_upvote", demoUpvote);
        put(demo, "demo_forum_rules", demoForumRules);
        put(demo, "demo_invite", demoInvite);
        put(demo, "demo_study_group", demoStudyGroup);
        put(demo, "demo_search_course", demoSearchCourse);
        put(demo, "demo_search_content", demoSearchContent);
        put(demo, "demo_search_people", demoSearchPeople);
        put(demo, "demo_search_test", demoSearchTest);
        put(demo, "demo_sub_course", demoSubCourse);
        put(demo, "demo_subcourse_all", demoSubCourseAll);
        put(demo, "demo_subcourse_docs", demoSubCourseDocs);
        put(demo, "demo_subcourse_video", demoSubCourseVideo);
        put(demo, "demo_subcourse_tests", demoSubCourseTests);
        put(demo, "demo_recently_viewed", demoRecentlyViewed);
        put(demo, "demo_enrolled_courses", demoEnrolledCourses);
        put(demo, "demo_recommended_courses", demoRecommendedCourses);
        put(demo, "demo_trending_tests", demoTrendingTests);
        put(demo, "demo_recent_content", demoRecentContent);
        put(demo, "demo_leave_learn", demoLeaveLearn);
        put(demo, "demo_dynamic_test", demoDynamicTest);
        put(demo, "demo_learn_tab", demoLearnTab);
        put(demo, "demo_discuss_tab", demoDiscussTab);
        put(demo, "demo_profile_tab", demoProfileTab);
        put(demo, "demo_phone_rotate", demoPhoneRotate);
        // These nine keys go through the default-preferences editor, which is the file the
        // constructor reads them from. Sending them to the demo editor would leave the values the
        // constructor reads unchanged.
        put(prefs, "user_activation_read_doc", userActivationReadDoc);
        put(prefs, "user_activation_attempt_test", userActivationAttemptTest);
        put(prefs, "user_activation_watch_video", userActivationWatchVideo);
        put(prefs, "user_activation_dynamic_test", userActivationDynamicTest);
        put(prefs, "user_activation_explore_course", userActivationExploreCourse);
        put(prefs, "user_activation_course", userActivationCourse);
        put(prefs, "user_activation_complete", userActivationComplete);
        put(prefs, "pref_has_opened_edit_profile", hasOpenedEditProfile);
        put(prefs, "dontAskRating", dontAskRating);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after this call already sees the new values.
        demo.apply();
        prefs.apply();
    }

    /** Marks every demo as seen. */
    public void setSharedPrefsTrue(Context context) {
        // Writes straight to the "show_demo" file without touching this object's fields. A later
        // setSharedPrefs on the same object can therefore set some of these keys back to false.
        SharedPreferences.Editor demo = context.getSharedPreferences("show_demo", Context.MODE_PRIVATE).edit();
        demo.putBoolean("demo_report", true);
        demo.putBoolean("demo_have_doubt", true);
        demo.putBoolean("demo_answer", true);
        demo.putBoolean("demo_contacts", true);
        demo.putBoolean("demo_contact_chat", true);
        demo.putBoolean("demo_course_content", true);
        demo.putBoolean("demo_improve_course", true);
        demo.putBoolean("demo_leave_course", true);
        demo.putBoolean("demo_write_up", true);
        demo.putBoolean("demo_upvote", true);
        demo.putBoolean("demo_forum_rules", true);
        demo.putBoolean("demo_invite", true);
        demo.putBoolean("demo_study_group", true);
        demo.putBoolean("demo_search_course", true);
        demo.putBoolean("demo_search_content", true);
        demo.putBoolean("demo_search_people", true);
        demo.putBoolean("demo_search_test", true);
        demo.putBoolean("demo_sub_course", true);
        demo.putBoolean("demo_subcourse_all", true);
        demo.putBoolean("demo_subcourse_docs", true);
        demo.putBoolean("demo_subcourse_video", true);
        demo.putBoolean("demo_subcourse_tests", true);
        demo.putBoolean("demo_recently_viewed", true);
        demo.putBoolean("demo_enrolled_courses", true);
        demo.putBoolean("demo_recommended_courses", true);
        demo.putBoolean("demo_trending_tests", true);
        demo.putBoolean("demo_recent_content", true);
        demo.putBoolean("demo_leave_learn", true);
        demo.putBoolean("demo_dynamic_test", true);
        demo.putBoolean("demo_learn_tab", true);
        demo.putBoolean("demo_discuss_tab", true);
        demo.putBoolean("demo_profile_tab", true);
        demo.putBoolean("demo_phone_rotate", true);
        demo.apply();
    }

    /**
     * Converts a field's text with Boolean.parseBoolean, which accepts "true" in any letter case
     * and treats everything else as false. So "TRUE" stores true, while "yes" or "1" store false.
     * A null value writes nothing, which keeps whatever the file already holds for that key.
     */
    private static void put(SharedPreferences.Editor editor, String key, String value) {
        if (value != null) {
            editor.putBoolean(key, Boolean.parseBoolean(value));
        }
    }

    /**
     * Each setter only stores text, and nothing reaches the device until setSharedPrefs runs. At
     * that point any value other than "true" (in any letter case) is written as false, while null
     * leaves the stored flag as it is.
     */
    public void setDemoReport(String demoReport) {
        this.demoReport = demoReport;
    }

    public void setDemoHaveDoubt(String demoHaveDoubt) {
        this.demoHaveDoubt = demoHaveDoubt;
    }

    public void setDemoAnswer(String demoAnswer) {
        this.demoAnswer = demoAnswer;
    }

    public void setDemoContacts(String demoContacts) {
        this.demoContacts = demoContacts;
    }

    public void setDemoContactChat(String demoContactChat) {
        this.demoContactChat = demoContactChat;
    }

    public void setDemoCourseContent(String demoCourseContent) {
        this.demoCourseContent = demoCourseContent;
    }

    public void setDemoImproveCourse(String demoImproveCourse) {
        this.demoImproveCourse = demoImproveCourse;
    }

    public void setDemoLeaveCourse(String demoLeaveCourse) {
        this.demoLeaveCourse = demoLeaveCourse;
    }

    public void setDemoWriteUp(String demoWriteUp) {
        this.demoWriteUp = demoWriteUp;
    }

    public void setDemoUpvote(String demoUpvote) {
        this.demoUpvote = demoUpvote;
    }

    public void setDemoForumRules(String demoForumRules) {
        this.demoForumRules = demoForumRules;
    }

    public void setDemoInvite(String demoInvite) {
        this.demoInvite = demoInvite;
    }

    public void setDemoStudyGroup(String demoStudyGroup) {
        this.demoStudyGroup = demoStudyGroup;
    }

    public void setDemoSearchCourse(String demoSearchCourse) {
        this.demoSearchCourse = demoSearchCourse;
    }

    public void setDemoSearchContent(String demoSearchContent) {
        this.demoSearchContent = demoSearchContent;
    }

    public void setDemoSearchPeople(String demoSearchPeople) {
        this.demoSearchPeople = demoSearchPeople;
    }

    public void setDemoSearchTest(String demoSearchTest) {
        this.demoSearchTest = demoSearchTest;
    }

    public void setDemoSubCourse(String demoSubCourse) {
        this.demoSubCourse = demoSubCourse;
    }

    public void setDemoSubCourseAll(String demoSubCourseAll) {
        this.demoSubCourseAll = demoSubCourseAll;
    }

    public void setDemoSubCourseDocs(String demoSubCourseDocs) {
        this.demoSubCourseDocs = demoSubCourseDocs;
    }

    public void setDemoSubCourseVideo(String demoSubCourseVideo) {
        this.demoSubCourseVideo = demoSubCourseVideo;
    }

    public void setDemoSubCourseTests(String demoSubCourseTests) {
        this.demoSubCourseTests = demoSubCourseTests;
    }

    public void setDemoRecentlyViewed(String demoRecentlyViewed) {
        this.demoRecentlyViewed = demoRecentlyViewed;
    }

    public void setDemoEnrolledCourses(String demoEnrolledCourses) {
        this.demoEnrolledCourses = demoEnrolledCourses;
    }

    public void setDemoRecommendedCourses(String demoRecommendedCourses) {
        this.demoRecommendedCourses = demoRecommendedCourses;
    }

    public void setDemoTrendingTests(String demoTrendingTests) {
        this.demoTrendingTests = demoTrendingTests;
    }

    public void setDemoRecentContent(String demoRecentContent) {
        this.demoRecentContent = demoRecentContent;
    }

    public void setDemoLeaveLearn(String demoLeaveLearn) {
        this.demoLeaveLearn = demoLeaveLearn;
    }

    public void setDemoDynamicTest(String demoDynamicTest) {
        this.demoDynamicTest = demoDynamicTest;
    }

    public void setDemoLearnTab(String demoLearnTab) {
        this.demoLearnTab = demoLearnTab;
    }

    public void setDemoDiscussTab(String demoDiscussTab) {
        this.demoDiscussTab = demoDiscussTab;
    }

    public void setDemoProfileTab(String demoProfileTab) {
        this.demoProfileTab = demoProfileTab;
    }

    public void setDemoPhoneRotate(String demoPhoneRotate) {
        this.demoPhoneRotate = demoPhoneRotate;
    }

    /**
     * The setters from here down fill the fields that setSharedPrefs writes to the default
     * preferences file rather than to "show_demo".
     */
    public void setUserActivationReadDoc(String userActivationReadDoc) {
        this.userActivationReadDoc = userActivationReadDoc;
    }

    public void setUserActivationAttemptTest(String userActivationAttemptTest) {
        this.userActivationAttemptTest = userActivationAttemptTest;
    }

    public void setUserActivationWatchVideo(String userActivationWatchVideo) {
        this.userActivationWatchVideo = userActivationWatchVideo;
    }

    public void setUserActivationDynamicTest(String userActivationDynamicTest) {
        this.userActivationDynamicTest = userActivationDynamicTest;
    }

    public void setUserActivationExploreCourse(String userActivationExploreCourse) {
        this.userActivationExploreCourse = userActivationExploreCourse;
    }

    public void setUserActivationCourse(String userActivationCourse) {
        this.userActivationCourse = userActivationCourse;
    }

    public void setUserActivationComplete(String userActivationComplete) {
        this.userActivationComplete = userActivationComplete;
    }

    public void setHasOpenedEditProfile(String hasOpenedEditProfile) {
        this.hasOpenedEditProfile = hasOpenedEditProfile;
    }

    /**
     * Fills the field stored under the key "dontAskRating", which is camel case unlike the other
     * keys. The constructor reads back the same spelling.
     */
    public void setDontAskRating(String dontAskRating) {
        this.dontAskRating = dontAskRating;
    }
}
