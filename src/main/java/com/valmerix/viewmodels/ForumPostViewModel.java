/*
 * Looks up the stored forum posts for a content id in the questions table and publishes them as a
 * list through forumPosts. The whole list sits as one JSON array in the post_data column of the
 * first row. An empty or null contentId skips loading entirely. The load runs in the constructor
 * with setValue, so construction must happen on the main thread.
 */
package com.valmerix.viewmodels;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ForumPost;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ForumPostViewModel extends ViewModel {

    /**
     * Created at declaration, so getForumPosts returns a usable LiveData even when no load ran.
     */
    private MutableLiveData<ArrayList<ForumPost>> forumPosts = new MutableLiveData<>();
    private WeakReference<Activity> activityRef;

    public ForumPostViewModel(Activity activity, String contentId) {
        activityRef = new WeakReference<>(activity);
        // With no id, forumPosts is never set and observers receive no value.
        if (!TextUtils.isEmpty(contentId))
            loadForumPosts(contentId);
    }

    private void loadForumPosts(String contentId) {

        // contentId becomes the final path segment. For example, "42" queries
        // QuestionsOffline.contentUri/42.
        Uri pageUri = Uri.withAppendedPath(ContentPageContract.QuestionsOffline.contentUri, contentId);
        String[] projection = {"_id",
                "post_id",
                "post_data"
        };

        // If the activity has been collected, this returns without querying and without
        // publishing.
        if (activityRef == null || activityRef.get() == null)
            return;

        Cursor cursor = activityRef.get().getContentResolver()
                .query(pageUri, projection, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            // Only the first row is used, since its single column holds the complete post array.
            if (cursor.moveToFirst()) {
                try {

                    String json = cursor.getString(cursor.getColumnIndex("post_data"));

                    Gson gson = new Gson();

                    //Convert JSON data to Object.
                    Type postListType = new TypeToken<ArrayList<ForumPost>>(){}.getType();
                    ArrayList<ForumPost> posts = gson.fromJson(json, postListType);

                    forumPosts.setValue(posts);

                } catch (Exception e) {
                    // A parse failure is logged and published as null. The finally closes the
                    // cursor on both outcomes.
                    e.printStackTrace();
                    forumPosts.setValue(null);
                } finally {
                    cursor.close();
                }
            } else
                forumPosts.setValue(null);
        } else {
            // A null cursor or one with no rows publishes null.
            if (cursor != null)
                cursor.close();
            forumPosts.setValue(null);
        }

    }

    public MutableLiveData<ArrayList<ForumPost>> getForumPosts() {

        return forumPosts;
    }
}
