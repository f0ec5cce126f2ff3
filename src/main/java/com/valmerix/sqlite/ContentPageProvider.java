/*
 * Exposes three tables of a ContentPageDbHelper database, offline_content, offline_discuss_list
 * and offline_question_list, as content URIs under one authority. A collection URI reaches the
 * whole table with the caller's selection. A single-row URI binds its last path segment to a key
 * column: content_id or _id for content, list_name for discuss lists and post_id for questions.
 * Every method matches the URI through the static URI_MATCHER and switches on the code, and
 * updates go through one validating helper per table. Inserts notify observers on success, deletes
 * and updates only when a row changed, and query registers the cursor on the URI it was given.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

public class ContentPageProvider extends ContentProvider {

    /* content related vars, and URI constants */
    private static final int CONTENT = 200;
    /**
     * CONTENT_GUID and CONTENT_ID address the same table by different columns: the content_id text
     * for the first, the _id row id for the second.
     */
    private static final int CONTENT_GUID = 201;
    private static final int CONTENT_ID = 202;
    /* discuss list related vars, and URI constants */
    private static final int DISCUSS_LIST = 400;
    private static final int DISCUSS_LIST_NAME = 402;
    /* question related vars, and URI constants */
    private static final int QUESTION_LIST = 600;
    private static final int QUESTION_LIST_ID = 601;
    public static final String TAG = ContentPageProvider.class.getSimpleName();
    /**
     * Built once at class load and shared; unregistered URIs give NO_MATCH (-1), which each switch
     * sends to its default branch.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * Assigned only in onCreate; every other method relies on it being set.
     */
    private ContentPageDbHelper dbHelper;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = "com.valmerix.clatcontent_page";
        /* Offline content related constants* */
        matcher.addURI(authority, "content_page_offline", CONTENT);
        // "*" matches any one path segment and "#" only a run of digits; both patterns follow the
        // same content_page_offline segment.
        matcher.addURI(authority, "content_page_offline" + "/*", CONTENT_GUID);
        matcher.addURI(authority, "content_page_offline" + "/#", CONTENT_ID);
        /* Offline Discuss list related constants*/
        matcher.addURI(authority, "discuss_offline", DISCUSS_LIST);
        // The single-list URI carries the list name itself as its last segment rather than a row
        // id.
        matcher.addURI(authority, "discuss_offline" + "/*", DISCUSS_LIST_NAME);
        /* Offline Question list related constants*/
        matcher.addURI(authority, "questions_offline", QUESTION_LIST);
        matcher.addURI(authority, "questions_offline" + "/*", QUESTION_LIST_ID);

        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CONTENT:
                // With a null selection, SQLiteDatabase.delete removes every row of
                // offline_content.
                rowsDeleted = db.delete("offline_content", selection, selectionArgs);
                break;
            case CONTENT_GUID:
                // getLastPathSegment returns the decoded segment, so
                // ".../content_page_offline/intro%20page" deletes rows whose content_id is "intro
                // page".
                rowsDeleted = db.delete("offline_content",
                        "content_id=?",
                        new String[]{uri.getLastPathSegment()});
                break;
            case CONTENT_ID:
                // The segment is bound as given, without parsing it into a number first.
                rowsDeleted = db.delete("offline_content",
                        "_id=?",
                        new String[]{uri.getLastPathSegment()});
                break;
            case DISCUSS_LIST:
                rowsDeleted = db.delete("offline_discuss_list", selection, selectionArgs);
                break;
            case DISCUSS_LIST_NAME:
                rowsDeleted = db.delete("offline_discuss_list",
                        "list_name=?",
                        new String[]{uri.getLastPathSegment()});
                break;
            case QUESTION_LIST:
                rowsDeleted = db.delete("offline_question_list", selection, selectionArgs);
                break;
            case QUESTION_LIST_ID:
                rowsDeleted = db.delete("offline_question_list",
                        "post_id=?",
                        new String[]{uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        //Notify the observers of the URI
        if (rowsDeleted != 0) {
            // Observers are woken only when at least one row was actually removed.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        // CONTENT_GUID and CONTENT_ID fall through to one item MIME type, because both name single
        // offline_content rows.
        switch (match) {
            case CONTENT:
                return "vnd.android.cursor.dir/com.valmerix.clatcontent_page/content_page_offline";
            case CONTENT_GUID:
            case CONTENT_ID:
                return "vnd.android.cursor.item/com.valmerix.clatcontent_page/content_page_offline";
            case DISCUSS_LIST:
                return "vnd.android.cursor.dir/com.valmerix.clatcontent_page/discuss_offline";
            case DISCUSS_LIST_NAME:
                return "vnd.android.cursor.item/com.valmerix.clatcontent_page/discuss_offline";
            case QUESTION_LIST:
                return "vnd.android.cursor.dir/com.valmerix.clatcontent_page/questions_offline";
            case QUESTION_LIST_ID:
                return "vnd.android.cursor.item/com.valmerix.clatcontent_page/questions_offline";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = URI_MATCHER.match(uri);
        /* Open the database for writing and reading* */
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* The row ID of the newly inserted row*/
        long newRowId;
        // Only the three collection URIs accept inserts; every key-addressed URI falls to the
        // default branch and throws.
        switch (match) {
            case CONTENT:
                // content_id and content_page_data must both be non-null; getAsString also yields
                // null for an absent key, so a missing column fails before the insert.
                String contentId = values.getAsString("content_id");
                if (contentId == null)
                    throw new IllegalArgumentException("Content requires a content id");
                String contentData = values.getAsString("content_page_data");
                if (contentData == null)
                    throw new IllegalArgumentException("Content requires data");
                // A -1 row id is SQLite's failure signal; it is logged and turned into a null
                // return instead of an exception.
                newRowId = db.insert("offline_content", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
                    return null;
                }
                //Notify the observers of the URI
                getContext().getContentResolver().notifyChange(uri, null);
                // The returned URI carries the new SQLite row id, e.g. row 5 gives
                // .../content_page_offline/5.
                return ContentUris.withAppendedId(uri, newRowId);
            case DISCUSS_LIST:
                // list_name and list_data are both required before a discuss-list row is written.
                String listName = values.getAsString("list_name");
                if (listName == null)
                    throw new IllegalArgumentException("Content requires a guid");
                String listData = values.getAsString("list_data");
                if (listData == null)
                    throw new IllegalArgumentException("Content requires this field");
                newRowId = db.insert("offline_discuss_list", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
                    return null;
                }
                //Notify the observers of the URI
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, newRowId);
            case QUESTION_LIST:
                // post_id and post_data are both required before a question row is written.
                String postId = values.getAsString("post_id");
                if (postId == null)
                    throw new IllegalArgumentException("Question requires a post id.");
                String postData = values.getAsString("post_data");
                if (postData == null)
                    throw new IllegalArgumentException("Question requires post data");
                newRowId = db.insert("offline_question_list", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for "+ uri);
                    return null;
                }
                //Notify the observers of the URI
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, newRowId);
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new ContentPageDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        /* check URIs against cases above */
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case CONTENT:
                // Collection queries pass the caller's projection, selection, arguments and sort
                // order straight through; groupBy and having are null.
                cursor = db.query("offline_content", projection, selection,
                        selectionArgs, null, null, sortOrder);
                break;
            case CONTENT_GUID:
                // Returns every offline_content row whose content_id equals the decoded last
                // segment.
                cursor = db.query("offline_content", projection,
                        "content_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case CONTENT_ID:
                cursor = db.query("offline_content", projection,
                        "_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case DISCUSS_LIST:
                cursor = db.query("offline_discuss_list", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case DISCUSS_LIST_NAME:
                // Looks up discuss lists by name, so the segment must equal the stored list_name
                // exactly.
                cursor = db.query("offline_discuss_list", projection,
                        "list_name=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            case QUESTION_LIST:
                cursor = db.query("offline_question_list", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case QUESTION_LIST_ID:
                cursor = db.query("offline_question_list", projection,
                        "post_id=?",
                        new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        /* Watch the URI so the cursor learns of later changes */
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = URI_MATCHER.match(uri);
        // Key-addressed cases discard the caller's selection and bind the last segment to their
        // key column before delegating, so each helper serves both kinds of URI.
        switch (match) {
            case CONTENT:
                return updateOfflineContent(uri, values, selection, selectionArgs);
            case CONTENT_GUID:
                selection = "content_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateOfflineContent(uri, values, selection, selectionArgs);
            case CONTENT_ID:
                selection = "_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateOfflineContent(uri, values, selection, selectionArgs);
            case DISCUSS_LIST:
                return updateOfflineDiscussList(uri, values, selection, selectionArgs);
            case DISCUSS_LIST_NAME:
                selection = "list_name=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateOfflineDiscussList(uri, values, selection, selectionArgs);
            case QUESTION_LIST:
                return updateOfflineQuestionList(uri, values, selection, selectionArgs);
            case QUESTION_LIST_ID:
                selection = "post_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateOfflineQuestionList(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Checks content_id and content_page_data only when present and rejects an explicit null for
     * either. An empty ContentValues returns 0 before the database is opened. Otherwise it updates
     * offline_content and notifies only when rows changed. For example, {content_page_data: null}
     * throws, while {} returns 0.
     */
    private int updateOfflineContent(Uri uri,
                               ContentValues contentValues,
                               String selection,
                               String[] selectionArgs) {
        if (contentValues.containsKey("content_id")) {
            String contentId = contentValues
                    .getAsString("content_id");
            if (contentId == null)
                throw new IllegalArgumentException("Content requires a guid");
        }
        if (contentValues.containsKey("content_page_data")) {
            String data = contentValues
                    .getAsString("content_page_data");
            if (data == null)
                throw new IllegalArgumentException("Content requires this field");
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* Notify listeners only if a row was updated */
        int rowsUpdated = db.update("offline_content", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Same steps as updateOfflineContent for offline_discuss_list, guarding list_name and
     * list_data against explicit nulls.
     */
    private int updateOfflineDiscussList(Uri uri,
                           ContentValues contentValues,
                           String selection,
                           String[] selectionArgs) {
        if (contentValues.containsKey("list_name")) {
            String listName = contentValues
                    .getAsString("list_name");
            if (listName == null)
                throw new IllegalArgumentException("list requires a name");
        }
        if (contentValues.containsKey("list_data")) {
            String data = contentValues
                    .getAsString("list_data");
            if (data == null)
                throw new IllegalArgumentException("list requires data");
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* Notify listeners only if a row was updated */
        int rowsUpdated = db.update("offline_discuss_list", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Same steps as updateOfflineContent for offline_question_list, guarding post_id and post_data
     * against explicit nulls.
     */
    private int updateOfflineQuestionList(Uri uri,
                              ContentValues contentValues,
                              String selection,
                              String[] selectionArgs) {
        if (contentValues.containsKey("post_id")) {
            String postId = contentValues
                    .getAsString("post_id");
            if (postId == null)
                throw new IllegalArgumentException("question requires a post id");
        }
        if (contentValues.containsKey("post_data")) {
            String data = contentValues
                    .getAsString("post_data");
            if (data == null)
                throw new IllegalArgumentException("question requires post data");
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* Notify listeners only if a row was updated */
        int rowsUpdated = db.update("offline_question_list", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
