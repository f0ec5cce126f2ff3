/*
 * Writes the offline classes feed through the app's ContentResolver at ActivityFeedContract's
 * content URI, then checks what a newly built FeedViewModel reads back. The test inserts row 1 and
 * replaces its JSON through the row's URI. It then expects the view model to parse the replacement
 * into two Feed items in array order. After all rows are deleted, it expects the value to be null
 * again.
 */
package com.valmerix.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.datamodels.Feed;
import com.valmerix.sqlite.ActivityFeedContract;
import com.valmerix.viewmodels.FeedViewModel;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The classes feed kept for offline use: saved as ClassesFragment saves it (insert, then page 1 updated in place)
 * through the provider the manifest declares, and read back by the feed's view model.
 */
@RunWith(AppTestRunner.class)
public class SavedFeedTest {

    private static ContentValues page(String json) {
        ContentValues values = new ContentValues();
        // Every page uses _id 1, so the update below rewrites the row the insert created instead
        // of adding another.
        values.put("_id", "1");
        values.put("feed_data", json);
        return values;
    }

    @Test
    public void savedFeedIsReadBackByTheFeedScreen() {
        Context context = ApplicationProvider.getApplicationContext();
        ContentResolver resolver = context.getContentResolver();
        // The value is read straight after construction, so the view model must load it there;
        // with no row stored it is null, not an empty list.
        assertNull("nothing saved yet", new FeedViewModel(context).getFeeds().getValue());

        Uri feeds = ActivityFeedContract.ActivityFeedOffline.contentUri;
        resolver.insert(feeds, page("[{\"auName\":\"Asha Rao\",\"conId\":981}]"));
        // update returns the number of rows changed; 1 means the "1" path segment matched the
        // inserted row.
        assertEquals(1, resolver.update(Uri.withAppendedPath(feeds, "1"),
                page("[{\"auName\":\"Ravi Menon\",\"conId\":982},{\"auName\":\"Meera Shah\",\"conId\":983}]"), null, null));

        ArrayList<Feed> shown = new FeedViewModel(context).getFeeds().getValue();
        assertEquals(2, shown.size());
        assertEquals("Ravi Menon", shown.get(0).getAuName());
        assertEquals(983, shown.get(1).getConId());

        // log-out empties it
        resolver.delete(feeds, null, null);
        // Deleting with no selection removes every row, so a newly built view model again reports
        // null.
        assertNull(new FeedViewModel(context).getFeeds().getValue());
    }
}
