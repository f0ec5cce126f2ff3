package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

import java.util.Calendar;

public class StreakContract {

    /**
     * StreakProvider registers its URI patterns under this authority.
     */
    public static final Uri contentUri = Uri.parse("content://com.valmerix.clat_streak_data");

    public static final class DailyStreaks implements BaseColumns {
        public static final String TABLE_NAME = "user_streaks";
        /**
         * The URI path is "daily_streaks" while the table is "user_streaks"; the path must match
         * the provider's patterns, not the table.
         */
        public static final Uri contentUri = Uri.withAppendedPath(StreakContract.contentUri
                , "daily_streaks");

        public static final String CONTENT_LIST_TYPE = "vnd.android.cursor.dir/com.valmerix.clat_streak_data/daily_streaks";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/com.valmerix.clat_streak_data/daily_streaks";

        /**
         * StreakProvider requires this value to be convertible to a long; it is described as
         * seconds.
         */
        public static final String COLUMN_DURATION = "duration";
        public static final String COLUMN_DATE = "date";
        public static final String COLUMN_CURRENT_STREAK = "streak_count";
        public static final String COLUMN_LONGEST_STREAK = "longest_streak";

        /**
         * A day's row id: its year and day of the year, so 1 February 2025 is 2025032 and the same
         * calendar day of another year has a row of its own.
         */
        public static int rowId(Calendar day) {
            return day.get(Calendar.YEAR) * 1000 + day.get(Calendar.DAY_OF_YEAR);
        }

    }
}
