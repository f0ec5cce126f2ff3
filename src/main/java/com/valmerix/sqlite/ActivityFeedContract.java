/*
 * Holds the base content URI for the activity feed authority and three nested table descriptions.
 * Each pairs a table name with a URI built by appending that name to the base URI.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class ActivityFeedContract {
    /**
     * All three nested contentUri values are derived from this one, so changing it moves every
     * table URI with it.
     */
    public static final Uri contentUri = Uri.parse("content://com.valmerix.clatactivity_feed");

    public static final class TimelineQuestion implements BaseColumns {
        public static final String TABLE_NAME = "timeline_question";
        public static final Uri contentUri = Uri.withAppendedPath(ActivityFeedContract.contentUri
                , TABLE_NAME);
    }

    public static final class TimelineDocVideo implements BaseColumns {
        public static final String TABLE_NAME = "timeline_doc_video";
        public static final Uri contentUri = Uri.withAppendedPath(ActivityFeedContract.contentUri
                , TABLE_NAME);
    }

    public static final class ActivityFeedOffline implements BaseColumns {
        public static final String TABLE_NAME = "activity_feed_offline";
        public static final Uri contentUri = Uri.withAppendedPath(ActivityFeedContract.contentUri
                , TABLE_NAME);
    }
}
