/*
 * Turns a list of Feed entries into timeline rows for a RecyclerView and draws null entries as a
 * spinner row. Each bind reads the feed's numeric type and content type to build the header text,
 * choose the feed card or the forum card, and fill in images and counts. It then attaches new
 * click listeners that capture the feed and its position. The save and remove listeners and
 * resolvers in this package read activity, userSession and feeds directly. A scroll listener calls
 * the OnLoadMoreListener near the end of the list, and the owner must call resetLoadingState after
 * each load before another request can fire.
 */
package com.valmerix.adapter;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Feed;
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
import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Uses two view types: 1 for a feed row and 0 for the loading row. The list the caller passes in
 * is kept as the same object, so changes the caller makes to it appear after the next notify call.
 */
public class TimelineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Package-visible so the listeners and resolvers in this package can start screens, show
     * toasts and reach the session store.
     */
    final Activity activity;
    final UserSessionStore userSession;
    /**
     * The caller's own list object. Null entries are loading rows, and the remove resolvers delete
     * from it directly by position.
     */
    final ArrayList<Feed> feeds;
    /**
     * When true, binding a type 1341 row does not turn the dots menu on.
     */
    private final boolean isReadOnly;
    private final FirebaseAnalytics analytics;
    private final String userName;
    private final Typeface regularFont;
    private final Typeface boldFont;
    /**
     * Set on every scroll to the layout manager's total item count, then compared with
     * lastVisiblePosition to decide on load-more.
     */
    private int firstVisiblePosition;
    private final String ownerId;
    /**
     * Theme colours as "#rrggbb" strings, built in the constructor and placed into the HTML that
     * the web views show.
     */
    private final String blackHex;
    private final String whiteHex;
    private final SharedPreferences prefs;
    /**
     * Read once from preferences at construction and used only for the subscription screen; the
     * share requests read the preferences again when tapped.
     */
    private final String catId;
    private final String catName;
    /**
     * Shows at most one decimal place, e.g. 3.67 becomes "3.7" and 4.0 becomes "4".
     */
    private final DecimalFormat ratingFormat = new DecimalFormat("#.#");
    /**
     * Time of the last touch-down on any row's question or answer web view, shared by all of them
     * to tell a short tap from a long press.
     */
    private long lastTapTime;
    private OnLoadMoreListener loadMoreListener;
    /**
     * True from a load-more call until resetLoadingState, so continued scrolling does not fire
     * repeated requests.
     */
    private boolean loadingMore = false;
    private int lastVisiblePosition;

    /**
     * Loads the fonts, theme colours and category preferences, and attaches the load-more scroll
     * listener only if the RecyclerView already has a LinearLayoutManager. The layout manager must
     * therefore be set before the adapter is built.
     */
    public TimelineAdapter(Activity mActivity, ArrayList<Feed> mFeeds, RecyclerView mRecyclerView, String isUnFollow, String ownerId, String userName, boolean isReadOnly) {
        this.feeds = mFeeds;
        this.ownerId = ownerId;
        activity = mActivity;
        this.userName = userName;
        this.isReadOnly = isReadOnly;
        analytics = FirebaseAnalytics.getInstance(activity);
        userSession = new UserSessionStore(mActivity);
        prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
        catId = prefs.getString("catId", "0");
        catName = prefs.getString("catName", "0");

        regularFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Lato-Regular.ttf");
        boldFont = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Lato-Bold.ttf");
        // Masking with 0xffffff drops the alpha byte and toHexString omits leading zeros. For
        // example, an opaque black 0xff000000 would become "#0", which the HTML step later
        // rewrites to "#000", while an opaque white 0xffffffff becomes "#ffffff".
        blackHex = "#" + Integer.toHexString(ContextCompat.getColor(mActivity, R.color.pure_black) & 0xffffff);
        whiteHex = "#" + Integer.toHexString(ContextCompat.getColor(mActivity, R.color.white) & 0xffffff);
        // Without a LinearLayoutManager no scroll listener is added, and load-more never fires.
        if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Worked example: with 40 items, a last visible position of 35 gives 40 <= 40,
                    // so a load is requested; at position 34 it is not, since 40 > 39.
                    firstVisiblePosition = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is within five positions
                    if (!loadingMore && firstVisiblePosition <= (lastVisiblePosition + 5) && loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                        // The flag stays true until the owner calls resetLoadingState, which
                        // blocks further calls while the page loads.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * The owner calls this once a page has arrived, so the next scroll near the end can ask for
     * more.
     */
    public void resetLoadingState() {
        loadingMore = false;
    }

    /**
     * Only one listener is kept; passing null stops load-more calls even when the user scrolls to
     * the end.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading row (type 0); any other entry is a feed row (type 1).
        return feeds.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == 1) {
            View contactView;
            // If the layout with web views fails to inflate, a layout without them is used
            // instead. This is why questionWebView and answerWebView are null-checked throughout
            // the binding code.
            try {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_timeline, parent, false);
            } catch (InflateException e) {
                contactView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_view_timeline_no_webview, parent, false);
            }
            viewHolder = new FeedViewHolder(contactView);
        } else if (viewType == 0) {
            View contactView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(contactView);
        }
        return viewHolder;
    }


    /**
     * Binds a row in stages: reset per-bind state, build the header from the type, fill the card,
     * fill the test or content details, set the button bar, then attach new click listeners and
     * set up long-text collapsing. Every listener is rebuilt on each bind because it captures this
     * feed and this position.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof FeedViewHolder) {
            String toString;
            final FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            // Resets the flags so that a recycled holder measures and collapses long text again
            // for its new item, and starts unexpanded.
            feedViewHolder.questionLayoutPending = true;
            feedViewHolder.questionExpanded = false;
            feedViewHolder.answerLayoutPending = true;
            feedViewHolder.answerExpanded = false;
            // Non-null here, because only non-null entries get view type 1 and so a
            // FeedViewHolder.
            final Feed feed = feeds.get(position);

            // The share-profile card stays only on the first item of the owner's own timeline
            if (holder.getAdapterPosition() != 0 || !String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                feedViewHolder.shareProfileCard.setVisibility(View.GONE);
            }

            // Builds the bold author header from a comma-separated name list: two names give "A &
            // B", three give "A, B & 1 other", and five give "A, B & 3 others". Each name is
            // shortened by AppUtils.ellipsize first.
            if (feed.getAuName() != null && feed.getAuName().contains(",")) {
                String[] parts = feed.getAuName().split(",");
                if (parts.length == 2) {
                    toString = "<b>" + AppUtils.ellipsize(parts[0], activity) + "</b> & <b>" + AppUtils.ellipsize(parts[1], activity) + "</b>";
                } else if (parts.length > 2) {
                    if (parts.length - 2 == 1) {
                        toString = "<b>" + AppUtils.ellipsize(parts[0], activity) + "</b>" + ", <b>" + AppUtils.ellipsize(parts[1], activity) + "</b> &  1 other";
                    } else {
                        toString = "<b>" + AppUtils.ellipsize(parts[0], activity) + "</b>" + ", <b>" + AppUtils.ellipsize(parts[1], activity) + "</b> &" + " " + (parts.length - 2) + " others";
                    }
                } else {
                    // Reached when the name contains a comma but split yields one part, e.g.
                    // "Ann," gives ["Ann"] because trailing empty parts are dropped; the raw name
                    // is then shown without bold.
                    toString = feed.getAuName();
                }
            } else if (feed.getAuName() != null) {
                toString = "<b>" + AppUtils.ellipsize(feed.getAuName(), activity) + "</b>";
            } else {
                // With no author name, the current user's name is shown in bold instead.
                toString = "<b>" + AppUtils.ellipsize(userSession.getUserName(), activity) + "</b>";
            }

            // A recycled row drops the saved label of the item it showed before.
            feedViewHolder.saveText.setVisibility(View.VISIBLE);
            feedViewHolder.savedText.setVisibility(View.GONE);
            // Picks the header wording by type. For types 1, 17, 1340 and 1341 the author part is
            // replaced, not extended, and types not listed keep the bare author name.
            switch (feed.getType()) {
                case 1:
                case 17:
                    // Float.parseFloat throws on an empty or non-numeric rating. A value of 1.0 or
                    // less uses "star", so "1" gives " Rated 1 star" and "4.5" gives " Rated 4.5
                    // stars".
                    if (Float.parseFloat(feed.getRating()) <= 1.0f) {
                        toString = " Rated " + feed.getRating() + " star";
                    } else {
                        toString = " Rated " + feed.getRating() + " stars";
                    }
                    // Rating rows hide the rating block and the dots menu, so a recycled row
                    // cannot show a menu left over from a type 1341 item.
                    feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                    feedViewHolder.dotsImage.setVisibility(View.GONE);
                    break;
                case 2:
                case 3:
                case 6:
                case 8:
                case 16:
                    toString = toString + "  commented";
                    break;
                case 7:
                case 9:
                case 11:
                    toString = toString + " enrolled for this course";
                    break;
                case 10:
                    toString = toString + " enrolled for this test";
                    break;
                case 12:
                    toString = toString + " attempted this test";
                    break;
                case 13:
                    toString = toString + " uploaded";
                    break;
                case 15:
                    toString = toString + " published new course";
                    break;
                case 18:
                    toString = toString + " asked";
                    break;
                case 19:
                    toString = toString + " raised a request for content";
                    break;
                case 20:
                    toString = toString + " answered";
                    break;
                case 21:
                    toString = toString + " replied to an answer";
                    break;
                case 22:
                    toString = toString + " upvoted";
                    break;
                case 23:
                    toString = toString + " downvoted an answer";
                    break;
                // For type 1341 the save label is swapped for an "Unsave" label and the save
                // button stays enabled, so tapping it sends the removal in
                // SaveToListClickListener. The dots menu is shown unless the adapter is read-only.
                case 1341:
                    feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                    // getConType must be non-null here, and any content type other than "v" is
                    // labelled as a doc.
                    if (feed.getConType().equalsIgnoreCase("v")) {
                        toString = " Saved video";
                    } else {
                        toString = " Saved doc";
                    }
                    feedViewHolder.titleText.setText(feed.getTitle());
                    feedViewHolder.saveText.setVisibility(View.GONE);
                    feedViewHolder.savedText.setVisibility(View.VISIBLE);
                    feedViewHolder.savedText.setText("Unsave");
                    if (!isReadOnly) {
                        feedViewHolder.dotsImage.setVisibility(View.VISIBLE);
                    }
                    feedViewHolder.saveLayout.setEnabled(true);
                    break;
                case 1340:
                    feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                    if (feed.getConType().equalsIgnoreCase("v")) {
                        toString = " Viewed video";
                    } else {
                        toString = " Viewed doc";
                    }
                    feedViewHolder.titleText.setText(feed.getTitle());
                    // Type 1340 rows hide the dots menu, so the popup removal is reachable only
                    // from type 1341 rows.
                    feedViewHolder.dotsImage.setVisibility(View.GONE);
                    break;
                case 64:
                    toString = toString + " joined Learnly Premium";
                    break;
                default:
                    break;
            }

            // Uses the relative time when DateUtils can give one, otherwise the formatted date,
            // joined to the header by a middle dot.
            if (DateUtils.getRelativeTime(feed.getDate()) != null)
                feedViewHolder.nameAndDateText.setText(TextUtils.concat(AppUtils.fromHtmlCompat(toString), " \u00B7 " + DateUtils.getRelativeTime(feed.getDate())));
            else
                feedViewHolder.nameAndDateText.setText(TextUtils.concat(AppUtils.fromHtmlCompat(toString), " \u00B7 " + DateUtils.formatDate(feed.getDate())));
            // A second switch on the type picks which card to show and fills it. Types 18 to 23
            // use the forum card with the question and top answer; types not listed keep whichever
            // card the recycled holder last showed.
            switch (feed.getType()) {
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    // The share strip starts hidden for forum rows; upvoting an answer later makes
                    // it visible.
                    feedViewHolder.feedCard.setVisibility(View.GONE);
                    feedViewHolder.forumCard.setVisibility(View.VISIBLE);
                    feedViewHolder.allShareLayout.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(feed.getFPost())) {
                        // A post with images or sub/superscripts needs a web view, if the layout
                        // has one; any other post, or any post when the web view is missing,
                        // becomes plain text in questionText.
                        if ((feed.getFPost().contains("<img") || feed.getFPost().contains("<sub") || feed.getFPost().contains("<sup")) && feedViewHolder.questionWebView != null) {
                            // Caps inline images at the view's width by adding max-width styles,
                            // both where an uploadedImage class was and on every img tag.
                            String postHtml = feed.getFPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img src", "<img style=\"max-width: 100%\" src").replaceAll("\"", "\"");
                            // Tapped links go to the app's deep-link handler and never load inside
                            // the view. Both overloads are overridden because platforms before API
                            // 24 call only the String version.
                            feedViewHolder.questionWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), activity, activity.getLocalClassName());
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), activity, activity.getLocalClassName());
                                    return true;
                                }
                            });
                            feedViewHolder.questionText.setVisibility(View.GONE);
                            feedViewHolder.questionWebView.setVisibility(View.VISIBLE);

                            // Loading about:blank first clears the page that the recycled web view
                            // was showing for its previous item.
                            feedViewHolder.questionWebView.loadUrl("about:blank");
                            // Wraps the post in bold and applies the theme's text and background
                            // colours; solution.css is resolved against the asset folder through
                            // the base URL passed below.
                            postHtml = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'><b>" + postHtml + "</b></body>";
                            // The "#0;" replacement turns a colour the hex conversion printed as
                            // "#0" into the valid three-digit "#000".
                            feedViewHolder.questionWebView.loadDataWithBaseURL("file:///android_asset/", postHtml.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");

                            // A short tap on the web view opens the forum post
                            feedViewHolder.questionWebView.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        lastTapTime = System.currentTimeMillis();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        // Counts as a tap if the finger lifts within the tap
                                        // timeout plus 50 ms. If the timeout were 100 ms, lifting
                                        // after 120 ms opens the post but lifting after 200 ms
                                        // does not.
                                        if (System.currentTimeMillis() - lastTapTime <= (ViewConfiguration.getTapTimeout() + 50)) {
                                            feedViewHolder.forumCard.performClick();
                                        }
                                    }
                                    // Returning true consumes every touch, so the web view itself
                                    // never receives them to scroll or follow links.
                                    return true;
                                }
                            });
                        } else {
                            // Plain-text path: the HTML is converted to text and passed through
                            // ViewUtils.cleanText, and LinkMovementMethod keeps any links in it
                            // tappable.
                            String fPost = AppUtils.fromHtmlCompat(feed.getFPost()).toString();
                            fPost = ViewUtils.cleanText(fPost);
                            feedViewHolder.questionText.setVisibility(View.VISIBLE);
                            if (feedViewHolder.questionWebView != null) {
                                feedViewHolder.questionWebView.setVisibility(View.GONE);
                            }
                            feedViewHolder.questionText.setText(fPost);
                            feedViewHolder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }


                    // The answer section shows only when the post has top-answer text; otherwise
                    // the else branch below hides every answer view.
                    if (!TextUtils.isEmpty(feed.getPAnswer())) {
                        feedViewHolder.upvoteLayout.setVisibility(View.VISIBLE);
                        feedViewHolder.answerLayout.setVisibility(View.VISIBLE);
                        // Unlike the question, only images send the answer to the web view; sub-
                        // and superscripts alone are rendered as plain text.
                        if (feed.getPAnswer().contains("<img") && feedViewHolder.answerWebView != null) {
                            String answerHtml = feed.getPAnswer().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img src", "<img style=\"max-width: 100%\" src").replaceAll("\"", "\"");
                            feedViewHolder.answerWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), activity, activity.getLocalClassName());
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), activity, activity.getLocalClassName());
                                    return true;
                                }
                            });
                            feedViewHolder.answerWebView.loadUrl("about:blank");
                            answerHtml = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'><b>" + answerHtml + "</b></body>";
                            feedViewHolder.answerWebView.loadDataWithBaseURL("file:///android_asset/", answerHtml.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
                            feedViewHolder.answerWebView.setVisibility(View.VISIBLE);
                            feedViewHolder.answerText.setVisibility(View.GONE);
                            feedViewHolder.answerWebView.setOnTouchListener(new View.OnTouchListener() {
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        lastTapTime = System.currentTimeMillis();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (System.currentTimeMillis() - lastTapTime <= (ViewConfiguration.getTapTimeout() + 50)) {
                                            feedViewHolder.forumCard.performClick();
                                        }
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // Removes div open and close tags, then collapses double newlines,
                            // e.g. "a\n\nb" becomes "a\nb".
                            String sss = feed.getPAnswer().replaceAll("</*div.*?>", "");
                            String pAnswer = AppUtils.fromHtmlCompat(sss).toString().replaceAll("\n\n", "\n");
                            feedViewHolder.answerText.setText(pAnswer);
                            feedViewHolder.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                            feedViewHolder.answerText.setVisibility(View.VISIBLE);
                            if (feedViewHolder.answerWebView != null) {
                                feedViewHolder.answerWebView.setVisibility(View.GONE);
                            }
                        }
                        // Shows the like count in brackets unless it is empty or "0", e.g. "Upvote
                        // (3)" or "Upvoted (3)"; otherwise the plain upvote string is shown.
                        if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && !feed.getPAnswerLikes().equals("0")) {
                            if (feed.isUpvoted()) {
                                feedViewHolder.upvoteText.setText(String.format("Upvoted (%s)", feed.getPAnswerLikes()));
                            } else {
                                feedViewHolder.upvoteText.setText(String.format("Upvote (%s)", feed.getPAnswerLikes()));
                            }
                        } else {
                            feedViewHolder.upvoteText.setText(R.string.upvote);
                        }

                        // Three states: the user's own answer is grey and not clickable; an answer
                        // already upvoted is blue and a tap removes the upvote; any other answer
                        // is black and a tap upvotes it.
                        if (!TextUtils.isEmpty(feed.getPAnswerUserId()) && feed.getPAnswerUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                            feedViewHolder.upvoteLayout.setClickable(false);
                            feedViewHolder.upvoteLayout.setFocusable(false);
                            feedViewHolder.upvoteText.setTypeface(regularFont);
                            feedViewHolder.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.grey));
                            feedViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
                        } else if (feed.isUpvoted()) {
                            feedViewHolder.upvoteLayout.setClickable(true);
                            feedViewHolder.upvoteLayout.setFocusable(true);
                            feedViewHolder.upvoteText.setTypeface(boldFont);
                            feedViewHolder.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
                            feedViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                            feedViewHolder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Decrements only a positive count. For example, "1" becomes
                                    // 0, and the label then falls back to the plain upvote text
                                    // with no number.
                                    if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                        int likes = Integer.parseInt(feed.getPAnswerLikes()) - 1;
                                        feed.setPAnswerLikes(String.valueOf(likes));
                                        if (likes != 0) {
                                            feedViewHolder.upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), likes));
                                        } else {
                                            feedViewHolder.upvoteText.setText(activity.getString(R.string.upvote));
                                        }
                                    }
                                    feedViewHolder.upvoteText.setTypeface(regularFont);
                                    feedViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                                    feedViewHolder.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                                    feed.setUpvoted(false);
                                    // The position is read at click time because the holder may
                                    // have moved since the bind; NO_POSITION means the row has no
                                    // current position, so no refresh is requested.
                                    int adapterPosition = holder.getAdapterPosition();
                                    if (adapterPosition != RecyclerView.NO_POSITION) {
                                        // The feed is passed as a payload, but this adapter has no
                                        // payload-aware bind, so the row is rebound in full and
                                        // the listener for the new upvote state is attached.
                                        notifyItemChanged(adapterPosition, feed);
                                    }
                                    // The count, label and upvoted flag are updated locally before
                                    // the server call is made.
                                    AppUtils.removeUpvote(activity, feed.getPAnswerId());
                                }
                            });
                        } else {
                            feedViewHolder.upvoteLayout.setClickable(true);
                            feedViewHolder.upvoteLayout.setFocusable(true);
                            feedViewHolder.upvoteText.setTypeface(regularFont);
                            feedViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                            feedViewHolder.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.almost_black));
                            feedViewHolder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Only a user with verified mobile data can upvote; anyone
                                    // else, including a missing user record, gets the phone
                                    // verification prompt.
                                    UserData userData = userSession.getUserData();
                                    if (userData != null && userData.isMobileVerified()) {
                                        final Handler handler = new Handler();
                                        // The share strip for this answer appears 300 ms after the
                                        // upvote.
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                feedViewHolder.allShareLayout.setVisibility(View.VISIBLE);
                                            }
                                        }, 300);
                                        // An empty, zero or negative count becomes 1, so "" or "0"
                                        // gives "Upvoted (1)", while "4" gives "Upvoted (5)".
                                        if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                            int likes = Integer.parseInt(feed.getPAnswerLikes()) + 1;
                                            feed.setPAnswerLikes(String.valueOf(likes));
                                            feedViewHolder.upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), likes));
                                        } else {
                                            feed.setPAnswerLikes("1");
                                            feedViewHolder.upvoteText.setText(String.format("%s (%s)", activity.getString(R.string.upvoted), "1"));
                                        }
                                        // Clicks are turned off at once so a repeated tap cannot
                                        // upvote twice; the rebind requested below then attaches
                                        // the remove-upvote listener.
                                        feedViewHolder.upvoteLayout.setClickable(false);
                                        feedViewHolder.upvoteLayout.setFocusable(false);
                                        feedViewHolder.upvoteText.setTypeface(boldFont);
                                        feedViewHolder.upvoteText.setTextColor(ContextCompat.getColor(activity, R.color.darkest_blue_new));
                                        feedViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                                        feed.setUpvoted(true);
                                        int adapterPosition = holder.getAdapterPosition();
                                        if (adapterPosition != RecyclerView.NO_POSITION) {
                                            notifyItemChanged(adapterPosition, feed);
                                        }
                                        AppUtils.upvoteForumPost2(activity, feed.getPAnswerId());
                                    } else {
                                        LoginHelper.requestPhoneVerification(activity, "");
                                    }
                                }
                            });

                            // Shares an answered question by asking the server for a web URL of
                            // the forum post (type 7, linkType 20), then opening the share chooser
                            // if a URL comes back.
                            feedViewHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logShareClick(activity, "Feed Upvote Share");
                                    analytics.logEvent("feed_answered_ques_share_btn_click", null);

                                    // The loading dialog is closed in both the success and the
                                    // failure callback.
                                    LoadingDialog.show(activity, "Sharing this answer...");
                                    CommonParams params = new CommonParams.Builder()
                                            .add("token", userSession.getToken())
                                            .add("apiKey", "YOUR_API_KEY")
                                            .add("Id", feed.getFId())
                                            .add("type", 7)
                                            .add("userId", userSession.getUserId())
                                            .add("catId", prefs.getString("catId", "0"))
                                            .add("catName", prefs.getString("catName", "0"))
                                            .add("linkType", 20).build();

                                    RestClient.getNewApiInterface().createWebUrl(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "CreateWebUrl", params.toString()) {
                                        @Override
                                        public void success(StatusMessage statusMessage) {
                                            LoadingDialog.dismiss();
                                            // An empty URL only closes the dialog; no share
                                            // chooser opens.
                                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                                String msg = "Check out this question: " + statusMessage.getUrl();
                                                Intent share = new Intent(Intent.ACTION_SEND);
                                                share.setType("text/plain");
                                                share.putExtra(Intent.EXTRA_TEXT, msg);
                                                activity.startActivity(Intent.createChooser(share, "Share using"));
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

                        // The answerer's name is set only when present.
                        if (!TextUtils.isEmpty(feed.getPAnsUserName())) {
                            feedViewHolder.answerUserName.setText(AppUtils.ellipsize(feed.getPAnsUserName(), activity));
                        }

                        // Glide shows the placeholder while the answerer's picture loads.
                        Glide.with(activity).load(feed.getPAnsUserImage())
                                .placeholder(R.mipmap.user_icon_placeholder)
                                .centerCrop()
                                .dontAnimate()
                                .into(feedViewHolder.answerUserImage);
                    } else {
                        // With no answer, the answer block, its text, the answer count, the upvote
                        // bar and any answer web view are all hidden.
                        feedViewHolder.upvoteLayout.setVisibility(View.GONE);
                        feedViewHolder.answerText.setVisibility(View.GONE);
                        feedViewHolder.answerCount.setVisibility(View.GONE);
                        feedViewHolder.answerLayout.setVisibility(View.GONE);
                        if (feedViewHolder.answerWebView != null) {
                            feedViewHolder.answerWebView.setVisibility(View.GONE);
                        }
                    }

                    break;
                // Type 64 is a fixed card with a centred built-in title and image; tapping it
                // opens the subscription screen, as set in the card listener below.
                case 64:
                    feedViewHolder.feedCard.setVisibility(View.VISIBLE);
                    feedViewHolder.forumCard.setVisibility(View.GONE);
                    feedViewHolder.unAttemptedLayout.setVisibility(View.GONE);
                    feedViewHolder.titleText.setText("Learnly Premium | Commitment to Score Higher");
                    feedViewHolder.titleText.setGravity(Gravity.CENTER);
                    feedViewHolder.courseImage.setImageResource(R.mipmap.ic_infinity_newer);
                    feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                    break;
                case 1:
                case 2:
                case 3:
                case 7:
                case 8:
                case 9:
                case 11:
                case 13:
                case 15:
                case 16:
                case 17:
                case 45:
                    feedViewHolder.feedCard.setVisibility(View.VISIBLE);
                    feedViewHolder.forumCard.setVisibility(View.GONE);
                    feedViewHolder.titleText.setText(feed.getTitle());
                    // Gravity is reset to START because a recycled holder may have been centred by
                    // a type 64 item.
                    feedViewHolder.titleText.setGravity(Gravity.START);
                    feedViewHolder.allShareLayout.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                case 6:
                case 10:
                case 12:
                case 14:
                case 44:
                    feedViewHolder.feedCard.setVisibility(View.VISIBLE);
                    feedViewHolder.forumCard.setVisibility(View.GONE);
                    // This group shows the Q title where the group above shows the feed title.
                    feedViewHolder.titleText.setText(feed.getQTitle());
                    feedViewHolder.titleText.setGravity(Gravity.START);
                    feedViewHolder.allShareLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Types 12 and 9 show the attempt label, time and question count, and hide the count
            // and rating rows.
            if (12 == feed.getType() || 9 == feed.getType()) {
                feedViewHolder.viewText.setText(R.string.attempt);
                feedViewHolder.courseImage.setImageResource(R.drawable.icon_test_new);
                feedViewHolder.unAttemptedLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(feed.getQTime())) {
                    feedViewHolder.totalTime.setVisibility(View.VISIBLE);
                    // "518400" is shown as the no-limit string and any other value as minutes,
                    // e.g. "30" gives "30 mins".
                    if (feed.getQTime().equals("518400")) {
                        feedViewHolder.totalTime.setText(R.string.no_limit);
                    } else {
                        feedViewHolder.totalTime.setText(String.format("%s mins", feed.getQTime()));
                    }
                } else {
                    feedViewHolder.totalTime.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(feed.getQuesCount())) {
                    feedViewHolder.totalQuestion.setText(String.format("%s Questions", feed.getQuesCount()));
                    feedViewHolder.totalQuestion.setVisibility(View.VISIBLE);
                } else {
                    feedViewHolder.totalQuestion.setVisibility(View.GONE);
                }
                feedViewHolder.countLayout.setVisibility(View.GONE);
                feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
            } else {
                // Without a content type, only type 7 builds the content summary; every other type
                // just hides the count row.
                if (TextUtils.isEmpty(feed.getConType())) {
                    if (feed.getType() == 7) {
                        feedViewHolder.viewText.setText(R.string.view);
                        feedViewHolder.unAttemptedLayout.setVisibility(View.GONE);
                        feedViewHolder.countLayout.setVisibility(View.VISIBLE);
                        feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                        String str = "";
                        if (!TextUtils.isEmpty(feed.getImage())) {
                            // The course image loads only when present; otherwise courseImage
                            // keeps its current drawable.
                            Glide.with(activity).load(feed.getImage())
                                    .placeholder(R.mipmap.no_image_icon)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(feedViewHolder.courseImage);
                        }
                        // Joins the positive counts into one summary. Docs 3, videos 2 and tests 1
                        // give "3 docs, 2 videos & 1 tests"; docs 3 and videos 2 give "3 docs & 2
                        // videos"; videos 2 and tests 1 give "2 videos & 1 tests".
                        if (!TextUtils.isEmpty(feed.getDCount()) && Integer.parseInt(feed.getDCount()) > 0) {
                            str = feed.getDCount() + " docs";
                        }
                        if (!TextUtils.isEmpty(feed.getVCount()) && Integer.parseInt(feed.getVCount()) > 0) {
                            if (!TextUtils.isEmpty(str)) {
                                if (!TextUtils.isEmpty(feed.getQCount()) && Integer.parseInt(feed.getQCount()) > 0) {
                                    str = str + ", " + feed.getVCount() + " videos";
                                } else {
                                    str = str + " & " + feed.getVCount() + " videos";
                                }
                            } else {
                                str = feed.getVCount() + " videos";
                            }
                        }
                        if (!TextUtils.isEmpty(feed.getQCount()) && Integer.parseInt(feed.getQCount()) > 0) {
                            if (!TextUtils.isEmpty(str)) {
                                str = str + " & " + feed.getQCount() + " tests";
                            } else if (TextUtils.isEmpty(str)) {
                                str = feed.getQCount() + " tests";
                            }
                        }
                        if (!TextUtils.isEmpty(str)) {
                            feedViewHolder.contentCount.setVisibility(View.VISIBLE);
                            feedViewHolder.contentCount.setText(str);
                        } else {
                            feedViewHolder.contentCount.setVisibility(View.GONE);
                        }
                    } else {
                        feedViewHolder.countLayout.setVisibility(View.GONE);
                    }
                } else {
                    feedViewHolder.viewText.setText(R.string.view);
                    feedViewHolder.unAttemptedLayout.setVisibility(View.GONE);
                    feedViewHolder.countLayout.setVisibility(View.GONE);
                    feedViewHolder.ratingCommentLayout.setVisibility(View.GONE);
                    // Views show only when they are a positive number; Integer.parseInt throws on
                    // a non-numeric, non-empty value.
                    if (TextUtils.isEmpty(feed.getViews()) || Integer.parseInt(feed.getViews()) <= 0) {
                        feedViewHolder.contentImage.setVisibility(View.GONE);
                        feedViewHolder.contentViews.setVisibility(View.GONE);
                    } else {
                        feedViewHolder.contentImage.setVisibility(View.VISIBLE);
                        feedViewHolder.contentViews.setVisibility(View.VISIBLE);
                        feedViewHolder.contentViews.setText(String.valueOf(feed.getViews()));
                    }

                    // The rating is parsed only after the numeric check, and ratingFormat limits
                    // it to one decimal place.
                    if (!TextUtils.isEmpty(feed.getRating()) && AppUtils.isNumeric(feed.getRating()) && Double.parseDouble(feed.getRating()) > 0.0) {
                        feedViewHolder.rateImage.setVisibility(View.VISIBLE);
                        feedViewHolder.contentRating.setVisibility(View.VISIBLE);
                        double rating = Double.parseDouble(feed.getRating());
                        feedViewHolder.contentRating.setText(ratingFormat.format(rating));
                    } else {
                        feedViewHolder.rateImage.setVisibility(View.GONE);
                        feedViewHolder.contentRating.setVisibility(View.GONE);
                    }
                    // The thumbnail depends on the content type: "p" and "t" load the link as an
                    // image, "v" loads a thumbnail URL built from the link, and "c" uses a fixed
                    // icon. Any other content type leaves courseImage unchanged.
                    switch (feed.getConType()) {
                        case "p":
                        case "t":
                            if (feed.getLink() != null && !feed.getLink().isEmpty()) {
                                Glide.with(activity).load(feed.getLink())
                                        .placeholder(R.drawable.icon_doc_50dp)
                                        .centerCrop()
                                        .dontAnimate()
                                        .into(feedViewHolder.courseImage);
                            } else {
                                feedViewHolder.courseImage.setImageResource(R.drawable.icon_doc_50dp);
                            }
                            break;
                        case "v":
                            Glide.with(activity).load("http://img.youtube.com/vi/" + feed.getLink() + "/0.jpg")
                                    .placeholder(R.drawable.icon_doc_50dp)
                                    .centerCrop()
                                    .dontAnimate()
                                    .into(feedViewHolder.courseImage);
                            break;
                        case "c":
                            feedViewHolder.courseImage.setImageResource(R.drawable.icon_video_new);
                            break;
                    }
                }
            }
            // Types 18, 19, 20, 22, 23 and 64 hide the bottom buttons. Type 21 and all other types
            // fall to the default, which shows the buttons and hides the default and voting rows.
            switch (feed.getType()) {
                case 18:
                case 19:
                case 20:
                    feedViewHolder.buttonLayout.setVisibility(View.GONE);
                    break;
                case 22:
                case 23:
                case 64:
                    feedViewHolder.buttonLayout.setVisibility(View.GONE);
                    break;
                default:
                    feedViewHolder.buttonLayout.setVisibility(View.VISIBLE);
                    feedViewHolder.defaultLayout.setVisibility(View.GONE);
                    feedViewHolder.votingLayout.setVisibility(View.GONE);
                    break;
            }
            // Tapping the card routes in order: any content type opens the content page; otherwise
            // type 12 opens the test; otherwise a course id opens the course; otherwise type 64
            // opens the subscription screen. Anything else does nothing.
            feedViewHolder.feedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(feed.getConType())) {
                        Intent intent = new Intent(activity, ContentPageActivity.class);
                        Bundle params = new Bundle();
                        params.putLong("conId", feed.getConId());
                        params.putString("contentType", feed.getConType());
                        params.putString("click_src", "Timeline Tab");
                        params.putString("click_src_name", "Profile");
                        intent.putExtras(params);
                        activity.startActivity(intent);
                        // The analytics event depends on the host activity; in
                        // RecommendedDocActivity only types 1340 and 1341 log an event.
                        if (activity instanceof RecommendedDocActivity) {
                            if (feed.getType() == 1340) {
                                analytics.logEvent("LearnScr_headerDocVidScr_viewed_click", null);
                            } else if (feed.getType() == 1341) {
                                analytics.logEvent("LearnScr_headerDocVidScr_saved_click", null);
                            }
                        } else {
                            analytics.logEvent("MyProfile_DocsVids_content_click", null);
                        }
                    } else if (feed.getType() == 12) {
                        CourseNavigator.openTest(activity, feed.getQId(), "", feed.getCourseId());
                    } else if (!TextUtils.isEmpty(feed.getCourseId()) && feed.getType() != 12) {
                        CourseNavigator.openCourse(activity, feed.getCourseId());
                    } else if (feed.getType() == 64) {
                        AppUtils.logInfinityScreenView(activity, "Timeline Ad");
                        Intent intent = new Intent(activity, SubscriptionPaymentActivity.class);
                        Bundle mBundle = new Bundle();
                        mBundle.putString("catId", catId);
                        mBundle.putString("catName", catName);
                        mBundle.putString("courseId", "0");
                        mBundle.putString("source", "Timeline Ad");
                        mBundle.putString("ad_text", feed.getTitle());
                        intent.putExtras(mBundle);
                        // With the REORDER_TASKS permission granted, an instance of the screen
                        // that is already running is brought to the front instead of a new one
                        // being started.
                        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        activity.startActivity(intent);
                        analytics.logEvent("DiscussTab_joined_infinity_feed_ad", null);
                    }
                }
            });

            feedViewHolder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The view button behaves exactly like tapping the card.
                    feedViewHolder.feedCard.performClick();
                }
            });

            // A new popup listener is built for each bind and captures this feed and position; the
            // remove resolver later deletes the entry at that position.
            feedViewHolder.dotsImage.setOnClickListener(new RemoveFromSavedMenuClickListener(this, holder, feed, position));

            // Re-enables the button, because AddToSavedResponseResolver may have disabled it on
            // this recycled holder for a previous item.
            feedViewHolder.saveLayout.setEnabled(true);
            feedViewHolder.saveLayout.setOnClickListener(new SaveToListClickListener(this, feed, holder, position));

            feedViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Maps the feed type to a share type and id: 1, 2, 3 and 13 share the content
                    // id (shareType 1), 10 and 12 the Q id (3), and the course types the course id
                    // (2). The link type depends on whether the viewer owns the timeline; for
                    // example, type 2 gives linkType 38 for the owner and 42 for anyone else.
                    String id = "";
                    int shareType = 0, linkType = 0;
                    switch (feed.getType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 13:
                            shareType = 1;
                            id = String.valueOf(feed.getConId());
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 38;
                            } else {
                                linkType = 42;
                            }
                            break;
                        case 10:
                        case 12:
                            id = feed.getQId();
                            shareType = 3;
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 40;
                            } else {
                                linkType = 44;
                            }
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 15:
                        case 16:
                        case 17:
                            shareType = 2;
                            id = feed.getCourseId();
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 39;
                            } else {
                                linkType = 43;
                            }
                            break;
                    }
                    // Types outside the first switch leave shareType 0, so no dialog is shown, but
                    // the request below is still sent with an empty id and zero codes.
                    switch (shareType) {
                        case 1:
                            AppUtils.logShareClick(activity, "Timeline Content Share");
                            LoadingDialog.show(activity, "Sharing this content...");
                            break;
                        case 2:
                            AppUtils.logShareClick(activity, "Timeline Course Share");
                            LoadingDialog.show(activity, "Sharing this course...");
                            break;
                        case 3:
                            AppUtils.logShareClick(activity, "Timeline Test Share");
                            LoadingDialog.show(activity, "Sharing this test...");
                            break;
                    }
                    CommonParams params = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("Id", id)
                            .add("type", shareType)
                            .add("userId", userSession.getUserId())
                            .add("catId", prefs.getString("catId", "0"))
                            .add("catName", prefs.getString("catName", "0"))
                            .add("linkType", linkType).build();

                    RestClient.getNewApiInterface().createWebUrl(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "CreateWebUrl", params.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            LoadingDialog.dismiss();
                            final Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            // The shared text starts with the userName given to the constructor.
                            intent.putExtra(Intent.EXTRA_TEXT, userName + " shared " + statusMessage.getUrl());
                            intent.setType("text/plain");
                            activity.startActivity(Intent.createChooser(intent, "Share using"));
                        }

                        @Override
                        public void failure(APIError error) {
                            LoadingDialog.dismiss();
                        }
                    });
                }
            });

            // Opens a profile using uploadedBy when it is set and not "0", otherwise the feed's
            // user id; with neither, the profile screen gets no user_id extra.
            feedViewHolder.uploadedByText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logProfileClick(activity, "Timeline Uploaded by text");
                    Bundle bundle = new Bundle();
                    if (TextUtils.isEmpty(feed.getUploadedBy()) || feed.getUploadedBy().equals("0")) {
                        if (!TextUtils.isEmpty(feed.getUId())) {
                            bundle.putString("user_id", feed.getUId());
                        }
                    } else {
                        bundle.putString("user_id", feed.getUploadedBy());
                    }
                    Intent intent = new Intent(activity, NewProfileActivity.class);
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
            });
            feedViewHolder.forumCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CourseNavigator.openForumPost(activity, feed.getFId(), false);
                }
            });
            // Taps on the question or answer text open the forum post, the same as tapping the
            // forum card.
            feedViewHolder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedViewHolder.forumCard.performClick();
                }
            });
            feedViewHolder.answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedViewHolder.forumCard.performClick();
                }
            });

            feedViewHolder.answerUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The profile opened is that of the top answer's author, not the author of the
                    // feed entry.
                    String userId = feed.getPAnswerUserId();
                    CourseNavigator.openUserProfile(activity, userId);
                }
            });

            feedViewHolder.answerUserName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    feedViewHolder.answerUserImage.performClick();
                }
            });

            feedViewHolder.answerButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the forum post with true, whereas tapping the forum card passes false.
                    CourseNavigator.openForumPost(activity, feed.getFId(), true);
                }
            });

            feedViewHolder.shareLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logShareClick(activity, "Timeline Answered Question Share");
                    LoadingDialog.show(activity, "Sharing this question...");

                    // Same request as the share after an upvote, but with linkType 48 instead of
                    // 20.
                    CommonParams params = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("Id", feed.getFId())
                            .add("type", 7)
                            .add("userId", userSession.getUserId())
                            .add("catId", prefs.getString("catId", "0"))
                            .add("catName", prefs.getString("catName", "0"))
                            .add("linkType", 48).build();

                    RestClient.getNewApiInterface().createWebUrl(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, false, true, "CreateWebUrl", params.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            LoadingDialog.dismiss();
                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                String msg = "Check out this question: " + statusMessage.getUrl();
                                Intent share = new Intent(Intent.ACTION_SEND);
                                share.setType("text/plain");
                                share.putExtra(Intent.EXTRA_TEXT, msg);
                                activity.startActivity(Intent.createChooser(share, "Share using"));
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                            LoadingDialog.dismiss();
                        }
                    });
                }
            });


            // Long-question collapsing is set up only when the text view is showing; questions
            // shown in a web view skip it and hide the see-more link.
            if (feedViewHolder.questionText.getVisibility() == View.VISIBLE) {

                // Line counts exist only after layout, so a one-time global layout listener checks
                // them.
                feedViewHolder.questionText.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (feedViewHolder.questionLayoutPending) {
                                    // Collapse long text once, after the first layout
                                    feedViewHolder.questionLayoutPending = false;

                                    // More than ten lines collapses the text to eight and shows
                                    // the link; for example, 12 lines show 8, while 10 lines stay
                                    // whole.
                                    if (feedViewHolder.questionText.getLineCount() > 10) {
                                        feedViewHolder.seeMoreText.setVisibility(View.VISIBLE);
                                        // A duration of 0 applies maxLines at once through the
                                        // animator instead of animating it.
                                        ObjectAnimator.ofInt(feedViewHolder.questionText, "maxLines", 8).setDuration(0).start();
                                    } else {
                                        feedViewHolder.seeMoreText.setVisibility(View.GONE);
                                    }
                                }
                                // Removed after the first call, so later layouts do not collapse
                                // the text again after the user expands it.
                                feedViewHolder.questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

                feedViewHolder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Expanding animates maxLines to 100 over 100 ms and hides the link; the
                        // other branch animates back to 8 lines.
                        if (!feedViewHolder.questionExpanded) {
                            feedViewHolder.questionExpanded = true;
                            ObjectAnimator.ofInt(feedViewHolder.questionText, "maxLines", 100).setDuration(100).start();
                            feedViewHolder.seeMoreText.setVisibility(View.GONE);
                        } else {
                            feedViewHolder.questionExpanded = false;
                            ObjectAnimator.ofInt(feedViewHolder.questionText, "maxLines", 8).setDuration(100).start();
                            feedViewHolder.seeMoreText.setText(R.string.view_more_small);
                        }

                    }
                });
            } else {
                feedViewHolder.seeMoreText.setVisibility(View.GONE);
            }
            // Checks for an answer as well as visibility, because only forum types set
            // answerText's visibility and other types leave it as the recycled holder had it.
            if (!TextUtils.isEmpty(feed.getPAnswer()) && feedViewHolder.answerText.getVisibility() == View.VISIBLE) {
                feedViewHolder.answerText.getViewTreeObserver()
                        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (feedViewHolder.answerLayoutPending) {
                                    // Collapse long text once, after the first layout
                                    feedViewHolder.answerLayoutPending = false;

                                    // Uses the same ten-line limit and collapse to eight lines as
                                    // the question text.
                                    if (feedViewHolder.answerText.getLineCount() > 10) {
                                        feedViewHolder.seeMore2Text.setVisibility(View.VISIBLE);
                                        ObjectAnimator.ofInt(feedViewHolder.answerText, "maxLines", 8).setDuration(0).start();
                                    } else {
                                        feedViewHolder.seeMore2Text.setVisibility(View.GONE);
                                    }
                                }
                                // Removed after the first layout for the same reason as the
                                // question listener.
                                feedViewHolder.answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });

                feedViewHolder.seeMore2Text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!feedViewHolder.answerExpanded) {
                            feedViewHolder.answerExpanded = true;
                            ObjectAnimator.ofInt(feedViewHolder.answerText, "maxLines", 100).setDuration(100).start();
                            feedViewHolder.seeMore2Text.setVisibility(View.GONE);
                        } else {
                            feedViewHolder.answerExpanded = false;
                            ObjectAnimator.ofInt(feedViewHolder.answerText, "maxLines", 8).setDuration(100).start();
                            feedViewHolder.seeMore2Text.setText(R.string.view_more_small);
                        }

                    }
                });
            } else {
                feedViewHolder.seeMore2Text.setVisibility(View.GONE);
            }
        } else {
            // Null feeds get the progress holder, whose bar is set to spin indeterminately.
            ProgressViewHolder loadingViewHolder = (ProgressViewHolder) holder;
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            // Runs only when the holder has both web views; a holder from the fallback layout is
            // skipped.
            if (feedViewHolder.questionWebView != null && feedViewHolder.answerWebView != null) {
                // Blanks both web views and clears their caches, form data, history, find matches
                // and SSL choices, so a recycled row starts empty.
                ViewUtils.clearWebViewData(activity);
                feedViewHolder.questionWebView.getSettings().setAppCacheEnabled(false);
                feedViewHolder.questionWebView.loadUrl("about:blank");
                feedViewHolder.questionWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                feedViewHolder.questionWebView.clearCache(true);
                feedViewHolder.questionWebView.clearFormData();
                feedViewHolder.questionWebView.clearHistory();
                feedViewHolder.questionWebView.clearMatches();
                feedViewHolder.questionWebView.clearSslPreferences();
                feedViewHolder.answerWebView.getSettings().setAppCacheEnabled(false);
                feedViewHolder.answerWebView.loadUrl("about:blank");
                feedViewHolder.answerWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                feedViewHolder.answerWebView.clearCache(true);
                feedViewHolder.answerWebView.clearFormData();
                feedViewHolder.answerWebView.clearHistory();
                feedViewHolder.answerWebView.clearMatches();
                feedViewHolder.answerWebView.clearSslPreferences();
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return feeds == null ? 0 : feeds.size();
    }

// region Holder

    static class FeedViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the views for both the feed card and the forum card; each bind decides which one
         * shows.
         */
        final LinearLayout feedCard;
        final LinearLayout forumCard;
        final TextView nameAndDateText;
        final TextView saveText;
        final TextView titleText;
        final TextView viewText;
        final TextView answerUserName;
        final TextView uploadedByText;
        final TextView answerText;
        final TextView answerCount;
        final TextView questionText;
        final TextView contentCount;
        final TextView contentViews;
        final TextView contentRating;
        final TextView totalTime;
        final TextView totalQuestion;
        final TextView savedText;
        final ImageView courseImage;
        final ImageView rateImage;
        final ImageView contentImage;
        final ImageView answerUserImage;
        final RelativeLayout ratingCommentLayout;
        final LinearLayout unAttemptedLayout;
        final LinearLayout countLayout;
        final LinearLayout answerLayout;
        final LinearLayout defaultLayout;
        final LinearLayout votingLayout;
        final LinearLayout answerButtonLayout;
        final LinearLayout upvoteLayout;
        final TextView upvoteText;
        final TextView seeMoreText;
        final TextView seeMore2Text;
        final LinearLayout buttonLayout;
        final LinearLayout viewLayout;
        final LinearLayout saveLayout;
        final LinearLayout shareLayout;
        final LinearLayout shareLayout2;
        /**
         * Both web views are null when the fallback layout without web views was inflated.
         */
        final WebView answerWebView;
        final WebView questionWebView;
        final ImageView dotsImage;
        final CardView shareProfileCard;
        final LinearLayout allShareLayout;
        /**
         * The two pending flags let each layout listener collapse text once, and the two expanded
         * flags track the see-more toggles; onBindViewHolder resets all four.
         */
        boolean questionLayoutPending;
        boolean answerLayoutPending;
        boolean questionExpanded;
        boolean answerExpanded;

        /**
         * Looks up every view once when the holder is created, so binds do not call findViewById
         * again.
         */
        FeedViewHolder(View itemView) {
            super(itemView);
            feedCard = (LinearLayout) itemView.findViewById(R.id.feed_card);
            LinearLayout titleLayout = (LinearLayout) itemView.findViewById(R.id.llTitle);
            forumCard = (LinearLayout) itemView.findViewById(R.id.forum_card);
            nameAndDateText = (TextView) itemView.findViewById(R.id.tvNameAndDate);
            TextView shareText = (TextView) itemView.findViewById(R.id.tvShare);
            saveText = (TextView) itemView.findViewById(R.id.tvSave);
            savedText = (TextView) itemView.findViewById(R.id.tvSaved);
            questionText = (TextView) itemView.findViewById(R.id.tvQuestion);
            answerText = (TextView) itemView.findViewById(R.id.tvAnswer);
            answerCount = (TextView) itemView.findViewById(R.id.tvAnswerCount);
            answerUserName = (TextView) itemView.findViewById(R.id.tvAnswerUserName);
            TextView answerDate = (TextView) itemView.findViewById(R.id.tvAnswerDate);
            viewText = (TextView) itemView.findViewById(R.id.tvView);
            titleText = (TextView) itemView.findViewById(R.id.tvTitle);
            uploadedByText = (TextView) itemView.findViewById(R.id.tvUploadedBy);
            TextView enrolledCount = (TextView) itemView.findViewById(R.id.tvEnrolledCount);
            contentCount = (TextView) itemView.findViewById(R.id.tvContentCount);
            contentViews = (TextView) itemView.findViewById(R.id.tvContentViews);
            contentRating = (TextView) itemView.findViewById(R.id.tvContentRating);
            TextView quizCountText = (TextView) itemView.findViewById(R.id.tvQuizCount);
            TextView videoCountText = (TextView) itemView.findViewById(R.id.tvVideoCount);
            totalTime = (TextView) itemView.findViewById(R.id.tvTotalTime);
            totalQuestion = (TextView) itemView.findViewById(R.id.tvTotalQuestion);

            answerUserImage = (ImageView) itemView.findViewById(R.id.ivAnswerUserImage);
            courseImage = (ImageView) itemView.findViewById(R.id.ivCourseImage);
            ImageView imageView = (ImageView) itemView.findViewById(R.id.ivImage);
            rateImage = (ImageView) itemView.findViewById(R.id.imageViewRate);
            contentImage = (ImageView) itemView.findViewById(R.id.imageViewContent);

            ratingCommentLayout = (RelativeLayout) itemView.findViewById(R.id.rlRatingCommentLayout);
            unAttemptedLayout = (LinearLayout) itemView.findViewById(R.id.llUnAttempted);
            countLayout = (LinearLayout) itemView.findViewById(R.id.llCountLayout);
            answerLayout = (LinearLayout) itemView.findViewById(R.id.llAnswerLayout);
            defaultLayout = (LinearLayout) itemView.findViewById(R.id.llDefaultLayout);
            votingLayout = (LinearLayout) itemView.findViewById(R.id.llVotingLayout);
            answerButtonLayout = (LinearLayout) itemView.findViewById(R.id.llAnswerButton);
            upvoteLayout = (LinearLayout) itemView.findViewById(R.id.llUpvote);
            upvoteText = (TextView) itemView.findViewById(R.id.tvUpvote);
            seeMoreText = (TextView) itemView.findViewById(R.id.tvSeeMore);
            seeMore2Text = (TextView) itemView.findViewById(R.id.tvSeeMore2);
            TextView shareProfileText = (TextView) itemView.findViewById(R.id.tvShareProfile);
            TextView walletAmountText = (TextView) itemView.findViewById(R.id.tvWalletAmount);
            buttonLayout = (LinearLayout) itemView.findViewById(R.id.llButtonLayout);
            viewLayout = (LinearLayout) itemView.findViewById(R.id.llView);
            saveLayout = (LinearLayout) itemView.findViewById(R.id.llSave);
            shareLayout = (LinearLayout) itemView.findViewById(R.id.llShare);
            shareLayout2 = (LinearLayout) itemView.findViewById(R.id.llShare2);
            LinearLayout timelineAdLayout = (LinearLayout) itemView.findViewById(R.id.llTimeline);
            allShareLayout = (LinearLayout) itemView.findViewById(R.id.llAllShare);

            answerWebView = (WebView) itemView.findViewById(R.id.wvAnswer);
            questionWebView = (WebView) itemView.findViewById(R.id.wvQuestion);
            CardView mainCardView = (CardView) itemView.findViewById(R.id.cvRoot);
            shareProfileCard = (CardView) itemView.findViewById(R.id.cvShareProfile);
            dotsImage = (ImageView) itemView.findViewById(R.id.ivDots);
        }
    }

    /**
     * Holder for the loading row that is shown for null entries.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        ProgressViewHolder(View itemView) {
            super(itemView);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar);
        }
    }

// endregion


}
