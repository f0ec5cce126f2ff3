/*
 * Loads one course's stored JSON, keyed by sub-course id, when the object is constructed. It
 * parses the JSON into a CourseDetailsObject and publishes it through courseDetails. A null cursor
 * or one with no rows publishes null. The Context is held directly, and setValue requires the
 * constructor to run on the main thread.
 */
package com.valmerix.viewmodels;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.CourseDetailsObject;
import com.valmerix.sqlite.CourseContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

public class CourseDetailsViewModel extends ViewModel {

    private MutableLiveData<CourseDetailsObject> courseDetails;
    private Context context;

    public CourseDetailsViewModel(Context context, String subCourseId){

        this.context = context;
        courseDetails = new MutableLiveData<>();

        loadCourseDetails(subCourseId);
    }

    private void loadCourseDetails(String subCourseId) {

        // subCourseId is appended as the final path segment. For example, "7" queries
        // contentUri/7.
        Uri courseUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, subCourseId);
        String[] projection = {"_id",
                "course_id",
                "course_date",
                "course_string"
        };

        Cursor cursor = context.getContentResolver()
                .query(courseUri, projection, null, null, null);

        // A count of at least 1 means a row exists. Only the first row is read.
        if (cursor != null && cursor.getCount() >= 1) {

            if (cursor.moveToFirst()) {

                String json = cursor.getString(cursor.getColumnIndex("course_string"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                Type detailsType = new TypeToken<CourseDetailsObject>(){}.getType();
                // Nothing here catches parsing errors. Malformed JSON makes fromJson throw, and
                // the exception leaves the constructor.
                CourseDetailsObject details = gson.fromJson(json, detailsType);

                String timeStamp = cursor.getString(cursor.getColumnIndex("course_date"));

                courseDetails.setValue(details);

                cursor.close();
            }

        } else {
            if (cursor != null)
                cursor.close();
            courseDetails.setValue(null);
        }
    }

    /**
     * Returns the LiveData that the constructor filled.
     */
    public MutableLiveData<CourseDetailsObject> getCourseDetails() {
        return courseDetails;
    }
}
