/*
 * Creates and versions the SQLite database of daily streak rows, using StreakContract's names for
 * most columns.
 */
package com.valmerix.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stores one row a day of learning time and streak counts in "user_streaks.db", served by
 * StreakProvider.
 */
public class StreakDbHelper extends SQLiteOpenHelper {

    public StreakDbHelper(Context context) {
        super(context, "user_streaks.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // duration_web and total_learning_days are spelled out here rather than taken from
        // StreakContract, so queries must use these literal names. The counts default to 0 and the
        // date is required text, but nothing in the schema stops two rows for one date.
        sqLiteDatabase.execSQL("CREATE TABLE " + StreakContract.DailyStreaks.TABLE_NAME + " ("
                + StreakContract.DailyStreaks._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + StreakContract.DailyStreaks.COLUMN_DATE + " TEXT NOT NULL, "
                + StreakContract.DailyStreaks.COLUMN_DURATION + " INTEGER NOT NULL DEFAULT 0, "
                + "duration_web INTEGER NOT NULL DEFAULT 0, "
                + StreakContract.DailyStreaks.COLUMN_CURRENT_STREAK + " INTEGER NOT NULL DEFAULT 0, "
                + StreakContract.DailyStreaks.COLUMN_LONGEST_STREAK + " INTEGER NOT NULL DEFAULT 0, "
                + "total_learning_days INTEGER NOT NULL DEFAULT 0);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops all streak history and starts again with an empty table.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + StreakContract.DailyStreaks.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }
}
