/*
 * Exposes the courses table of a CoursesDatabaseHelper database, either as a whole or as the rows
 * whose course_id equals the URI's last path segment. Each method runs the URI through the static
 * URI_MATCHER; single-course operations replace any caller selection with "course_id=?". Inserts
 * must supply course_id, course_string and course_date, and updates may not set them to null.
 * Observers of the URI are notified after successful changes, and onCreate creates the helper
 * every other method uses.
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

public class CourseProvider extends ContentProvider {
    public static final String TAG = CourseProvider.class.getSimpleName();
    private static final int COURSE_CODE = 100;
    private static final int COURSE_ENTRY_CODE = 101;
    /**
     * Built once at class load; any URI not registered below yields NO_MATCH (-1) and reaches each
     * switch's default branch.
     */
    private static final UriMatcher URI_MATCHER = buildUriMatcher();
    /**
     * Assigned only in onCreate; every CRUD method relies on it.
     */
    private CoursesDatabaseHelper dbHelper;

    private static UriMatcher buildUriMatcher() {
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = "com.valmerix.clat";
        /* pattern for the whole courses table */
        matcher.addURI(authority, "courses", COURSE_CODE);
        /* use this pattern to query a single course entry */
        matcher.addURI(authority, "courses" + "/*", COURSE_ENTRY_CODE);

        return matcher;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int rowsDeleted;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case COURSE_CODE:
                // With a null selection, every course row is deleted.
                rowsDeleted = db.delete("courses", selection, selectionArgs);
                break;
            case COURSE_ENTRY_CODE:
                // The last segment is bound as text, so ".../courses/0042" matches course_id "0042".
                rowsDeleted = db.delete("courses", "course_id=?",
                        new String[]{uri.getLastPathSegment()});
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Observers are notified only when at least one row was removed.
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        final int match = URI_MATCHER.match(uri);
        // Returns a "dir" type for the whole table and an "item" type for a single course; unknown
        // URIs raise IllegalStateException.
        switch (match) {
            case COURSE_CODE:
                return "vnd.android.cursor.dir/com.valmerix.clat/courses";
            case COURSE_ENTRY_CODE:
                return "vnd.android.cursor.item/com.valmerix.clat/courses";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final int match = URI_MATCHER.match(uri);
        SQLiteDatabase db;
        long newRowId;
        // Only the collection URI accepts inserts; ".../courses/ABC" falls to the default branch
        // and throws.
        switch (match) {
            case COURSE_CODE:
                // All three required columns are checked before getWritableDatabase is called, so
                // rejected values never touch the database.
                String courseId = values.getAsString("course_id");
                if (courseId == null)
                    throw new IllegalArgumentException("Course requires a course id");
                String courseString = values.getAsString("course_string");
                if (courseString == null)
                    throw new IllegalArgumentException("Course requires data string");
                String date = values.getAsString("course_date");
                if (date == null)
                    throw new IllegalArgumentException("Course requires a date");
                db = dbHelper.getWritableDatabase();
                newRowId = db.insert("courses", null, values);
                if (newRowId == -1) {
                    Log.e(TAG, "Failed to insert row for " + uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // The appended number is the SQLite row id, e.g. .../courses/9; COURSE_ENTRY_CODE
                // lookups compare their last segment with course_id, not _id.
                return ContentUris.withAppendedId(uri, newRowId);
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    @Override
    public boolean onCreate() {
        dbHelper = new CoursesDatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        int match = URI_MATCHER.match(uri);
        switch (match) {
            case COURSE_CODE:
                cursor = db.query("courses", projection, selection, selectionArgs,
                        null, null, sortOrder);
                break;
            case COURSE_ENTRY_CODE:
                // Returns every row whose course_id equals the last segment, with groupBy and
                // having left null.
                cursor = db.query("courses", projection, "course_id=?",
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
        // The entry case overwrites the caller's selection with a course_id match before
        // delegating, so updateCourses serves both URI kinds.
        switch (match) {
            case COURSE_CODE:
                return updateCourses(uri, values, selection, selectionArgs);
            case COURSE_ENTRY_CODE:
                selection = "course_id=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                return updateCourses(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Rejects an explicit null for course_id, course_string or course_date, checking each only
     * when present. An empty ContentValues returns 0 before the database is opened. Otherwise it
     * updates courses and notifies only when rows changed. For example, {course_date: null}
     * throws, while {} returns 0.
     */
    private int updateCourses(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        /* sanity check for incoming values. */
        if (contentValues.containsKey("course_id")) {
            String courseId = contentValues
                    .getAsString("course_id");
            if (courseId == null)
                throw new IllegalArgumentException("Course requires a course id");
        }
        if (contentValues.containsKey("course_string")) {
            String courseString = contentValues
                    .getAsString("course_string");
            if (courseString == null)
                throw new IllegalArgumentException("Course requires data string");
        }
        if (contentValues.containsKey("course_date")) {
            String date = contentValues
                    .getAsString("course_date");
            if (date == null)
                throw new IllegalArgumentException("Course requires a date");
        }
        if (contentValues.size() == 0)
            return 0;
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        /* Notify listeners only if a row was updated */
        int rowsUpdated = db.update("courses", contentValues, selection, selectionArgs);
        if (rowsUpdated != 0)
            getContext().getContentResolver().notifyChange(uri, null);
        return rowsUpdated;
    }

}
