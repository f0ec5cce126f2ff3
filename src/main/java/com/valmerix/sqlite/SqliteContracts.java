package com.valmerix.sqlite;

import android.net.Uri;

/**
 * The cached named lists, cleared at log-out: the discuss_offline table of ContentPageProvider.
 */
public class SqliteContracts {
    public static final class ListContract {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.contentUri;
    }
}
