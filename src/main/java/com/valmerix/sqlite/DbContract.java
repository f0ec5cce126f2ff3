package com.valmerix.sqlite;

import android.net.Uri;

/**
 * The cached named lists, cleared with the other cached data: the discuss_offline table of
 * ContentPageProvider.
 */
public class DbContract {
    public static final class Entry {
        public static final Uri CONTENT_URI = ContentPageContract.DiscussOffline.contentUri;
    }
}
