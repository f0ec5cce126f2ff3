package com.valmerix.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.QuestionActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.activity.TestInstructionsActivity;

/** Opens a course, a test, a profile or a forum question from anywhere in the app. */
public final class CourseNavigator {

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openCourse(Context context, Object courseId) {
        start(context, new Intent(context, CourseActivity.class).putExtra("courseId", String.valueOf(courseId)));
    }

    public static void openTest(Context context, Object quizId, String quizGuid, Object courseId) {
        start(context, testIntent(context, quizId, quizGuid, courseId));
    }

    /** A test of a content list: docsVideosList is the list as JSON, position the test's place in it. */
    public static void openTest(Context context, Object quizId, String quizGuid, Object courseId, String docsVideosList, int position) {
        start(context, testIntent(context, quizId, quizGuid, courseId).putExtra("docsVideosList", docsVideosList).putExtra("position", position));
    }

    private static Intent testIntent(Context context, Object quizId, String quizGuid, Object courseId) {
        return new Intent(context, TestInstructionsActivity.class).putExtra("quizId", String.valueOf(quizId))
                .putExtra("quizGuid", quizGuid).putExtra("courseId", String.valueOf(courseId));
    }

    public static void openUserProfile(Context context, Object userId) {
        start(context, new Intent(context, NewProfileActivity.class).putExtra("user_id", String.valueOf(userId)));
    }

    /** A forum question; openAnswerDialog opens the answer box at once. */
    public static void openForumPost(Context context, Object forumId, boolean openAnswerDialog) {
        start(context, new Intent(context, QuestionActivity.class).putExtra("forum_id", String.valueOf(forumId))
                .putExtra("OpenAnswerDialog", openAnswerDialog));
    }

    /** The posts under a tag: the search results for it. */
    public static void openTag(Context context, String tag) {
        start(context, new Intent(context, SearchResultActivity.class).putExtra("query", tag));
    }

    /** A public profile link (/name?public=...): the profile of that user. */
    public static void openPublicLink(Context context, String userName) {
        openUserProfile(context, userName);
    }

    private CourseNavigator() {
    }
}
