/*
 * Describes three content page tables by name. Each has a URI formed by appending its table name
 * to a private base URI.
 */
package com.valmerix.sqlite;

import android.net.Uri;
import android.provider.BaseColumns;

public class ContentPageContract {
    /**
     * Private, so callers reach only the per-table URIs and never the base itself.
     */
    private static final Uri contentUri = Uri.parse("content://com.valmerix.clatcontent_page");

    public static final class QuestionsOffline implements BaseColumns {
        public static final String TABLE_NAME = "questions_offline";
        public static final Uri contentUri = Uri.withAppendedPath(ContentPageContract.contentUri
                , TABLE_NAME);
    }

    /**
     * Unlike its siblings it does not implement BaseColumns, so it carries no _ID or _COUNT
     * constant.
     */
    public static final class DiscussOffline {
        public static final String TABLE_NAME = "discuss_offline";
        public static final Uri contentUri = Uri.withAppendedPath(ContentPageContract.contentUri
                , TABLE_NAME);
    }

    public static final class ContentPageOffline implements BaseColumns {
        public static final String TABLE_NAME = "content_page_offline";
        public static final Uri contentUri = Uri.withAppendedPath(ContentPageContract.contentUri
                , TABLE_NAME);
    }
}
