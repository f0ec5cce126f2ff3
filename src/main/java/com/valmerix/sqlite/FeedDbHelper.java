/*
 * Creates and versions the SQLite database of cached feed, document/video and question pages, one
 * page of JSON text per row.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Caches feed and timeline pages as JSON in "offline_feed.db", served by ActivityFeedProvider.
 * Callers give the page number as _id.
 */
public class FeedDbHelper extends SQLiteOpenHelper {

    public FeedDbHelper(Context context) {
        super(context, "offline_feed.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so the page number given becomes the
        // row id. Storing page 3 twice fails on the key unless the insert replaces the row.
        sqLiteDatabase.execSQL("CREATE TABLE offline_feed (_id INTEGER PRIMARY KEY, feed_data TEXT NOT NULL);");
        sqLiteDatabase.execSQL("CREATE TABLE offline_doc_video (_id INTEGER PRIMARY KEY, doc_video_data TEXT NOT NULL);");
        sqLiteDatabase.execSQL("CREATE TABLE offline_question (_id INTEGER PRIMARY KEY, question_data TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade discards all three tables and recreates them empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_feed");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_doc_video");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_question");
        onCreate(sqLiteDatabase);
    }
}
