/*
 * Binds one forum thread into a RecyclerView: the question sits at position 0 and answers follow,
 * while posts of type 5 become subscription ad banners. Rich markup renders in a WebView and plain
 * text in a TextView. Row click handlers send requests built from CommonParams and handled by
 * ResponseResolver subclasses to create share links, delete, fetch and update posts, and follow
 * authors. Upvotes flip on the post object at once and are then reported through AppUtils.
 * Outcomes reach the host screen through ForumActionListener. Rows are counted by a separate
 * itemCount, so callers that change the list must also call setItemCount.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ReplyActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.commondialog.CommonDialog2;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.DateUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Mixes three row kinds plus a fallback row. getItemViewType derives the view type from each post,
 * onCreateViewHolder maps that type to a holder, and onBindViewHolder dispatches on the holder
 * class. The posts list is the caller's own reference, so local removals and edits below change
 * the caller's list too.
 */
public class ForumPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Optional host callback. Every use is null-checked, so leaving it unset only skips the
     * notifications.
     */
    private ForumActionListener actionListener;
    final Activity activity;
    final UserSessionStore userSession;
    final FirebaseAnalytics analytics;
    private final SharedPreferences prefs;
    final ArrayList<ForumPost> posts;
    /**
     * Row count reported to RecyclerView. It starts as the list size (0 for a null list) and
     * changes only through setItemCount. It must not exceed posts.size(), because binding reads
     * posts by position.
     */
    private int itemCount;
    /**
     * Time of the last ACTION_DOWN on any post WebView. The matching ACTION_UP compares against it
     * to decide whether the gesture was a tap. It is shared across rows, so only the most recent
     * press counts.
     */
    private long lastTouchTime;
    /**
     * Theme colors as CSS hex strings, used in the HTML wrapped around post markup so WebView text
     * and background follow the app colors.
     */
    private final String blackHex, whiteHex;
    private final Typeface regularTypeface, boldTypeface;
    /**
     * Id of the question thread, sent as "Id" whenever a share link is created.
     */
    private final String questionId;

    /**
     * Callbacks to the host screen. onPostUpdated fires after an edit is saved and not blocked.
     * onPostDeleted fires after a successful delete, and only when deletePost was asked to report
     * it. onAnswerRequested receives the question's raw markup when the viewer may write a new
     * answer.
     */
    public interface ForumActionListener {
        void onPostUpdated();
        void onPostDeleted();
        void onAnswerRequested(String question);
    }

    /**
     * Everything that needs the Activity is resolved once here: session store, analytics, default
     * preferences, two typefaces from assets and the two color strings. Binding therefore does not
     * reload fonts for each row.
     */
    public ForumPostAdapter(Activity activity, ArrayList<ForumPost> postList, String id) {
        this.activity = activity;
        questionId = id;
        posts = postList;
        userSession = new UserSessionStore(activity);
        analytics = FirebaseAnalytics.getInstance(activity);
        // A null list yields zero rows, so nothing is bound.
        itemCount = postList == null ? 0 : postList.size();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        regularTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bold.ttf");
        // Masking with 0xffffff drops the alpha byte so only RGB is formatted. toHexString does
        // not pad, so a pure black color masks to 0 and gives "#0". That is why the markup
        // builders below replace "#0;" with "#000;".
        blackHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.pure_black) & 0xffffff);
        whiteHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.white) & 0xffffff);
    }

    /**
     * Shows a loading message, asks the server for a shareable link to this thread and, through
     * ShareUrlResolver, opens the share chooser with it. The answer flag picks the wording of the
     * loader and share text; linkType is passed through unchanged. Callers pass 26 from the answer
     * share buttons, 27 for the author's own unanswered question, 28 for ask-a-friend, and 29 from
     * the last answer row.
     */
    void shareWebUrl(boolean answer, int linkType) {
        if (answer) {
            LoadingDialog.show(activity, "Sharing this answer...");
        } else {
            LoadingDialog.show(activity, "Sharing this question...");
        }
        // The share message uses the first post with its HTML stripped; an empty list leaves the
        // question text empty.
        String ques = "";
        if (posts.size()>= 1) {
            ques = AppUtils.stripHtmlTags(posts.get(0).getPost());
        }
        CommonParams commonParams = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("Id", questionId)
                .add("type", 7)
                .add("userId", userSession.getUserId())
                .add("catId", prefs.getString("catId", "0"))
                .add("catName", prefs.getString("catName", "0"))
                .add("linkType", linkType)
                .build();
        // showLoader is false because the LoadingDialog is already up. The resolver dismisses it
        // on both success and failure.
        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ShareUrlResolver(this, activity, false, true, "CreateWebUrl", commonParams.toString(), ques, answer, linkType));
    }

    /**
     * A named static resolver, so its retry callback can reach the adapter and the original flags.
     * It carries the question text, answer flag and linkType needed to build the message and to
     * retry.
     */
    static class ShareUrlResolver extends ResponseResolver<StatusMessage> {

        final ForumPostAdapter adapter;
        final String questionText;
        final boolean isAnswer;
        final int linkType;

        ShareUrlResolver(ForumPostAdapter resource, Activity activity, boolean showLoader, boolean showError, String tag, String params, String questionText, boolean isAnswer, int linkType) {
            super(activity, showLoader, showError, tag, params);
            adapter = resource;
            this.questionText = questionText;
            this.isAnswer = isAnswer;
            this.linkType = linkType;
        }

        /**
         * Builds one of two share texts from at most the first 100 characters of the question plus
         * the returned link. It logs a matching analytics event and launches a chooser for a
         * plain-text ACTION_SEND.
         */
        @Override
        public void success(StatusMessage statusMessage) {
            LoadingDialog.dismiss();
            String link = statusMessage.getUrl();
            // Clamp for substring: a 250-character question gives len 100 and a 40-character one
            // gives 40, so substring never overruns.
            int len = (questionText.length() < 100) ? questionText.length() : 100;
            if (isAnswer) {
                adapter.analytics.logEvent("Posting_Answer_Share_Click", null);
                String shareText = "Hey, check out this answer to the question \"" + questionText.substring(0, len)
                        + "\" Do Upvote, if you like it! " + link;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                adapter.activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
            } else {
                adapter.analytics.logEvent("Posting_Question_Share_Click", null);
                String shareText = "Hey, I couldn't find the answer to this question \"" + questionText.substring(0, len)
                        + "\" , Please help out by answering this question on StudyNest. " + link;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                sendIntent.setType("text/plain");
                adapter.activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
            }
        }

        /**
         * On error the loader is closed and a Retry/Cancel dialog shows the server message. Retry
         * re-runs the whole request.
         */
        @Override
        public void failure(APIError error) {
            LoadingDialog.dismiss();
            CommonDialog2.getInstance(adapter.activity).showDialog("Error", error.getMessage(), adapter.activity.getString(R.string.retry), adapter.activity.getString(R.string.cancel), false, new ShareRetryCallback(this));
        }



        /**
         * Retry starts a fresh shareWebUrl with the same answer flag and linkType, so a new
         * loader, request and resolver are created. Cancel does nothing.
         */
        static class ShareRetryCallback implements CommonDialog2.CommonDialogCallback {

            final ShareUrlResolver resolver;

            ShareRetryCallback(ShareUrlResolver resolver) {
                this.resolver = resolver;
            }

            @Override
            public void onPositiveClick() {
                resolver.adapter.shareWebUrl(resolver.isAnswer, resolver.linkType);
            }

            @Override
            public void onNegativeClick() {

            }
        }
    }


     /**
      * Sends a delete for one post, identified by its own id and its root post id. Callers remove
      * the row locally; this method does not. isDeleteClicked only decides whether onPostDeleted
      * fires on success.
      */
     void deletePost(ForumPost post, boolean isDeleteClicked) {
        // With no id, no request is sent and no toast appears.
        if (TextUtils.isEmpty(post.getPostId())) {
            return;
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", post.getRootPostId())
                .add("PostId", post.getPostId())
                .build();
        RestClient.getNewApiInterface().deleteForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_Delete", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                // The success toast shows whether or not the callback fires.
                if (actionListener != null) {
                    if (isDeleteClicked)
                        actionListener.onPostDeleted();
                }
                Toast.makeText(activity, "Deleted successfully", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(APIError error) {

            }


        });
    }

     /**
      * Fetches the editable text of a post whose markup carries the "forumsepratorstart" marker.
      * The returned text replaces the post's content before the edit dialog opens.
      */
     void editPostDetails(ForumPost post) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("PostId", post.getPostId())
                .build();
        RestClient.getNewApiInterface().editForumDetails(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_EditDetails", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                // An empty returned text opens no dialog and leaves the post unchanged.
                if (!TextUtils.isEmpty(statusMessage.getText())) {
                    post.setPost(statusMessage.getText());
                    showEditDialog(post);
                }
            }

            @Override
            public void failure(APIError error) {

            }


        });
    }

    /**
     * Call this with the new size whenever posts changes size, before notifying, because
     * getItemCount reads this value and not the list.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Replaces any earlier listener; passing null stops the callbacks.
     */
    public void setActionListener(ForumActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * May differ from posts.size() when the caller sets it so.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * A post of type 5 at any position is a banner (5). Otherwise position 0 is the question (1)
     * and every later position is an answer (2). The size check keeps an empty list from throwing.
     * Example: if only the third post has type 5, positions 0 to 3 give 1, 2, 5, 2.
     */
    @Override
    public int getItemViewType(int position) {
        if (posts.size() != 0 && posts.get(position).getType() == 5)
            return 5;
        if (position == 0)
            return 1;
        else
            return 2;
    }

    /**
     * Dispatches on the holder class fixed by onCreateViewHolder. Optional views are set both
     * visible and gone in the two arms of their checks, so reused holders do not keep another
     * row's state. Listeners capture post and position from this bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The post comes from the holder's current adapter position, while later checks use the
        // bound position argument.
        final ForumPost post = posts.get(holder.getAdapterPosition());
        if (holder instanceof QuestionViewHolder) {
            if (!TextUtils.isEmpty(post.getCatName())) {
                ((QuestionViewHolder) holder).tagText.setText(post.getCatName());
                ((QuestionViewHolder) holder).tagText.setVisibility(View.VISIBLE);
                ((QuestionViewHolder) holder).bulletText.setVisibility(View.VISIBLE);
            } else {
                ((QuestionViewHolder) holder).tagText.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).bulletText.setVisibility(View.GONE);
            }
            // A list of size one means only the question exists, so the no-answer prompt is shown.
            // Its content depends on who is viewing.
            if (posts.size() == 1) {
                ((QuestionViewHolder) holder).noAnswerLayout.setVisibility(View.VISIBLE);
                // The viewer wrote the question, so the prompt becomes a share button and the
                // people line is hidden.
                if (!TextUtils.isEmpty(post.getUserId()) && String.valueOf(userSession.getUserId()).equals(post.getUserId())) {
                    ((QuestionViewHolder) holder).headingText.setText(R.string.share_question_with_friends);
                    ((QuestionViewHolder) holder).actionText.setText(R.string.share_question);
                    ((QuestionViewHolder) holder).actionText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_share_white, 0);
                    ((QuestionViewHolder) holder).actionText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareWebUrl(false, 27);
                        }
                    });
                    ((QuestionViewHolder) holder).peopleText.setVisibility(View.GONE);
                } else {
                    // A signed-in viewer with a name gets a personal prompt plus an ask-a-friend
                    // card. Otherwise only the generic heading is set.
                    if (userSession.getUserData() != null && !TextUtils.isEmpty(userSession.getUserData().getName())) {
                        UserData user = userSession.getUserData();
                        String name = user.getName();
                        // Keeps only the first space-separated word, so a two-word name is
                        // addressed by its first word.
                        if (name.split(" ").length > 1)
                            name = name.split(" ")[0];
                        ((QuestionViewHolder) holder).headingText.setText(String.format("%s, can you answer this question?", name));
                        ((QuestionViewHolder) holder).peopleText.setVisibility(View.VISIBLE);
                        ((QuestionViewHolder) holder).actionText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                handleAnswerClick();
                            }
                        });
                        ((QuestionViewHolder) holder).askFriendCard.setVisibility(View.VISIBLE);
                        ((QuestionViewHolder) holder).askFriendCard.setOnClickListener(v -> {
                            analytics.logEvent("QuesScr_Unanswered_ask_a_friend_btn", null);
                            shareWebUrl(false, 28);
                        });

                    } else {
                        ((QuestionViewHolder) holder).headingText.setText(R.string.can_you_answer_question);
                    }
                }
            } else {
                ((QuestionViewHolder) holder).noAnswerLayout.setVisibility(View.GONE);
                ((QuestionViewHolder) holder).askFriendCard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.getName())) {
                ((QuestionViewHolder) holder).askedByText.setText(AppUtils.ellipsize(post.getName(), activity));
            }
            // A null relative time falls back to a formatted absolute date.
            if (DateUtils.getRelativeTime(post.getDate()) != null)
                ((QuestionViewHolder) holder).questionDateText.setText(DateUtils.getRelativeTime(post.getDate()));
            else
                ((QuestionViewHolder) holder).questionDateText.setText(DateUtils.formatDate(post.getDate()));
            if (!TextUtils.isEmpty(post.getPost())) {
                // Markup with the separator marker, images, subscripts or superscripts needs HTML
                // rendering and goes to the WebView. Anything else is flattened into the TextView.
                if (post.getPost().contains("forumsepratorstart") || post.getPost().contains("<img") || post.getPost().contains("<sub") || post.getPost().contains("<sup")) {
                    // Uploaded images get a max-width of 100% so they scale down to the row width
                    // instead of overflowing.
                    String str = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");

                    ((QuestionViewHolder) holder).questionText.setVisibility(View.GONE);
                    ((QuestionViewHolder) holder).webView.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).webView.loadUrl("about:blank");
                    String data = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'><b>" + str + "</b></body>";
                    ((QuestionViewHolder) holder).webView.loadDataWithBaseURL("file:///android_asset/", data.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
                    ((QuestionViewHolder) holder).webView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // A press released within the tap timeout counts as a tap on the post
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTouchTime = System.currentTimeMillis();
                            } else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime <= ViewConfiguration.getTapTimeout() + 50) {
                                try {
                                    String text = post.getPost();
                                    if (text.contains("href")) {
                                        // Takes the first href="..." value: it starts 6 characters
                                        // past the start of href=" and ends at the next double
                                        // quote. For '<a href="x/y">' that yields "x/y", which
                                        // goes to deep-link handling. Markup without href opens
                                        // the image viewer instead.
                                        String url = text.substring(text.indexOf("href=\"") + 6, text.indexOf("\"", text.indexOf("href=\"") + 6));
                                        Uri uri = Uri.parse(url);
                                        AppUtils.handleDeepLink(uri, activity, "Questions");
                                    } else {
                                        AppUtils.openImageViewer(activity, text);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // Returning true consumes every event, so the WebView's own scrolling
                            // and link handling never run. Taps are handled only by the code
                            // above.
                            return true;
                        }
                    });
                } else {
                    ((QuestionViewHolder) holder).questionText.setVisibility(View.VISIBLE);
                    ((QuestionViewHolder) holder).webView.setVisibility(View.GONE);
                    // The HTML is flattened to a plain string before ViewUtils.cleanText tidies
                    // it.
                    String string = ViewUtils.cleanText(AppUtils.fromHtmlCompat(post.getPost()).toString());

                    ((QuestionViewHolder) holder).questionText.setText(string);
                    ((QuestionViewHolder) holder).questionText.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
            ((QuestionViewHolder) holder).askedByText.setOnClickListener(v -> {
                // Tapping the author name opens that user's profile by the post's user id.
                String profileId = post.getUserId();
                CourseNavigator.openUserProfile(activity, profileId);
            });
            ((QuestionViewHolder) holder).reportLayout.setOnClickListener(view -> {
                // Reporting an unanswered question and an answered one log separate events.
                if (posts.size() == 1) {
                    analytics.logEvent("QuesScr_Unanswered_report_ques", null);
                } else
                    analytics.logEvent("QuesScr_Answered_report_ques", null);
                // Until the "demo_report" flag in the "show_demo" preferences is true, the demo
                // dialog is shown instead of the report form. The second argument is true here and
                // false in the answer menu.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                if (!sharedPreferences.getBoolean("demo_report", false)) {
                    AppUtils.showDemoReportDialog(activity, true, post.getPostId());
                } else {
                    AppUtils.showReportForumDialog(activity, true, post.getPostId());
                }
            });
        } else if (holder instanceof AnswerViewHolder) {
            // The name is cleared when missing, because a reused holder may still hold another
            // answer's name.
            if (!TextUtils.isEmpty(post.getName())) {
                ((AnswerViewHolder) holder).answeredByText.setText(AppUtils.ellipsize(post.getName(), activity));
            } else {
                ((AnswerViewHolder) holder).answeredByText.setText("");
            }
            if (!TextUtils.isEmpty(post.getImage())) {
                // Spaces in the image URL become '+' before loading. fit and centerCrop scale the
                // image into the avatar, with a placeholder shown until it loads.
                RequestCreator requestCreator = Picasso.get().load(post.getImage().replace(" ", "+"));
                requestCreator.fit();
                requestCreator.centerCrop();
                requestCreator.placeholder(R.mipmap.user_icon_placeholder);
                requestCreator.into(((AnswerViewHolder) holder).userImage);
            } else {
                // Cancelling first stops an earlier load for this reused view from landing on it
                // after the placeholder is set.
                Picasso.get().cancelRequest(((AnswerViewHolder) holder).userImage);
                ((AnswerViewHolder) holder).userImage.setImageResource(R.mipmap.user_icon_placeholder);
            }
            // Only the last row gets the share-with-a-friend card (linkType 29) and the answer
            // button, so they appear once at the end of the thread. The card text uses the
            // question's category name.
            if (position == posts.size() - 1) {
                ((AnswerViewHolder) holder).askFriendCard.setVisibility(View.VISIBLE);
                ((AnswerViewHolder) holder).askFriendText.setText(AppUtils.fromHtmlCompat("Share with a friend preparing for " + posts.get(0).getCatName()));
                ((AnswerViewHolder) holder).askFriendCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analytics.logEvent("QuesScr_Answered_share_with_frnd_txt", null);
                        shareWebUrl(false, 29);
                    }
                });
                ((AnswerViewHolder) holder).answerButtonCard.setVisibility(View.VISIBLE);
                ((AnswerViewHolder) holder).answerButtonCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analytics.logEvent("QuesScr_Answered_answer_btn", null);
                        handleAnswerClick();
                    }
                });
            } else {
                ((AnswerViewHolder) holder).askFriendCard.setVisibility(View.GONE);
                ((AnswerViewHolder) holder).answerButtonCard.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(post.getPost())) {
                // Answers use the WebView only for the separator marker or images. The question
                // also checks sub and sup tags.
                if (post.getPost().contains("forumsepratorstart") || post.getPost().contains("<img")) {
                    String str = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img src", "<img style=\"max-width: 100%\" src").replaceAll("\"", "\"");
                    // Removes that exact width declaration; other calc() uses stay in place.
                    if (str.contains("calc")) {
                        str = str.replace("width: calc(100% - 55px);", "");
                    }
                    ((AnswerViewHolder) holder).answerWebView.loadUrl("about:blank");
                    // The same wrapper as the question, without the bold tag.
                    String data = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {" +
                            "color: " + blackHex + "; background-color: " + whiteHex + ";" +
                            "}</style> <body style='margin: 0; padding: 0'>" + str + "</body>";
                    ((AnswerViewHolder) holder).answerWebView.loadDataWithBaseURL("file:///android_asset/", data.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
                    ((AnswerViewHolder) holder).answerWebView.setVisibility(View.VISIBLE);
                    ((AnswerViewHolder) holder).answerText.setVisibility(View.GONE);
                    ((AnswerViewHolder) holder).answerWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            // The same tap detection as the question row, using the shared
                            // lastTouchTime. Exceptions from link parsing or the viewer are
                            // swallowed without logging.
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTouchTime = System.currentTimeMillis();
                            } else if (event.getAction() == MotionEvent.ACTION_UP && System.currentTimeMillis() - lastTouchTime <= ViewConfiguration.getTapTimeout() + 50) {
                                try {
                                    String text = post.getPost();
                                    if (text.contains("href")) {
                                        String url = text.substring(text.indexOf("href=\"") + 6, text.indexOf("\"", text.indexOf("href=\"") + 6));
                                        Uri uri = Uri.parse(url);
                                        AppUtils.handleDeepLink(uri, activity, "Questions");
                                    } else {
                                        AppUtils.openImageViewer(activity, text);
                                    }
                                } catch (Exception ignore) {

                                }
                            }
                            return true;
                        }
                    });
                } else {
                    // Plain path: div opening and closing tags are stripped by a non-greedy regex,
                    // the HTML is flattened to text, and doubled newlines are halved, so "a\n\nb"
                    // shows as "a\nb".
                    String string = post.getPost().replaceAll("</*div.*?>", "");
                    string = AppUtils.fromHtmlCompat(string).toString();
                    string = string.replaceAll("\n\n", "\n");
                    ((AnswerViewHolder) holder).answerText.setText(string);
                    ((AnswerViewHolder) holder).answerText.setMovementMethod(LinkMovementMethod.getInstance());

                    ((AnswerViewHolder) holder).answerText.setVisibility(View.VISIBLE);
                    ((AnswerViewHolder) holder).answerWebView.setVisibility(View.GONE);
                }
            } else {
                ((AnswerViewHolder) holder).answerText.setText("");
                ((AnswerViewHolder) holder).answerText.setVisibility(View.VISIBLE);
                ((AnswerViewHolder) holder).answerWebView.setVisibility(View.GONE);
            }
            // An empty or "0" count shows the bare label. Otherwise the text is "Upvote (n)" or
            // "Upvoted (n)", depending on the post's flag.
            if (!TextUtils.isEmpty(post.getUpvotes()) && !post.getUpvotes().equals("0")) {
                if (post.isUpvoted())
                    ((AnswerViewHolder) holder).upvoteText.setText(String.format("Upvoted (%s)", post.getUpvotes()));
                else
                    ((AnswerViewHolder) holder).upvoteText.setText(String.format("Upvote (%s)", post.getUpvotes()));
            } else {
                ((AnswerViewHolder) holder).upvoteText.setText(R.string.upvote);
            }
            // The viewer's own answer can't be upvoted, so the layout is made non-clickable and
            // shown in grey.
            if (!TextUtils.isEmpty(post.getUserId()) &&
                    post.getUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                ((AnswerViewHolder) holder).upvoteLayout.setClickable(false);
                ((AnswerViewHolder) holder).upvoteLayout.setFocusable(false);

                ((AnswerViewHolder) holder).upvoteText.setTypeface(regularTypeface);
                ((AnswerViewHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                ((AnswerViewHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
            } else if (post.isUpvoted()) {
                ((AnswerViewHolder) holder).upvoteLayout.setClickable(true);
                ((AnswerViewHolder) holder).upvoteLayout.setFocusable(true);
                ((AnswerViewHolder) holder).upvoteText.setTypeface(boldTypeface);
                ((AnswerViewHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                ((AnswerViewHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                ((AnswerViewHolder) holder).upvoteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Un-upvote lowers the string count by one, and only when it is positive.
                        // Example: "3" becomes "2", and "1" becomes "0", which shows the bare
                        // label.
                        if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                            int count = Integer.parseInt(post.getUpvotes()) - 1;
                            post.setUpvotes(String.valueOf(count));
                            if (count != 0) {
                                ((AnswerViewHolder) holder).upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), count));
                            } else {
                                ((AnswerViewHolder) holder).upvoteText.setText(activity.getString(R.string.upvote));
                            }
                        }
                        ((AnswerViewHolder) holder).upvoteText.setTypeface(regularTypeface);
                        ((AnswerViewHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                        ((AnswerViewHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                        // The flag changes before notifyItemChanged so the rebind draws the
                        // un-voted style. The adapter has no payload-aware bind, so the whole row
                        // is rebound. The server is told afterwards through AppUtils, and local
                        // state does not wait for it.
                        post.setUpVoted(false);
                        notifyItemChanged(position, post);
                        AppUtils.removeUpvote(activity, post.getPostId());
                    }
                });
            } else {
                ((AnswerViewHolder) holder).upvoteLayout.setClickable(true);
                ((AnswerViewHolder) holder).upvoteLayout.setFocusable(true);
                ((AnswerViewHolder) holder).upvoteText.setTypeface(regularTypeface);
                ((AnswerViewHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                ((AnswerViewHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                ((AnswerViewHolder) holder).upvoteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only a mobile-verified user may upvote. Others are sent to phone
                        // verification and nothing changes.
                        UserData user = userSession.getUserData();
                        if (user != null && user.isMobileVerified()) {
                            // The share strip appears 300 ms after the upvote. It is posted
                            // through a Handler on the looper of the thread handling the click.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ((AnswerViewHolder) holder).allShareLayout.setVisibility(View.VISIBLE);

                                }
                            }, 300);
                            analytics.logEvent("Question_Screen_Upvote_Click", null);
                            // The count goes up by one from a positive value, so "4" becomes "5".
                            // An empty or zero count becomes "1".
                            if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                                int count = Integer.parseInt(post.getUpvotes()) + 1;
                                post.setUpvotes(String.valueOf(count));
                                ((AnswerViewHolder) holder).upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), count));
                            } else {
                                post.setUpvotes("1");
                                ((AnswerViewHolder) holder).upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), 1));
                            }
                            ((AnswerViewHolder) holder).upvoteText.setTypeface(boldTypeface);
                            ((AnswerViewHolder) holder).upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                            ((AnswerViewHolder) holder).upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                            post.setUpVoted(true);
                            // Same order as un-upvoting: flag, rebind, then the server call
                            // through AppUtils.upvoteForumPost2.
                            notifyItemChanged(position, post);
                            AppUtils.upvoteForumPost2(activity, post.getPostId());
                        } else {
                            LoginHelper.requestPhoneVerification(activity, "");
                        }
                    }
                });
            }
            ((AnswerViewHolder) holder).allShareLayout.setOnClickListener(view -> {
                // Shares the whole question after an upvote, with linkType 25 and a short generic
                // text. Unlike shareWebUrl, an error here only closes the loader and offers no
                // retry.
                AppUtils.logShareClick(activity, "Question Screen Upvote Share");
                LoadingDialog.show(activity, "Sharing this answer...");
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", userSession.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("Id", questionId)
                        .add("type", 7)
                        .add("userId", userSession.getUserId())
                        .add("catId", prefs.getString("catId", "0"))
                        .add("catName", prefs.getString("catName", "0"))
                        .add("linkType", 25)
                        .build();
                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "CreateWebUrl", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        LoadingDialog.dismiss();
                        String link = statusMessage.getUrl();
                        // No chooser opens when the server returns an empty link.
                        if (!TextUtils.isEmpty(link)) {
                            String shareText = "Check out this question: " + link;
                            Intent sendIntent = new Intent();
                            sendIntent.setAction(Intent.ACTION_SEND);
                            sendIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                            sendIntent.setType("text/plain");
                            activity.startActivity(Intent.createChooser(sendIntent, "Share using"));
                        }

                    }

                    @Override
                    public void failure(APIError error) {
                        LoadingDialog.dismiss();
                    }

                });

            });
            // The reply count uses the server's count string unless it is empty or "0". It then
            // falls back to the size of any embedded replies list, and finally to the bare label.
            if (!TextUtils.isEmpty(post.getNoOfReplies()) && !post.getNoOfReplies().equalsIgnoreCase("0")) {
                ((AnswerViewHolder) holder).replyText.setText(String.format("Reply (%s)", post.getNoOfReplies()));
            } else if (post.getReplies() != null && post.getReplies().size() != 0) {
                ((AnswerViewHolder) holder).replyText.setText(String.format("Reply (%s)", post.getReplies().size()));
            } else {
                ((AnswerViewHolder) holder).replyText.setText(R.string.reply);
            }
            if (DateUtils.getRelativeTime(post.getDate()) != null)
                ((AnswerViewHolder) holder).answerDateText.setText(DateUtils.getRelativeTime(post.getDate()));
            else
                ((AnswerViewHolder) holder).answerDateText.setText(DateUtils.formatDate(post.getDate()));

            ((AnswerViewHolder) holder).userActionLayout.setOnClickListener(v -> {
                // The avatar forwards its taps here, so both open the same profile.
                String profileId = post.getUserId();
                CourseNavigator.openUserProfile(activity, profileId);
            });
            ((AnswerViewHolder) holder).userImage.setOnClickListener(view -> ((AnswerViewHolder) holder).userActionLayout.performClick());
            ((AnswerViewHolder) holder).replyLayout.setOnClickListener(view -> {
                // Opens the reply screen with the answer's id, the answer serialized by Gson, the
                // question's raw markup from position 0, and a flag to show the keyboard at once.
                analytics.logEvent("QuesScr_Answered_answer_reply", null);
                Intent replyIntent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("forum_id", post.getPostId());
                bundle.putString("answer_post", new Gson().toJson(post));
                bundle.putString("question", posts.get(0).getPost());
                bundle.putBoolean("show_keyboard", true);
                replyIntent.setClass(activity, ReplyActivity.class);
                replyIntent.putExtras(bundle);
                activity.startActivity(replyIntent);
            });
            ((AnswerViewHolder) holder).moreImage.setOnClickListener(new PostMoreClickListener(this, post, position));
            ((AnswerViewHolder) holder).shareLayout.setOnClickListener(v -> shareWebUrl(true, 26));
        } else if (holder instanceof BannerViewHolder) {
            // Both category values default to "0" when unset. So the fallback texts below appear
            // only if an empty name was stored.
            String catname = prefs.getString("catName", "0");
            String catId = prefs.getString("catId", "0");
            boolean isSubscribed = userSession.getUserData() != null && userSession.getUserData().isSubscribed();
            // Subscribers never see the banner: the card is hidden and no impression event is
            // logged.
            if (!isSubscribed) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                int margin = ViewUtils.systemDpToPx(10);
                params.setMarginEnd(margin);
                params.setMarginStart(margin);
                // setMargins overwrites the sides as well, leaving 10 dp on the sides and top and
                // 0 at the bottom.
                params.setMargins(margin, margin, margin, 0);
                ((BannerViewHolder) holder).bannerCard.setLayoutParams(params);
                ((BannerViewHolder) holder).bannerCard.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(catname)) {
                    AppUtils.setupAdBanner(activity, ((BannerViewHolder) holder).bannerLayout, ((BannerViewHolder) holder).mainText, ((BannerViewHolder) holder).subText, ((BannerViewHolder) holder).subText2, ((BannerViewHolder) holder).logoImage, ((BannerViewHolder) holder).bannerImage, ((BannerViewHolder) holder).startText, catname);
                } else {
                    ((BannerViewHolder) holder).mainText.setText(R.string.all_that_you_need_to_study);
                    ((BannerViewHolder) holder).startText.setText(R.string.all_tests_all_videos_all_notes);
                }
                String ad_text = "";
                // Stored banner JSON, if present, supplies the type string used as ad text when
                // the banner layout is hidden.
                String json = prefs.getString("banner_data", "");
                if (!TextUtils.isEmpty(json)) {
                    Type type = new TypeToken<BannerAd>() {
                    }.getType();
                    BannerAd ad = new Gson().fromJson(json, type);
                    ad_text = ad.getType();
                }

                Bundle bundle = new Bundle();
                // The impression event logs the visible main text when the banner layout shows,
                // and the stored ad type otherwise.
                if (((BannerViewHolder) holder).bannerLayout.getVisibility() == View.VISIBLE) {
                    bundle.putString("Ad_Text", ((BannerViewHolder) holder).mainText.getText().toString());
                } else
                    bundle.putString("Ad_Text", ad_text);
                analytics.logEvent("Forum_Screen_Infinity_Ad_Visible", bundle);
                // An effectively-final copy, so the click listener can capture it.
                String finalAd_text = ad_text;
                ((BannerViewHolder) holder).bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A click opens the subscription payment screen for the stored category
                        // with courseId "0" and source "Study Group Ad". It uses the same ad-text
                        // rule as the impression event.
                        AppUtils.logInfinityScreenView(activity, "Study Group Ad");
                        Bundle b = new Bundle();
                        b.putString("catId", catId);
                        b.putString("catName", catname);
                        b.putString("courseId", "0");
                        b.putString("source", "Study Group Ad");
                        if (((BannerViewHolder) holder).bannerLayout.getVisibility() == View.VISIBLE)
                            b.putString("ad_text", ((BannerViewHolder) holder).mainText.getText().toString());
                        else
                            b.putString("ad_text", finalAd_text);
                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        intent.putExtras(b);
                        // REORDER_TO_FRONT is added only when the REORDER_TASKS permission check
                        // passes; the activity starts either way.
                        if (ContextCompat.checkSelfPermission(activity, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        activity.startActivity(intent);
                        Bundle b2 = new Bundle();
                        // The click event logs the main text whatever the layout visibility.
                        b2.putString("Ad_Text", ((BannerViewHolder) holder).mainText.getText().toString());
                        analytics.logEvent("Forum_Screen_Infinity_Ad_Click", b2);
                    }
                });
            } else
                ((BannerViewHolder) holder).bannerCard.setVisibility(View.GONE);

        } else if (holder instanceof NoWebViewHolder) {
            ((NoWebViewHolder) holder).okayCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Fallback row: the button opens the store listing of the system WebView
                        // package when an app can handle the view intent, and shows a toast
                        // otherwise. Any exception closes the activity.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        PackageManager pm = activity.getPackageManager();
                        String url = "https://play.google.com/store/apps/details?id=com.google.android.webview";
                        intent.setData(Uri.parse(url));
                        if (intent.resolveActivity(pm) != null) {
                            activity.startActivity(intent);
                        } else {
                            Toast.makeText(activity, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        activity.finish();
                    }
                }
            });
        }
    }

    /**
     * Handles the overflow icon on an answer. The author gets edit and delete; everyone else gets
     * follow and report. The position is the one bound when the listener was set.
     */
    static class PostMoreClickListener implements View.OnClickListener {
        final ForumPostAdapter adapter;
        final ForumPost post;
        final int position;

        PostMoreClickListener(ForumPostAdapter adapter, ForumPost post, int position) {
            this.adapter = adapter;
            this.post = post;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Compares the post's user id with the session id, turned into a string, ignoring
            // case.
            if (post.getUserId().equalsIgnoreCase(String.valueOf(adapter.userSession.getUserId()))) {
                PopupMenu popup = new PopupMenu(adapter.activity, v);
                popup.getMenuInflater().inflate(R.menu.menu_forum, popup.getMenu());
                popup.setOnMenuItemClickListener(new PostEditDeleteMenuListener(this));

                // Example: plain text or marked markup leaves Edit visible, while '<img ...>'
                // without the marker hides it.
                popup.getMenu().findItem(R.id.action_edit).setVisible(((TextUtils.isEmpty(post.getPost()) || !post.getPost().contains("<img")) || (post.getPost().contains("forumsepratorstart"))));
                popup.show();
            } else {
                PopupMenu popup = new PopupMenu(adapter.activity, v);
                popup.getMenuInflater().inflate(R.menu.menu_forum_answer, popup.getMenu());
                // The follow item is taken as the menu's first entry. Its title is rebuilt on each
                // open from the current follow flag and the author's first name.
                MenuItem follow = popup.getMenu().getItem(0);
                boolean isFollow = post.isFollow();
                String name = "";
                if (!TextUtils.isEmpty(post.getName())) {
                    name = post.getName();
                    if (name.split(" ").length > 1) {
                        name = name.split(" ")[0];
                    }
                }
                if (isFollow)
                    follow.setTitle("UnFollow " + name);
                else
                    follow.setTitle("Follow " + name);
                // The follow flag read now is passed along, so a successful request can set the
                // opposite.
                popup.setOnMenuItemClickListener(new FollowReportMenuListener(this, isFollow));
                popup.show();
            }
        }

        /**
         * Author menu actions: delete and edit.
         */
        static class PostEditDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {

            final PostMoreClickListener listener;

            PostEditDeleteMenuListener(PostMoreClickListener listener) {
                this.listener = listener;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_delete:
                        // Delete is sent with isDeleteClicked false, so onPostDeleted won't fire.
                        // The row is removed here at once, without waiting for the server.
                        listener.adapter.deletePost(listener.post, false);
                        // Position 0 (the question) and indexes past the list end are never
                        // removed locally. After a removal, the list, the count and the whole
                        // adapter are refreshed.
                        if (listener.position > 0 && listener.position < listener.adapter.posts.size()) {
                            listener.adapter.posts.remove(listener.position);
                            listener.adapter.setItemCount(listener.adapter.posts.size());
                            listener.adapter.notifyDataSetChanged();
                        }
                        return true;
                    case R.id.action_edit:
                        // Marked markup goes through editPostDetails to fetch editable text first;
                        // other posts open the dialog directly.
                        if (!TextUtils.isEmpty(listener.post.getPost()) && listener.post.getPost().contains("forumsepratorstart")) {
                            listener.adapter.editPostDetails(listener.post);
                        } else {
                            listener.adapter.showEditDialog(listener.post);
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }
        }

        /**
         * Non-author menu actions: follow or unfollow the author, and report the answer.
         */
        static class FollowReportMenuListener implements PopupMenu.OnMenuItemClickListener {
            final PostMoreClickListener moreListener;
            final boolean follow;

            FollowReportMenuListener(PostMoreClickListener moreListener, boolean isFollow) {
                this.moreListener = moreListener;
                follow = isFollow;
            }

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_follow:
                        UserData user = moreListener.adapter.userSession.getUserData();
                        // Only mobile-verified users may follow. The same request is sent in both
                        // directions; it carries only the author's id and no follow flag.
                        if (user != null && user.isMobileVerified()) {
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("token", moreListener.adapter.userSession.getToken())
                                    .add("PeopleUserId", moreListener.post.getUserId())
                                    .build();
                            RestClient.getNewApiInterface().followUnFollow(commonParams.getMap()).enqueue(new FollowResponseResolver(this, moreListener.adapter.activity, true, true, "FollowUnFollow", commonParams.toString()));
                        } else {
                            LoginHelper.requestPhoneVerification(moreListener.adapter.activity, "");
                        }
                        return true;
                    case R.id.action_report:
                        moreListener.adapter.analytics.logEvent("QuesScr_Answered_report_answer", null);
                        // Uses the same demo-first rule as question reports, passing false where
                        // question reports pass true.
                        SharedPreferences sharedPreferences = moreListener.adapter.activity.getSharedPreferences("show_demo", Context.MODE_PRIVATE);
                        if (!sharedPreferences.getBoolean("demo_report", false)) {
                            AppUtils.showDemoReportDialog(moreListener.adapter.activity, false, moreListener.post.getPostId());
                        } else {
                            AppUtils.showReportForumDialog(moreListener.adapter.activity, false, moreListener.post.getPostId());
                        }
                        return true;
                    default:
                        break;
                }
                return false;
            }

            /**
             * Reads the follow reply as a raw string. Non-numeric text is shown as a message from
             * the server; numeric or empty text counts as success.
             */
            static class FollowResponseResolver extends ResponseResolver<String> {
                final FollowReportMenuListener menuListener;

                FollowResponseResolver(FollowReportMenuListener menuListener, Activity activity, boolean showLoader, boolean showError, String tag, String params) {
                    super(activity, showLoader, showError, tag, params);
                    this.menuListener = menuListener;
                }

                @Override
                public void success(String response) {
                    // Example: "1" or "" flips the flag, while a sentence of text shows in a
                    // warning dialog and leaves the flag unchanged.
                    if (!TextUtils.isEmpty(response) && !AppUtils.isNumeric(response)) {
                        CommonDialog.getInstance(menuListener.moreListener.adapter.activity).showDialog(menuListener.moreListener.adapter.activity.getString(R.string.warning), response, menuListener.moreListener.adapter.activity.getString(R.string.okay), false, new FollowWarningCallback(this));
                    } else {
                        // Sets the opposite of the flag captured when the menu opened, so the next
                        // menu shows the other title.
                        menuListener.moreListener.post.setIsFollow(!menuListener.follow);
                    }
                }

                @Override
                public void failure(APIError error) {

                }

                /**
                 * The OK button of the warning dialog; it takes no action.
                 */
                static class FollowWarningCallback implements CommonDialog.DialogCallback {
                    FollowWarningCallback(FollowResponseResolver resolver) {
                    }


                    @Override
                    public void onPositiveClick() {

                    }
                }

            }

        }
    }

    /**
     * The latest share sheet, kept in a field so the close and share lambdas can dismiss it.
     */
    private BottomSheetDialog bottomSheetDialog2;

    /**
     * Decides what the answer button does. If the viewer already has a type-3 post in this thread,
     * it offers to edit that post. Otherwise verified users are handed to the host to write a new
     * answer, and others are sent to phone verification.
     */
    private void handleAnswerClick() {
        ForumPost mypost = new ForumPost();
        boolean answered = false;
        for (ForumPost p : posts) {
            // Finds the first post of type 3 whose author id equals the session user id; the loop
            // stops at the first match.
            if (p.getType() == 3 && p.getUserId().equals(String.valueOf(userSession.getUserId()))) {
                mypost = p;
                answered = true;
                break;
            }
        }
        if (answered) {
            final ForumPost answer = mypost;
            CommonDialog2.getInstance(activity).showDialog(null, activity.getString(R.string.edit_answer_message), "Yes", "No", false, new CommonDialog2.CommonDialogCallback() {
                @Override
                public void onPositiveClick() {
                    // Marked markup needs its editable text fetched first, as in the overflow
                    // menu.
                    if (!TextUtils.isEmpty(answer.getPost()) && answer.getPost().contains("forumsepratorstart")) {
                        editPostDetails(answer);
                    } else {
                        showEditDialog(answer);
                    }
                }

                @Override
                public void onNegativeClick() {

                }
            });
        } else {
            UserData user = userSession.getUserData();
            if (user != null && user.isMobileVerified()) {
                // The question at position 0 supplies the raw markup passed to the host.
                ForumPost post = posts.get(0);
                if (actionListener != null)
                    actionListener.onAnswerRequested(post.getPost());
            } else {
                LoginHelper.requestPhoneVerification(activity, "Please verify your number to post an image. Only Verified users can post answers.");
            }
        }

    }

    /**
     * Bottom sheet offered after a successful edit. Its share button runs the answer share with
     * linkType 26 and closes the sheet.
     */
    private void showShareDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_answer_share, null);
        FrameLayout shareLayout = view.findViewById(R.id.cvShare);
        ImageView closeImage = view.findViewById(R.id.ivClose);

        bottomSheetDialog2 = new BottomSheetDialog(activity);
        bottomSheetDialog2.setContentView(view);
        bottomSheetDialog2.setCancelable(true);
        bottomSheetDialog2.setCanceledOnTouchOutside(true);
        ((View) view.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
        closeImage.setOnClickListener(v -> bottomSheetDialog2.dismiss());
        shareLayout.setOnClickListener(v -> {
            shareWebUrl(true, 26);
            bottomSheetDialog2.dismiss();
        });
        // The dialog is not shown on a finishing activity.
        if (!activity.isFinishing())
            bottomSheetDialog2.show();
    }

    /**
     * Inflates the layout for the view type: 1 is the question, 5 is the banner, and anything else
     * is an answer. Any exception while inflating falls back to the row that links to the WebView
     * package, which is bound as NoWebViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        try {
            if (viewType == 1) {
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_question, parent, false);
                return new QuestionViewHolder(rowView);
            } else if (viewType == 5) {
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_infinity_banner, parent, false);
                return new BannerViewHolder(rowView);
            } else {
                View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_answer, parent, false);
                return new AnswerViewHolder(rowView);
            }
        } catch (Exception e) {
            View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_solution_no_webview, parent, false);
            return new NoWebViewHolder(rowView);
        }
    }

    /**
     * Fallback holder; only its button is bound, in onBindViewHolder.
     */
    static class NoWebViewHolder extends RecyclerView.ViewHolder {
        CardView okayCard;

        NoWebViewHolder(View itemView) {
            super(itemView);

            okayCard = itemView.findViewById(R.id.cvOkay);
        }
    }

    /**
     * Views of the subscription banner row, filled either by AppUtils.setupAdBanner or with the
     * default texts.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView logoImage, bannerImage;
        TextView startText, mainText, subText, subText2;
        CardView bannerCard;
        LinearLayout bannerLayout;

        BannerViewHolder(View itemView) {
            super(itemView);

            logoImage = itemView.findViewById(R.id.ivLogo);
            bannerImage = itemView.findViewById(R.id.ivBannerAd);
            startText = itemView.findViewById(R.id.tvStart);
            mainText = itemView.findViewById(R.id.tvAdMainText);
            subText = itemView.findViewById(R.id.tvAdSubText);
            subText2 = itemView.findViewById(R.id.tvAdSubText2);
            bannerCard = itemView.findViewById(R.id.cvInfinityBanner);
            bannerLayout = itemView.findViewById(R.id.llInfinityBanner);
        }
    }

    /**
     * Views of an answer row, bound in the answer branch of onBindViewHolder.
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView  answeredByText, answerDateText, replyText, upvoteText, answerText, askFriendText;
        LinearLayout replyLayout, upvoteLayout, userActionLayout,shareLayout,allShareLayout;
        ImageView userImage, moreImage;
        WebView answerWebView;
        CardView askFriendCard, answerButtonCard;

        AnswerViewHolder(View itemView) {
            super(itemView);

            moreImage = itemView.findViewById(R.id.ivMore);
            userImage = itemView.findViewById(R.id.ivUserImage);
            TextView tagText = itemView.findViewById(R.id.tvTag);
            TextView bulletText = itemView.findViewById(R.id.tvBullet);
            TextView headingText = itemView.findViewById(R.id.tvAnswerStatement);
            answeredByText = itemView.findViewById(R.id.tvAnsweredBy);
            answerDateText = itemView.findViewById(R.id.tvAnswerDate);
            replyText = itemView.findViewById(R.id.tvReply);
            upvoteText = itemView.findViewById(R.id.tvUpvote);
            answerText = itemView.findViewById(R.id.tvAnswer);
            TextView peopleText = itemView.findViewById(R.id.tvPeople);
            askFriendText = itemView.findViewById(R.id.tvAskFriend);


            replyLayout = itemView.findViewById(R.id.llReply);
            upvoteLayout = itemView.findViewById(R.id.llUpvote);
            LinearLayout noAnswerLayout = itemView.findViewById(R.id.llNoAnswer);
            userActionLayout = itemView.findViewById(R.id.llUserAction);
            LinearLayout answerLayout = itemView.findViewById(R.id.llAnswer);
            shareLayout= itemView.findViewById(R.id.llShare);
            allShareLayout= itemView.findViewById(R.id.llAllShare);
            answerWebView = itemView.findViewById(R.id.wvAnswer);
            WebView questionWebView = itemView.findViewById(R.id.wvQuestion);
            askFriendCard = itemView.findViewById(R.id.cvAskFriend);
            answerButtonCard = itemView.findViewById(R.id.cvAnswerButton);
        }
    }

    /**
     * Views of the question row, including the WebView for rich markup and the no-answer prompt.
     */
    static class QuestionViewHolder extends RecyclerView.ViewHolder {
        TextView questionText, askedByText, questionDateText, tagText, bulletText, headingText, actionText, peopleText;
        LinearLayout reportLayout, noAnswerLayout;
        WebView webView;
        CardView askFriendCard;

        QuestionViewHolder(View itemView) {
            super(itemView);

            ImageView userImage = itemView.findViewById(R.id.ivUserImage);
            ImageView questionImage = itemView.findViewById(R.id.ivImage);
            questionText = itemView.findViewById(R.id.tvQuestion);
            askedByText = itemView.findViewById(R.id.tvAskedBy);
            questionDateText = itemView.findViewById(R.id.tvQuestionDate);
            tagText = itemView.findViewById(R.id.tvTag);
            bulletText = itemView.findViewById(R.id.tvBullet);
            headingText = itemView.findViewById(R.id.tvAnswerStatement);
            actionText = itemView.findViewById(R.id.tvAnswerButton);
            peopleText = itemView.findViewById(R.id.tvPeople);

            noAnswerLayout = itemView.findViewById(R.id.llNoAnswer);
            LinearLayout userActionLayout = itemView.findViewById(R.id.llUserAction);
            LinearLayout answerLayout = itemView.findViewById(R.id.llAnswer);
            reportLayout = itemView.findViewById(R.id.llReport);
            LinearLayout questionLayout = itemView.findViewById(R.id.llQuestionLayout);


            webView = itemView.findViewById(R.id.wvQuestion);
            askFriendCard = itemView.findViewById(R.id.cvAskFriend);
        }
    }

    /**
     * Runs when a holder leaves the screen for reuse. ViewUtils.clearWebViewData is called for
     * every recycled holder. A question or answer WebView is then blanked, and its cache, form
     * data, history, matches and SSL choices are cleared, so the next bind starts empty.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        ViewUtils.clearWebViewData(activity);
        if (holder instanceof QuestionViewHolder) {
            ((QuestionViewHolder) holder).webView.getSettings().setAppCacheEnabled(false);
            ((QuestionViewHolder) holder).webView.loadUrl("about:blank");
            ((QuestionViewHolder) holder).webView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
            ((QuestionViewHolder) holder).webView.clearCache(true);
            ((QuestionViewHolder) holder).webView.clearFormData();
            ((QuestionViewHolder) holder).webView.clearHistory();
            ((QuestionViewHolder) holder).webView.clearMatches();
            ((QuestionViewHolder) holder).webView.clearSslPreferences();
        } else if (holder instanceof AnswerViewHolder) {
            ((AnswerViewHolder) holder).answerWebView.getSettings().setAppCacheEnabled(false);
            ((AnswerViewHolder) holder).answerWebView.loadUrl("about:blank");
            ((AnswerViewHolder) holder).answerWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
            ((AnswerViewHolder) holder).answerWebView.clearCache(true);
            ((AnswerViewHolder) holder).answerWebView.clearFormData();
            ((AnswerViewHolder) holder).answerWebView.clearHistory();
            ((AnswerViewHolder) holder).answerWebView.clearMatches();
            ((AnswerViewHolder) holder).answerWebView.clearSslPreferences();
        }
    }



    /**
     * Opens an edit dialog prefilled with the post's text converted from HTML. Saving sends the
     * new text with the post and root ids. A blocked result shows the server's warning; otherwise
     * the host is told and the share sheet opens.
     */
    private void showEditDialog(final ForumPost post) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_answer, null);

        final EditText userInput = dialogView.findViewById(R.id.etUserInput);
        userInput.setText(AppUtils.fromHtmlCompat(post.getPost()));
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setTitle("Edit your post");
        dialogBuilder.setView(dialogView);
        DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Empty input keeps the dialog open with a field error, and nothing is sent.
                if (!userInput.getText().toString().isEmpty()) {
                    dialog.dismiss();
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("ForumComment", userInput.getText())
                            .add("RootPostId", post.getRootPostId())
                            .add("PostId", post.getPostId())
                            .build();
                    RestClient.getNewApiInterface().updateForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_UpdatePost", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            // A blocked update shows the server's message and neither notifies the
                            // host nor offers sharing.
                            if (statusMessage.isBlocked()) {
                                CommonDialog.getInstance(activity).showDialog("Warning!", statusMessage.getMessage(), "OK", false, new CommonDialog.DialogCallback() {
                                    @Override
                                    public void onPositiveClick() {

                                    }


                                });
                            } else {
                                if (actionListener != null) {
                                    actionListener.onPostUpdated();
                                }
                                showShareDialog();
                            }
                        }

                        @Override
                        public void failure(APIError error) {

                        }


                    });
                } else {
                    userInput.setError(activity.getString(R.string.error_field_required));
                }
            }
        };
        // The positive button gets a null listener here and its real handler after show(), because
        // a builder listener would close the dialog even on empty input.
        dialogBuilder.setPositiveButton(R.string.okay, null);
        dialogBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                });
        // The dialog can't be closed by back or outside taps; only the two buttons close it.
        dialogBuilder.setCancelable(false);
        AlertDialog dialog = dialogBuilder.show();
        // getButton returns the button only after show(), so this step must come after it.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

}
