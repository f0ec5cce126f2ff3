/*
 * Binds a profile timeline of Feed items to a RecyclerView: a null entry becomes a progress row,
 * and every other entry becomes one card whose layout and click targets depend on the feed's
 * numeric type and its content type. The constructor attaches a scroll listener that asks for more
 * items once the last visible row is within five rows of the end. The owner must call
 * resetLoadMore after each load before it fires again. onBindViewHolder resets the per-holder
 * expand flags, builds the actor line, and fills either the content card or the forum card. It
 * then wires save, share, upvote and navigation listeners that call the REST client or start
 * activities. onViewRecycled blanks the two WebViews so a reused card does not show the previous
 * post.
 */
package com.valmerix.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.NewProfileActivity;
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
import com.valmerix.util.CircleTransform;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.DateUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.NpaLinearLayoutManager;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Keeps the caller's list by reference, so entries the caller adds or removes show up after the
 * matching notify call. Listeners are created anew on each bind and capture that bind's Feed and
 * holder.
 */
public class FeedAdapter3 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Shared with the caller; a null entry marks the loading row, and a null list is reported as
     * zero rows.
     */
    private ArrayList<Feed> feeds;
    /**
     * Formats ratings with at most one fractional digit, for example 4.37 becomes "4.4" and 4.0
     * becomes "4".
     */
    private DecimalFormat ratingFormat = new DecimalFormat("#.#");
    /**
     * Read on every scroll callback, so it may be set after construction; when it is null the
     * trigger still fires and disarms itself.
     */
    private OnLoadMoreListener loadMoreListener;
    /**
     * Snapshots refreshed in onScrolled and used only for the threshold test there.
     */
    private int totalItemCount, lastVisibleItem;
    /**
     * How many rows before the end the next page is requested.
     */
    private int prefetchThreshold = 5;
    /**
     * Latch that stops repeated load requests; onScrolled sets it and only resetLoadMore clears
     * it.
     */
    private boolean loadMoreTriggered = false;
    /**
     * Cast to Activity by many click handlers and by both WebViewClients, so the adapter must be
     * created with an Activity.
     */
    private Context context;
    private FirebaseAnalytics analytics;
    private UserSessionStore userSession;
    /**
     * ownerId is compared as a string with the session user id to detect the owner's own profile;
     * categoryId and categoryName are read once from preferences; joinedDate feeds the joined
     * card; sharerName prefixes share text.
     */
    private String ownerId, categoryId, categoryName, joinedDate, sharerName;
    private Typeface regularFont, boldFont;
    private SharedPreferences prefs;
    /**
     * Cached subscription flag, refreshed only when row 0 is bound on the owner's profile and user
     * data exists; it starts false.
     */
    private boolean subscribed;
    /**
     * CSS colors injected into the HTML given to the question and answer WebViews.
     */
    private String textColorHex, backgroundColorHex;
    /**
     * Time of the last ACTION_DOWN on any question or answer WebView; one value shared by the
     * touch listeners of every holder.
     */
    private long lastTouchDownTime;

    /**
     * Reads fonts, category values and colors once, then registers the load-more scroll listener
     * only if the RecyclerView already has a linear layout manager, so the manager must be set
     * before this adapter is built.
     */
    public FeedAdapter3(Context context, ArrayList<Feed> feeds, RecyclerView recyclerView,
                        String joinedDate, String ownerId, String sharerName) {
        this.feeds = feeds;
        this.ownerId = ownerId;
        this.context = context;
        this.joinedDate = joinedDate;
        this.sharerName = sharerName;
        analytics = FirebaseAnalytics.getInstance(context);
        userSession = new UserSessionStore(context);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        categoryId = prefs.getString("catId", "0");
        categoryName = prefs.getString("catName", "0");
        regularFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");

        //Used for Webview
        textColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) & 0xffffff);
        // The mask drops the alpha byte, and Integer.toHexString omits leading zeros, so opaque
        // black 0xFF000000 gives "#0"; the HTML builders later rewrite "#0;" to "#000;" so the CSS
        // color stays valid.
        backgroundColorHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white) & 0xffffff);

        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            // Requires the manager to be an NpaLinearLayoutManager; the listener below captures
            // this one instance and queries it on each scroll.
            final NpaLinearLayoutManager layoutManager = (NpaLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Both values are recomputed on every scroll callback, including upward
                    // scrolls, which can also fire the trigger.
                    totalItemCount = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Example: with 20 items and row 15 last visible, 20 <= 15 + 5 requests more;
                    // with row 14 last visible, 20 <= 19 does not.
                    if (!loadMoreTriggered && totalItemCount <= lastVisibleItem + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so later scrolls stay quiet until
                        // resetLoadMore is called.
                        loadMoreTriggered = true;
                    }
                }
            });
        }
    }

    /**
     * Clears a forum card's WebViews before its holder is reused, so the next bind starts from
     * empty pages rather than the previous post.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof FeedViewHolder) {
            FeedViewHolder feedViewHolder = (FeedViewHolder) holder;
            // Progress holders, and holders whose layout has no web view ids (findViewById
            // returned null), are skipped.
            if (feedViewHolder.questionWebView != null && feedViewHolder.answerWebView != null) {
                // ViewUtils.clearWebViewData runs once per recycled holder, before the per-view
                // clearing below.
                ViewUtils.clearWebViewData(context);
                feedViewHolder.questionWebView.getSettings().setAppCacheEnabled(false);
                // Loads a blank page and then empty data, so the old content disappears even
                // before the next bind loads new HTML.
                feedViewHolder.questionWebView.loadUrl("about:blank");
                feedViewHolder.questionWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                feedViewHolder.questionWebView.clearCache(true);
                feedViewHolder.questionWebView.clearFormData();
                feedViewHolder.questionWebView.clearHistory();
                feedViewHolder.questionWebView.clearMatches();
                feedViewHolder.questionWebView.clearSslPreferences();

                // The answer view gets the same sequence; the guard above means both views are
                // always cleared together.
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

    /**
     * Returns the raw entry, which is null for the loading row; a position outside the list throws
     * IndexOutOfBoundsException.
     */
    public Feed getItem(int position) {
        return feeds.get(position);
    }

    /**
     * Must be called after each load finishes, otherwise onScrolled never requests another page.
     */
    public void resetLoadMore() {
        loadMoreTriggered = false;
    }

    /**
     * Can be replaced at any time because onScrolled reads the field on each callback.
     */
    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * A null list reports zero rows, so RecyclerView binds nothing.
     */
    @Override
    public int getItemCount() {
        return feeds == null ? 0 : feeds.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 renders a feed card and type 0 the progress row; onCreateViewHolder switches on
        // these same two values.
        return feeds.get(position) != null ? 1 : 0;
    }

    /**
     * The returned id is the same for every position and item.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the view lookups for one timeline card. Ids missing from the inflated layout leave
     * their fields null, which is why binding null-checks the web view fields. The four flags are
     * reset on every bind and drive the see-more logic.
     */
    private static class FeedViewHolder extends RecyclerView.ViewHolder {
        /**
         * True until the first layout pass after a bind has measured the question's line count.
         */
        boolean needsQuestionLineCheck;
        boolean needsAnswerLineCheck;
        /**
         * Whether see-more has expanded the question; each bind sets it back to false.
         */
        boolean questionExpanded;
        boolean answerExpanded;
        LinearLayout feedCard;
        LinearLayout forumCard;
        TextView dateText;
        TextView saveText;
        TextView savedText;
        TextView questionText;
        TextView answerText;
        TextView answerUserNameText;
        TextView answerDateText;
        TextView viewText;
        TextView nameAndActionText;
        TextView tagText;
        TextView titleText;
        TextView uploadedByText;
        TextView contentCountText;
        TextView contentViewsText;
        TextView contentRatingText;
        TextView totalTimeText;
        TextView totalQuestionText;
        ImageView userImage;
        ImageView answerUserImage;
        ImageView courseImage;
        ImageView rateImage;
        ImageView imageViewContent;
        RelativeLayout ratingCommentLayout;
        LinearLayout unattemptedLayout;
        LinearLayout countLayout;
        LinearLayout answerLayout;
        LinearLayout defaultLayout;
        LinearLayout votingLayout;
        LinearLayout answerButtonLayout;
        LinearLayout upvoteLayout;
        TextView upvoteText;
        TextView bulletText;
        TextView joiningDateText;
        TextView seeMoreText;
        TextView seeMoreAnswerText;
        TextView walletAmountText;
        LinearLayout buttonLayout;
        LinearLayout viewLayout;
        LinearLayout saveLayout;
        LinearLayout shareLayout;
        LinearLayout shareLayout2;
        LinearLayout allShareLayout;
        WebView answerWebView;
        WebView questionWebView;
        CardView joiningDateCard;
        CardView shareProfileCard;
        CardView valmeRixMoneyCard;

        /**
         * Runs every findViewById once per holder, so binding does no repeated lookups.
         */
        FeedViewHolder(View v) {
            super(v);
            feedCard = (LinearLayout) v.findViewById(R.id.feed_card);
            forumCard = (LinearLayout) v.findViewById(R.id.forum_card);
            dateText = (TextView) v.findViewById(R.id.tvDate);
            TextView shareText = (TextView) v.findViewById(R.id.tvShare);
            saveText = (TextView) v.findViewById(R.id.tvSave);
            savedText = (TextView) v.findViewById(R.id.tvSaved);
            questionText = (TextView) v.findViewById(R.id.tvQuestion);
            answerText = (TextView) v.findViewById(R.id.tvAnswer);
            answerUserNameText = (TextView) v.findViewById(R.id.tvAnswerUserName);
            answerDateText = (TextView) v.findViewById(R.id.tvAnswerDate);
            viewText = (TextView) v.findViewById(R.id.tvView);
            nameAndActionText = (TextView) v.findViewById(R.id.tvNameAndAction);
            tagText = (TextView) v.findViewById(R.id.tvTag);
            titleText = (TextView) v.findViewById(R.id.tvTitle);
            uploadedByText = (TextView) v.findViewById(R.id.tvUploadedBy);
            TextView enrolledCountText = (TextView) v.findViewById(R.id.tvEnrolledCount);
            contentCountText = (TextView) v.findViewById(R.id.tvContentCount);
            contentViewsText = (TextView) v.findViewById(R.id.tvContentViews);
            contentRatingText = (TextView) v.findViewById(R.id.tvContentRating);
            TextView quizCountText = (TextView) v.findViewById(R.id.tvQuizCount);
            TextView videoCountText = (TextView) v.findViewById(R.id.tvVideoCount);
            totalTimeText = (TextView) v.findViewById(R.id.tvTotalTime);
            totalQuestionText = (TextView) v.findViewById(R.id.tvTotalQuestion);
            userImage = (ImageView) v.findViewById(R.id.ivUserImage);
            answerUserImage = (ImageView) v.findViewById(R.id.ivAnswerUserImage);
            courseImage = (ImageView) v.findViewById(R.id.ivCourseImage);
            ImageView contentImage = (ImageView) v.findViewById(R.id.ivImage);
            rateImage = (ImageView) v.findViewById(R.id.imageViewRate);
            imageViewContent = (ImageView) v.findViewById(R.id.imageViewContent);
            ratingCommentLayout = (RelativeLayout) v.findViewById(R.id.rlRatingCommentLayout);
            unattemptedLayout = (LinearLayout) v.findViewById(R.id.llUnAttempted);
            countLayout = (LinearLayout) v.findViewById(R.id.llCountLayout);
            answerLayout = (LinearLayout) v.findViewById(R.id.llAnswerLayout);
            defaultLayout = (LinearLayout) v.findViewById(R.id.llDefaultLayout);
            votingLayout = (LinearLayout) v.findViewById(R.id.llVotingLayout);
            answerButtonLayout = (LinearLayout) v.findViewById(R.id.llAnswerButton);
            upvoteLayout = (LinearLayout) v.findViewById(R.id.llUpvote);
            upvoteText = (TextView) v.findViewById(R.id.tvUpvote);
            bulletText = (TextView) v.findViewById(R.id.tvBullet);
            joiningDateText = (TextView) v.findViewById(R.id.tvJoiningDate);
            seeMoreText = (TextView) v.findViewById(R.id.tvSeeMore);
            seeMoreAnswerText = (TextView) v.findViewById(R.id.tvSeeMore2);
            TextView shareProfileText = (TextView) v.findViewById(R.id.tvShareProfile);
            walletAmountText = (TextView) v.findViewById(R.id.tvWalletAmount);
            LinearLayout userActionLayout = (LinearLayout) v.findViewById(R.id.llUserAction);
            buttonLayout = (LinearLayout) v.findViewById(R.id.llButtonLayout);
            viewLayout = (LinearLayout) v.findViewById(R.id.llView);
            saveLayout = (LinearLayout) v.findViewById(R.id.llSave);
            shareLayout = (LinearLayout) v.findViewById(R.id.llShare);
            shareLayout2 = (LinearLayout) v.findViewById(R.id.llShare2);
            LinearLayout timelineLayout = (LinearLayout) v.findViewById(R.id.llTimeline);
            allShareLayout = (LinearLayout) v.findViewById(R.id.llAllShare);
            answerWebView = (WebView) v.findViewById(R.id.wvAnswer);
            questionWebView = (WebView) v.findViewById(R.id.wvQuestion);
            joiningDateCard = (CardView) v.findViewById(R.id.cvJoiningDate);
            CardView rootCard = (CardView) v.findViewById(R.id.cvRoot);
            shareProfileCard = (CardView) v.findViewById(R.id.cvShareProfile);
            valmeRixMoneyCard = (CardView) v.findViewById(R.id.cvValmeRixMoney);
        }
    }

    /**
     * Holder for the loading row; binding only sets its bar to indeterminate.
     */
    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Creates a holder for either of the two types that getItemViewType returns.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
        RecyclerView.ViewHolder vh = null;

        if (type == 1) {
            View v;
            // If inflating the layout with web views throws InflateException, the variant named
            // no_webview is inflated instead; binding handles null web view fields in either case.
            try {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_timeline_other_profile, parent, false);
            } catch (InflateException e) {
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_timeline_other_profile_no_webview, parent, false);
            }
            vh = new FeedViewHolder(v);
        } else if (type == 0) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_progress_bar, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    /**
     * Rebinds the whole card on every call, because recycled views keep their earlier listeners
     * and visibility. Most branches set both alternatives explicitly. The feed comes from
     * getAdapterPosition, while the joined card and notifyItemChanged use the position argument.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {

        if (viewHolder instanceof FeedViewHolder) {
            final FeedViewHolder holder = (FeedViewHolder) viewHolder;
            // Resetting these flags lets the layout listeners below measure the new text once, and
            // starts both texts collapsed.
            holder.needsQuestionLineCheck = true;
            holder.questionExpanded = false;
            holder.needsAnswerLineCheck = true;
            holder.answerExpanded = false;
            // Final because many listeners below capture it; click handlers change this same
            // object, so its new state survives later rebinds.
            final Feed feed = getItem(holder.getAdapterPosition());

            // The wallet card can appear only in row 0, and only when the session user id as a
            // string equals ownerId, ignoring case.
            if (holder.getAdapterPosition() == 0 && String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                // The wallet amount is a string preference, read again each time row 0 is bound.
                String valmeRixMoney = prefs.getString("total_emoney", "");
                if (userSession.getUserData() != null) {
                    subscribed = userSession.getUserData().isSubscribed();
                }
                // Example: a stored "250" with subscribed false shows the card; "", "0" or a
                // subscribed user hides it.
                if (!TextUtils.isEmpty(valmeRixMoney) && !valmeRixMoney.equalsIgnoreCase("0") && !subscribed) {
                    holder.valmeRixMoneyCard.setVisibility(View.VISIBLE);
                    holder.walletAmountText.setText(String.format("Total ValmeRix Money: ₹%s", valmeRixMoney));
                    holder.valmeRixMoneyCard.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.logInfinityScreenView(context, "Timline Total EMoney");
                            Bundle params = new Bundle();
                            params.putString("catId", categoryId);
                            params.putString("catName", categoryName);
                            params.putString("courseId", "0");
                            params.putString("source", "User Timeline");
                            params.putString("ad_text", holder.walletAmountText.getText().toString());
                            params.putBoolean("apply_emoney", true);
                            Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                            intent.putExtras(params);
                            // If the app holds REORDER_TASKS, FLAG_ACTIVITY_REORDER_TO_FRONT
                            // brings an existing payment activity forward instead of stacking a
                            // new one; the ad and profile intents below repeat this check.
                            if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            }
                            context.startActivity(intent);
                        }
                    });
                } else {
                    holder.valmeRixMoneyCard.setVisibility(View.GONE);
                }
            } else {
                // Outside row 0 of the owner's profile both promotional cards are hidden; the
                // owner branch above leaves shareProfileCard as it was.
                holder.shareProfileCard.setVisibility(View.GONE);
                holder.valmeRixMoneyCard.setVisibility(View.GONE);
            }

            // The joined card sits under the last item, or under the item above it when the last
            // entry is the null loading row. Example: with 10 entries and entry 9 null, position 8
            // shows it. An empty joinedDate hides it everywhere.
            if (position == feeds.size() - 1 && !TextUtils.isEmpty(joinedDate)) {
                holder.joiningDateCard.setVisibility(View.VISIBLE);
                holder.joiningDateText.setText(String.format("Joined ValmeRix on %s", DateUtils.formatDate(joinedDate)));
            } else if (position == feeds.size() - 2 && !TextUtils.isEmpty(joinedDate)) {
                if (feeds.get(feeds.size() - 1) == null) {
                    holder.joiningDateCard.setVisibility(View.VISIBLE);
                    holder.joiningDateText.setText(String.format("Joined ValmeRix on %s", DateUtils.formatDate(joinedDate)));
                } else {
                    holder.joiningDateCard.setVisibility(View.GONE);
                }
            } else {
                holder.joiningDateCard.setVisibility(View.GONE);
            }

            // Prefers the relative time and falls back to the formatted date when
            // DateUtils.getRelativeTime returns null; the relative form is computed twice.
            if (DateUtils.getRelativeTime(feed.getDate()) != null) {
                holder.dateText.setText(DateUtils.getRelativeTime(feed.getDate()));
            } else {
                holder.dateText.setText(DateUtils.formatDate(feed.getDate()));
            }
            // The author image is loaded only when a URL is present.
            if (!TextUtils.isEmpty(feed.getAuImage())) {
                String imageUrl = feed.getAuImage();
                // Several actors come as a comma list, and only the first image is used; for
                // example "a.jpg,b.jpg" loads "a.jpg".
                if (imageUrl.contains(",")) {
                    String[] images = imageUrl.split(",");
                    imageUrl = images[0];
                }

                // Spaces in the URL are replaced with '+' before loading.
                RequestCreator requestCreator = Picasso.get().load(imageUrl.replace(" ", "+"));
                // The first attempt skips the memory cache and uses NetworkPolicy.OFFLINE, so it
                // succeeds only from Picasso's disk cache; a miss goes to onError.
                requestCreator.memoryPolicy(MemoryPolicy.NO_CACHE);
                requestCreator.networkPolicy(NetworkPolicy.OFFLINE);
                requestCreator.transform(new CircleTransform());
                requestCreator.fit();
                requestCreator.centerCrop();
                // A final copy, because imageUrl is reassigned above and the anonymous callback
                // can only capture a final local.
                final String imageUrl2 = imageUrl;
                requestCreator.into(holder.userImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        // ImageView image is fetched from cache.
                    }

                    @Override
                    public void onError(Exception ex) {
                        // Fallback request with the default memory and network policies, plus a
                        // placeholder while it loads.
                        RequestCreator requestCreator = Picasso.get().load(imageUrl2.replace(" ", "+"));
                        requestCreator.transform(new CircleTransform());
                        requestCreator.fit();
                        requestCreator.centerCrop();
                        requestCreator.placeholder(R.mipmap.user_icon_placeholder);
                        requestCreator.into(holder.userImage);
                    }
                });
            }
            // The bullet separator is shown and hidden together with the tag.
            if (!TextUtils.isEmpty(feed.getTagName())) {
                holder.bulletText.setVisibility(View.VISIBLE);
                holder.tagText.setVisibility(View.VISIBLE);
                holder.tagText.setText(feed.getTagName());
            } else {
                holder.tagText.setVisibility(View.GONE);
                holder.bulletText.setVisibility(View.GONE);
            }

            // Builds HTML with each actor name bolded and shortened by AppUtils.ellipsize;
            // feed.getAuName must be non-null. Examples: "A" gives "<b>A</b>"; "A,B" gives A & B;
            // "A,B,C" lists A and B, then "& 1 other"; five names end with "& 3 others".
            String actionText = feed.getAuName();
            if (actionText.contains(",")) {
                String[] expertName = actionText.split(",");
                // split drops trailing empty strings, so "A," has length 1, matches neither branch
                // and stays as the raw text without bold.
                if (expertName.length == 2) {
                    actionText = "<b>" + AppUtils.ellipsize(expertName[0], context) + "</b> & <b>" + AppUtils.ellipsize(expertName[1], context) + "</b>";
                } else if (expertName.length > 2) {
                    if (expertName.length - 2 == 1)
                        actionText = "<b>" + AppUtils.ellipsize(expertName[0], context) + "</b>, " + "<b>" + AppUtils.ellipsize(expertName[1], context) + "</b> &  1 other";
                    else
                        actionText = "<b>" + AppUtils.ellipsize(expertName[0], context) + "</b>, " + "<b>" + AppUtils.ellipsize(expertName[1], context) + "</b> & " + (expertName.length - 2) + " others";
                }
            } else {
                actionText = "<b>" + AppUtils.ellipsize(actionText, context) + "</b>";
            }
            // Appends the verb for the feed type. Types 1, 4, 5, 14, 17, 44, 45 and 64 append
            // nothing here, and unlisted types get no verb.
            switch (feed.getType()) {
                case 2:
                case 3:
                case 6:
                case 8:
                case 16:
                    actionText += "  commented";
                    break;
                case 4:
                    break;
                case 5:
                    break;
                case 7:
                case 9:
                case 11:
                    actionText += " joined";
                    break;
                case 10:
                    actionText += " joined";
                    break;
                case 12:
                    actionText += " attempted this test";
                    break;
                case 13:
                    actionText += " uploaded";
                    break;
                case 14:
                    break;
                case 15:
                    actionText += " published new course";
                    break;
                case 1:
                case 17:
                case 64:
                    break;
                case 18:
                    actionText += " asked a question";
                    break;
                case 19:
                    actionText += " raised a request for content";
                    break;
                case 20:
                    actionText += " answered a question";
                    break;
                case 21:
                    actionText += " replied to an answer";
                    break;
                case 22:
                    actionText += " upvoted an answer";
                    break;
                case 23:
                    actionText += " downvoted an answer";
                    break;
                case 44:
                case 45:
                    break;
            }
            // Type 64 and the rating types 1 and 17 get their suffix after the switch.
            if (feed.getType() == 64) {
                actionText += " joined ValmeRix Infinity";
            } else if (feed.getType() == 1 || feed.getType() == 17) {
                // For types 1 and 17 the rating must parse as a float. Example: "1" or "0.5" reads
                // "rated 1 star"; "4.5" reads "rated 4.5 stars".
                if (Float.parseFloat(feed.getRating()) <= 1) {
                    actionText += " rated " + feed.getRating() + " star";
                } else {
                    actionText += " rated " + feed.getRating() + " stars";
                }
            }
            // The bold tags take effect only because the text is parsed as HTML here.
            holder.nameAndActionText.setText(AppUtils.fromHtmlCompat(actionText));

            // Chooses the card. Types 1, 2, 3, 7, 8, 9, 11, 13, 15, 16, 17 and 45 use the feed
            // card with getTitle; 4, 5, 6, 10, 12, 14 and 44 use it with getQTitle; 64 uses a
            // fixed title and icon; 18 to 23 use the forum card. Other types keep the previous
            // card visibility.
            switch (feed.getType()) {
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
                    holder.feedCard.setVisibility(View.VISIBLE);
                    holder.forumCard.setVisibility(View.GONE);
                    holder.titleText.setText(feed.getTitle());
                    holder.titleText.setGravity(Gravity.START);
                    holder.allShareLayout.setVisibility(View.GONE);
                    break;
                case 4:
                case 5:
                case 6:
                case 10:
                case 12:
                case 14:
                case 44:
                    holder.feedCard.setVisibility(View.VISIBLE);
                    holder.forumCard.setVisibility(View.GONE);
                    holder.titleText.setText(feed.getQTitle());
                    holder.titleText.setGravity(Gravity.START);
                    holder.allShareLayout.setVisibility(View.GONE);
                    break;
                // Type 64 also hides the unattempted and rating rows, and leaves allShareLayout as
                // it was.
                case 64:
                    holder.feedCard.setVisibility(View.VISIBLE);
                    holder.forumCard.setVisibility(View.GONE);
                    holder.unattemptedLayout.setVisibility(View.GONE);
                    holder.titleText.setText("ValmeRix Infinity | Commitment to Score Higher");
                    holder.titleText.setGravity(Gravity.CENTER);
                    holder.courseImage.setImageResource(R.mipmap.ic_infinity_newer);
                    holder.ratingCommentLayout.setVisibility(View.GONE);
                    break;
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    holder.feedCard.setVisibility(View.GONE);
                    holder.forumCard.setVisibility(View.VISIBLE);
                    holder.allShareLayout.setVisibility(View.GONE);

                    // HTML with images, subscripts or superscripts goes to a WebView when the
                    // layout has one; any other question, or a layout without that view, becomes
                    // plain text.
                    if (!TextUtils.isEmpty(feed.getFPost())) {
                        if ((feed.getFPost().contains("<img") || feed.getFPost().contains("<sub") || feed.getFPost().contains("<sup")) && holder.questionWebView != null) {
                            // Keeps images within the view width, both by swapping the
                            // uploadedImage class for a max-width style and by adding that style
                            // to tags that begin with '<img src'.
                            String question = feed.getFPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"")
                                    .replace("<img src", "<img style=\"max-width: 100%\" src")
                                    .replaceAll("\"", "\"");
                            // Every link tap in the page is passed to AppUtils.handleDeepLink with
                            // the source label, and returning true stops the WebView from loading
                            // the link itself. The request overload runs from API 21 on, and the
                            // string overload covers older devices.
                            holder.questionWebView.setWebViewClient(new WebViewClient() {
                                                                        @TargetApi(21)
                                                                        @Override
                                                                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                                                                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                                                AppUtils.handleDeepLink(req.getUrl(), (Activity) context, "Other's Profile");
                                                                            return true;
                                                                        }

                                                                        @SuppressWarnings("deprecation")
                                                                        @Override
                                                                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                            AppUtils.handleDeepLink(Uri.parse(url), (Activity) context, "Other's Profile");
                                                                            return true;
                                                                        }
                                                                    }
                            );
                            holder.questionText.setVisibility(View.GONE);
                            holder.questionWebView.setVisibility(View.VISIBLE);
                            // Clears the page the recycled view last showed before the new data
                            // loads.
                            holder.questionWebView.loadUrl("about:blank");
                            // Wraps the post, in bold, in a zero-margin body using the injected
                            // colors, and links solution.css relative to the base URL.
                            String myData = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + textColorHex +
                                    "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'><b>" + question + "</b></body>";
                            // The asset base URL lets the relative stylesheet resolve from the
                            // app's assets; the replace patches the short black color built in the
                            // constructor.
                            holder.questionWebView.loadDataWithBaseURL("file:///android_asset/",myData.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
                            // Treats a short press as a tap on the forum card. Example: with a 100
                            // ms tap timeout, a release 120 ms after the down counts as a tap and
                            // one at 200 ms does not. Returning true consumes every event, so the
                            // WebView's own touch handling is not called.
                            holder.questionWebView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // The down time goes into the adapter-wide field, so the
                                    // timing compares the last down in any WebView with this up.
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        lastTouchDownTime = System.currentTimeMillis();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (System.currentTimeMillis() - lastTouchDownTime <= ViewConfiguration.getTapTimeout() + 50) {
                                            //it was not a scroll
                                            holder.forumCard.performClick();
                                        }
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // Plain-text path: the HTML becomes text, passes through
                            // ViewUtils.cleanText, and LinkMovementMethod makes its links
                            // tappable.
                            holder.questionText.setVisibility(View.VISIBLE);
                            if (holder.questionWebView != null)
                                holder.questionWebView.setVisibility(View.GONE);
                            final String question = ViewUtils.cleanText(AppUtils.fromHtmlCompat(feed.getFPost()).toString());
                            holder.questionText.setText(question);
                            holder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }
                    // With an answer, the upvote and answer rows are shown; without one, the else
                    // branch hides them and the answer WebView.
                    if (!TextUtils.isEmpty(feed.getPAnswer())) {
                        holder.upvoteLayout.setVisibility(View.VISIBLE);
                        holder.answerLayout.setVisibility(View.VISIBLE);
                        // Unlike the question, only images send the answer to a WebView;
                        // subscripts and superscripts stay in the text view.
                        if (feed.getPAnswer().contains("<img") && holder.answerWebView != null) {
                            String answer = feed.getPAnswer().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"")
                                    .replace("<img src", "<img style=\"max-width: 100%\" src")
                                    .replaceAll("\"", "\"");
                            holder.answerWebView.setWebViewClient(new WebViewClient() {
                                                                       @TargetApi(21)
                                                                       @Override
                                                                       public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest req) {
                                                                           if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                                                               AppUtils.handleDeepLink(req.getUrl(), (Activity) context, "Other's Profile");
                                                                           return true;
                                                                       }

                                                                       @SuppressWarnings("deprecation")
                                                                       @Override
                                                                       public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                                           AppUtils.handleDeepLink(Uri.parse(url), (Activity) context, "Other's Profile");
                                                                           return true;
                                                                       }
                                                                   }
                            );
                            holder.answerWebView.loadUrl("about:blank");
                            String myData = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + textColorHex +
                                    "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'><b>" + answer + "</b></body>";
                            holder.answerWebView.loadDataWithBaseURL("file:///android_asset/",myData.replace("#0;", "#000;"), "text/html; charset=utf-8", "UTF-8", "");
                            holder.answerWebView.setVisibility(View.VISIBLE);
                            holder.answerText.setVisibility(View.GONE);
                            holder.answerWebView.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        lastTouchDownTime = System.currentTimeMillis();
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        if (System.currentTimeMillis() - lastTouchDownTime <= ViewConfiguration.getTapTimeout() + 50) {
                                            //it was not a scroll
                                            holder.forumCard.performClick();
                                        }
                                    }
                                    return true;
                                }
                            });
                        } else {
                            // Removes opening and closing div tags before HTML conversion; for
                            // example "<div class='a'>Hi</div>" becomes "Hi".
                            String answer = feed.getPAnswer().replaceAll("</*div.*?>", "");
                            // Collapses blank lines in a single pass: "a\n\nb" becomes "a\nb", and
                            // four newlines become two.
                            final String finalAnswer = AppUtils.fromHtmlCompat(answer).toString().replaceAll("\n\n", "\n");
                            holder.answerText.setText(finalAnswer);
                            holder.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                            holder.answerText.setVisibility(View.VISIBLE);
                            if (holder.answerWebView != null)
                                holder.answerWebView.setVisibility(View.GONE);
                        }
                        // The count is shown only when it is non-empty and not "0". Example: "3"
                        // reads "Upvoted (3)" when already upvoted, otherwise "Upvote (3)".
                        if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && !feed.getPAnswerLikes().equals("0")) {
                            if (feed.isUpvoted()) {
                                holder.upvoteText.setText(String.format("Upvoted (%s)", feed.getPAnswerLikes()));
                            } else {
                                holder.upvoteText.setText(String.format("Upvote (%s)", feed.getPAnswerLikes()));
                            }
                        } else {
                            holder.upvoteText.setText(R.string.upvote);
                        }
                        // Three states. The answer's author sees a grey button that cannot be
                        // clicked; a user who already upvoted sees it blue and bold and can undo;
                        // anyone else can upvote. Ids are compared as strings, ignoring case.
                        if (!TextUtils.isEmpty(feed.getPAnswerUserId()) && feed.getPAnswerUserId().equalsIgnoreCase(String.valueOf(userSession.getUserId()))) {
                            holder.upvoteLayout.setClickable(false);
                            holder.upvoteLayout.setFocusable(false);
                            holder.upvoteText.setTypeface(regularFont);
                            holder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.grey));
                            holder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
                        } else if (feed.isUpvoted()) {
                            holder.upvoteLayout.setClickable(true);
                            holder.upvoteLayout.setFocusable(true);
                            holder.upvoteText.setTypeface(boldFont);
                            holder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.darkest_blue_new));
                            holder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                            holder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Undo lowers a positive count, which must be an integer
                                    // string here. Example: "5" becomes "4" and shows the upvoted
                                    // string with (4); "1" becomes "0" and shows the plain upvote
                                    // string.
                                    if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                        int count = Integer.parseInt(feed.getPAnswerLikes()) - 1;
                                        feed.setPAnswerLikes(String.valueOf(count));
                                        if (count != 0) {
                                            holder.upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), count));
                                        } else {
                                            holder.upvoteText.setText(context.getString(R.string.upvote));
                                        }
                                    }
                                    holder.upvoteText.setTypeface(regularFont);
                                    holder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                                    holder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                                    feed.setUpvoted(false);
                                    // The feed changes before notifyItemChanged, so the rebind
                                    // redraws this row from the new state. Only the two-argument
                                    // bind is overridden, so the payload is ignored and a full
                                    // bind runs.
                                    notifyItemChanged(position, feed);
                                    // The local change comes first; AppUtils.removeUpvote is then
                                    // called with the answer id.
                                    AppUtils.removeUpvote((Activity) context, feed.getPAnswerId());
                                }
                            });
                        } else {
                            holder.upvoteLayout.setClickable(true);
                            holder.upvoteLayout.setFocusable(true);
                            holder.upvoteText.setTypeface(regularFont);
                            holder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                            holder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                            holder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Only users whose stored data shows a verified mobile number
                                    // can upvote; others go to
                                    // LoginHelper.requestPhoneVerification.
                                    UserData userData = userSession.getUserData();
                                    if (userData != null && userData.isMobileVerified()) {
                                        // Shows the share row 300 ms later, on the thread that
                                        // handled the click.
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                holder.allShareLayout.setVisibility(View.VISIBLE);
                                            }
                                        }, 300);
                                        // Adds one to an existing positive count, so "4" becomes
                                        // "5"; an empty or zero count becomes "1".
                                        if (!TextUtils.isEmpty(feed.getPAnswerLikes()) && Integer.parseInt(feed.getPAnswerLikes()) > 0) {
                                            int count = Integer.parseInt(feed.getPAnswerLikes()) + 1;
                                            feed.setPAnswerLikes(String.valueOf(count));
                                            holder.upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), String.valueOf(count)));
                                        } else {
                                            feed.setPAnswerLikes("1");
                                            holder.upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), "1"));
                                        }
                                        // Locks the button once the upvote is applied in this
                                        // bound state.
                                        holder.upvoteLayout.setClickable(false);
                                        holder.upvoteLayout.setFocusable(false);
                                        holder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                        holder.upvoteText.setTypeface(boldFont);
                                        feed.setUpvoted(true);
                                        // As in the undo path, state changes first and then the
                                        // row is rebound, and the rebind takes the already-upvoted
                                        // branch.
                                        notifyItemChanged(position, feed);
                                        AppUtils.upvoteForumPost2((Activity) context, feed.getPAnswerId());
                                    } else {
                                        LoginHelper.requestPhoneVerification((Activity) context, "");
                                    }
                                }
                            });
                            // Shares the question behind this answer. It requests a web URL with
                            // type 7 and linkType 20 behind a loading dialog, then opens a text
                            // share chooser; the dialog closes on both success and failure.
                            holder.allShareLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AppUtils.logShareClick(context, "Feed Upvote Share");
                                    analytics.logEvent("feed_answered_ques_share_btn_click", null);
                                    LoadingDialog.show((Activity) context, "Sharing this answer...");
                                    CommonParams commonParams = new CommonParams.Builder()
                                            .add("token", userSession.getToken())
                                            .add("apiKey", "YOUR_API_KEY")
                                            .add("Id", feed.getFId())
                                            .add("type", 7)
                                            .add("userId", userSession.getUserId())
                                            .add("catId", prefs.getString("catId", "0"))
                                            .add("catName", prefs.getString("catName", "0"))
                                            .add("linkType", 20)
                                            .build();
                                    // The response comes back asynchronously through
                                    // ResponseResolver, which is given context cast to an
                                    // Activity.
                                    RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                                                @Override
                                                public void success(StatusMessage response) {
                                                    LoadingDialog.dismiss();
                                                    // An empty URL closes the dialog without sharing
                                                    // anything.
                                                    if (!TextUtils.isEmpty(response.getUrl())) {
                                                        String shareString = "Check out this question: " + response.getUrl();
                                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                                        intent.setType("text/plain");
                                                        intent.putExtra(Intent.EXTRA_TEXT, shareString);
                                                        context.startActivity(Intent.createChooser(intent, "Share using"));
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
                        // The answerer's name is shortened with AppUtils.ellipsize before display.
                        if (!TextUtils.isEmpty(feed.getPAnsUserName())) {
                            holder.answerUserNameText.setText(AppUtils.ellipsize(feed.getPAnsUserName(), context));
                        }
                        // Prefixes "answered" to the relative time, or to the formatted date when
                        // the relative time is null.
                        if (DateUtils.getRelativeTime(feed.getPAnswerDate()) != null) {
                            holder.answerDateText.setText(String.format("answered %s", DateUtils.getRelativeTime(feed.getPAnswerDate())));
                        } else {
                            holder.answerDateText.setText(String.format("answered %s", DateUtils.formatDate(feed.getPAnswerDate())));
                        }
                        // Loads the answerer's photo with the same space-to-plus rule; without a
                        // URL the placeholder is set directly, replacing any recycled image.
                        if (!TextUtils.isEmpty(feed.getPAnsUserImage())) {
                            RequestCreator requestCreator = Picasso.get()
                                    .load(feed.getPAnsUserImage().replace(" ", "+"));
                            requestCreator.transform(new CircleTransform());
                            requestCreator.placeholder(R.mipmap.user_icon_placeholder);
                            requestCreator.fit();
                            requestCreator.centerCrop();
                            requestCreator.into(holder.answerUserImage);
                        } else {
                            holder.answerUserImage.setImageResource(R.mipmap.user_icon_placeholder);
                        }
                    } else {
                        // No answer: hides the upvote row, the answer text and layout, and the
                        // answer WebView if there is one.
                        holder.upvoteLayout.setVisibility(View.GONE);
                        holder.answerText.setTypeface(regularFont);
                        holder.answerText.setVisibility(View.GONE);
                        holder.answerLayout.setVisibility(View.GONE);
                        if (holder.answerWebView != null)
                            holder.answerWebView.setVisibility(View.GONE);
                    }
                    break;
            }

            // Sets the image width to 90 dp, converted to pixels, on every bind.
            holder.courseImage.getLayoutParams().width = ViewUtils.dpToPx(context, 90);

            // Fills the details row in order of priority: test types 12 and 9 first, then any feed
            // with a content type, then type 7; otherwise the count row is hidden.
            if (12 == feed.getType() || 9 == feed.getType()) {
                holder.viewText.setText(R.string.attempt);
                holder.courseImage.setImageResource(R.drawable.icon_test_new);
                holder.unattemptedLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(feed.getQTime())) {
                    holder.totalTimeText.setVisibility(View.VISIBLE);
                    // The stored value "518400" is shown as the no-limit string; any other value
                    // reads as minutes, so "30" gives "30 mins".
                    if (feed.getQTime().equals("518400")) {
                        holder.totalTimeText.setText(R.string.no_limit);
                    } else {
                        holder.totalTimeText.setText(String.format("%s mins", feed.getQTime()));
                    }
                } else {
                    holder.totalTimeText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(feed.getQuesCount())) {
                    holder.totalQuestionText.setText(String.format("%s Questions", feed.getQuesCount()));
                    holder.totalQuestionText.setVisibility(View.VISIBLE);
                } else {
                    holder.totalQuestionText.setVisibility(View.GONE);
                }
                holder.countLayout.setVisibility(View.GONE);
                holder.ratingCommentLayout.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(feed.getConType())) {
                // Content feeds show views only when positive; a non-empty getViews must be an
                // integer string.
                holder.viewText.setText(R.string.view);
                holder.unattemptedLayout.setVisibility(View.GONE);
                holder.countLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(feed.getViews()) && Integer.parseInt(feed.getViews()) > 0) {
                    holder.imageViewContent.setVisibility(View.VISIBLE);
                    holder.contentViewsText.setVisibility(View.VISIBLE);
                    holder.contentViewsText.setText(String.valueOf(feed.getViews()));
                } else {
                    holder.imageViewContent.setVisibility(View.GONE);
                    holder.contentViewsText.setVisibility(View.GONE);
                }
                // AppUtils.isNumeric guards the parse. Example: "4.37" shows "4.4"; "0" or
                // non-numeric text hides the rating.
                if (!TextUtils.isEmpty(feed.getRating()) && AppUtils.isNumeric(feed.getRating()) && Double.parseDouble(feed.getRating()) > 0) {
                    holder.rateImage.setVisibility(View.VISIBLE);
                    holder.contentRatingText.setVisibility(View.VISIBLE);
                    double rating = Double.parseDouble(feed.getRating());
                    holder.contentRatingText.setText(ratingFormat.format(rating));
                } else {
                    holder.rateImage.setVisibility(View.GONE);
                    holder.contentRatingText.setVisibility(View.GONE);
                }

                // Picks the image by content type. "p" and "t" load getLink as an image URL, "c"
                // uses the document icon, and "v" builds a thumbnail URL from getLink; other codes
                // keep the previous image.
                switch (feed.getConType()) {
                    case "p":
                    case "t":
                        if (feed.getLink() != null && !feed.getLink().isEmpty()) {
                            RequestCreator requestCreator = Picasso.get().load(feed.getLink());
                            requestCreator.placeholder(R.drawable.ic_doc_new_content_big);
                            requestCreator.centerCrop();
                            requestCreator.fit();
                            requestCreator.into(holder.courseImage);
                        } else {
                            holder.courseImage.setImageResource(R.drawable.ic_doc_new_content_big);
                        }
                        break;
                    case "c":
                        holder.courseImage.setImageResource(R.drawable.ic_doc_new_content_big);
                        break;
                    case "v":
                        // getLink becomes a path segment of a fixed thumbnail URL, and the
                        // document icon shows until the image loads.
                        RequestCreator requestCreator = Picasso.get().load("http://img.youtube.com/vi/" + feed.getLink() + "/0.jpg");
                        requestCreator.placeholder(R.drawable.ic_doc_new_content_big);
                        requestCreator.centerCrop();
                        requestCreator.fit();
                        requestCreator.into(holder.courseImage);
                        break;
                }
            } else if (feed.getType() == 7) {
                // Type 7 loads getImage with a no-image placeholder and lists its item counts.
                holder.viewText.setText(R.string.view);
                holder.unattemptedLayout.setVisibility(View.GONE);
                holder.ratingCommentLayout.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(feed.getImage())) {
                    RequestCreator requestCreator = Picasso.get().load(feed.getImage());
                    requestCreator.placeholder(R.mipmap.no_image_icon);
                    requestCreator.centerCrop();
                    requestCreator.fit();
                    requestCreator.into(holder.courseImage);
                }
                // Builds a count summary, where each non-empty count must be an integer string.
                // Examples: 3 docs, 2 videos and 1 test give "3 docs, 2 videos & 1 tests"; 3 docs
                // and 2 videos give "3 docs & 2 videos"; only 4 tests give "4 tests".
                String content = "";
                if (!TextUtils.isEmpty(feed.getDCount()) && Integer.parseInt(feed.getDCount()) > 0) {
                    content += feed.getDCount() + " docs";
                }
                if (!TextUtils.isEmpty(feed.getVCount()) && Integer.parseInt(feed.getVCount()) > 0) {
                    if (!TextUtils.isEmpty(content)) {
                        // Puts a comma before videos when a tests part will follow, so the last
                        // joiner is '&'.
                        if (!TextUtils.isEmpty(feed.getQCount()) && Integer.parseInt(feed.getQCount()) > 0) {
                            content += ", " + feed.getVCount() + " videos";
                        } else {
                            content += " & " + feed.getVCount() + " videos";
                        }
                    } else {
                        content = feed.getVCount() + " videos";
                    }
                }
                if (!TextUtils.isEmpty(feed.getQCount()) && Integer.parseInt(feed.getQCount()) > 0) {
                    if (!TextUtils.isEmpty(content)) {
                        content += " & " + feed.getQCount() + " tests";
                    } else if (TextUtils.isEmpty(content)) {
                        content = feed.getQCount() + " tests";
                    }
                }
                // Empty or zero counts everywhere hide the summary.
                if (!TextUtils.isEmpty(content)) {
                    holder.contentCountText.setVisibility(View.VISIBLE);
                    holder.contentCountText.setText(content);
                } else {
                    holder.contentCountText.setVisibility(View.GONE);
                }
            } else {
                holder.countLayout.setVisibility(View.GONE);
            }

            // Forum types show the voting buttons and hide the default row; type 64 hides the
            // whole button row; every other type shows the button row without voting. This class
            // never sets defaultLayout visible.
            switch (feed.getType()) {
                case 18:
                case 19:
                case 20:
                case 21:
                case 22:
                case 23:
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.defaultLayout.setVisibility(View.GONE);
                    holder.votingLayout.setVisibility(View.VISIBLE);
                    break;
                case 64:
                    holder.buttonLayout.setVisibility(View.GONE);
                    break;
                default:
                    holder.buttonLayout.setVisibility(View.VISIBLE);
                    holder.votingLayout.setVisibility(View.GONE);
                    break;
            }
            // Opens the tag screen with the text shown, which is the tag name set above.
            holder.tagText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseNavigator.openTag(context, holder.tagText.getText().toString());
                }
            });
            // Tapping the card navigates by priority: a content type opens ContentPageActivity,
            // type 12 opens the test, a non-empty course id opens the course, and type 64 opens
            // the subscription screen. Any other feed does nothing.
            holder.feedCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(feed.getConType())) {
                        Bundle params = new Bundle();
                        params.putLong("conId", feed.getConId());
                        params.putString("contentType", feed.getConType());
                        params.putString("click_src", "Timeline Tab");
                        params.putString("click_src_name", "Others profile");
                        Intent intent = new Intent(context, ContentPageActivity.class);
                        intent.putExtras(params);
                        context.startActivity(intent);
                        analytics.logEvent("OtherProfile_Timeline_content_click", null);
                    } else if (feed.getType() == 12) {
                        CourseNavigator.openTest(context, feed.getQId(), "", feed.getCourseId());
                    } else if (!TextUtils.isEmpty(feed.getCourseId()) && feed.getType() != 12) {
                        CourseNavigator.openCourse(context, feed.getCourseId());
                    } else if (feed.getType() == 64) {
                        AppUtils.logInfinityScreenView(context, "Timeline Ad");
                        Bundle params = new Bundle();
                        params.putString("catId", categoryId);
                        params.putString("catName", categoryName);
                        params.putString("courseId", "0");
                        params.putString("source", "Timeline Ad");
                        params.putString("ad_text", feed.getTitle());
                        Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                        intent.putExtras(params);
                        if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        context.startActivity(intent);
                        analytics.logEvent("DiscussTab_joined_infinity_feed_ad", null);
                    }
                }
            });
            // The View button taps the card, so both follow the same priority.
            holder.viewLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.feedCard.performClick();
                }
            });
            // Resets the save state on the recycled holder; a later success disables it only until
            // the next bind, which shows Save again.
            holder.saveLayout.setEnabled(true);
            holder.saveText.setVisibility(View.VISIBLE);
            holder.savedText.setVisibility(View.GONE);
            holder.saveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String contentId = "", type = "";
                    // Maps the feed type to the id and code sent for saving. Types 1, 2, 3 and 13
                    // send the content id with "1"; 4, 5, 6, 10, 12 and 14 send getQId with "3";
                    // 7, 8, 9, 11, 15, 16 and 17 send the course id with "2". Any other type sends
                    // empty strings.
                    switch (feed.getType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 13:
                            holder.feedCard.setVisibility(View.VISIBLE);
                            holder.forumCard.setVisibility(View.GONE);
                            contentId = String.valueOf(feed.getConId());
                            type = "1";
                            break;
                        case 4:
                        case 5:
                        case 6:
                        case 10:
                        case 12:
                        case 14:
                            contentId = feed.getQId();
                            type = "3";
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 15:
                        case 16:
                        case 17:
                            contentId = feed.getCourseId();
                            type = "2";
                            break;
                    }
                    // Sends the session token, the apiKey value, and the mapped id and code to
                    // addToSavedList.
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("ContentId", contentId)
                            .add("Type", type)
                            .build();
                    RestClient.getNewApiInterface().addToSavedList(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "AddToUsersSavedList", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage response) {
                                    // On success it swaps Save for Saved, shows a toast and
                                    // disables further taps for this bound state.
                                    holder.saveText.setVisibility(View.GONE);
                                    holder.savedText.setVisibility(View.VISIBLE);
                                    Toast.makeText(context, "Saved to your list", Toast.LENGTH_SHORT).show();
                                    holder.saveLayout.setEnabled(false);
                                }

                                // Failures are ignored: the button stays enabled and no message
                                // appears.
                                @Override
                                public void failure(APIError error) {
                                }
                            });
                }
            });
            // Asks the server for a web URL, then opens a share chooser with the sharer's name and
            // that URL.
            holder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String id = "";
                    int type = 0, linkType = 0;
                    // Chooses id, type and linkType from the feed type; the link code differs by
                    // whether the session user owns the profile. Example: type 3 on the owner's
                    // profile sends linkType 38, and on another profile 42. Other types keep id
                    // "", type 0 and linkType 0, and show no loading dialog.
                    switch (feed.getType()) {
                        case 1:
                        case 2:
                        case 3:
                        case 13:
                            id = String.valueOf(feed.getConId());
                            type = 1;
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 38;
                            } else {
                                linkType = 42;
                            }
                            break;
                        case 7:
                        case 8:
                        case 9:
                        case 11:
                        case 15:
                        case 16:
                        case 17:
                            id = feed.getCourseId();
                            type = 2;
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 39;
                            } else {
                                linkType = 43;
                            }
                            break;
                        case 10:
                        case 12:
                            id = feed.getQId();
                            type = 3;
                            if (String.valueOf(userSession.getUserId()).equalsIgnoreCase(ownerId)) {
                                linkType = 40;
                            } else {
                                linkType = 44;
                            }
                            break;
                    }
                    // The loading message matches the mapped type: content, course or test.
                    switch (type) {
                        case 1:
                            AppUtils.logShareClick(context, "Timeline Content Share");
                            LoadingDialog.show((Activity) context, "Sharing this content...");
                            break;
                        case 2:
                            AppUtils.logShareClick(context, "Timeline Course Share");
                            LoadingDialog.show((Activity) context, "Sharing this course...");
                            break;
                        case 3:
                            AppUtils.logShareClick(context, "Timeline Test Share");
                            LoadingDialog.show((Activity) context, "Sharing this test...");
                            break;
                    }
                    // Category values are read again from preferences at click time, unlike the
                    // copies taken in the constructor.
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("Id", id)
                            .add("type", type)
                            .add("userId", userSession.getUserId())
                            .add("catId", prefs.getString("catId", "0"))
                            .add("catName", prefs.getString("catName", "0"))
                            .add("linkType", linkType)
                            .build();
                    RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage response) {
                                    LoadingDialog.dismiss();
                                    // The share text is sharerName, then " shared ", then the
                                    // returned URL.
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_SEND);
                                    intent.putExtra(Intent.EXTRA_TEXT,
                                            sharerName + " shared " + response.getUrl());
                                    intent.setType("text/plain");
                                    context.startActivity(Intent.createChooser(intent, "Share using"));
                                }

                                @Override
                                public void failure(APIError error) {
                                    // Closes the dialog opened above when the request fails.
                                    LoadingDialog.dismiss();
                                }
                            });
                }
            });
            holder.uploadedByText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logProfileClick(context, "Timeline Uploaded by text");
                    Bundle params = new Bundle();
                    // Opens the profile from getUploadedBy unless it is empty or "0", otherwise
                    // from getUId; if both are empty, the profile activity starts without a
                    // user_id extra.
                    if (!TextUtils.isEmpty(feed.getUploadedBy()) && !feed.getUploadedBy().equals("0")) {
                        params.putString("user_id", feed.getUploadedBy());
                    } else if (!TextUtils.isEmpty(feed.getUId())) {
                        params.putString("user_id", feed.getUId());
                    }
                    Intent intent = new Intent(context, NewProfileActivity.class);
                    if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    intent.putExtras(params);
                    context.startActivity(intent);
                }
            });
            // Forum posts open by getFId with false; the answer button makes the same call with
            // true.
            holder.forumCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseNavigator.openForumPost(context, feed.getFId(), false);
                }
            });
            // Taps on the question and answer text are forwarded to the forum card, so the whole
            // card acts as one target.
            holder.questionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.forumCard.performClick();
                }
            });
            holder.answerText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.forumCard.performClick();
                }
            });
            // The answerer's image and name both open the answerer's profile by getPAnswerUserId.
            holder.answerUserImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String userId = feed.getPAnswerUserId();
                    CourseNavigator.openUserProfile(context, userId);
                }
            });
            holder.answerUserNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    holder.answerUserImage.performClick();
                }
            });
            // Opens the same forum post as the card, but with true as the third argument.
            holder.answerButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseNavigator.openForumPost(context, feed.getFId(), true);
                }
            });
            // Shares the question with type 7 and linkType 48; an empty returned URL closes the
            // dialog without sharing.
            holder.shareLayout2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logShareClick(context, "Timeline Answered Question Share");
                    analytics.logEvent("timeline_answered_ques_share_btn_click", null);
                    LoadingDialog.show((Activity) context, "Sharing this question...");
                    CommonParams commonParams = new CommonParams.Builder()
                            .add("token", userSession.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("Id", feed.getFId())
                            .add("type", 7)
                            .add("userId", userSession.getUserId())
                            .add("catId", prefs.getString("catId", "0"))
                            .add("catName", prefs.getString("catName", "0"))
                            .add("linkType", 48)
                            .build();
                    RestClient.getNewApiInterface().createWebUrl(commonParams.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage response) {
                                    LoadingDialog.dismiss();
                                    if (!TextUtils.isEmpty(response.getUrl())) {
                                        String shareString = "Check out this question: " + response.getUrl();
                                        Intent intent = new Intent(Intent.ACTION_SEND);
                                        intent.setType("text/plain");
                                        intent.putExtra(Intent.EXTRA_TEXT, shareString);
                                        context.startActivity(Intent.createChooser(intent, "Share using"));
                                    }
                                }

                                @Override
                                public void failure(APIError error) {
                                    LoadingDialog.dismiss();
                                }
                            });
                }
            });

            // See-more applies only when the question is plain text; on the WebView path the link
            // is hidden.
            if (holder.questionText.getVisibility() == View.VISIBLE) {
                // The line count is known only after layout, so the check waits for a global
                // layout pass, runs once per bind through needsQuestionLineCheck, and then removes
                // itself.
                holder.questionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ObjectAnimatorBinding")
                    @Override
                    public void onGlobalLayout() {
                        if (holder.needsQuestionLineCheck) {
                            holder.needsQuestionLineCheck = false;

                            // Example: a question laid out in 14 lines is clamped to 8 with
                            // see-more shown; one of 10 lines stays whole.
                            if (holder.questionText.getLineCount() > 10) {
                                holder.seeMoreText.setVisibility(View.VISIBLE);
                                // A zero duration applies the limit at once, because the animator
                                // calls setMaxLines on the text view.
                                ObjectAnimator.ofInt(holder.questionText, "maxLines", 8).setDuration(0).start();
                            } else {
                                holder.seeMoreText.setVisibility(View.GONE);
                            }
                        }
                        // Removal runs on every callback, even after the flag is cleared, so one
                        // registration never fires twice.
                        holder.questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                holder.seeMoreText.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ObjectAnimatorBinding")
                    @Override
                    public void onClick(View view) {
                        // The first tap expands the question to 100 lines over 100 ms and hides
                        // the link; the other branch restores 8 lines and resets the link text.
                        if (!holder.questionExpanded) {
                            holder.questionExpanded = true;
                            ObjectAnimator.ofInt(holder.questionText, "maxLines", 100).setDuration(100).start();
                            holder.seeMoreText.setVisibility(View.GONE);
                        } else {
                            holder.questionExpanded = false;
                            ObjectAnimator.ofInt(holder.questionText, "maxLines", 8).setDuration(100).start();
                            holder.seeMoreText.setText(R.string.view_more_small);
                        }
                    }
                });
            } else {
                holder.seeMoreText.setVisibility(View.GONE);
            }

            // Same measure-and-clamp logic for a plain-text answer, using needsAnswerLineCheck and
            // answerExpanded.
            if (!TextUtils.isEmpty(feed.getPAnswer()) && holder.answerText.getVisibility() == View.VISIBLE) {
                holder.answerText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressLint("ObjectAnimatorBinding")
                    @Override
                    public void onGlobalLayout() {
                        if (holder.needsAnswerLineCheck) {
                            holder.needsAnswerLineCheck = false;
                            if (holder.answerText.getLineCount() > 10) {
                                holder.seeMoreAnswerText.setVisibility(View.VISIBLE);
                                ObjectAnimator.ofInt(holder.answerText, "maxLines", 8).setDuration(0).start();
                            } else {
                                holder.seeMoreAnswerText.setVisibility(View.GONE);
                            }
                        }
                        holder.answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                holder.seeMoreAnswerText.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("ObjectAnimatorBinding")
                    @Override
                    public void onClick(View view) {
                        if (!holder.answerExpanded) {
                            holder.answerExpanded = true;
                            ObjectAnimator.ofInt(holder.answerText, "maxLines", 100).setDuration(100).start();
                            holder.seeMoreAnswerText.setVisibility(View.GONE);
                        } else {
                            holder.answerExpanded = false;
                            ObjectAnimator.ofInt(holder.answerText, "maxLines", 8).setDuration(100).start();
                            holder.seeMoreAnswerText.setText(R.string.view_more_small);
                        }
                    }
                });
            } else {
                // The answer link stays hidden when there is no answer or the answer is shown in a
                // WebView.
                holder.seeMoreAnswerText.setVisibility(View.GONE);
            }
        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }
}
