/*
 * Exposes the daily streak table through a content provider. A UriMatcher sorts each URI into
 * either the whole table or one row keyed by the date in the last path segment, and query, update,
 * delete and getType branch on that code; insert accepts only the whole-table URI. The data
 * operations open the database through the helper made in onCreate, so onCreate must run before
 * any of them. Writes that change rows notify observers of the URI, and query registers its cursor
 * for those notifications, so anything watching the same URI is told to reload.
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

public class StreakProvider extends ContentProvider {
    public static final String tag = StreakProvider.class.getSimpleName();

    // SqLite Helper instance, useful for Db queries
    private StreakDbHelper dbHelper;

    // URI Identifiers to classify uri patterns and perform database operations accordingly
    private static final int daily_streaks = 100; // String uri: "daily_streaks/"
    private static final int daily_streaks_id = 101; // String uri: "daily_streaks/date"

    // Uri matcher
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        // The authority comes from the contract URI, so the two stay in step. The bare path gets
        // the list code, and '*' matches any single segment, so daily_streaks/anything gets the
        // row code; deeper paths match neither pattern.
        uriMatcher.addURI(StreakContract.contentUri.getAuthority(), "daily_streaks", daily_streaks);
        uriMatcher.addURI(StreakContract.contentUri.getAuthority(), "daily_streaks/*", daily_streaks_id);
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; no database is opened until the first operation asks for one.
        // Returning true reports that creation succeeded.
        dbHelper = new StreakDbHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor;
        int match = uriMatcher.match(uri);
        switch (match) {
            case daily_streaks:
                // The caller's selection and arguments pass straight through, with no grouping or
                // having clause.
                cursor = database.query(StreakContract.DailyStreaks.TABLE_NAME, projection, selection, selectionArgs
                        , null, null, sortOrder);
                break;
            case daily_streaks_id:
                // For a row URI the caller's selection and arguments are discarded. The date
                // column is matched against the last path segment instead, so a URI ending in
                // daily_streaks/2024-05-01 selects rows whose date equals '2024-05-01'.
                cursor = database.query(StreakContract.DailyStreaks.TABLE_NAME, projection, StreakContract.DailyStreaks.COLUMN_DATE + "=?",
                new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
                break;
            default:
                // Unmatched URIs throw instead of returning a null cursor.
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }

        // Registering the URI lets the notifyChange calls in insert, update and delete reach this
        // cursor's observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        // A row URI has no case here, so inserting through one throws like any unknown URI.
        switch (uriMatcher.match(uri)) {
            case daily_streaks:
                // validate the required values before inserting
                if(contentValues.getAsString(StreakContract.DailyStreaks.COLUMN_DATE) == null) {
                    throw new IllegalArgumentException("Streaks require a date");
                }
                // The getAs calls return null both for an absent key and for a value that cannot
                // be converted to the type, so either case is rejected before anything is written.
                if(contentValues.getAsLong(StreakContract.DailyStreaks.COLUMN_DURATION) == null) {
                    throw new IllegalArgumentException("Streaks require a duration in seconds");
                }
                if(contentValues.getAsInteger(StreakContract.DailyStreaks.COLUMN_CURRENT_STREAK) == null) {
                    throw new IllegalArgumentException("Insert query requires a streak count");
                }
                if(contentValues.getAsInteger(StreakContract.DailyStreaks.COLUMN_LONGEST_STREAK) == null) {
                    throw new IllegalArgumentException("Insert query requires longest streak count as well");
                }
                break;
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Returns the new row id, or -1 when SQLite refuses the row, for example on a constraint
        // violation; the error is caught by SQLiteDatabase.insert rather than thrown.
        long id = database.insert(StreakContract.DailyStreaks.TABLE_NAME, null, contentValues);

        if(id == -1) {
            Log.e(tag, "Failed to insert row for " + uri);
            // Null tells the caller nothing was written, and no change notification is sent.
            return null;
        }

        // notify all listeners that the data has changed for the given URI
        getContext().getContentResolver().notifyChange(uri, null);

        // The returned URI appends the date, matching how the single-row pattern is read by
        // query, update and delete.
        return uri.buildUpon().appendPath(contentValues.getAsString(StreakContract.DailyStreaks.COLUMN_DATE)).build();
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        switch (uriMatcher.match(uri)) {
            case daily_streaks:
                // Whole-table updates use the caller's selection as given, so a null selection
                // updates every row.
                return updateStreaks(uri, contentValues, selection, selectionArgs);
            case daily_streaks_id:
                // For the daily_streaks_id code, extract the date from the URI, so we know which row to update. Selection will be "date=?" and selection arguments will be a String array containing the date.
                selection = StreakContract.DailyStreaks.COLUMN_DATE + "=?";
                selectionArgs = new String[] { uri.getLastPathSegment() };
                return updateStreaks(uri, contentValues, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Shared by both update routes. It checks only keys that are present, so a partial update may
     * leave out date or duration but may not set either to null or to an unconvertible value. The
     * streak count columns are not checked here.
     */
    private int updateStreaks(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        if(contentValues.containsKey(StreakContract.DailyStreaks.COLUMN_DATE)
                && contentValues.getAsString(StreakContract.DailyStreaks.COLUMN_DATE) == null) {
            throw new IllegalArgumentException("Streaks require a date");
        }
        if(contentValues.containsKey(StreakContract.DailyStreaks.COLUMN_DURATION)
                && contentValues.getAsLong(StreakContract.DailyStreaks.COLUMN_DURATION) == null) {
            throw new IllegalArgumentException("Streaks require duration in seconds");
        }

        // With no values there is nothing to write, so it returns 0 before the database is
        // touched.
        if (contentValues.size() == 0) {
            return 0;
        }

        SQLiteDatabase database = dbHelper.getWritableDatabase();
        // Returns the number of rows the UPDATE changed, which is 0 when the selection matches
        // nothing.
        int rowsUpdated = database.update(StreakContract.DailyStreaks.TABLE_NAME, contentValues, selection, selectionArgs);

        // If 1 or more rows were updated, then notify all listeners that the data has changed for the given URI
        if (rowsUpdated != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsUpdated;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsDeleted;

        int match = uriMatcher.match(uri);
        switch (match) {
            case daily_streaks:
                // A null selection here deletes every row in the table.
                rowsDeleted = database.delete(StreakContract.DailyStreaks.TABLE_NAME, selection, selectionArgs);
                break;
            case daily_streaks_id:
                // As in query and update, the caller's selection is replaced by an equality match
                // on the date segment.
                selection = StreakContract.DailyStreaks.COLUMN_DATE + "=?";
                selectionArgs = new String[]{uri.getLastPathSegment()};
                rowsDeleted = database.delete(StreakContract.DailyStreaks.TABLE_NAME, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }

        // If 1 or more rows were deleted, then notify all listeners that the data at the given URI has changed
        if (rowsDeleted != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsDeleted;
    }

    @Override
    public String getType(Uri uri) {
        // Returns the list MIME type for the table URI and the item type for a row URI, both taken
        // from the contract.
        final int match = uriMatcher.match(uri);
        switch (match) {
            case daily_streaks:
                return StreakContract.DailyStreaks.CONTENT_LIST_TYPE;
            case daily_streaks_id:
                return StreakContract.DailyStreaks.CONTENT_ITEM_TYPE;
            default:
                // The matcher's NO_MATCH code, -1, appears in the message for unmatched URIs.
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }
}
