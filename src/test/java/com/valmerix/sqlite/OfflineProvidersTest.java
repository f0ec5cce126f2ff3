/*
 * Registers four offline providers under their authorities, then writes and reads them through the
 * application's ContentResolver. Streak days are keyed by date, content pages by content id, named
 * lists by list name and feed pages by page number. Each is read back through an item URI whose
 * last segment is that key. User data is not inserted through the resolver. It is written to
 * shared preferences and read as a row through its provider. first() asserts that a cursor has a
 * row, returns one named column from that row as a string and closes the cursor.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valmerix.AppTestRunner;

/** Streaks, content pages, feed pages and the shared user data, stored and read through a ContentResolver as the screens do. */
@RunWith(AppTestRunner.class)
public class OfflineProvidersTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Each provider gets its own authority. The userdata one must match the authority in the
        // URI parsed in userDataIsSharedAsOneRow.
        Robolectric.setupContentProvider(StreakProvider.class, "com.valmerix.clat_streak_data");
        Robolectric.setupContentProvider(ContentPageProvider.class, "com.valmerix.clatcontent_page");
        Robolectric.setupContentProvider(ActivityFeedProvider.class, "com.valmerix.clatactivity_feed");
        Robolectric.setupContentProvider(UserDataProvider.class, "com.valmerix.clat.userdata");
        resolver = ApplicationProvider.getApplicationContext().getContentResolver();
    }

    /**
     * Takes ownership of the cursor and closes it even when the assertion fails. Numeric columns
     * come back as text, for example a duration of 900 as "900".
     */
    private static String first(Cursor cursor, String column) {
        try (Cursor c = cursor) {
            assertTrue(c.moveToFirst());
            return c.getString(c.getColumnIndexOrThrow(column));
        }
    }

    @Test
    public void streakOfADayIsStoredUpdatedAndReadByDate() {
        ContentValues day = new ContentValues();
        day.put("date", "17_12_2026");
        day.put("duration", 660L);
        day.put("streak_count", 3);
        day.put("longest_streak", 5);
        day.put("total_learning_days", 12);
        resolver.insert(StreakContract.DailyStreaks.contentUri, day);

        Uri today = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, "17_12_2026");
        ContentValues more = new ContentValues();
        more.put("duration", 900L);
        // The update values hold only duration, so the day's other columns must keep their
        // inserted values, as the next two reads check.
        assertEquals(1, resolver.update(today, more, null, null));
        assertEquals("900", first(resolver.query(today, new String[]{"duration"}, null, null, null), "duration"));
        assertEquals("12", first(resolver.query(today, new String[]{"total_learning_days"}, null, null, null), "total_learning_days"));
        // A date with no stored row yields an empty cursor, not null.
        assertFalse(resolver.query(Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, "16_12_2026"), null, null, null, null).moveToFirst());
    }

    @Test
    public void streakIsUpdatedThroughTheUriItsInsertReturned() {
        ContentValues day = new ContentValues();
        day.put("date", "18_12_2026");
        day.put("duration", 60L);
        day.put("streak_count", 1);
        day.put("longest_streak", 1);
        // This day has no total_learning_days, and the update through the URI that insert returned
        // must still match exactly one row.
        Uri inserted = resolver.insert(StreakContract.DailyStreaks.contentUri, day);
        ContentValues more = new ContentValues();
        more.put("duration", 120L);
        assertEquals(1, resolver.update(inserted, more, null, null));
    }

    @Test
    public void contentPageAndNamedListAreReadBackByTheirKeys() {
        ContentValues page = new ContentValues();
        page.put("content_id", "981");
        page.put("content_page_data", "{\"title\":\"Vectors\"}");
        page.put("content_scroll_position", 420);
        resolver.insert(ContentPageContract.ContentPageOffline.contentUri, page);
        Uri pageUri = Uri.withAppendedPath(ContentPageContract.ContentPageOffline.contentUri, "981");
        assertEquals("{\"title\":\"Vectors\"}", first(resolver.query(pageUri, null, null, null, null), "content_page_data"));

        ContentValues list = new ContentValues();
        list.put("list_name", "enrolled_courses");
        list.put("list_data", "[1,2]");
        // The list is stored through the ListContract URI but read back through the DiscussOffline
        // URI with the list name appended. The test expects both URIs to reach the same stored
        // lists.
        resolver.insert(ListContract.ListDbData.CONTENT_URI, list);
        Uri listUri = Uri.withAppendedPath(ContentPageContract.DiscussOffline.contentUri, "enrolled_courses");
        assertEquals("[1,2]", first(resolver.query(listUri, null, null, null, null), "list_data"));

        // clearing the cached data at log-out empties the lists
        assertEquals(1, resolver.delete(DbContract.Entry.CONTENT_URI, null, null));
    }

    @Test
    public void feedPageIsStoredUnderItsPageNumber() {
        ContentValues values = new ContentValues();
        values.put("_id", "2");
        values.put("question_data", "[{\"postId\":7}]");
        // The "_id" value becomes the page number, so insert must return the collection URI with
        // "2" appended, as asserted next.
        Uri inserted = resolver.insert(ActivityFeedContract.TimelineQuestion.contentUri, values);
        assertEquals(Uri.withAppendedPath(ActivityFeedContract.TimelineQuestion.contentUri, "2"), inserted);
        assertEquals("[{\"postId\":7}]", first(resolver.query(inserted, new String[]{"question_data"}, null, null, null), "question_data"));
    }

    @Test
    public void userDataIsSharedAsOneRow() {
        // commit writes synchronously, so the value is in the preferences before the provider is
        // queried.
        ApplicationProvider.getApplicationContext()
                .getSharedPreferences("com.valmerix.clatuser_data", Context.MODE_PRIVATE)
                .edit().putString("prefs_user_data", "{\"userId\":15}").commit();
        Uri uri = Uri.parse("content://com.valmerix.clat.userdata/user_data");
        // The provider exposes the stored JSON string as a row whose column is data_saved.
        assertEquals("{\"userId\":15}", first(resolver.query(uri, null, null, null, null), "data_saved"));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesAStreakWithoutItsDate() {
        ContentValues day = new ContentValues();
        day.put("duration", 60L);
        day.put("streak_count", 1);
        day.put("longest_streak", 1);
        // The date is the key that streak rows are addressed by, so an insert without it is
        // expected to throw IllegalArgumentException.
        resolver.insert(StreakContract.DailyStreaks.contentUri, day);
    }
}
