/*
 * Serves one saved user data string from private shared preferences as a single-row cursor under a
 * single URI. onCreate loads the preferences, and query wraps the stored value in a one-column
 * MatrixCursor. Insert, update and delete write nothing and report no effect.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

public class UserDataProvider extends ContentProvider {
    private SharedPreferences preferences;
    private static final int user_data = 101; // get user data

    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        uriMatcher.addURI("com.valmerix.clat.userdata", "user_data", user_data);
    }

    @Override
    public boolean onCreate() {
        // Without a context no preferences can be loaded, so the provider reports that creation
        // failed.
        if(getContext()==null) return false;
        preferences = getContext().getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE);
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        int match = uriMatcher.match(uri);
        if(match == user_data) {
            // The requested projection, selection, arguments and sort order are ignored; the
            // cursor always has the single column data_saved.
            String[] columnsList = new String[]{"data_saved"};
            MatrixCursor cursor = new MatrixCursor(columnsList);
            // If the preference key is absent, the row holds an empty string instead of null, so
            // callers get exactly one row in every case.
            cursor.addRow(new String[]{preferences.getString("prefs_user_data", "")});
            return cursor;
        } else {
            throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Always 0, because nothing is ever removed.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        final int match = uriMatcher.match(uri);
        switch (match) {
            case user_data:
                return "vnd.android.cursor.item/com.valmerix.clat.userdata/user_data";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
