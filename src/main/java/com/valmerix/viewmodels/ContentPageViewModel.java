/*
 * Reads stored content-page JSON through the activity's content resolver and publishes the parsed
 * pages as LiveData. The constructor picks one of two loads: a non-empty contentId loads that
 * single page, along with its saved scroll position and selected text, into contentPage. Otherwise
 * every stored page goes into contentPageList. Both loads run synchronously in the constructor and
 * use LiveData.setValue, so the object must be built on the main thread. If the activity has
 * already been collected, neither load publishes anything and both LiveData stay unset.
 */
package com.valmerix.viewmodels;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.sqlite.ContentPageContract;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;

public class ContentPageViewModel extends ViewModel {

    private MutableLiveData<ArrayList<ContentPageResponse>> contentPageList;
    private MutableLiveData<ContentPageResponse> contentPage;
    /**
     * Held weakly so this ViewModel does not keep the activity alive. Each loader re-checks it
     * before querying.
     */
    private WeakReference<Activity> activityRef;


    public ContentPageViewModel(Activity activity, String contentId) {
        activityRef = new WeakReference<>(activity);

        contentPage = new MutableLiveData<>();
        contentPageList = new MutableLiveData<>();

        // TextUtils.isEmpty treats null and "" alike, so both load all pages. For example, "42"
        // loads only the row for page 42.
        if (!TextUtils.isEmpty(contentId))
            loadContentPage(contentId);
        else
            loadAllContentPages();

    }

    private void loadAllContentPages() {

        Uri pageUri = ContentPageContract.ContentPageOffline.contentUri;
        // This is the only projected column, so index 0 used in the loop below is
        // content_page_data.
        String[] projection = {"content_page_data"};
        if (activityRef == null || activityRef.get() == null)
            return;

        Cursor cursor = activityRef.get().getContentResolver()
                .query(pageUri, projection, null, null, null);

        if (cursor != null && cursor.getCount() != 0) {
            if (cursor.getCount() != 0) {
                try {
                    ArrayList<ContentPageResponse> pageList = new ArrayList<>();

                    // The cursor starts before the first row, so moveToNext visits every row in
                    // order, starting with the first.
                    while(cursor.moveToNext()) {

                        String json = cursor.getString(0);
                        Gson gson = new Gson();

                        //Convert JSON data to Object.
                        Type pageType = new TypeToken<ContentPageResponse>(){}.getType();
                        ContentPageResponse page = gson.fromJson(json, pageType);
                        pageList.add(page);

                    }

                    if (pageList.size() != 0) {
                        contentPageList.setValue(pageList);
                    } else
                        contentPageList.setValue(null);

                } catch (Exception e) {

                    // A parse failure is only logged. contentPageList is not set on this path, so
                    // it keeps any earlier value.
                    e.printStackTrace();

                } finally {

                    cursor.close();
                }
            } else
                contentPageList.setValue(null);
        } else {
            // A null cursor or one with no rows publishes null, so observers can tell that nothing
            // is stored.
            if (cursor != null)
                cursor.close();
            contentPageList.setValue(null);
        }

    }

    private void loadContentPage(String contentId) {
        Cursor cursor = null;
        try {

            // The id becomes the last path segment of the table URI, so the provider receives a
            // per-page URI such as contentUri/42.
            Uri pageUri = Uri.withAppendedPath(ContentPageContract.ContentPageOffline.contentUri, contentId);
            // The order matters: the positional reads below use index 3 for
            // content_scroll_position and index 4 for doc_selected_web_text.
            String[] projection = {"_id",
                    "content_id",
                    "content_page_data",
                    "content_scroll_position",
                    "doc_selected_web_text"
            };
            // This check sits inside the try, so an early return still runs the finally, which
            // skips closing because cursor is still null.
            if (activityRef == null || activityRef.get() == null)
                return;

            cursor = activityRef.get().getContentResolver()
                    .query(pageUri, projection, null, null, null);

            if (cursor != null && cursor.getCount() != 0) {
                if (cursor.moveToFirst()) {

                    String json = cursor.getString(cursor.getColumnIndex("content_page_data"));

                    Gson gson = new Gson();

                    //Convert JSON data to Object.
                    Type pageType = new TypeToken<ContentPageResponse>(){}.getType();
                    ContentPageResponse page = gson.fromJson(json, pageType);
                    // The saved scroll position and selected text are stored in their own columns,
                    // not in the JSON. They are copied onto the parsed page before it is
                    // published.
                    page.setScrollPosition(cursor.getInt(3));
                    page.setSelectedWebText(cursor.getString(4));

                    contentPage.setValue(page);

                } else
                    contentPage.setValue(null);
            } else
                contentPage.setValue(null);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including null JSON leaving page null, publishes null. The cursor is
            // closed in finally on every path.
            contentPage.setValue(null);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Returns the same instance every time. Observers attached before or after construction see
     * the value the constructor set.
     */
    public MutableLiveData<ArrayList<ContentPageResponse>> getContentPageList() {

        return contentPageList;
    }

    public MutableLiveData<ContentPageResponse> getContentPage() {

        return contentPage;
    }
}
