package com.valmerix.sqlite;

import android.net.Uri;

/**
 * Named lists (list_name, list_data) cached as JSON: the discuss_offline table of
 * ContentPageProvider.
 */
public class ListContract {
    public static final class ListDbData {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.contentUri;
    }
}
