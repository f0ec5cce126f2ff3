/*
 * Creates and versions the SQLite database behind cached content: three tables that hold JSON text
 * keyed by a content, list or post id.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Caches content pages, named lists and question threads as JSON in "offline_content.db", served
 * by ContentPageProvider.
 */
public class ContentPageDbHelper extends SQLiteOpenHelper {

    public ContentPageDbHelper(Context context) {
        // This is version 1; raising it runs onUpgrade, which drops every cached row.
        super(context, "offline_content.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each row keeps a reading position starting at 0 and an optional selected text. No unique
        // constraint stops two rows with the same content_id, so callers decide whether to replace
        // one.
        sqLiteDatabase.execSQL("CREATE TABLE offline_content (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "content_id TEXT NOT NULL, content_page_data TEXT NOT NULL, "
                + "content_scroll_position INTEGER NOT NULL DEFAULT 0, doc_selected_web_text TEXT);");
        sqLiteDatabase.execSQL("CREATE TABLE offline_discuss_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "list_name TEXT NOT NULL, list_data TEXT NOT NULL);");
        sqLiteDatabase.execSQL("CREATE TABLE offline_question_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "post_id TEXT NOT NULL, post_data TEXT NOT NULL);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Whatever the old and new versions are, all three tables are dropped and recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_content");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_discuss_list");
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS offline_question_list");
        onCreate(sqLiteDatabase);
    }
}
