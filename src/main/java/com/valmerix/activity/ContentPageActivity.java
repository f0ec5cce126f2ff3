/*
 * Shows one content item, from the copy ContentPageViewModel holds when it has one and otherwise
 * from the Content_Details call, whose result is saved before it is drawn. The WebView takes
 * either an address or inline HTML, and a video item also opens the shared video player. The three
 * buttons reach the static onPrimaryClick, onSecondaryClick and onOtherClick through
 * ContentClickListener. startTime is set in onResume and read in onPause, so each visible stretch
 * is sent to the server and added to the day's cached totals.
 */
package com.valmerix.activity;

import android.app.DownloadManager;
import android.content.ContentValues;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.datamodels.ContentPageResponse;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.ContentPageViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * The content page: a document, video or test item by conId (extras conId, contentType, click_src,
 * click_src_name). A saved copy is shown offline; else it is fetched and saved, a document with its
 * file. A video plays in the app's video player. Time on the page is saved on leaving it, and the
 * user can post a question about it or ask for more content.
 */
public class ContentPageActivity extends BaseActivity {
    /**
     * Holds the question or demand dialog last opened; each open replaces the reference.
     */
    AlertDialog alertDialog;
    FirebaseAnalytics analytics;
    int pageCount = 1;
    /**
     * 0 when the extra is missing; sent as text in every call and used as the key of the saved
     * copy.
     */
    private long conId;
    private String contentType;
    /**
     * Stays "0" unless the page names a course; sent as SuggestedCourseId with a demand.
     */
    private String courseId = "0";
    /**
     * Set on every resume; onPause measures whole seconds from it.
     */
    private long startTime;
    private UserSessionStore session;
    private TextView titleText;
    private WebView contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_page);
        analytics = FirebaseAnalytics.getInstance(this);
        session = new UserSessionStore(this);
        // getExtras is null when the intent carries none, and an empty bundle lets every lookup
        // below fall back to its default.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        conId = extras.getLong("conId", 0);
        contentType = extras.getString("contentType", "");
        Bundle params = new Bundle();
        params.putString("click_src", extras.getString("click_src", ""));
        params.putString("click_src_name", extras.getString("click_src_name", ""));
        // Logged on each creation with where the click came from, as empty strings when the extras
        // lack them.
        analytics.logEvent("Content_Page_Open", params);

        titleText = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.webView);
        // Post question, raise demand and back each get a ContentClickListener with their own
        // index: 0, 1 and 2.
        findViewById(R.id.tvPostDiscussion).setOnClickListener(new ContentClickListener(this, 0));
        findViewById(R.id.tvRaiseDemand).setOnClickListener(new ContentClickListener(this, 1));
        findViewById(R.id.tvBack).setOnClickListener(new ContentClickListener(this, 2));

        // getValue reads only the value held right now; when it is null the item is fetched from
        // the server instead.
        ContentPageResponse saved = new ContentPageViewModel(this, String.valueOf(conId)).getContentPage().getValue();
        if (saved != null)
            showContent(saved);
        else
            loadContent();
    }

    /**
     * On success the page is saved first and then shown, so the saved copy exists before the page
     * is drawn.
     */
    private void loadContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", session.getToken())
                .add("conId", String.valueOf(conId))
                .add("contentType", contentType)
                .build();
        RestClient.getNewApiInterface().getContentDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<ContentPageResponse>(this, true, true, "Content_Details", commonParams.toString()) {
                    @Override
                    public void success(ContentPageResponse page) {
                        savePage(page);
                        showContent(page);
                    }
                });
    }

    private void showContent(ContentPageResponse page) {
        // A page's own course id and type replace the current ones only when non-empty, so the
        // type from the extras survives a page that leaves it out.
        if (!TextUtils.isEmpty(page.getCourseId()))
            courseId = page.getCourseId();
        if (!TextUtils.isEmpty(page.getType()))
            contentType = page.getType();
        titleText.setText(page.getTitle());
        // A null content shows an empty page; content beginning with http is loaded as an address,
        // while "<p>Hi</p>" is rendered as inline HTML.
        String content = page.getContent() == null ? "" : page.getContent();
        if (content.startsWith("http"))
            contentView.loadUrl(content);
        else
            contentView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
        // Only video items ("v", in any case) that carry a link open the player.
        if ("v".equalsIgnoreCase(contentType) && !TextUtils.isEmpty(page.getLink()))
            CommonUtil.Companion.playYouTubeVideo(this, page.getLink());
    }

    /** Keeps the page under its content id, where ContentPageViewModel and OfflineContentActivity read it. */
    private void savePage(ContentPageResponse page) {
        // The whole response is stored as JSON under the item id, so a later open can rebuild it
        // without the network.
        ContentValues values = new ContentValues();
        values.put("content_id", String.valueOf(conId));
        values.put("content_page_data", new Gson().toJson(page));
        getContentResolver().insert(ContentPageContract.ContentPageOffline.contentUri, values);
        String content = page.getContent();
        // Only document items ("p") with content also get a file; other types are kept as JSON
        // alone.
        if (!"p".equalsIgnoreCase(page.getType()) || TextUtils.isEmpty(content))
            return;
        // the document's file, named as the offline list looks it up: a linked file is downloaded, a text is written
        File file = new File(Environment.getExternalStorageDirectory(), "/ValmeRix/." + AppUtils.getFileName(content).replace(".pdf", ""));
        // Creates the folder on first use; mkdirs returns false when it already exists.
        file.getParentFile().mkdirs();
        // A linked file is handed to the system DownloadManager, which writes it to the same path
        // in the background; inline text is written at once as UTF-8.
        if (content.startsWith("http"))
            ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(new DownloadManager.Request(Uri.parse(content)).setDestinationUri(Uri.fromFile(file)));
        else try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes("UTF-8"));
        } catch (IOException e) {
            // A failed write is only logged; the JSON copy saved above is kept either way.
            e.printStackTrace();
        }
    }

    /** Ask a question about this item. */
    static void onPrimaryClick(ContentPageActivity page, View view) {
        // The positive button is given no listener here; the dialog and its text box go to
        // PostDiscussionShowListener, set before show so it runs when the dialog appears.
        EditText input = new EditText(page);
        input.setHint(R.string.error_question_length);
        page.alertDialog = new AlertDialog.Builder(page).setTitle(R.string.post_discussion).setView(input)
                .setPositiveButton(R.string.post_discussion, null).setNegativeButton(R.string.cancel, null).create();
        page.alertDialog.setOnShowListener(new PostDiscussionShowListener(page, input));
        page.alertDialog.show();
    }

    /** Ask for more content like this. */
    static void onSecondaryClick(ContentPageActivity page, View view) {
        // The layout's radio group and topic field go to DemandDialogShowListener, which is set
        // before the dialog is shown.
        View dialogView = page.getLayoutInflater().inflate(R.layout.dialog_raise_demand, null);
        page.alertDialog = new AlertDialog.Builder(page).setView(dialogView)
                .setPositiveButton(R.string.submit, null).setNegativeButton(R.string.cancel, null).create();
        page.alertDialog.setOnShowListener(new DemandDialogShowListener(page,
                (RadioGroup) dialogView.findViewById(R.id.rgType), (EditText) dialogView.findViewById(R.id.etTopicName)));
        page.alertDialog.show();
    }

    static void onOtherClick(ContentPageActivity page, View view) {
        // Closing still runs onPause, so the time on the page is saved.
        page.finish();
    }

    final void sendDemand(String topic, int demandType) {
        // Sends the topic and type with this page's course and item as the suggestion; Description
        // is always empty, and MessageResolver shows the server's reply as a toast.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("Topic", topic)
                .add("Description", "")
                .add("DemandType", demandType)
                .add("SuggestedCourseId", courseId)
                .add("SuggestedContentId", String.valueOf(conId))
                .build();
        RestClient.getNewApiInterface().saveDemand(commonParams.getMap()).enqueue(new MessageResolver("Forum_SaveDemand", commonParams));
    }

    final void postDiscussion(String question) {
        // Posts the question against this item's id; the reply is shown as a toast.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("ContentId", String.valueOf(conId))
                .add("PostMessage", question)
                .build();
        RestClient.getNewApiInterface().saveContentDiscussion(commonParams.getMap())
                .enqueue(new MessageResolver("Forum_SaveContentDiscussion", commonParams));
    }

    final void saveTimeSpent(long timeSpent) {
        // Reports the seconds spent on this item; SaveTimeSpentResolver is given the same seconds.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("conId", String.valueOf(conId))
                .add("contentType", contentType)
                .add("timeSpent", String.valueOf(timeSpent))
                .build();
        RestClient.getNewApiInterface().saveContentTimeSpent(commonParams.getMap())
                .enqueue(new SaveTimeSpentResolver(this, this, "Content_SaveTimeSpent", commonParams.toString(), timeSpent));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset on every resume, so time spent behind another screen or app is not counted.
        startTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only signed-in users have their time saved.
        if (!TextUtils.isEmpty(session.getToken())) {
            // Whole seconds, rounded down: 90500 ms since resume gives 90.
            long timeSpent = (System.currentTimeMillis() - startTime) / 1000;
            saveTimeSpent(timeSpent);
            // today's document or video time and the day's total on the time screen, kept by streak_date as
            // TestActivity keeps the test time; another day's time starts afresh
            SharedPreferences cachePrefs = getSharedPreferences("pref_streak_cache", MODE_PRIVATE);
            String today = DateFormats.DATE_FORMAT.format(new Date());
            // Videos count as video time; every other type counts as document time.
            String key = "v".equalsIgnoreCase(contentType) ? "streak_video_time" : "streak_doc_time";
            // A missing streak_date defaults to today, so with no date stored the stored totals
            // are added to.
            boolean sameDay = today.equals(cachePrefs.getString("streak_date", today));
            // On the same day, with 120 stored and 30 spent, the type's total becomes 150 and
            // streak_duration also gains 30; commit writes both before returning.
            cachePrefs.edit().putLong(key, (sameDay ? cachePrefs.getLong(key, 0) : 0) + timeSpent)
                    .putLong("streak_duration", (sameDay ? cachePrefs.getLong("streak_duration", 0) : 0) + timeSpent).commit();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // CommonUtil keeps the video player's dialog, made on this page: the next page makes its own
        if (CommonUtil.dialog != null)
            CommonUtil.dialog.dismiss();
        // Both static references are cleared even when no dialog was shown, so they never point at
        // this finished page.
        CommonUtil.dialog = null;
        CommonUtil.dialogBinding = null;
    }

    /** Shows the server's answer to a demand or a posted question. */
    private class MessageResolver extends ResponseResolver<StatusMessage> {
        MessageResolver(String apiName, CommonParams params) {
            // The parameters are passed as text, as every other call on this page passes them.
            super(ContentPageActivity.this, true, true, apiName, params.toString());
        }

        @Override
        public void success(StatusMessage statusMessage) {
            Toast.makeText(ContentPageActivity.this, statusMessage.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void failure(APIError error) {
        }
    }
}
