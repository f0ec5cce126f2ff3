/*
 * Turns a list of forum posts into the rows of a RecyclerView feed. Each entry picks one of five
 * row kinds: a post card, a strip of recommended tests, a subscription banner, a referral card, or
 * a progress row for null entries. A scroll listener added in the constructor calls the registered
 * load-more listener when the end of the list is near, then sets a loading flag that blocks
 * further calls until U() clears it. Post cards show question and answer bodies as plain text or,
 * when the markup holds images or sub/superscripts, in WebViews. Taps on a card open the
 * discussion, a profile, an upvote toggle or a share flow, and the share and coupon actions go
 * through the REST client before opening a system chooser. Recycled post rows have their WebViews
 * blanked.
 */
package com.valmerix.adapter;

import android.animation.ObjectAnimator;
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
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.FAQActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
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
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ForumPostAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list object itself is kept, not a copy, so entries the caller adds or removes
     * show up once the caller notifies the adapter; a null entry is shown as a progress row.
     */
    private ArrayList<ForumPost> forumPosts;
    private Context context;
    private UserSessionStore userPrefs;
    /**
     * Used only to log view, click and share events; most events carry no parameters.
     */
    private FirebaseAnalytics analytics;
    /**
     * Default shared preferences supply catId, catName, banner_data, recommended_tests,
     * AndroidAdvertiserId and the referral_applied flag used by the rows.
     */
    private SharedPreferences sharedPrefs;
    /**
     * Both typefaces are loaded from assets once per adapter; the bold one marks an upvoted post
     * and the regular one every other upvote state.
     */
    private final Typeface regularTypeface;
    private final Typeface boldTypeface;
    /**
     * CSS colour strings injected into WebView HTML, built once in the constructor from colour
     * resources.
     */
    private final String blackHex;
    private final String whiteHex;

    private OnLoadMoreListener loadMoreListener;
    /**
     * Gate for the scroll listener: true from the moment a page is requested until U() is called,
     * so scrolling in between requests nothing more.
     */
    private boolean loading;
    /**
     * Number of rows left below the last visible one at which the next page is requested.
     */
    private int loadMoreThreshold = 5;
    /**
     * Time of the last ACTION_DOWN on any row's WebView; one field is shared by the touch
     * listeners of every row.
     */
    private long lastTouchTime;
    private boolean recommendedLoaded;
    /**
     * Holds the layout manager's total item count, written on each scroll event and compared with
     * lastVisibleItem.
     */
    private int firstVisibleItem;
    private int lastVisibleItem;

    /**
     * The RecyclerView must already have its layout manager when this runs; with no
     * LinearLayoutManager (or subclass) no scroll listener is added and load-more never fires.
     */
    public ForumPostAdapter2(Context context, ArrayList<ForumPost> forumPosts, RecyclerView recyclerView) {
        this.context = context;
        this.forumPosts = forumPosts;
        userPrefs = new UserSessionStore(context);
        analytics = FirebaseAnalytics.getInstance(context);
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Regular.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Lato-Bold.ttf");
        // The mask drops the alpha byte before hex formatting. Integer.toHexString writes no
        // leading zeros, so a masked value of 0x000000 gives "#0", which the "#0;" to "#000;"
        // replacement in the WebView HTML turns into a valid CSS colour.
        blackHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.pure_black) & 0xFFFFFF);
        whiteHex = "#" + Integer.toHexString(ContextCompat.getColor(context, R.color.white) & 0xFFFFFF);

        // GridLayoutManager extends LinearLayoutManager, so grid feeds pass this check too.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            // Asks for the next page once the end of the list comes near
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Both values are re-read on every scroll callback, which arrives many times
                    // per fling.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // Example: with 40 items and position 35 the last visible one, 40 <= 35 + 5
                    // holds and a page is requested; at position 34 it is 40 <= 39 and nothing
                    // happens.
                    if (!loading && firstVisibleItem <= lastVisibleItem + loadMoreThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so every later scroll is
                        // ignored until U() runs.
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (holder instanceof PostViewHolder) {
            PostViewHolder postViewHolder = (PostViewHolder) holder;
            if (postViewHolder.questionWebView != null && postViewHolder.answerWebView != null) {
                ViewUtils.clearWebViewData(context);

                postViewHolder.questionWebView.getSettings().setAppCacheEnabled(false);
                // Loading about:blank and then empty data wipes the last post's HTML, so a reused
                // row never shows the old question or answer before its new content loads.
                postViewHolder.questionWebView.loadUrl("about:blank");
                postViewHolder.questionWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                postViewHolder.questionWebView.clearCache(true);
                postViewHolder.questionWebView.clearFormData();
                postViewHolder.questionWebView.clearHistory();
                postViewHolder.questionWebView.clearMatches();
                postViewHolder.questionWebView.clearSslPreferences();

                postViewHolder.answerWebView.getSettings().setAppCacheEnabled(false);
                postViewHolder.answerWebView.loadUrl("about:blank");
                postViewHolder.answerWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
                postViewHolder.answerWebView.clearCache(true);
                postViewHolder.answerWebView.clearFormData();
                postViewHolder.answerWebView.clearHistory();
                postViewHolder.answerWebView.clearMatches();
                postViewHolder.answerWebView.clearSslPreferences();
            }
        }
    }

    /**
     * Clears the loading gate so the scroll listener can ask for another page. It must be called
     * after each page finishes loading, or no further pages are ever requested.
     */
    public void U() {
        loading = false;
    }

    /**
     * Registers the object whose onLoadMore the scroll listener calls; null is allowed and skips
     * the call.
     */
    public void V(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no row is bound and getItemViewType is never called on
        // it.
        if (forumPosts == null) {
            return 0;
        } else {
            return forumPosts.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (forumPosts.get(position) != null) {
            if (forumPosts.get(position).getType() == 4) {
                return 2;
            } else if (forumPosts.get(position).getType() == 5) {
                return 3;
            } else if (forumPosts.get(position).getType() == 6) {
                return 4;
            }
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PostViewHolder) {
            final PostViewHolder postViewHolder = (PostViewHolder) holder;
            // The collapse flags are reset for the new post so the layout listener below measures
            // this post's text once; the expanded flags start false so "see more" begins in the
            // collapsed state.
            postViewHolder.questionCollapsePending = true;
            postViewHolder.questionExpanded = false;
            postViewHolder.answerCollapsePending = true;
            postViewHolder.answerExpanded = false;
            // Reads the holder's current adapter position; the position argument is used only by
            // the upvote click handlers.
            final ForumPost post = forumPosts.get(holder.getAdapterPosition());
            if (!TextUtils.isEmpty(post.getImage())) {
                // Spaces in the image URL are replaced with '+' before Picasso loads it; the
                // placeholder shows until the image arrives and stays if loading fails.
                Picasso.get()
                        .load(post.getImage().replace(" ", "+"))
                        .placeholder(R.mipmap.user_icon_placeholder)
                        .into(postViewHolder.userImage);
            } else {
                postViewHolder.userImage.setImageResource(R.mipmap.user_icon_placeholder);
            }
            if (!TextUtils.isEmpty(post.getDate())) {
                // A relative time from DateUtils is preferred; when it returns null the full
                // formatted date is shown.
                if (DateUtils.getRelativeTime(post.getDate()) != null) {
                    postViewHolder.dateText.setText(DateUtils.getRelativeTime(post.getDate()));
                } else {
                    postViewHolder.dateText.setText(DateUtils.formatDate(post.getDate()));
                }
            }

            // The share row after an upvote is hidden on every bind and is only made visible from
            // the upvote tap handler.
            postViewHolder.allShareLayout.setVisibility(View.GONE);

            // Types 1 and 2 are unanswered questions and type 3 an answered one; any other type
            // skips this switch and fills only the date, image, upvote and click parts below.
            switch (post.getType()) {
                case 1:
                case 2:
                    analytics.logEvent("Study_Group_Unanswered_Que_view", null);
                    // The name is wrapped in an HTML span coloured with blackHex before being
                    // parsed into styled text.
                    String askedText = "<span style='color:" + blackHex + ";'>" + post.getName() + "</span> asked a question";
                    SpannableString askedSpannable = new SpannableString(AppUtils.fromHtmlCompat(askedText));
                    ClickableSpan nameSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            CourseNavigator.openUserProfile(context, post.getUserId());
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(context, R.color.pure_black));
                            ds.setUnderlineText(false);
                        }
                    };
                    ClickableSpan questionSpan = new ClickableSpan() {
                        @Override
                        public void onClick(View view) {
                            postViewHolder.groupChatLayout.performClick();
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(ContextCompat.getColor(context, R.color.default_textview));
                            ds.setUnderlineText(false);
                        }
                    };
                    if (!TextUtils.isEmpty(post.getName())) {
                        // The spans are placed by character offsets. Example: with a 3-character
                        // result from AppUtils.ellipsize and the text "Ria asked a question" (20
                        // characters), the name span covers 0 to 3 and the question span 4 to 20,
                        // skipping the space between them.
                        askedSpannable.setSpan(nameSpan, 0, AppUtils.ellipsize(post.getName(), context).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        askedSpannable.setSpan(questionSpan, AppUtils.ellipsize(post.getName(), context).length() + 1, AppUtils.fromHtmlCompat(askedText).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    // Only type 1 gets the clickable header; LinkMovementMethod is needed for
                    // ClickableSpan taps to reach their onClick. Type 2 shows an empty header.
                    if (post.getType() == 1) {
                        postViewHolder.userNameText.setText(askedSpannable);
                        postViewHolder.userNameText.setMovementMethod(LinkMovementMethod.getInstance());
                    } else {
                        postViewHolder.userNameText.setText("");
                    }

                    // Unanswered questions have no upvote control.
                    postViewHolder.upvoteLayout.setVisibility(View.GONE);

                    if (!TextUtils.isEmpty(post.getPost())) {
                        // Markup with images or sub/superscripts needs a WebView, used only when
                        // the inflated layout has one; otherwise the HTML is flattened into the
                        // text view.
                        if ((post.getPost().contains("<img") || post.getPost().contains("<sub") || post.getPost().contains("<sup")) && postViewHolder.questionWebView != null) {
                            // Images get max-width 100% so they scale to the row width instead of
                            // overflowing.
                            String question = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                            question = question.replace("<img ", "<img style=\"max-width: 100%\" ");
                            question = question.replaceAll("\"", "\"");

                            // Every link inside the question is routed to AppUtils.handleDeepLink
                            // and returns true, so the WebView never navigates away itself. The
                            // request-based overload serves newer API levels, the String one older
                            // ones, and the context must be an Activity for the casts to hold.
                            postViewHolder.questionWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), (Activity) context, "Group Chat");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), (Activity) context, "Group Chat");
                                    return true;
                                }
                            });

                            postViewHolder.questionText.setVisibility(View.GONE);
                            postViewHolder.questionWebView.setVisibility(View.VISIBLE);
                            // The blank page is loaded first so the previous post's content is
                            // cleared before the new HTML arrives.
                            postViewHolder.questionWebView.loadUrl("about:blank");
                            // The body is wrapped with the solution.css stylesheet link and inline
                            // text and background colours taken from the app's colour resources,
                            // with zero body margin and padding.
                            String summary = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'>" + question + "</body>";
                            summary = summary.replace("#0;", "#000;");
                            // The asset base URL makes the relative href to solution.css resolve
                            // to the app's assets folder.
                            postViewHolder.questionWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");
                        } else {
                            postViewHolder.questionText.setVisibility(View.VISIBLE);
                            if (postViewHolder.questionWebView != null) {
                                postViewHolder.questionWebView.setVisibility(View.GONE);
                            }
                            // The HTML is parsed and reduced to a plain String, then passed
                            // through ViewUtils.cleanText before display.
                            String question = AppUtils.fromHtmlCompat(post.getPost()).toString();
                            question = ViewUtils.cleanText(question);
                            postViewHolder.questionText.setText(question);
                            postViewHolder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    } else {
                        // An empty post body leaves the question text blank and hides the question
                        // WebView.
                        postViewHolder.questionText.setText("");
                        if (postViewHolder.questionWebView != null) {
                            postViewHolder.questionWebView.setVisibility(View.GONE);
                        }
                    }

                    // Unanswered questions show no answer, so both answer views and their "see
                    // more" link are hidden.
                    postViewHolder.answerText.setVisibility(View.GONE);
                    if (postViewHolder.answerWebView != null) {
                        postViewHolder.answerWebView.setVisibility(View.GONE);
                    }
                    postViewHolder.seeMoreAnswer.setVisibility(View.GONE);
                    break;
                case 3:
                    analytics.logEvent("Study_Group_Answered_Que_view", null);
                    // Builds the answered header from the answer count. Example: "1" gives "<name>
                    // and 1 other answered", "3" gives "<name> and 3 others answered", and empty
                    // or "0" gives "<name> answered". Any other value must be a decimal integer
                    // for parseInt.
                    String questionText = "<span style='color:" + blackHex + ";'>" + post.getName() + "</span>";

                    if (!TextUtils.isEmpty(post.getAnswers()) && !post.getAnswers().equalsIgnoreCase("0")) {
                        int otherUserCount = Integer.parseInt(post.getAnswers());
                        questionText = questionText + " and " + (otherUserCount);
                        if (otherUserCount == 1) {
                            questionText += " other answered";
                        } else {
                            questionText += " others answered";
                        }
                    } else {
                        questionText = questionText + " answered";
                    }
                    // This header is plain styled text with no spans; taps on it are handled by
                    // the profile click listener set further down.
                    postViewHolder.userNameText.setText(AppUtils.fromHtmlCompat(questionText));
                    // Answered posts show the upvote control; its state is set below.
                    postViewHolder.upvoteLayout.setVisibility(View.VISIBLE);

                    // For answered posts the question shown is the main question; the post body
                    // itself is the answer.
                    if (!TextUtils.isEmpty(post.getMainQuestion())) {
                        if ((post.getMainQuestion().contains("<img") || post.getMainQuestion().contains("<sub") || post.getMainQuestion().contains("<sup")) && postViewHolder.questionWebView != null) {
                            String question1 = post.getMainQuestion().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                            // Only img tags whose first attribute is src get the width style here.
                            question1 = question1.replace("<img src", "<img style=\"max-width: 100%\" src");
                            question1 = question1.replaceAll("\"", "\"");

                            postViewHolder.questionWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), (Activity) context, "Group Chat");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), (Activity) context, "Group Chat");
                                    return true;
                                }
                            });

                            postViewHolder.questionText.setVisibility(View.GONE);
                            postViewHolder.questionWebView.setVisibility(View.VISIBLE);
                            postViewHolder.questionWebView.loadUrl("about:blank");
                            String summary = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'>" + question1 + "</body>";
                            summary = summary.replace("#0;", "#000;");
                            postViewHolder.questionWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");
                        } else {
                            postViewHolder.questionText.setVisibility(View.VISIBLE);
                            if (postViewHolder.questionWebView != null) {
                                postViewHolder.questionWebView.setVisibility(View.GONE);
                            }
                            String question1 = AppUtils.fromHtmlCompat(post.getMainQuestion()).toString();
                            question1 = ViewUtils.cleanText(question1);
                            postViewHolder.questionText.setText(question1);
                            postViewHolder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        }
                    }

                    if (!TextUtils.isEmpty(post.getPost())) {
                        // Only images send the answer to a WebView; sub and sup tags in an answer
                        // go down the plain-text path.
                        if (post.getPost().contains("<img") && postViewHolder.answerWebView != null) {
                            String answer = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                            answer = answer.replace("<img src", "<img style=\"max-width: 100%\" src");
                            answer = answer.replaceAll("\"", "\"");

                            if (answer.contains("calc")) {
                                // A fixed width rule using calc is stripped from the answer
                                // markup, so the answer fills the WebView width.
                                answer = answer.replace("width: calc(100% - 55px);", "");
                            }

                            postViewHolder.answerWebView.setWebViewClient(new WebViewClient() {
                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                        AppUtils.handleDeepLink(request.getUrl(), (Activity) context, "Group Chat");
                                    }
                                    return true;
                                }

                                @Override
                                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                                    AppUtils.handleDeepLink(Uri.parse(url), (Activity) context, "Group Chat");
                                    return true;
                                }
                            });

                            // Same sequence as for the question: clear with a blank page, wrap in
                            // the stylesheet and colours, and load with the asset base URL.
                            postViewHolder.answerWebView.loadUrl("about:blank");
                            String summary = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + blackHex + "; background-color: " + whiteHex + ";}</style> <body style='margin: 0; padding: 0'>" + answer + "</body>";
                            summary = summary.replace("#0;", "#000;");
                            postViewHolder.answerWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");
                            postViewHolder.answerWebView.setVisibility(View.VISIBLE);
                            postViewHolder.answerText.setVisibility(View.GONE);
                        } else {
                            // The regex removes opening and closing div tags, such as "<div
                            // class='x'>" and "</div>", before parsing. Then each pair of newlines
                            // becomes one in a single pass, so "\n\n\n" becomes "\n\n".
                            String answer = AppUtils.fromHtmlCompat(post.getPost().replaceAll("</*div.*?>", "")).toString();
                            postViewHolder.answerText.setText(answer.replaceAll("\n\n", "\n"));
                            postViewHolder.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                            postViewHolder.answerText.setVisibility(View.VISIBLE);
                            if (postViewHolder.answerWebView != null) {
                                postViewHolder.answerWebView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        // An empty answer body leaves the answer text blank and the answer WebView
                        // hidden.
                        postViewHolder.answerText.setText("");
                        if (postViewHolder.answerWebView != null) {
                            postViewHolder.answerWebView.setVisibility(View.GONE);
                        }
                    }
                    break;
            }

            // Example: count "7" gives "Upvoted (7)" or "Upvote (7)" depending on the post's
            // upvoted flag; an empty or "0" count shows the plain upvote string resource.
            if (!TextUtils.isEmpty(post.getUpvotes()) && !post.getUpvotes().equals("0")) {
                if (post.isUpvoted()) {
                    postViewHolder.upvoteText.setText(String.format("Upvoted (%s)", post.getUpvotes()));
                } else {
                    postViewHolder.upvoteText.setText(String.format("Upvote (%s)", post.getUpvotes()));
                }
            } else {
                postViewHolder.upvoteText.setText(R.string.upvote);
            }

            // The poster's own post compares user ids as strings, ignoring case; the control is
            // greyed out and made unclickable.
            if (!TextUtils.isEmpty(post.getUserId()) && post.getUserId().equalsIgnoreCase(String.valueOf(userPrefs.getUserId()))) {
                postViewHolder.upvoteLayout.setClickable(false);
                postViewHolder.upvoteLayout.setFocusable(false);
                postViewHolder.upvoteText.setTypeface(regularTypeface);
                postViewHolder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.grey));
                postViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_grey, 0, 0, 0);
            } else {
                // An already-upvoted post shows the bold blue state and a tap withdraws the
                // upvote.
                if (post.isUpvoted()) {
                    postViewHolder.upvoteLayout.setClickable(true);
                    postViewHolder.upvoteLayout.setFocusable(true);
                    postViewHolder.upvoteText.setTypeface(boldTypeface);
                    postViewHolder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                    postViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);

                    // A count above 0 drops by one, so "3" becomes 2 and the label shows the
                    // count; at 0 the plain label is shown. notifyItemChanged then rebinds the row
                    // from the post's updated fields, and AppUtils.removeUpvote sends the change
                    // to the server.
                    postViewHolder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                                int upvote = Integer.parseInt(post.getUpvotes()) - 1;
                                post.setUpvotes(String.valueOf(upvote));
                                if (upvote != 0) {
                                    postViewHolder.upvoteText.setText(String.format("%s (%s)", ((Activity) context).getString(R.string.upvoted), upvote));
                                } else {
                                    postViewHolder.upvoteText.setText(((Activity) context).getString(R.string.upvote));
                                }
                            }
                            postViewHolder.upvoteText.setTypeface(regularTypeface);
                            postViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                            postViewHolder.upvoteText.setTextColor(ContextCompat.getColor((Activity) context, R.color.almost_black));
                            post.setUpVoted(false);
                            notifyItemChanged(position, post);
                            AppUtils.removeUpvote((Activity) context, post.getPostId());
                        }
                    });
                } else {
                    // A post not yet upvoted shows the regular black state and a tap adds an
                    // upvote.
                    postViewHolder.upvoteLayout.setClickable(true);
                    postViewHolder.upvoteLayout.setFocusable(true);
                    postViewHolder.upvoteText.setTypeface(regularTypeface);
                    postViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_black, 0, 0, 0);
                    postViewHolder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.almost_black));
                    postViewHolder.upvoteLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            UserData userData = userPrefs.getUserData();
                            // Upvoting needs user data with a verified mobile number; otherwise
                            // the phone verification flow starts and nothing changes.
                            if (userData != null && userData.isMobileVerified()) {
                                // The rebind started by notifyItemChanged hides the share row
                                // again, so it is made visible only after a 300 ms delay, once
                                // that rebind has run.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        postViewHolder.allShareLayout.setVisibility(View.VISIBLE);
                                    }
                                }, 300);
                                analytics.logEvent("Study_Group_Answered_Que_upvote_btn", null);
                                // An empty or zero count becomes "1"; a positive count goes up by
                                // one, e.g. "4" to 5.
                                if (!TextUtils.isEmpty(post.getUpvotes()) && Integer.parseInt(post.getUpvotes()) > 0) {
                                    int upvote = Integer.parseInt(post.getUpvotes()) + 1;
                                    post.setUpvotes(String.valueOf(upvote));
                                    postViewHolder.upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), upvote));
                                } else {
                                    post.setUpvotes("1");
                                    postViewHolder.upvoteText.setText(String.format("%s (%s)", context.getString(R.string.upvoted), "1"));
                                }
                                postViewHolder.upvoteText.setTypeface(boldTypeface);
                                postViewHolder.upvoteText.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                                postViewHolder.upvoteText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_upvote_blue, 0, 0, 0);
                                // The flag is set before notifyItemChanged so the rebind draws the
                                // upvoted state; AppUtils.upvoteForumPost2 then sends it to the
                                // server.
                                post.setUpVoted(true);
                                notifyItemChanged(position, post);
                                AppUtils.upvoteForumPost2((Activity) context, post.getPostId());
                            } else {
                                LoginHelper.requestPhoneVerification((Activity) context, "");
                            }
                        }
                    });

                    // Shares the main question after an upvote: the server builds a web URL with
                    // linkType 21 and, when the returned URL is non-empty, a plain-text chooser
                    // opens.
                    postViewHolder.allShareLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppUtils.logShareClick(context, "Study Group Upvote Share");
                            LoadingDialog.show((Activity) context, "Sharing this answer...");
                            CommonParams.Builder builder = new CommonParams.Builder();
                            builder.add("token", userPrefs.getToken());
                            builder.add("apiKey", "YOUR_API_KEY");
                            builder.add("Id", post.getMainQuestionId());
                            builder.add("type", 7);
                            builder.add("userId", userPrefs.getUserId());
                            builder.add("catId", sharedPrefs.getString("catId", "0"));
                            builder.add("catName", sharedPrefs.getString("catName", "0"));
                            builder.add("linkType", 21);

                            CommonParams commonParams = builder.build();
                            // The loading dialog is dismissed on success and on failure; an empty
                            // URL closes the dialog without sharing.
                            RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                                @Override
                                public void success(StatusMessage statusMessage) {
                                    LoadingDialog.dismiss();
                                    if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                        String shareBody = "Check out this question: " + statusMessage.getUrl();
                                        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                        sharingIntent.setType("text/plain");
                                        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                        context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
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

            // Taps on the header text and on the avatar both open the poster's profile.
            postViewHolder.userNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseNavigator.openUserProfile(context, post.getUserId());
                }
            });

            postViewHolder.userImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CourseNavigator.openUserProfile(context, post.getUserId());
                }
            });

            // Type 2 rows get no tap-through, and the else branch sets every handler to null
            // because a reused holder may still carry listeners from its previous post.
            if (post.getType() != 2) {
                if (postViewHolder.questionWebView != null) {
                    // A short tap on the web view opens the discussion
                    postViewHolder.questionWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTouchTime = System.currentTimeMillis();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastTouchTime <= ViewConfiguration.getTapTimeout() + 50) {
                                    postViewHolder.groupChatLayout.performClick();
                                }
                            }
                            return true;
                        }
                    });
                }

                // Taps on the plain-text question are forwarded to the row's discussion handler.
                postViewHolder.questionText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postViewHolder.groupChatLayout.performClick();
                    }
                });

                if (postViewHolder.answerWebView != null) {
                    // Same short-tap rule as the question WebView, using the same shared
                    // lastTouchTime.
                    postViewHolder.answerWebView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                lastTouchTime = System.currentTimeMillis();
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                long currentTime = System.currentTimeMillis();
                                if (currentTime - lastTouchTime <= ViewConfiguration.getTapTimeout() + 50) {
                                    postViewHolder.groupChatLayout.performClick();
                                }
                            }
                            return true;
                        }
                    });
                }

                postViewHolder.answerText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        postViewHolder.groupChatLayout.performClick();
                    }
                });

                // A non-empty mainQuestionId other than "0" marks an answer, so the main question
                // thread opens; otherwise the post is itself the question. The false argument is
                // the plain open, while the answer button passes true.
                postViewHolder.groupChatLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String postId;
                        if (!TextUtils.isEmpty(post.getMainQuestionId()) && !post.getMainQuestionId().equals("0")) {
                            analytics.logEvent("Study_Group_Answered_Que_Click", null);
                            postId = post.getMainQuestionId();
                        } else {
                            analytics.logEvent("Study_Group_UnAnswered_Que_Click", null);
                            postId = post.getPostId();
                        }
                        CourseNavigator.openForumPost(context, postId, false);
                    }
                });
            } else {
                if (postViewHolder.questionWebView != null) {
                    postViewHolder.questionWebView.setOnTouchListener(null);
                }
                postViewHolder.questionText.setOnClickListener(null);
                if (postViewHolder.answerWebView != null) {
                    postViewHolder.answerWebView.setOnTouchListener(null);
                }
                postViewHolder.answerText.setOnClickListener(null);
                postViewHolder.groupChatLayout.setOnClickListener(null);
            }

            // Opens the same target as the row tap but passes true; it logs a general answer-click
            // event plus the answered or unanswered event.
            postViewHolder.answerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.logEvent("Study_Group_Answer_Click", null);
                    String postId;
                    if (!TextUtils.isEmpty(post.getMainQuestionId()) && !post.getMainQuestionId().equals("0")) {
                        analytics.logEvent("Study_Group_Answered_Que_Click", null);
                        postId = post.getMainQuestionId();
                    } else {
                        analytics.logEvent("Study_Group_UnAnswered_Que_Click", null);
                        postId = post.getPostId();
                    }
                    CourseNavigator.openForumPost(context, postId, true);
                }
            });

            // Max lines is first made unlimited so the next layout reports the full line count.
            // The one-shot layout listener then collapses the question to 8 lines when it has more
            // than 10, e.g. 11 lines become 8 while 9 or 10 stay whole.
            if (postViewHolder.questionText.getVisibility() == View.VISIBLE) {
                postViewHolder.questionText.setMaxLines(Integer.MAX_VALUE);
                postViewHolder.questionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (postViewHolder.questionCollapsePending) {
                            postViewHolder.questionCollapsePending = false;
                            if (postViewHolder.questionText.getLineCount() > 10) {
                                postViewHolder.seeMoreQuestion.setVisibility(View.VISIBLE);
                                // A zero-duration animation sets maxLines at once through the
                                // TextView setter.
                                ObjectAnimator.ofInt(postViewHolder.questionText, "maxLines", 8).setDuration(0).start();
                            } else {
                                postViewHolder.seeMoreQuestion.setVisibility(View.GONE);
                            }
                        }
                        // The listener removes itself after its first call, so each bind measures
                        // only once, and the pending flag keeps a repeated callback from
                        // collapsing again.
                        postViewHolder.questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                postViewHolder.seeMoreQuestion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View ignored) {
                        // Expanding allows up to 100 lines and hides the link, so longer text
                        // still stops at 100 lines; the other branch collapses back to 8 and
                        // restores the link label.
                        if (!postViewHolder.questionExpanded) {
                            postViewHolder.questionExpanded = true;
                            ObjectAnimator.ofInt(postViewHolder.questionText, "maxLines", 100).setDuration(100).start();
                            postViewHolder.seeMoreQuestion.setVisibility(View.GONE);
                        } else {
                            postViewHolder.questionExpanded = false;
                            ObjectAnimator.ofInt(postViewHolder.questionText, "maxLines", 8).setDuration(100).start();
                            postViewHolder.seeMoreQuestion.setText(R.string.view_more_small);
                        }
                    }
                });
            } else {
                postViewHolder.seeMoreQuestion.setVisibility(View.GONE);
            }

            // Only answered posts whose answer is in the text view get the answer collapse; here
            // the limit is more than 8 lines, collapsed to 8.
            if (post.getType() == 3 && !TextUtils.isEmpty(post.getPost()) && postViewHolder.answerText.getVisibility() == View.VISIBLE) {
                postViewHolder.answerText.setMaxLines(Integer.MAX_VALUE);
                postViewHolder.answerText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (postViewHolder.answerCollapsePending) {
                            postViewHolder.answerCollapsePending = false;
                            if (postViewHolder.answerText.getLineCount() > 8) {
                                postViewHolder.seeMoreAnswer.setVisibility(View.VISIBLE);
                                ObjectAnimator.ofInt(postViewHolder.answerText, "maxLines", 8).setDuration(0).start();
                            } else {
                                postViewHolder.seeMoreAnswer.setVisibility(View.GONE);
                            }
                        }
                        postViewHolder.answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                postViewHolder.seeMoreAnswer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View ignored) {
                        if (!postViewHolder.answerExpanded) {
                            postViewHolder.answerExpanded = true;
                            ObjectAnimator.ofInt(postViewHolder.answerText, "maxLines", 100).setDuration(100).start();
                            postViewHolder.seeMoreAnswer.setVisibility(View.GONE);
                        } else {
                            postViewHolder.answerExpanded = false;
                            ObjectAnimator.ofInt(postViewHolder.answerText, "maxLines", 8).setDuration(100).start();
                            postViewHolder.seeMoreAnswer.setText(R.string.view_more_small);
                        }
                    }
                });
            } else {
                postViewHolder.seeMoreAnswer.setVisibility(View.GONE);
            }

            // Sharing uses the main question id for answers and the post id for questions, with
            // linkType 47. The dialog text and logged share label follow the same choice.
            postViewHolder.shareLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String postId;
                    if (!TextUtils.isEmpty(post.getMainQuestionId()) && !post.getMainQuestionId().equals("0")) {
                        postId = post.getMainQuestionId();
                        LoadingDialog.show((Activity) context, "Sharing this answer...");
                        AppUtils.logShareClick(context, "Study Group Answer Share");
                    } else {
                        postId = post.getPostId();
                        LoadingDialog.show((Activity) context, "Sharing this question...");
                        AppUtils.logShareClick(context, "Study Group Question Share");
                    }
                    CommonParams.Builder builder = new CommonParams.Builder();
                    builder.add("token", userPrefs.getToken());
                    builder.add("apiKey", "YOUR_API_KEY");
                    builder.add("Id", postId);
                    builder.add("type", 7);
                    builder.add("userId", userPrefs.getUserId());
                    builder.add("catId", sharedPrefs.getString("catId", "0"));
                    builder.add("catName", sharedPrefs.getString("catName", "0"));
                    builder.add("linkType", 47);

                    CommonParams commonParams = builder.build();
                    // Same handling as the upvote share: the dialog is dismissed either way, and a
                    // chooser opens only for a non-empty URL.
                    RestClient.getNewApiInterface().createWebUrl(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, false, true, "CreateWebUrl", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            LoadingDialog.dismiss();
                            if (!TextUtils.isEmpty(statusMessage.getUrl())) {
                                String shareBody = "Check out this question: " + statusMessage.getUrl();
                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                            }
                        }

                        @Override
                        public void failure(APIError error) {
                            LoadingDialog.dismiss();
                        }
                    });
                }
            });

        } else if (holder instanceof RecommendedTestsViewHolder) {
            // The tests are stored as a JSON list under "recommended_tests"; when the key is
            // absent the default is the JSON of an empty list, which parses to no tests.
            Gson gson = new Gson();
            String defaultString = gson.toJson(new ArrayList<>());
            final ArrayList<Test> recommendedTests = gson.fromJson(sharedPrefs.getString("recommended_tests", defaultString), new TypeToken<ArrayList<Test>>() {
            }.getType());
            // A null or empty list hides the whole strip.
            if (recommendedTests == null || recommendedTests.size() == 0) {
                ((RecommendedTestsViewHolder) holder).testsContainer.setVisibility(View.GONE);
            } else {
                if (!recommendedLoaded) {
                    recommendedLoaded = true;
                }

                ((RecommendedTestsViewHolder) holder).testsContainer.setVisibility(View.VISIBLE);
                // A new horizontal layout manager and TestListAdapter are set on every bind, built
                // from the list just parsed.
                LinearLayoutManager testsLayoutManager = new LinearLayoutManager(context);
                testsLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                ((RecommendedTestsViewHolder) holder).testsRecycler.setLayoutManager(testsLayoutManager);
                ((RecommendedTestsViewHolder) holder).testsRecycler.setAdapter(new TestListAdapter(context, recommendedTests, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The tapped test opens with its id and course id and an empty second
                        // argument.
                        Test test = recommendedTests.get(position);
                        CourseNavigator.openTest(context, test.getId(), "", test.getCourseId());
                    }
                }));
            }
        } else if (holder instanceof BannerViewHolder) {
            // Both category values default to the string "0" when unset; they are passed to the
            // banner setup and the payment screen.
            final String catName = sharedPrefs.getString("catName", "0");
            final String catId = sharedPrefs.getString("catId", "0");
            // Subscribed users never see the banner; the card is hidden in the else branch.
            boolean isSubscribed = userPrefs.getUserData() != null && userPrefs.getUserData().isSubscribed();

            if (!isSubscribed) {
                // Only a banner in the last position gets new layout params: 8 dp start and end
                // margins and 10 dp top and bottom, converted to pixels by ViewUtils.dpToPx.
                if (position == forumPosts.size() - 1) {
                    LinearLayout.LayoutParams cardLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    int dp5 = ViewUtils.dpToPx(context, 10);
                    int dp4 = ViewUtils.dpToPx(context, 8);
                    cardLayout.setMarginEnd(dp4);
                    cardLayout.setMarginStart(dp4);
                    cardLayout.setMargins(dp4, dp5, dp4, dp5);
                    ((BannerViewHolder) holder).bannerCard.setLayoutParams(cardLayout);
                }

                ((BannerViewHolder) holder).bannerCard.setVisibility(View.VISIBLE);

                // catName is empty only when an empty string was stored, since the default is "0";
                // then fixed string resources fill the banner.
                if (!TextUtils.isEmpty(catName)) {
                    AppUtils.setupAdBanner(context, ((BannerViewHolder) holder).bannerLayout, ((BannerViewHolder) holder).adMainText, ((BannerViewHolder) holder).adSubText, ((BannerViewHolder) holder).adSubText2, ((BannerViewHolder) holder).logoImage, ((BannerViewHolder) holder).bannerImage, ((BannerViewHolder) holder).startText, catName);
                } else {
                    ((BannerViewHolder) holder).adMainText.setText(R.string.all_that_you_need_to_study);
                    ((BannerViewHolder) holder).startText.setText(R.string.all_tests_all_videos_all_notes);
                }

                final String bannerData = sharedPrefs.getString("banner_data", "");
                // The stored banner JSON is parsed only to read its type; an empty preference
                // gives an empty type.
                String bannerType = (!TextUtils.isEmpty(bannerData)) ? ((BannerAd) new Gson().fromJson(bannerData, new TypeToken<BannerAd>() {
                }.getType())).getType() : "";

                Bundle bundle = new Bundle();
                // The analytics text is the banner headline when the banner layout is visible, and
                // the banner type otherwise.
                if (((BannerViewHolder) holder).bannerLayout.getVisibility() == View.VISIBLE) {
                    bundle.putString("Ad_Text", ((BannerViewHolder) holder).adMainText.getText().toString());
                } else {
                    bundle.putString("Ad_Text", bannerType);
                }
                analytics.logEvent("Forum_Screen_Infinity_Ad_Visible", bundle);

                final String finalBannerType = bannerType;
                ((BannerViewHolder) holder).bannerCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppUtils.logInfinityScreenView(context, "Study Group Ad");
                        Bundle bundle = new Bundle();
                        bundle.putString("catId", catId);
                        bundle.putString("catName", catName);
                        bundle.putString("courseId", "0");
                        bundle.putString("source", "Study Group Ad");

                        if (((BannerViewHolder) holder).bannerLayout.getVisibility() == View.VISIBLE) {
                            bundle.putString("ad_text", ((BannerViewHolder) holder).adMainText.getText().toString());
                        } else {
                            bundle.putString("ad_text", finalBannerType);
                        }

                        Intent intent = new Intent(context, SubscriptionPaymentActivity.class);
                        intent.putExtras(bundle);

                        // The reorder-to-front flag is added only when the REORDER_TASKS
                        // permission is granted.
                        if (ContextCompat.checkSelfPermission(context, "android.permission.REORDER_TASKS") == PackageManager.PERMISSION_GRANTED) {
                            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        }
                        context.startActivity(intent);

                        Bundle bundle1 = new Bundle();
                        bundle1.putString("Ad_Text", ((BannerViewHolder) holder).adMainText.getText().toString());
                        analytics.logEvent("Forum_Screen_Infinity_Ad_Click", bundle1);
                    }
                });
            } else {
                ((BannerViewHolder) holder).bannerCard.setVisibility(View.GONE);
            }
        } else if (holder instanceof ReferralViewHolder) {
            // The referral card always gets 8 dp start and end margins, no top margin and 10 dp
            // bottom margin.
            LinearLayout.LayoutParams cardLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int dp4 = ViewUtils.dpToPx(context, 8);
            int dp5 = ViewUtils.dpToPx(context, 10);
            cardLayout.setMargins(dp4, 0, dp4, dp5);
            cardLayout.setMarginEnd(dp4);
            cardLayout.setMarginStart(dp4);
            ((ReferralViewHolder) holder).cardView.setLayoutParams(cardLayout);

            // The subscription flag is false when no user data is stored.
            AppUtils.setupReferralCard(context, ((ReferralViewHolder) holder).alertTitle, ((ReferralViewHolder) holder).statementText, ((ReferralViewHolder) holder).referText, ((ReferralViewHolder) holder).referIcon, userPrefs.getUserData() != null && userPrefs.getUserData().isSubscribed());

            // A coupon code already in the stored user data is shown at once. Only the "FAQs" tail
            // is clickable: for code "AB12" the text "or Share Code: AB12 | FAQs" has 26
            // characters and the span covers 22 to 26.
            if (userPrefs.getUserData() != null && !TextUtils.isEmpty(userPrefs.getUserData().getCouponCode())) {
                String link = String.format("or Share Code: %s | FAQs", userPrefs.getUserData().getCouponCode());
                Spannable spannable = new SpannableString(link);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setUnderlineText(true);
                        ds.setColor(ContextCompat.getColor(context, R.color.pure_black));
                        ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
                    }

                    @Override
                    public void onClick(View widget) {
                        Intent intent = new Intent(context, FAQActivity.class);
                        intent.putExtra("key", "Invite & Earn");
                        context.startActivity(intent);
                    }
                };
                int idx = link.indexOf("FAQs");
                spannable.setSpan(clickableSpan, idx, link.length(), 0);
                ((ReferralViewHolder) holder).shareCodeText.setText(spannable);
                ((ReferralViewHolder) holder).shareCodeText.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                // With no stored code, each bind asks the server for the user's code; a non-empty
                // answer is shown with the same FAQ link and saved into the user data so later
                // binds skip the request.
                CommonParams.Builder builder = new CommonParams.Builder();
                builder.add("token", userPrefs.getToken());
                builder.add("apiKey", "YOUR_API_KEY");

                CommonParams commonParams = builder.build();
                RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, "GetUserSpecificCouponCode", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                            String link = String.format("or Share Code: %s | FAQs", statusMessage.getMessage());
                            Spannable spannable = new SpannableString(link);
                            ClickableSpan clickableSpan = new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    ds.setUnderlineText(true);
                                    ds.setColor(ContextCompat.getColor(context, R.color.pure_black));
                                    ds.setTypeface(Typeface.create(ds.getTypeface(), Typeface.NORMAL));
                                }

                                @Override
                                public void onClick(View widget) {
                                    Intent intent = new Intent(context, FAQActivity.class);
                                    intent.putExtra("key", "Invite & Earn");
                                    context.startActivity(intent);
                                }
                            };
                            int idx = link.indexOf("FAQs");
                            spannable.setSpan(clickableSpan, idx, link.length(), 0);
                            ((ReferralViewHolder) holder).shareCodeText.setText(spannable);
                            ((ReferralViewHolder) holder).shareCodeText.setMovementMethod(LinkMovementMethod.getInstance());
                            UserData userDataPrefs = userPrefs.getUserData();
                            if (userDataPrefs != null) {
                                userDataPrefs.setCouponCode(statusMessage.getMessage());
                                userPrefs.saveUserData(userDataPrefs);
                            }
                        }
                    }

                    // A failed code lookup leaves the share-code text as it was.
                    @Override
                    public void failure(APIError error) {

                    }
                });
            }

            ((ReferralViewHolder) holder).referText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    analytics.logEvent("Study_Group_invite_ad_click", null);
                    CommonParams.Builder builder = new CommonParams.Builder();
                    builder.add("token", userPrefs.getToken());
                    builder.add("apiKey", "YOUR_API_KEY");

                    CommonParams commonParams = builder.build();
                    RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "GetUserSpecificCouponInstallLink", commonParams.toString()) {
                        @Override
                        public void success(StatusMessage statusMessage) {
                            if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                                String shareLink = "Hey, I am using the StudyHub app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: https://play.google.com/store/apps/details?id=com.studyhub.app&referrer=" + statusMessage.getMessage();

                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareLink);
                                context.startActivity(Intent.createChooser(sharingIntent, "Share using"));
                            } else {
                                Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void failure(APIError error) {

                        }
                    });
                }
            });

            ((ReferralViewHolder) holder).applyCouponText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty coupon field sends nothing. Otherwise the code goes to the server
                    // with the device's ANDROID_ID, the stored advertiser id and an empty instance
                    // id.
                    String couponCode = ((ReferralViewHolder) holder).referralCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(couponCode)) {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        String advertisementId = sharedPrefs.getString("AndroidAdvertiserId", "");

                        CommonParams.Builder builder = new CommonParams.Builder();
                        builder.add("token", userPrefs.getToken());
                        builder.add("apiKey", "YOUR_API_KEY");
                        builder.add("couponCode", couponCode);
                        builder.add("advertisementId", advertisementId);
                        builder.add("androidId", androidId);
                        builder.add("instanceId", "");

                        CommonParams commonParams = builder.build();
                        RestClient.getNewApiInterface().applyUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true, "ApplyUserSpecificCouponCode", commonParams.toString()) {
                            @Override
                            public void success(StatusMessage statusMessage) {
                                // Any non-empty server message is shown in a one-button dialog;
                                // status 200 also hides the apply button and stores
                                // referral_applied as true.
                                if (!TextUtils.isEmpty(statusMessage.getMessage())) {
                                    CommonDialog.getInstance((Activity) context).showDialog(null, statusMessage.getMessage(), context.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {

                                        }
                                    });
                                }
                                if (statusMessage.getStatus() == 200) {
                                    ((ReferralViewHolder) holder).applyButton.setVisibility(View.GONE);
                                    sharedPrefs.edit().putBoolean("referral_applied", true).apply();
                                }
                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
                    }
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;

        switch (type) {
            case 1:
                View sqlBookmarkView;
                try {
                    sqlBookmarkView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_group_chat, viewGroup, false);
                } catch (InflateException e) {
                    sqlBookmarkView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_group_chat_no_webview, viewGroup, false);
                }
                viewHolder = new PostViewHolder(sqlBookmarkView);
                break;
            case 2:
                View recommendedTestsView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_recommended_tests, viewGroup, false);
                viewHolder = new RecommendedTestsViewHolder(recommendedTestsView);
                break;
            case 3:
                View infinityBannerView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_infinity_banner, viewGroup, false);
                viewHolder = new BannerViewHolder(infinityBannerView);
                break;
            case 4:
                View referralView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_emoney_referral, viewGroup, false);
                viewHolder = new ReferralViewHolder(referralView);
                break;
            default:
                View defaultView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_view_progress_bar, viewGroup, false);
                viewHolder = new ProgressViewHolder(defaultView);
        }

        return viewHolder;
    }

    /**
     * Holds the views of one post card. Both WebView fields are null when the layout without
     * WebViews was inflated.
     */
    private static class PostViewHolder extends RecyclerView.ViewHolder {
        private TextView userNameText;
        private TextView questionText;
        private TextView answerText;
        private TextView dateText;
        private ImageView userImage;
        private LinearLayout upvoteLayout;
        private LinearLayout answerButton;
        private LinearLayout groupChatLayout;
        private LinearLayout allShareLayout;
        private TextView seeMoreQuestion;
        private TextView seeMoreAnswer;
        private WebView answerWebView;
        private WebView questionWebView;
        /**
         * Expanded flags track the "see more" toggle for the question and answer; pending flags
         * make the layout listener measure only once per bind.
         */
        boolean questionExpanded;
        boolean answerExpanded;
        boolean questionCollapsePending;
        boolean answerCollapsePending;

        PostViewHolder(View view) {
            super(view);

            userNameText = view.findViewById(R.id.tvUserName);
            TextView commentDateText = view.findViewById(R.id.tvPostDate);
            questionText = view.findViewById(R.id.tvQuestion);
            TextView questionCountText = view.findViewById(R.id.tvAnswerCount);
            answerText = view.findViewById(R.id.tvAnswer);
            dateText = view.findViewById(R.id.tvDate);
            userImage = view.findViewById(R.id.ivUserImage);
            upvoteText = view.findViewById(R.id.tvUpvote);
            LinearLayout askedByLayout = view.findViewById(R.id.llAskedBy);
            LinearLayout answeredByLayout = view.findViewById(R.id.llAnswerUserLayout);
            upvoteLayout = view.findViewById(R.id.llUpvote);
            answerButton = view.findViewById(R.id.llAnswerButton);
            shareLayout = view.findViewById(R.id.llShare);
            groupChatLayout = view.findViewById(R.id.llGroupChat);
            allShareLayout = view.findViewById(R.id.llAllShare);
            seeMoreQuestion = view.findViewById(R.id.tvSeeMore);
            seeMoreAnswer = view.findViewById(R.id.tvSeeMore2);
            answerWebView = view.findViewById(R.id.wvAnswer);
            questionWebView = view.findViewById(R.id.wvQuestion);
        }

        private TextView upvoteText;
        private LinearLayout shareLayout;
    }

    /**
     * Holds the referral card's views: the share-code line, the invite text, the coupon input and
     * its apply controls.
     */
    private static class ReferralViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout applyButton;
        private ImageView referIcon;
        private TextView referText;
        private TextView alertTitle;
        private TextView statementText;
        private TextView shareCodeText;
        private CardView cardView;
        private TextView applyCouponText;
        private EditText referralCodeInput;

        ReferralViewHolder(View view) {
            super(view);
            applyButton = view.findViewById(R.id.rlApply);
            referIcon = view.findViewById(R.id.ivRefer);
            referText = view.findViewById(R.id.tvRefer);
            alertTitle = view.findViewById(R.id.tvAlertTitle);
            statementText = view.findViewById(R.id.tvStatement);
            shareCodeText = view.findViewById(R.id.tvShareCode);
            applyCouponText = view.findViewById(R.id.tvApplyCoupon);
            referralCodeInput = view.findViewById(R.id.etReferralCode);
            cardView = view.findViewById(R.id.mCardView);
        }
    }

    /**
     * Holds the banner's card and the text and image views filled by AppUtils.setupAdBanner.
     */
    private static class BannerViewHolder extends RecyclerView.ViewHolder {
        private CardView bannerCard;
        private LinearLayout bannerLayout;
        private TextView startText;
        private TextView adMainText;
        private TextView adSubText;
        private TextView adSubText2;
        private ImageView logoImage;
        private ImageView bannerImage;

        BannerViewHolder(View view) {
            super(view);
            logoImage = view.findViewById(R.id.ivLogo);
            bannerImage = view.findViewById(R.id.ivBannerAd);
            startText = view.findViewById(R.id.tvStart);
            adMainText = view.findViewById(R.id.tvAdMainText);
            adSubText = view.findViewById(R.id.tvAdSubText);
            adSubText2 = view.findViewById(R.id.tvAdSubText2);
            bannerCard = view.findViewById(R.id.cvInfinityBanner);
            bannerLayout = view.findViewById(R.id.llInfinityBanner);
        }
    }

    /**
     * Holds the horizontal list of recommended tests and the container hidden when there are none.
     */
    private static class RecommendedTestsViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView testsRecycler;
        private LinearLayout testsContainer;

        RecommendedTestsViewHolder(View view) {
            super(view);

            testsRecycler = view.findViewById(R.id.rvInitialTests);
            testsContainer = view.findViewById(R.id.llInitialTests);
        }
    }

    /**
     * Row shown for null entries and any unknown type code; binding only sets its progress bar to
     * indeterminate.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }
}
