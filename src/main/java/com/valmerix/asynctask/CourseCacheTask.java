/*
 * Fills a local content-provider cache with course details for each given course id. Ids that
 * already have a row are skipped. Otherwise the details are fetched from the server, and each
 * uncached sub-course is fetched and inserted first. The course's own row is inserted last, each
 * stored as JSON with a timestamp. The token decides whether the logged-in or logged-out endpoint
 * is used, both for courses and for sub-courses.
 */
package com.valmerix.asynctask;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit2.Response;

public class CourseCacheTask extends AsyncTask<String, Void, Void> {
    /**
     * An empty or null token selects the logged-out endpoint instead of the logged-in one.
     */
    private final String token;
    private final WeakReference<Context> contextRef;

    public CourseCacheTask(Context context, String token) {
        this.token = token;
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    protected Void doInBackground(String... courseIds) {
        // Returns quietly if the context has been collected, since every provider call below needs
        // it.
        if (contextRef == null || contextRef.get() == null)
            return null;

        // Each id is handled in its own try block, so an exception on one course does not stop the
        // following ids.
        for (String courseId : courseIds) {
            Uri uri = CourseContract.Courses.contentUri;
            uri = Uri.withAppendedPath(uri, courseId);
            String[] projection = {"_id", "course_id"};
            // An existing row for the id means it is already cached, so it is skipped. A cursor
            // that is non-null but empty is closed as well.
            Cursor cursor = contextRef.get().getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null && cursor.getCount() != 0) {
                cursor.close();
                continue;
            }
            if (cursor != null)
                cursor.close();
            try {
                CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("courseId", courseId).add("lastUpdateDateTime", "").build();
                Response<CourseDetailsObject> response;
                if (!TextUtils.isEmpty(this.token)) {
                    response = RestClient.getNewApiInterface().getAllCourseDetails(commonParams.getMap()).execute();
                } else {
                    response = RestClient.getNewApiInterface().getCourseDetailsLogout(commonParams.getMap()).execute();
                }
                // An unsuccessful or empty reply stores nothing for this course, and it will be
                // fetched again on a later run.
                if (response.isSuccessful() && response.body() != null) {
                    CourseDetailsObject courseDetailsObject = response.body();
                    ArrayList<Course> subCourses = courseDetailsObject.getSubCourses();

                    if (subCourses != null && subCourses.size() != 0) {
                        // a failure on any sub-course skips the rest of this course, the course itself included
                        for (Course course : subCourses) {
                            String subCourseId = course.getCourseId();
                            uri = CourseContract.Courses.contentUri;
                            uri = Uri.withAppendedPath(uri, subCourseId);
                            projection = new String[]{"_id", "course_id"};
                            cursor = contextRef.get().getContentResolver().query(uri, projection, null, null, null);
                            if (cursor != null && cursor.getCount() != 0) {
                                cursor.close();
                                continue;
                            }
                            if (cursor != null)
                                cursor.close();
                            commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", token).add("courseId", subCourseId).add("lastUpdateDateTime", "").build();
                            if (!TextUtils.isEmpty(token)) {
                                response = RestClient.getNewApiInterface().getAllCourseDetails(commonParams.getMap()).execute();
                            } else {
                                response = RestClient.getNewApiInterface().getCourseDetailsLogout(commonParams.getMap()).execute();
                            }
                            // A failed reply for one sub-course, unlike an exception, only skips
                            // that sub-course, and the loop goes on.
                            if (response.isSuccessful() && response.body() != null) {
                                CourseDetailsObject subCourseDetails = response.body();

                                long millis = System.currentTimeMillis();
                                Date date = new Date(millis);
                                // The format uses a 12-hour clock with an AM/PM marker, and the
                                // fixed US locale keeps the text the same on every device.
                                String d = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
                                subCourseDetails.setLastUpdateTime(d);
                                final Gson gson = new Gson();
                                String courseString = gson.toJson(subCourseDetails);

                                ContentValues cv = new ContentValues();
                                cv.put("course_id", subCourseId);
                                cv.put("course_string", courseString);
                                cv.put("course_date", d);
                                uri = CourseContract.Courses.contentUri;
                                contextRef.get().getContentResolver().insert(uri, cv);
                            }
                        }
                    }
                    // The course row is written only after its sub-course loop finishes. Its
                    // timestamp goes both into the JSON and into the course_date column.
                    long millis = System.currentTimeMillis();
                    Date date = new Date(millis);
                    String d = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(date);
                    courseDetailsObject.setLastUpdateTime(d);
                    final Gson gson = new Gson();
                    String courseString = gson.toJson(courseDetailsObject);
                    ContentValues cv = new ContentValues();
                    cv.put("course_id", courseId);
                    cv.put("course_string", courseString);
                    cv.put("course_date", d);
                    uri = CourseContract.Courses.contentUri;
                    contextRef.get().getContentResolver().insert(uri, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
