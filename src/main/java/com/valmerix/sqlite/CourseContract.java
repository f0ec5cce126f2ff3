/*
 * Defines the courses table name and its content URI, which appends that name to the base URI of
 * the same authority.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class CourseContract {
    public static final Uri contentUri = Uri.parse("content://com.valmerix.clat");

    public static final class Courses implements BaseColumns {
        public final static String TABLE_NAME = "courses";
        public final static Uri contentUri = Uri.withAppendedPath(CourseContract.contentUri
                , TABLE_NAME);
    }
}
