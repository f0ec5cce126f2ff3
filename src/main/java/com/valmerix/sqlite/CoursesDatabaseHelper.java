/*
 * Opens the offline_courses.db SQLite file at schema version 2 and creates a courses table holding
 * a course id, a date and a string per row.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class CoursesDatabaseHelper extends SQLiteOpenHelper {

    public CoursesDatabaseHelper(Context context) {
        super(context, "offline_courses.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String q ="CREATE TABLE courses ("
                + CourseContract.Courses._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "course_id TEXT NOT NULL, "
                + "course_date TEXT NOT NULL, "
                + "course_string TEXT NOT NULL);";
        sqLiteDatabase.execSQL(q);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change drops the table with all its rows and rebuilds it empty through
        // onCreate.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS courses");
        onCreate(sqLiteDatabase);
    }
}
