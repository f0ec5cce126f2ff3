/*
 * Exposes three SQLite tables of one FeedDbHelper database, offline_feed, offline_doc_video and
 * offline_question, as content URIs under a single authority. Each table can be reached as a whole
 * collection or as a single row picked by its numeric _id. Every entry point runs the URI through
 * the shared static URI_MATCHER and switches on the returned code to choose the table; single-row
 * codes replace any caller selection with "_id=?" bound to the last path segment. Writes notify
 * content observers of the URI they were called with, and query registers the returned cursor on
 * that same URI. onCreate must run first, because it creates the helper that every database access
 * goes through.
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

public class ActivityFeedProvider extends ContentProvider {

    /* Feed table related vars, and URI constants */
    private static final int FEED = 100;
    /**
     * Match codes only need to be distinct within this provider's matcher; each collection code
     * ends in 0 and its single-row code is that value plus one.
     */
    private static final int FEED_ENTRY = 101;
    /* Doc video feed related vars, and URI constants */
    private static final int OFFLINE_DOC_VIDEO = 300;
    private static final int OFFLINE_DOC_VIDEO_ENTRY = 301;
    /* Question feed related vars and URI constants */
    private static final int OFFLINE_QUESTION_FEED_URI_CODE = 500;
    private static final int OFFLINE_QUESTION_FEED_ENTRY_URI_CODE = 501;
    public static final String TAG = ActivityFeedProvider.class.getSimpleName();
    /**
     * Built once when the class loads and shared by every instance; UriMatcher.match returns
     * NO_MATCH (-1) for any URI not registered in buildUriMatcher, and every switch below sends
     * that to its default branch.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * Assigned only in onCreate; every CRUD method dereferences it without a null check.
     */
    private FeedDbHelper dbHelper;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = "com.valmerix.clatactivity_feed";
        /* Normal feed */
        matcher.addURI(authority, "activity_feed_offline", FEED);
        // "*" accepts any single text segment, while every branch handling FEED_ENTRY reads it
        // with ContentUris.parseId, which throws NumberFormatException for a non-numeric segment
        // such as ".../activity_feed_offline/abc".
        matcher.addURI(authority, "activity_feed_offline" + "/*", FEED_ENTRY);
        /* Doc video feed */
        matcher.addURI(authority, "timeline_doc_video", OFFLINE_DOC_VIDEO);
        // "#" accepts only a run of digits, so ".../timeline_doc_video/abc" gives NO_MATCH and the
        // caller gets the default branch's exception.
        matcher.addURI(authority, "timeline_doc_video" + "/#", OFFLINE_DOC_VIDEO_ENTRY);
        /* Question feed */
        matcher.addURI(authority, "timeline_question", OFFLINE_QUESTION_FEED_URI_CODE);
        matcher.addURI(authority, "timeline_question" + "/#", OFFLINE_QUESTION_FEED_ENTRY_URI_CODE);

        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case FEED:
                // With a null selection, SQLiteDatabase.delete removes every row of the table and
                // returns how many were removed.
                rowsDeleted = db.delete("offline_feed", selection, selectionArgs);
                break;
            case FEED_ENTRY:
                rowsDeleted = db.delete("offline_feed", "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;
            case OFFLINE_DOC_VIDEO:
                rowsDeleted = db.delete("offline_doc_video", selection, selectionArgs);
                break;
            case OFFLINE_DOC_VIDEO_ENTRY:
                // Single-row deletes ignore the caller's selection and arguments; the id is parsed
                // and re-serialised, so ".../timeline_doc_video/007" deletes the row whose _id is
                // 7.
                rowsDeleted = db.delete("offline_doc_video", "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;
            case OFFLINE_QUESTION_FEED_URI_CODE:
                rowsDeleted = db.delete("offline_question", selection, selectionArgs);
                break;
            case OFFLINE_QUESTION_FEED_ENTRY_URI_CODE:
                rowsDeleted = db.delete("offline_question", "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        //Notify the observers of the URI
        if (rowsDeleted != 0) {
            // Skipping the notification when nothing was deleted keeps observers from reloading
            // unchanged data.
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        // Collection codes map to "dir" MIME types and single-row codes to "item" types; unlike
        // the other methods, an unmatched URI here raises IllegalStateException rather than
        // IllegalArgumentException.
        switch (match) {
            case FEED:
                return "vnd.android.cursor.dir/com.valmerix.clatactivity_feed/activity_feed_offline";
            case FEED_ENTRY:
                return "vnd.android.cursor.item/com.valmerix.clatactivity_feed/activity_feed_offline";
            case OFFLINE_DOC_VIDEO:
                return "vnd.android.cursor.dir/com.valmerix.clatactivity_feed/timeline_doc_video";
            case OFFLINE_DOC_VIDEO_ENTRY:
                return "vnd.android.cursor.item/com.valmerix.clatactivity_feed/timeline_doc_video";
            case OFFLINE_QUESTION_FEED_URI_CODE:
                return "vnd.android.cursor.dir/com.valmerix.clatactivity_feed/timeline_question";
            case OFFLINE_QUESTION_FEED_ENTRY_URI_CODE:
                return "vnd.android.cursor.item/com.valmerix.clatactivity_feed/timeline_question";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = URI_MATCHER.match(uri);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        long newRowId;
        // Only the three collection URIs accept inserts; an insert at a single-row URI falls to
        // the default branch and throws.
        switch (match) {
            case FEED:
                // getAsString returns null both when feed_data is absent and when it was put as
                // null, so both cases are rejected before any write; other columns in values pass
                // through unchecked.
                String data = values.getAsString("feed_data");
                if (data == null)
                    throw new IllegalArgumentException("feed requires data");
                // SQLiteDatabase.insert reports failure as -1 instead of throwing, which the next
                // branch turns into a logged error and a null result.
                newRowId = db.insert("offline_feed", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
                    return null;
                }
                //Notify the observers of the URI
                getContext().getContentResolver().notifyChange(uri, null);
                // The result is the collection URI plus the new row id, e.g. inserting at
                // .../activity_feed_offline with row id 7 returns .../activity_feed_offline/7.
                return ContentUris.withAppendedId(uri, newRowId);
            case OFFLINE_DOC_VIDEO:
                // Reuses the data variable declared in the FEED case, since all cases of a switch
                // share one scope.
                data = values.getAsString("doc_video_data");
                if (data == null)
                    throw new IllegalArgumentException("timeline requires data");
                newRowId = db.insert("offline_doc_video", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
                    return null;
                }
                //Notify the observers of the URI
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, newRowId);
            case OFFLINE_QUESTION_FEED_URI_CODE:
                data = values.getAsString("question_data");
                if (data == null)
                    throw new IllegalArgumentException("timeline requires data");
                newRowId = db.insert("offline_question", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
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
        dbHelper = new FeedDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        /* check URIs against cases above */
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case FEED:
                // Collection queries hand projection, selection, arguments and sort order straight
                // to SQLite; groupBy and having are always null.
                cursor = db.query("offline_feed", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case FEED_ENTRY:
                cursor = db.query("offline_feed", projection, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
                break;
            case OFFLINE_DOC_VIDEO:
                cursor = db.query("offline_doc_video", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case OFFLINE_DOC_VIDEO_ENTRY:
                cursor = db.query("offline_doc_video", projection, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
                break;
            case OFFLINE_QUESTION_FEED_URI_CODE:
                cursor = db.query("offline_question", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case OFFLINE_QUESTION_FEED_ENTRY_URI_CODE:
                cursor = db.query("offline_question", projection, "_id=?",
                        new String[]{String.valueOf(ContentUris.parseId(uri))}, null, null, sortOrder);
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
        // Single-row cases overwrite selection and selectionArgs with an _id match before
        // delegating, so each helper below serves both collection and single-row URIs.
        switch (match) {
            case FEED:
                return updateOfflineFeed(uri, values, selection, selectionArgs);
            case FEED_ENTRY:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineFeed(uri, values, selection, selectionArgs);
            case OFFLINE_DOC_VIDEO:
                return updateOfflineDocVideo(uri, values, selection, selectionArgs);
            case OFFLINE_DOC_VIDEO_ENTRY:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineDocVideo(uri, values, selection, selectionArgs);
            case OFFLINE_QUESTION_FEED_URI_CODE:
                return updateOfflineQuestion(uri, values, selection, selectionArgs);
            case OFFLINE_QUESTION_FEED_ENTRY_URI_CODE:
                selection = "_id=?";
                selectionArgs = new String[]{String.valueOf(ContentUris.parseId(uri))};
                return updateOfflineQuestion(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Validates, then updates offline_feed and notifies only when rows changed. feed_data is
     * checked only when present, so a partial update may leave it out, but setting it explicitly
     * to null throws. An empty ContentValues returns 0 before the database is opened.
     */
    private int updateOfflineFeed(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (contentValues.containsKey("feed_data")) {
            String data = contentValues.getAsString("feed_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = db.update("offline_feed", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Same steps as updateOfflineFeed, applied to offline_doc_video and its doc_video_data column.
     */
    private int updateOfflineDocVideo(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (contentValues.containsKey("doc_video_data")) {
            String data = contentValues.getAsString("doc_video_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = db.update("offline_doc_video", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

    /**
     * Same steps as updateOfflineFeed, applied to offline_question and its question_data column.
     */
    private int updateOfflineQuestion(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if (contentValues.containsKey("question_data")) {
            String data = contentValues.getAsString("question_data");
            if (data == null) {
                throw new IllegalArgumentException("offline feed requires data");
            }
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsUpdated = db.update("offline_question", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }
}
