/*
 * Loads the activity feed table during construction and publishes the result through feedList.
 * Each row holds a JSON array of Feed, and the arrays from all rows are concatenated in row order.
 * A null cursor or one with no rows publishes null. setValue means the constructor must run on the
 * main thread.
 */
package com.valmerix.viewmodels;

import android.content.Context;
import android.database.Cursor;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.Feed;
import com.valmerix.sqlite.ActivityFeedContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class FeedViewModel extends ViewModel {

    private MutableLiveData<ArrayList<Feed>> feedList;
    private Context context;

    public FeedViewModel(Context context) {

        this.context = context;
        feedList = new MutableLiveData<>();
        loadFeeds();
    }

    private void loadFeeds() {

        String[] projection = {"_id",
                "feed_data"};

        Cursor cursor = context.getContentResolver()
                .query(ActivityFeedContract.ActivityFeedOffline.contentUri, projection, null, null, null);

        try {
        // At least one row must exist, otherwise null is published. Rows that hold empty arrays
        // can still produce an empty, non-null list.
        if (cursor != null && cursor.getCount() >= 1) {

            ArrayList<Feed> feed = new ArrayList<>();

            // For example, rows [x] and [y,z] give the list [x,y,z].
            while(cursor.moveToNext()) {

                String json = cursor.getString(cursor.getColumnIndex("feed_data"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                Type feedType = new TypeToken<ArrayList<Feed>>(){}.getType();
                // Malformed JSON makes fromJson throw. The exception is not caught here, but the
                // finally below still closes the cursor.
                ArrayList<Feed> list = gson.fromJson(json, feedType);
                feed.addAll(list);
            }

            feedList.setValue(feed);
        } else {
            feedList.setValue(null);
        }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns the LiveData filled by the constructor.
     */
    public MutableLiveData<ArrayList<Feed>> getFeeds() {

        return feedList;
    }
}
