/*
 * Drives CourseProvider, the offline course cache, through the application's ContentResolver in
 * the same calls a screen would make. Rows of course id, course JSON and date go in through the
 * collection URI. They are read, updated and deleted through an item URI that ends in the course
 * id. setUp registers the provider before it fetches the resolver, so every resolver call in a
 * test reaches this provider.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import androidx.test.core.app.ApplicationProvider;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.valmerix.AppTestRunner;

/** The offline course cache, written and read through a ContentResolver as CourseActivity does. */
@RunWith(AppTestRunner.class)
public class CourseProviderTest {
    private ContentResolver resolver;

    @Before
    public void setUp() {
        // Registers the provider under the authority com.valmerix.clat in the test application, so
        // resolver calls for that authority reach it.
        Robolectric.setupContentProvider(CourseProvider.class, "com.valmerix.clat");
        resolver = ApplicationProvider.getApplicationContext().getContentResolver();
    }

    /**
     * A null json is still stored under its key as a null value, so a test that wants the column
     * absent must remove the key.
     */
    private static ContentValues course(String id, String json, String date) {
        ContentValues values = new ContentValues();
        values.put("course_id", id);
        values.put("course_string", json);
        values.put("course_date", date);
        return values;
    }

    @Test
    public void storesACourseAndReturnsItByCourseId() {
        // An item URI is the collection URI with the course id as its last path segment, here
        // "42".
        Uri courseUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, "42");
        resolver.insert(CourseContract.Courses.contentUri, course("42", "{\"courseName\":\"Algebra\"}", "1700000000"));

        // The projection fixes the column indexes: 0 is course_string and 1 is course_date.
        try (Cursor cursor = resolver.query(courseUri, new String[]{"course_string", "course_date"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"courseName\":\"Algebra\"}", cursor.getString(0));
            assertEquals("1700000000", cursor.getString(1));
        }

        // a second visit updates the row addressed by the course id in place
        assertEquals(1, resolver.update(courseUri, course("42", "{\"courseName\":\"Algebra II\"}", "1700000100"), null, null));
        // A count of 1 over the whole table shows that the update replaced the row instead of
        // adding one.
        try (Cursor cursor = resolver.query(CourseContract.Courses.contentUri, new String[]{"course_string"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("{\"courseName\":\"Algebra II\"}", cursor.getString(0));
        }

        // log-out clears the table
        assertEquals(1, resolver.delete(CourseContract.Courses.contentUri, null, null));
    }

    @Test
    public void addressesACourseByItsIdAsStored() {
        // The id keeps its leading zeros, and query, update and delete through this URI are each
        // expected to find the stored "0042" row.
        Uri courseUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, "0042");
        resolver.insert(CourseContract.Courses.contentUri, course("0042", "{\"courseName\":\"Algebra\"}", "1700000000"));

        try (Cursor cursor = resolver.query(courseUri, new String[]{"course_string"}, null, null, null)) {
            assertTrue(cursor.moveToFirst());
        }
        assertEquals(1, resolver.update(courseUri, course("0042", "{\"courseName\":\"Algebra II\"}", "1700000100"), null, null));
        assertEquals(1, resolver.delete(courseUri, null, null));
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesACourseWithoutItsData() {
        ContentValues values = course("7", null, "1700000000");
        // Leaves the row with no course_string at all, and the insert is expected to throw
        // IllegalArgumentException.
        values.remove("course_string");
        resolver.insert(CourseContract.Courses.contentUri, values);
    }
}
