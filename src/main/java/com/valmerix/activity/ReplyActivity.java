/*
 * Shows one forum answer with its question and its replies, and lets the user post a reply.
 * onCreate reads the extras, parses the answer JSON into a ForumPost and draws the replies carried
 * in that object. postReply sends the reply. On success it clears the input and calls loadReplies,
 * which fetches the whole thread by RootPostId again and redraws only the post whose id equals
 * forum_id. showReplies rebuilds the rows from scratch each time, so repeated loads do not
 * duplicate them.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.ReplyItem;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Replies to one answer: shows the question, the answer and its replies, and posts a reply.
 * Extras (ForumPostAdapter): forum_id (the answer's id), answer_post (its JSON), question, show_keyboard.
 */
public class ReplyActivity extends BaseActivity {

    View replyButton;
    private EditText replyInput;
    private LinearLayout repliesLayout;
    private ForumPost answer;
    private String forumId;
    private UserSessionStore userSession;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reply);
        userSession = new UserSessionStore(this);
        // getExtras() is null when the screen is started without extras; the empty Bundle makes
        // every lookup below return its default.
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        forumId = extras.getString("forum_id", "");
        // Without "answer_post", "{}" parses to a ForumPost whose fields keep their defaults.
        answer = new Gson().fromJson(extras.getString("answer_post", "{}"), ForumPost.class);
        String question = AppUtils.stripHtmlTags(extras.getString("question", ""));

        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.reply);
        ((TextView) findViewById(R.id.tvQuestion)).setText(question);
        ((TextView) findViewById(R.id.tvName)).setText(answer.getName());
        ((TextView) findViewById(R.id.tvAnswer)).setText(AppUtils.fromHtmlCompat(answer.getPost()));
        repliesLayout = findViewById(R.id.llReplies);
        // The first draw uses the replies carried in the extra; no request is made until a reply
        // is posted.
        showReplies(answer.getReplies());

        JsonObject share = new JsonObject();
        // The question and the tag-stripped answer are passed to AppUtils.truncate with limits of
        // 100 and 200.
        share.addProperty("shareText", "Hey, check out this answer to \"" + AppUtils.truncate(question, 100) + "\": "
                + AppUtils.truncate(AppUtils.stripHtmlTags(answer.getPost()), 200));
        // Gson builds a ReplyItem from the one-property JSON object and hands it to
        // ReplyShareClickListener.
        findViewById(R.id.ivShare).setOnClickListener(new ReplyShareClickListener(this, new Gson().fromJson(share, ReplyItem.class)));
        findViewById(R.id.ivBackButton).setOnClickListener(v -> finish());
        replyInput = findViewById(R.id.etReply);
        replyButton = findViewById(R.id.ivSend);
        replyButton.setOnClickListener(v -> postReply());
        // The Post text has its own listener, ReplyButtonClickListener, separate from the send
        // icon's direct call to postReply.
        findViewById(R.id.tvPost).setOnClickListener(new ReplyButtonClickListener(this));
        // When "show_keyboard" is set, the reply field takes focus and the window asks for the
        // soft keyboard to be visible.
        if (extras.getBoolean("show_keyboard", false)) {
            replyInput.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    /** Posts the typed reply under the answer (ParentId), then reloads the replies. */
    private void postReply() {
        // Blank or whitespace-only input sends nothing.
        String text = replyInput.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        String encoded;
        try {
            // Newlines become <br> before URL-encoding, so line breaks reach the server as HTML;
            // for example, "a\nb" is sent as "a%3Cbr%3Eb".
            encoded = URLEncoder.encode(text.replaceAll("\n", "<br>"), "utf-8");
        } catch (Exception e) {
            // If encoding throws, the text is sent unencoded, newlines included.
            encoded = text;
        }
        // The reply is placed under this answer (ParentId = forum_id) inside the thread named by
        // RootPostId.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostMessage", encoded)
                .add("RootPostId", answer.getRootPostId())
                .add("ParentId", forumId)
                .build();
        RestClient.getNewApiInterface().saveForumPostReply(commonParams.getMap())
                .enqueue(new ResponseResolver<com.valmerix.datamodels.StatusMessage>(this, true, true, "Forum_SavePostReply", commonParams.toString()) {
                    @Override
                    public void success(com.valmerix.datamodels.StatusMessage data) {
                        // The input is cleared and the keyboard hidden only after the server
                        // accepts the post.
                        replyInput.setText("");
                        AppUtils.hideKeyboard(ReplyActivity.this, replyInput);
                        loadReplies();
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void loadReplies() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", answer.getRootPostId())
                .build();
        RestClient.getNewApiInterface().getForumPostDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<ForumPost>>(this, "GetForumPostDetails", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<ForumPost> posts) {
                        for (ForumPost post : posts) {
                            // Only the post whose id matches forum_id redraws the rows; if none
                            // matches, the old rows stay.
                            if (forumId.equals(post.getPostId())) {
                                showReplies(post.getReplies());
                            }
                        }
                    }
                });
    }

    private void showReplies(ArrayList<ForumPost> replies) {
        // Rows are removed first, so a reload replaces them rather than appending; a null list
        // leaves the layout empty.
        repliesLayout.removeAllViews();
        if (replies == null) {
            return;
        }
        for (ForumPost reply : replies) {
            TextView row = new TextView(this);
            // Each reply is one TextView with 12 px top and bottom padding, its author name in
            // bold before the post HTML.
            row.setPadding(0, 12, 0, 12);
            row.setText(AppUtils.fromHtmlCompat("<b>" + reply.getName() + "</b>: " + reply.getPost()));
            repliesLayout.addView(row);
        }
    }
}
