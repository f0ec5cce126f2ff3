/*
 * Provides two independent loaders, one for the doc/video timeline table and one for the question
 * timeline table. In both tables each row holds a JSON array of Feed. A loader parses every row
 * and concatenates the arrays, in cursor order, into one list. It publishes that list on its own
 * LiveData and also returns that LiveData. Nothing loads at construction, so callers must invoke a
 * load method. Each call re-queries the table and replaces the previous value.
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

public class DocVideoQuestionFeedViewModel extends ViewModel{

    /**
     * Public, and also returned by loadDocVideoFeeds. Callers can observe either one, since they
     * are the same object.
     */
    public MutableLiveData<ArrayList<Feed>> docVideoFeeds;
    public MutableLiveData<ArrayList<Feed>> questionFeeds;
    private Context context;

    public DocVideoQuestionFeedViewModel(Context context) {

        this.context = context;
        docVideoFeeds = new MutableLiveData<>();
        questionFeeds = new MutableLiveData<>();
    }

    public MutableLiveData<ArrayList<Feed>> loadDocVideoFeeds() {

        String[] projection = {"_id",
                "doc_video_data"};

        Cursor cursor = context.getContentResolver()
                .query(ActivityFeedContract.TimelineDocVideo.contentUri, projection, null, null, null);

        try {
        // The try exists only so that the finally closes the cursor. Exceptions from parsing are
        // not caught and reach the caller.
        if (cursor != null && cursor.getCount() >= 1) {

            ArrayList<Feed> feed = new ArrayList<>();

            // Arrays are merged across rows. For example, a row holding [a,b] and then a row
            // holding [c] publish [a,b,c].
            while(cursor.moveToNext()) {

                String json = cursor.getString(cursor.getColumnIndex("doc_video_data"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                Type feedType = new TypeToken<ArrayList<Feed>>(){}.getType();
                ArrayList<Feed> list = gson.fromJson(json, feedType);
                // A row whose column is null gives a null list from fromJson, and addAll then
                // throws. The finally still closes the cursor.
                feed.addAll(list);

            }

            // Rows can hold empty arrays, so this may publish an empty list. Null is published
            // only when there is no cursor or there are no rows.
            docVideoFeeds.setValue(feed);
        } else
            docVideoFeeds.setValue(null);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return docVideoFeeds;
    }

    public MutableLiveData<ArrayList<Feed>> loadQuestionFeeds() {

        String[] projection = {"_id",
                "question_data"};

        Cursor cursor = context.getContentResolver()
                .query(ActivityFeedContract.TimelineQuestion.contentUri, projection, null, null, null);

        try {
        // Same flow as loadDocVideoFeeds, but it reads question_data from the question timeline
        // table and publishes to questionFeeds.
        if (cursor != null && cursor.getCount() >= 1) {

            ArrayList<Feed> feed = new ArrayList<>();

            while(cursor.moveToNext()) {

                String json = cursor.getString(cursor.getColumnIndex("question_data"));

                Gson gson = new Gson();

                //Convert JSON data to Object.
                Type feedType = new TypeToken<ArrayList<Feed>>(){}.getType();
                ArrayList<Feed> list = gson.fromJson(json, feedType);
                // Concatenates this row's array after the rows before it, keeping the provider's
                // row order.
                feed.addAll(list);

            }

            questionFeeds.setValue(feed);
        } else
            questionFeeds.setValue(null);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Returns the shared questionFeeds instance so that the caller can observe the result it
        // just set.
        return questionFeeds;
    }
}
