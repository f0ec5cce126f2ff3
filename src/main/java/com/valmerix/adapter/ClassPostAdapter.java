/*
 * Binds a list of class discussion posts to RecyclerView rows, and a null entry in the list shows
 * as a progress row instead of a post. Each post row shows either a question card or a feed card,
 * chosen by the post type. Question and answer HTML is drawn in a WebView or a TextView. Click
 * handlers open other screens, toggle upvotes, save items or ask the server for share links. A
 * scroll listener added in the constructor fires the load-more callback, then blocks further calls
 * until the caller invokes resetLoadMore. All rows share the activity, the session store, the
 * preferences and the lastTouchTime field, and recycled rows have both WebViews wiped.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.databinding.ItemViewClassChatBinding;
import com.valmerix.databinding.ItemViewProgressBarBinding;
import com.valmerix.datamodels.ClassPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.DateUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The adapter edits the caller's posts list objects in place (saved flag, upvote state and count)
 * and reads the same list for counts and view types. Any change to the list must therefore be
 * followed by the matching notify call from its owner.
 */
public class ClassPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for a real post. getItemViewType returns it for any non-null list entry.
     */
    private static final int VIEW_ITEM = 1;
    /**
     * View type for the loading row, returned for a null list entry, such as one the caller
     * appends while more posts load.
     */
    private static final int VIEW_PROG = 0;

    /**
     * Number of rows before the end at which loading starts. With 20 items and the last visible
     * position at 15, 20 <= 15 + 5 holds, so loading is requested.
     */
    private int loadMoreThreshold = 5;
    /**
     * Set to true when a load is requested and cleared only by resetLoadMore. This keeps a burst
     * of scroll events from firing the callback more than once per page.
     */
    private boolean isLoadingMore = false;

    /**
     * Passed with every deep link handled from the WebViews and put into the content-page intent
     * as click_src_name.
     */
    private final String sourceName;
    private Activity activity;
    private ArrayList<ClassPost> posts;
    private UserSessionStore userSession;
    private SharedPreferences prefs;
    /**
     * Regular-weight font applied to the upvote label in every state, so the label looks the same
     * after a toggle.
     */
    private Typeface typeface;

    private OnLoadMoreListener loadMoreCallback;
    /**
     * Written by the scroll listener. firstVisibleItem receives the layout manager's total item
     * count, and lastVisibleItem receives the last visible position.
     */
    private int firstVisibleItem, lastVisibleItem;
    /**
     * Time of the last ACTION_DOWN on any question or answer WebView. It is one field shared by
     * all rows, so a tap is measured from the most recent press in any row.
     */
    private long lastTouchTime;
    /**
     * CSS color strings used in the header span and the question page body.
     */
    private final String blackHex, whiteHex;

    /**
     * The RecyclerView must already have its layout manager set when this runs. The scroll
     * listener is only added if that manager is a LinearLayoutManager or a subclass of it, so
     * without one load-more never fires.
     */
    public ClassPostAdapter(Activity activity, ArrayList<ClassPost> posts, RecyclerView recyclerView, String sourceName) {
        this.activity = activity;
        this.posts = posts;
        this.sourceName = sourceName;
        userSession = new UserSessionStore(activity);
        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(),"fonts/Lato-Regular.ttf");
        Typeface.createFromAsset(activity.getAssets(),"fonts/Lato-Bold.ttf");
        // Masking with 0x00ffffff drops the alpha byte. Integer.toHexString omits leading zeros,
        // so 0xFF000000 masks to 0 and gives "#0", while 0xFFFFFFFF gives "#ffffff".
        blackHex = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.pure_black) & 0x00ffffff);
        whiteHex = "#"+Integer.toHexString(ContextCompat.getColor(activity, R.color.white) & 0x00ffffff);

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            // The listener holds no reference to the data, only to the layout manager. It compares
            // positions on every scroll in either direction, including a scroll of zero pixels.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The total count includes any null progress row the caller has appended.
                    firstVisibleItem = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Trigger condition: itemCount <= lastVisible + threshold. With 30 items and
                    // the last visible position at 24, 30 <= 29 is false. Scrolling until 25 is
                    // visible makes it 30 <= 30, and the callback fires.
                    if (!isLoadingMore && (firstVisibleItem) <= (lastVisibleItem + loadMoreThreshold)) {
                        if (loadMoreCallback != null)
                            loadMoreCallback.onLoadMore();
                        // The flag is set even when no callback is registered, so a callback
                        // registered later only fires after resetLoadMore.
                        isLoadingMore = true;
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder){
        // Only post rows own WebViews. Loading about:blank and then empty data, and clearing
        // cache, form data, history, matches and SSL choices, stops a reused holder from briefly
        // showing the previous post's page before the next bind loads new HTML.
        if (holder instanceof PostViewHolder) {
            // Clears WebView data for the activity as a whole, not only for this holder.
            ViewUtils.clearWebViewData(activity);

            ((PostViewHolder) holder).binding.wvQuestion.getSettings().setAppCacheEnabled(false);
            ((PostViewHolder) holder).binding.wvQuestion.loadUrl("about:blank");
            ((PostViewHolder) holder).binding.wvQuestion.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
            ((PostViewHolder) holder).binding.wvQuestion.clearCache(true);
            ((PostViewHolder) holder).binding.wvQuestion.clearFormData();
            ((PostViewHolder) holder).binding.wvQuestion.clearHistory();
            ((PostViewHolder) holder).binding.wvQuestion.clearMatches();
            ((PostViewHolder) holder).binding.wvQuestion.clearSslPreferences();

            ((PostViewHolder) holder).binding.wvAnswer.getSettings().setAppCacheEnabled(false);
            ((PostViewHolder) holder).binding.wvAnswer.loadUrl("about:blank");
            ((PostViewHolder) holder).binding.wvAnswer.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
            ((PostViewHolder) holder).binding.wvAnswer.clearCache(true);
            ((PostViewHolder) holder).binding.wvAnswer.clearFormData();
            ((PostViewHolder) holder).binding.wvAnswer.clearHistory();
            ((PostViewHolder) holder).binding.wvAnswer.clearMatches();
            ((PostViewHolder) holder).binding.wvAnswer.clearSslPreferences();
        }
    }

    /**
     * The caller must invoke this after a page of posts has arrived (or failed to arrive). Until
     * it does, the scroll listener never calls onLoadMore again.
     */
    public void resetLoadMore(){
        isLoadingMore = false;
    }

    /**
     * May be null. The scroll listener checks for null before each call.
     */
    public void setLoadMoreCallback(OnLoadMoreListener loadMoreCallback) {
        this.loadMoreCallback = loadMoreCallback;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows nothing and getItemViewType is
        // never called.
        return posts == null ? 0 : posts.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry selects the progress layout. This is the only way a progress row appears.
        return posts.get(position) == null ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Built as HTML: the poster's name in a colored span, then a phrase such as "shared this
        // test" chosen by post type. It is passed through fromHtmlCompat at the end of the branch
        // for non-null data.
        String headerText = "";
        if(holder instanceof PostViewHolder) {
            // The separator is hidden only when the list holds a single row.
            if(getItemCount() == 1)
                ((PostViewHolder) holder).binding.separator.setVisibility(View.GONE);
            else
                ((PostViewHolder) holder).binding.separator.setVisibility(View.VISIBLE);

            ClassPost post = posts.get(position);
            ClassPost.DataObject dataObj = post.getDataObject();
            PostViewHolder postHolder = ((PostViewHolder) holder);

            // The upvote container is forced visible on each bind because holders are reused
            // across post types.
            postHolder.binding.llUpvote.setVisibility(View.VISIBLE);

            // Glide loads the poster's avatar with a placeholder while it loads. It is skipped if
            // the activity reference is null.
            if(activity != null){
                Glide.with(activity).load(post.getImg()).centerCrop().placeholder(R.mipmap.user_icon_placeholder).into(postHolder.binding.ivUserImage);
            }

            // The message is rendered as HTML with link clicks enabled. An empty or null message
            // hides the view, so a reused holder does not keep the old text.
            if(!TextUtils.isEmpty(post.getMessage())) {
                postHolder.binding.tvMessage.setText(AppUtils.fromHtmlCompat(post.getMessage()));
                postHolder.binding.tvMessage.setMovementMethod(new LinkMovementMethod());
                postHolder.binding.tvMessage.setVisibility(View.VISIBLE);
            }
            else
                postHolder.binding.tvMessage.setVisibility(View.GONE);

            postHolder.binding.tvDate.setText(post.getCDate());

            headerText = "<span style='color:"+blackHex+";'>"+post.getName()+"</span> ";

            // A post with no data object skips the whole type switch and all click wiring, and
            // falls to the else branch that hides both cards.
            if(dataObj != null) {
                // Post type 5 uses the forum card. Types 8, 3, 4, 2 and 9 use the feed card, and
                // any other type hides both cards.
                switch (post.getPostType()) {
                    case 5://Question
                        // Only category id "141" (case-insensitive) gives the "asked" wording.
                        // Empty, null or any other id gives "shared".
                        if (!TextUtils.isEmpty(dataObj.getCategoryId()) && dataObj.getCategoryId().equalsIgnoreCase("141"))
                            headerText += "asked this question";
                        else
                            headerText += "shared this question";

                        postHolder.binding.feedCard.setVisibility(View.GONE);
                        postHolder.binding.forumCard.setVisibility(View.VISIBLE);
                        // Placeholder date for the answer line. If the post has an answer text, it
                        // is overwritten below with the " answered ..." form.
                        postHolder.binding.tvAnswerDate.setText(dataObj.getDate());

                        if (!TextUtils.isEmpty(dataObj.getPostText())) {
                            String questionSolution;
                            // HTML with an image, subscript or superscript needs a WebView because
                            // the TextView path flattens markup to plain text. Anything else goes
                            // to the lighter TextView branch.
                            if (dataObj.getPostText().contains("<img") || dataObj.getPostText().contains("<sub") || dataObj.getPostText().contains("<sup")) {
                                // Images get a max-width of 100% so they scale down to the card
                                // width instead of forcing horizontal scrolling.
                                questionSolution = dataObj.getPostText().
                                        replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").
                                        replace("<img src", "<img style=\"max-width: 100%\" src").
                                        replaceAll("\"", "\"");

                                // Each link tapped inside the question page goes to
                                // AppUtils.handleDeepLink, and both overloads return true, so the
                                // WebView itself never navigates away from the rendered post.
                                postHolder.binding.wvQuestion.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                            AppUtils.handleDeepLink(request.getUrl(), activity, sourceName);
                                        }
                                        return true;
                                    }

                                    // Older platforms call this String overload instead of the
                                    // request one, so both must route links the same way.
                                    @SuppressWarnings("deprecation")
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        AppUtils.handleDeepLink(Uri.parse(url),activity,sourceName);
                                        return true;
                                    }
                                });

                                postHolder.binding.tvQuestion.setVisibility(View.GONE);
                                postHolder.binding.wvQuestion.setVisibility(View.VISIBLE);
                                // Clears whatever page the reused WebView held before the new HTML
                                // is loaded.
                                postHolder.binding.wvQuestion.loadUrl("about:blank");
                                String finaldata = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: "+blackHex+"; background-color: "+whiteHex+";}" +
                                        "</style> <body style='margin: 0; padding: 0'>" + questionSolution + "</body>";
                                // Because of toHexString's dropped zeros, a black of RGB 0
                                // produces "color: #0;". This turns that exact text into "#000;".
                                // Other strings such as "#a0;" are not affected because the match
                                // starts at '#'.
                                finaldata = finaldata.replace("#0;", "#000;");

                                postHolder.binding.wvQuestion.loadDataWithBaseURL("file:///android_asset/", finaldata, "text/html; charset=utf-8", "UTF-8", "");
                                // The listener returns true for every event, so the WebView
                                // receives no touches. Scrolling inside the page and link taps do
                                // not reach it, and the whole area acts as one tap target.
                                postHolder.binding.wvQuestion.setOnTouchListener(new View.OnTouchListener() {
                                    @Override
                                    public boolean onTouch(View v, MotionEvent event) {
                                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                                            lastTouchTime = System.currentTimeMillis();
                                        else if (event.getAction() == MotionEvent.ACTION_UP) {
                                            // A press counts as a tap when ACTION_UP comes within
                                            // the system tap timeout plus 50 ms of the last
                                            // ACTION_DOWN. For example, with a 100 ms timeout, an
                                            // up after 140 ms opens the forum post and an up after
                                            // 200 ms does nothing.
                                            if ((System.currentTimeMillis() - lastTouchTime) <= (ViewConfiguration.getTapTimeout() + 50))
                                                CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), false);
                                        }
                                        return true;
                                    }
                                });
                            } else {
                                // The text is converted from HTML to plain text and then passed
                                // through ViewUtils.cleanText before being shown. Link clicking is
                                // then enabled on the TextView.
                                questionSolution = AppUtils.fromHtmlCompat(dataObj.getPostText()).toString();
                                questionSolution = ViewUtils.cleanText(questionSolution);
                                postHolder.binding.tvQuestion.setVisibility(View.VISIBLE);
                                postHolder.binding.wvQuestion.setVisibility(View.GONE);
                                postHolder.binding.tvQuestion.setText(questionSolution);
                                postHolder.binding.tvQuestion.setMovementMethod(LinkMovementMethod.getInstance());
                            }

                            // Without an answer text the else branch at the end hides the upvote
                            // row, the answer text and the answer layout.
                            if (!TextUtils.isEmpty(dataObj.getAnsText())) {
                                postHolder.binding.llUnAttempted.setVisibility(View.VISIBLE);
                                postHolder.binding.llAnswerLayout.setVisibility(View.VISIBLE);

                                // Only "<img" is checked here. Answers with sub- or superscript
                                // but no image take the TextView path.
                                if (dataObj.getAnsText().contains("<img")) {
                                    questionSolution = dataObj.getAnsText().
                                            replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").
                                            replaceAll("<img ", "<img style=\"max-width: 100%\" ").
                                            replaceAll("\"", "\"");
                                    // Scrollbars are turned off so the answer page looks like part
                                    // of the card.
                                    postHolder.binding.wvAnswer.setVerticalScrollBarEnabled(false);
                                    postHolder.binding.wvAnswer.setHorizontalScrollBarEnabled(false);
                                    postHolder.binding.wvAnswer.setWebViewClient(new WebViewClient() {
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                                AppUtils.handleDeepLink(request.getUrl(), activity, sourceName);
                                            }
                                            return true;
                                        }

                                        @SuppressWarnings("deprecation")
                                        @Override
                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                            AppUtils.handleDeepLink(Uri.parse(url),activity,sourceName);
                                            return true;
                                        }
                                    });
                                    // Resets the reused WebView before loading the new answer.
                                    // Unlike the question page, this page sets no text or
                                    // background colors.
                                    postHolder.binding.wvAnswer.loadUrl("about:blank");
                                    String finaldata = "<link rel='stylesheet' type='text/css' href='solution.css' /><body style=\"margin: 0; padding: 0\">" + questionSolution + "</body>";

                                    postHolder.binding.wvAnswer.loadDataWithBaseURL("file:///android_asset/", finaldata, "text/html; charset=utf-8", "UTF-8", "");
                                    postHolder.binding.wvAnswer.setVisibility(View.VISIBLE);
                                    postHolder.binding.tvAnswer.setVisibility(View.GONE);

                                    // Works the same way as the question page: all events are
                                    // consumed, and a press released within tap timeout plus 50 ms
                                    // opens the forum post.
                                    postHolder.binding.wvAnswer.setOnTouchListener(new View.OnTouchListener() {
                                        @Override
                                        public boolean onTouch(View v, MotionEvent event) {
                                            if (event.getAction() == MotionEvent.ACTION_DOWN)
                                                lastTouchTime = System.currentTimeMillis();
                                            else if (event.getAction() == MotionEvent.ACTION_UP) {
                                                if ((System.currentTimeMillis() - lastTouchTime) <= (ViewConfiguration.getTapTimeout() + 50))
                                                    CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), false);
                                            }
                                            return true;
                                        }
                                    });
                                } else {
                                    // The regex removes opening and closing div tags before HTML
                                    // conversion, e.g. "<div class='x'>Hi</div>" becomes "Hi".
                                    CharSequence answerSolution = AppUtils.fromHtmlCompat(dataObj.getAnsText().replaceAll("</*div.*?>", ""));
                                    // Pairs of newlines are collapsed, and matches do not overlap:
                                    // "a\n\nb" becomes "a\nb", but "a\n\n\n\nb" becomes "a\n\nb".
                                    String answer = answerSolution.toString().replaceAll("\n\n", "\n");
                                    postHolder.binding.tvAnswer.setText(answer);
                                    postHolder.binding.tvAnswer.setMovementMethod(LinkMovementMethod.getInstance());
                                    postHolder.binding.tvAnswer.setVisibility(View.VISIBLE);
                                    postHolder.binding.wvAnswer.setVisibility(View.GONE);
                                }

                                // A count that is non-empty and not "0" is shown in brackets, e.g.
                                // "Upvoted (4)" when this user has upvoted and "Upvote (4)"
                                // otherwise. Empty or "0" shows only the plain upvote string.
                                if (!TextUtils.isEmpty(dataObj.getAnsUpvotes()) && !dataObj.getAnsUpvotes().equals("0")) {
                                    if (dataObj.isUpvoted())
                                        postHolder.binding.tvUpvote.setText(String.format("Upvoted (%s)", dataObj.getAnsUpvotes()));
                                    else
                                        postHolder.binding.tvUpvote.setText(String.format("Upvote (%s)", dataObj.getAnsUpvotes()));
                                } else
                                    postHolder.binding.tvUpvote.setText(R.string.upvote);

                                // The answer's author id is compared with the session user id as
                                // text. The author sees a grey, non-clickable upvote control, so
                                // they cannot vote on their own answer.
                                if (!TextUtils.isEmpty(dataObj.getAnsUserid()) && dataObj.getAnsUserid().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                                    postHolder.binding.llUnAttempted.setClickable(false);
                                    postHolder.binding.llUnAttempted.setFocusable(false);
                                    postHolder.binding.tvUpvote.setTypeface(typeface);
                                    postHolder.binding.tvUpvote.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                                    postHolder.binding.tvUpvote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
                                } else {
                                    // Upvoted answers get a blue control whose click removes the
                                    // vote. Answers without this user's vote get a black control
                                    // whose click adds one.
                                    if (dataObj.isUpvoted()) {
                                        postHolder.binding.llUnAttempted.setClickable(true);
                                        postHolder.binding.llUnAttempted.setFocusable(true);
                                        postHolder.binding.tvUpvote.setTypeface(typeface);
                                        postHolder.binding.tvUpvote.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                                        postHolder.binding.tvUpvote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                                        postHolder.binding.llUnAttempted.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The count must parse as an integer. For "3" the
                                                // stored count becomes "2". For "1" it becomes "0",
                                                // and the label falls back to the plain upvote
                                                // string.
                                                if (!TextUtils.isEmpty(dataObj.getAnsUpvotes()) && Integer.parseInt(dataObj.getAnsUpvotes()) > 0) {
                                                    int anUp = Integer.parseInt(dataObj.getAnsUpvotes());
                                                    dataObj.setAnsUpvotes(String.valueOf(anUp - 1));
                                                    if ((anUp - 1) != 0)
                                                        ((PostViewHolder) holder).binding.tvUpvote.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), anUp - 1));
                                                    else
                                                        ((PostViewHolder) holder).binding.tvUpvote.setText(activity.getString(R.string.upvote));
                                                }

                                                ((PostViewHolder) holder).binding.tvUpvote.setTypeface(typeface);
                                                ((PostViewHolder) holder).binding.tvUpvote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                                                ((PostViewHolder) holder).binding.tvUpvote.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                                                // The data object is updated before
                                                // notifyItemChanged so that the rebind reads the new
                                                // state. The rebind then replaces the text just set
                                                // with "Upvote (n)" or the plain label.
                                                dataObj.setUpvoted(false);
                                                // The adapter does not override the payload variant
                                                // of onBindViewHolder, so this rebinds the row at
                                                // the position captured when the listener was
                                                // created.
                                                notifyItemChanged(position, post);

                                                // The server call runs after the local state
                                                // changes, so the UI updates at once whatever the
                                                // request returns.
                                                AppUtils.removeUpvote(activity, dataObj.getAnsId());
                                            }
                                        });
                                    } else {
                                        // Styles the control for an answer this user has not
                                        // upvoted. The click adds a vote and is the only branch
                                        // that wires llAllShare.
                                        postHolder.binding.llUnAttempted.setClickable(true);
                                        postHolder.binding.llUnAttempted.setFocusable(true);
                                        postHolder.binding.tvUpvote.setTypeface(typeface);
                                        postHolder.binding.tvUpvote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                                        postHolder.binding.tvUpvote.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                                        postHolder.binding.llUnAttempted.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                UserData userData = userSession.getUserData();
                                                // Only users with stored data and a verified mobile
                                                // number can upvote. Everyone else is sent to phone
                                                // verification and nothing changes locally.
                                                if (userData != null && userData.isMobileVerified()) {
                                                    // The share-answer row appears 300 ms after the
                                                    // vote, on the thread that created the Handler.
                                                    new Handler().postDelayed(new Runnable() {
                                                        public void run() {
                                                            ((PostViewHolder) holder).binding.llAllShare.setVisibility(View.VISIBLE);
                                                        }
                                                    }, 300);

                                                    // A positive count is incremented, e.g. "4" becomes
                                                    // "5". An empty value or a value of 0 or less
                                                    // becomes "1".
                                                    if (!TextUtils.isEmpty(dataObj.getAnsUpvotes()) && Integer.parseInt(dataObj.getAnsUpvotes()) > 0) {
                                                        int anUp = Integer.parseInt(dataObj.getAnsUpvotes());
                                                        dataObj.setAnsUpvotes(String.valueOf(anUp + 1));
                                                        ((PostViewHolder) holder).binding.tvUpvote.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), anUp + 1));
                                                    } else {
                                                        dataObj.setAnsUpvotes("1");
                                                        ((PostViewHolder) holder).binding.tvUpvote.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), "1"));
                                                    }

                                                    ((PostViewHolder) holder).binding.tvUpvote.setTypeface(typeface);
                                                    ((PostViewHolder) holder).binding.tvUpvote.setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary));
                                                    ((PostViewHolder) holder).binding.tvUpvote.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                                                    // Marked as upvoted before the rebind, so the row
                                                    // redraws with the blue "Upvoted (n)" state. A later
                                                    // click then removes the vote.
                                                    dataObj.setUpvoted(true);
                                                    notifyItemChanged(position, post);

                                                    // The server request follows the local update and
                                                    // has no callback here, so a failed request does not
                                                    // roll back the count.
                                                    AppUtils.upvoteForumPost2(activity, dataObj.getAnsId());
                                                } else
                                                    LoginHelper.requestPhoneVerification(activity, "");
                                            }
                                        });

                                        // The share request uses the forum post id with type 7 and
                                        // link type 20. The session token and user id go with it,
                                        // and catId and catName come from the default preferences,
                                        // each defaulting to "0".
                                        postHolder.binding.llAllShare.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // The loading dialog stays up until success or
                                                // failure dismisses it.
                                                LoadingDialog.show(activity, "Sharing this answer...");
                                                CommonParams commonParams = new CommonParams.Builder()
                                                        .add("token", userSession.getToken())
                                                        .add("apiKey", "YOUR_API_KEY")
                                                        .add("Id", dataObj.getForumPostId())
                                                        .add("type", 7)
                                                        .add("userId", userSession.getUserId())
                                                        .add("catId", prefs.getString("catId", "0"))
                                                        .add("catName", prefs.getString("catName", "0"))
                                                        .add("linkType", 20).build();
                                                RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                                                        .enqueue(new ResponseResolver<StatusMessage>(activity,false,true,"CreateWebUrl",commonParams.toString()) {
                                                            @Override
                                                            public void success(StatusMessage data) {
                                                                LoadingDialog.dismiss();

                                                                // An empty URL in the response dismisses the dialog
                                                                // without opening the share chooser.
                                                                if (!TextUtils.isEmpty(data.getUrl())) {
                                                                    String message = data.getUrl();
                                                                    message = "Check out this question: " + message;
                                                                    Intent Intent = new Intent(android.content.Intent.ACTION_SEND);
                                                                    Intent.setType("text/plain");
                                                                    Intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                                                                    activity.startActivity(Intent.createChooser(Intent, "Share using"));
                                                                }
                                                            }

                                                            @Override
                                                            public void failure(APIError error) {
                                                                LoadingDialog.dismiss();
                                                            }
                                                        });
                                            }
                                        });

                                    }
                                }

                                // The answerer's name is ellipsized by AppUtils. If the name is
                                // empty, the view keeps its previous text.
                                if (!TextUtils.isEmpty(dataObj.getAnsUserName()))
                                    postHolder.binding.tvAnswerUserName.setText(AppUtils.ellipsize(dataObj.getAnsUserName(), activity));

                                // Relative time is tried first. When getRelativeTime returns null,
                                // the absolute formatted date is shown instead.
                                if (DateUtils.getRelativeTime(dataObj.getAnsDate()) != null)
                                    postHolder.binding.tvAnswerDate.setText(String.format(" answered %s", DateUtils.getRelativeTime(dataObj.getAnsDate())));
                                else
                                    postHolder.binding.tvAnswerDate.setText(String.format(" answered %s", DateUtils.formatDate(dataObj.getAnsDate())));

                                // Spaces in the URL are replaced with '+' before Picasso loads it
                                // into a circular, center-cropped image. The answerer's image
                                // takes priority, and the poster's image is the fallback.
                                if (!TextUtils.isEmpty(dataObj.getAnsUserImage())) {
                                    RequestCreator request = Picasso.get().load(dataObj.getAnsUserImage().replace(" ", "+"));
                                    request.transform(new CircleTransform());
                                    request.placeholder(R.mipmap.user_icon_placeholder);
                                    request.fit();
                                    request.centerCrop();
                                    request.into(postHolder.binding.ivAnswerUserImage);
                                } else if (!TextUtils.isEmpty(post.getImg())) {
                                    RequestCreator request = Picasso.get().load(post.getImg().replace(" ", "+"));
                                    request.transform(new CircleTransform());
                                    request.placeholder(R.mipmap.user_icon_placeholder);
                                    request.fit();
                                    request.centerCrop();
                                    request.into(postHolder.binding.ivAnswerUserImage);
                                }
                            } else {
                                // Hides everything related to answers when the question has none.
                                postHolder.binding.llUnAttempted.setVisibility(View.GONE);
                                postHolder.binding.tvAnswer.setVisibility(View.GONE);
                                postHolder.binding.llAnswerLayout.setVisibility(View.GONE);
                            }
                        }
                        break;

                    // Types 8, 3 and 4 all render as a test in the feed card.
                    case 8://Test
                    case 3://Test
                    case 4://Test
                        headerText += "shared this test";

                        postHolder.binding.feedCard.setVisibility(View.VISIBLE);
                        postHolder.binding.forumCard.setVisibility(View.GONE);

                        // This branch and the other feed-card branches call post.getDataObject()
                        // again, which is the same object already checked as non-null.
                        postHolder.binding.tvTitle.setText(post.getDataObject().getQuizDesc());
                        postHolder.binding.ivCourseImage.setImageResource(R.drawable.icon_test_new);

                        postHolder.binding.llShare2.setVisibility(View.VISIBLE);
                        // A quiz time of 0 hides the time view. Values of 518400 or more show the
                        // no-limit string, and anything else shows as minutes, e.g. 45 becomes "45
                        // mins".
                        if (post.getDataObject().getQuizTime() != 0) {
                            postHolder.binding.tvTotalTime.setVisibility(View.VISIBLE);
                            if (post.getDataObject().getQuizTime() >= 518400) {
                                postHolder.binding.tvTotalTime.setText(R.string.no_limit);
                            } else {
                                // Locale.UK fixes the digit format, so the device locale does not
                                // change how numbers appear.
                                postHolder.binding.tvTotalTime.setText(String.format(Locale.UK, "%d mins", post.getDataObject().getQuizTime()));
                            }
                        } else
                            postHolder.binding.tvTotalTime.setVisibility(View.GONE);

                        // A question count of 0 hides the view; otherwise, for example, 25 shows
                        // as "25 Questions".
                        if (post.getDataObject().getQuizQues() != 0) {
                            postHolder.binding.tvTotalQuestion.setText(String.format(Locale.UK, "%d Questions", post.getDataObject().getQuizQues()));
                            postHolder.binding.tvTotalQuestion.setVisibility(View.VISIBLE);
                        } else
                            postHolder.binding.tvTotalQuestion.setVisibility(View.GONE);

                        postHolder.binding.tvView.setText(R.string.attempt);
                        postHolder.binding.tvView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_view_new, 0, 0, 0);
                        break;

                    // The content branch picks its icon, button text and header phrase from the
                    // content type string. An unmatched type leaves the icon and button from
                    // whatever post the holder showed before.
                    case 2://Content
                        postHolder.binding.feedCard.setVisibility(View.VISIBLE);
                        postHolder.binding.forumCard.setVisibility(View.GONE);
                        postHolder.binding.llShare2.setVisibility(View.GONE);

                        postHolder.binding.tvTitle.setText(post.getDataObject().getHeading());

                        // "c" and "v" are labeled as video and "p" and "t" as document. Any other
                        // value adds nothing to the header.
                        switch (post.getDataObject().getContentType()){
                            case "c":
                                headerText += "shared this video";
                                postHolder.binding.ivCourseImage.setImageResource(R.drawable.icon_video_new);
                                postHolder.binding.tvView.setText(R.string.view);
                                postHolder.binding.tvView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_view_new, 0, 0, 0);
                                break;
                            case "p":
                            case "t":
                                headerText += "shared this document";
                                postHolder.binding.ivCourseImage.setImageResource(R.drawable.icon_doc_new);
                                postHolder.binding.tvView.setText(R.string.read);
                                postHolder.binding.tvView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_read, 0, 0, 0);
                                break;
                            case "v":
                                headerText += "shared this video";
                                if(activity != null){
                                    // The thumbnail URL is built by putting the link value in as
                                    // the video id. Glide shows a placeholder until it loads or if
                                    // it fails.
                                    String imgUrl = "http://img.youtube.com/vi/" + post.getDataObject().getLink() + "/0.jpg";
                                    Glide.with(activity).load(imgUrl).placeholder(R.mipmap.no_image_icon).into(postHolder.binding.ivCourseImage);
                                }

                                postHolder.binding.tvView.setText(R.string.view);
                                postHolder.binding.tvView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_view_new, 0, 0, 0);
                                break;
                        }
                        break;

                    // The course card shows the course icon, title and a summary of its content
                    // counts.
                    case 9://Course
                        headerText += "shared this course";

                        postHolder.binding.feedCard.setVisibility(View.VISIBLE);
                        postHolder.binding.forumCard.setVisibility(View.GONE);

                        if(activity != null){
                            Glide.with(activity).load(dataObj.getIconImage()).placeholder(R.mipmap.no_image_icon).into(postHolder.binding.ivCourseImage);
                        }

                        postHolder.binding.tvTitle.setText(post.getDataObject().getTitle());
                        postHolder.binding.llShare2.setVisibility(View.GONE);
                        postHolder.binding.llCountLayout.setVisibility(View.VISIBLE);

                        // Built from the document, video and test counts, each part added only
                        // when its count is positive.
                        String data = "";
                        if(post.getDataObject().getDocumentCount() > 0)
                            data = post.getDataObject().getDocumentCount() + " docs";

                        // The joiner for videos depends on whether tests follow. With 3 docs, 2
                        // videos and 1 test the result is "3 docs, 2 videos & 1 tests". With no
                        // tests it is "3 docs & 2 videos".
                        if(post.getDataObject().getDocumentVideoCount() > 0){
                            if(!TextUtils.isEmpty(data)) {
                                if(post.getDataObject().getQuizCount() > 0)
                                    data = data + ", " + post.getDataObject().getDocumentVideoCount() + " videos";
                                else
                                    data = data + " & " + post.getDataObject().getDocumentVideoCount() + " videos";
                            }else
                                data = post.getDataObject().getDocumentVideoCount() + " videos";
                        }

                        // The else belongs to the inner if, so tests are either appended with " &
                        // " or, when nothing came before, become the whole string, e.g. "4 tests".
                        if(post.getDataObject().getQuizCount() > 0)
                            if(!TextUtils.isEmpty(data))
                                data = data + " & " + post.getDataObject().getQuizCount() + " tests";
                            else
                                if(TextUtils.isEmpty(data))
                                    data = post.getDataObject().getQuizCount() + " tests";

                        // With all counts at zero the summary view is hidden.
                        if(!TextUtils.isEmpty(data)) {
                            postHolder.binding.tvContentCount.setVisibility(View.VISIBLE);
                            postHolder.binding.tvContentCount.setText(data);
                        }else {
                            postHolder.binding.tvContentCount.setVisibility(View.GONE);
                        }
                        break;

                    // Unknown post types hide both cards, but the header still shows the poster's
                    // name with no action phrase.
                    default:
                        postHolder.binding.feedCard.setVisibility(View.GONE);
                        postHolder.binding.forumCard.setVisibility(View.GONE);
                        break;
                }

                // The header HTML is rendered once all branches have appended their phrase.
                postHolder.binding.tvUserName.setText(AppUtils.fromHtmlCompat(headerText));

                // Opens the target for test, content and course posts. For question posts and
                // unknown types the click does nothing.
                postHolder.binding.llUserAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (post.getPostType()) {
                            case 8://Test
                            case 3://Test
                            case 4://Test
                                CourseNavigator.openTest(activity, dataObj.getQuizId(), "", dataObj.getCourseId());
                                break;

                            // The content screen gets the content id, its type, a fixed click
                            // source and this adapter's source name. The click is logged after the
                            // activity starts.
                            case 2://Content
                                Bundle bundle = new Bundle();
                                bundle.putLong("conId",dataObj.getConId());
                                bundle.putString("contentType",dataObj.getContentType());
                                bundle.putString("click_src","Discuss Tab");
                                bundle.putString("click_src_name",sourceName);
                                Intent intent = new Intent(activity, ContentPageActivity.class);
                                intent.putExtras(bundle);
                                activity.startActivity(intent);

                                AppUtils.logContentClick(activity, "Class Group Discussion Tab", dataObj.getContentType());
                                break;

                            case 9://Course
                                CourseNavigator.openCourse(activity, dataObj.getCourseId());
                                break;
                        }
                    }
                });

                // Taps on the content area behave exactly like taps on the action button.
                postHolder.binding.llContentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        postHolder.binding.llUserAction.performClick();
                    }
                });

                // Despite the name, this handler creates a share link. Each type maps to its own
                // type and link type values: test is 3/19, content 1/17 and course 2/18. For other
                // post types the id stays "" and both values stay 0.
                postHolder.binding.llSave.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contentId = "";
                        int linkType=0,type=0;
                        switch (post.getPostType()) {
                            case 8://Test
                            case 3://Test
                            case 4://Test
                                contentId = dataObj.getQuizId();
                                type = 3;
                                linkType = 19;
                                break;

                            case 2://Content
                                contentId = String.valueOf(dataObj.getConId());
                                type = 1;
                                linkType = 17;
                                break;

                            case 9://Course
                                contentId = dataObj.getCourseId();
                                type = 2;
                                linkType = 18;
                                break;
                        }

                        CommonParams commonParams = new CommonParams.Builder()
                                .add("token", userSession.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .add("Id", contentId)
                                .add("type", type)
                                .add("userId", userSession.getUserId())
                                .add("catId", prefs.getString("catId", "0"))
                                .add("catName", prefs.getString("catName", "0"))
                                .add("linkType", linkType).build();
                        RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                                .enqueue(new ResponseResolver<StatusMessage>(activity,false,true,"CreateWebUrl",commonParams.toString()) {
                                    @Override
                                    public void success(StatusMessage data) {
                                        LoadingDialog.dismiss();
                                        Intent share = new Intent();
                                        share.setAction(Intent.ACTION_SEND);
                                        // The shared text is "<name> shared <url>" when user data
                                        // is stored, otherwise just the URL. There is no empty-URL
                                        // check here, unlike the question share.
                                        share.putExtra(Intent.EXTRA_TEXT, (userSession.getUserData() != null ? userSession.getUserData().getName() + " shared " : "") + data.getUrl());
                                        share.setType("text/plain");
                                        activity.startActivity(Intent.createChooser(share, "Share using"));
                                    }

                                    @Override
                                    public void failure(APIError error) {
                                    }
                                });
                    }
                });

                // A saved post shows the saved label and disables the save control, so it cannot
                // be saved twice from this row.
                if(post.isSaved()) {
                    postHolder.binding.tvSave.setText(R.string.saved);
                    postHolder.binding.llQuestionAnswerLayout.setEnabled(false);
                }
                else {
                    postHolder.binding.tvSave.setText(R.string.save);
                    postHolder.binding.llQuestionAnswerLayout.setEnabled(true);
                }

                // The save request sends the content id and a type string: "3" for tests, "1" for
                // content and "2" for courses. Question posts send an empty id and type.
                postHolder.binding.llQuestionAnswerLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String contentId = "";
                        String type = "";
                        switch (post.getPostType()) {
                            case 8://Test
                            case 3://Test
                            case 4://Test
                                contentId = dataObj.getQuizId();
                                type = "3";
                                break;

                            case 2://Content
                                contentId = String.valueOf(dataObj.getConId());
                                type = "1";
                                break;

                            case 9://Course
                                contentId = dataObj.getCourseId();
                                type = "2";
                                break;
                        }

                        CommonParams commonParams = new CommonParams.Builder()
                                .add("token", userSession.getToken())
                                .add("apiKey", "YOUR_API_KEY")
                                .add("ContentId", contentId)
                                .add("Type", type).build();
                        RestClient.getNewApiInterface().addToSavedList(commonParams.getMap())
                                .enqueue(new ResponseResolver<StatusMessage>(activity,false,true,"AddToUsersSavedList",commonParams.toString()) {
                                    @Override
                                    public void success(StatusMessage data) {
                                        Toast.makeText(activity, "Saved to your list", Toast.LENGTH_SHORT).show();
                                        ((PostViewHolder) holder).binding.llQuestionAnswerLayout.setEnabled(false);
                                        ((PostViewHolder) holder).binding.tvSave.setText(R.string.saved);
                                        // Writing the flag to the model keeps the saved state
                                        // after the row is rebound or recycled. Failure changes
                                        // nothing.
                                        post.setSaved(true);
                                    }

                                    @Override
                                    public void failure(APIError error) {
                                    }
                                });
                    }
                });

                // These listeners are set only for question posts. Holders reused from another
                // type keep any listener set earlier on these views.
                if(post.getPostType() == 5) {
                    postHolder.binding.llShare.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The question share link uses type 7 with link type 48. Otherwise it
                            // is built like the answer share, and the dialog is dismissed on both
                            // outcomes.
                            LoadingDialog.show(activity, "Sharing this question...");
                            CommonParams commonParams = new CommonParams.Builder()
                                    .add("token", userSession.getToken())
                                    .add("apiKey", "YOUR_API_KEY")
                                    .add("Id", dataObj.getForumPostId())
                                    .add("type", 7).
                                            add("userId", userSession.getUserId()).
                                            add("catId", prefs.getString("catId", "0")).
                                            add("catName", prefs.getString("catName", "0")).
                                            add("linkType", 48).build();
                            RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                                    .enqueue(new ResponseResolver<StatusMessage>(activity,false,true,"CreateWebUrl",commonParams.toString()) {
                                        @Override
                                        public void success(StatusMessage data) {
                                            LoadingDialog.dismiss();

                                            // An empty URL produces no chooser, only the dialog
                                            // dismissal.
                                            if (!TextUtils.isEmpty(data.getUrl())) {
                                                String message = data.getUrl();
                                                message = "Check out this question: " + message;
                                                Intent Intent = new Intent(android.content.Intent.ACTION_SEND);
                                                Intent.setType("text/plain");
                                                Intent.putExtra(android.content.Intent.EXTRA_TEXT, message);
                                                activity.startActivity(Intent.createChooser(Intent, "Share using"));
                                            }
                                        }

                                        @Override
                                        public void failure(APIError error) {
                                            LoadingDialog.dismiss();
                                        }
                                    });
                        }
                    });

                    // Tapping the card, the question text or the answer text opens the forum post
                    // normally. Only the answer button passes true.
                    postHolder.binding.forumCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), false);
                        }
                    });

                    postHolder.binding.llAnswerButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), true);
                        }
                    });

                    postHolder.binding.tvQuestion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), false);
                        }
                    });

                    postHolder.binding.tvAnswer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CourseNavigator.openForumPost(activity, dataObj.getForumPostId(), false);
                        }
                    });
                }
            } else {
                postHolder.binding.feedCard.setVisibility(View.GONE);
                postHolder.binding.forumCard.setVisibility(View.GONE);
            }

            // The llView section is shown only on the first row.
            if(position == 0){
                postHolder.binding.llView.setVisibility(View.VISIBLE);
            }else {
                postHolder.binding.llView.setVisibility(View.GONE);
            }
        }
        else {
            ((ProgressViewHolder) holder).binding.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than VIEW_ITEM gets the progress layout.
        if (viewType == VIEW_ITEM) {
            ItemViewClassChatBinding binding = ItemViewClassChatBinding.inflate(LayoutInflater.from(activity), parent, false);
            return new PostViewHolder(binding);
        } else {
            ItemViewProgressBarBinding binding = ItemViewProgressBarBinding.inflate(LayoutInflater.from(activity), parent, false);
            return new ProgressViewHolder(binding);
        }
    }

    /**
     * Holds the generated binding so bind code can reach each child view without lookups.
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {
        private final ItemViewClassChatBinding binding;

        public PostViewHolder(ItemViewClassChatBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Holder for the loading row created for null list entries.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ItemViewProgressBarBinding binding;

        ProgressViewHolder(ItemViewProgressBarBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
