/*
 * Lists forum questions with their answer counts. Each question body is rendered in a WebView when
 * the post contains the separator marker and the layout has one; otherwise it is shown as plain
 * text. Text longer than 10 lines collapses to 8 with a see-more control. Tapping the row logs an
 * analytics event and opens the post, and taps on the text or WebView are forwarded to that row
 * click. If inflating the WebView layout fails, a layout without one is used, so questionWebView
 * may be null and every use checks for that. onViewRecycled blanks and clears the WebView before
 * reuse.
 */
package com.valmerix.adapter;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ForumActivity1;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ForumQuestionAdapter extends RecyclerView.Adapter<ForumQuestionAdapter.QuestionHolder> {
    private final Activity activity;
    private final ArrayList<ForumPost> posts;
    /**
     * Shared by all holders: set on ACTION_DOWN in any question WebView and read on the following
     * ACTION_UP.
     */
    private long lastTouchTime;

    static class QuestionHolder extends RecyclerView.ViewHolder {
        WebView questionWebView;
        TextView answerCountView, questionText, seeMoreView;
        LinearLayout questionLayout;
        /**
         * expanded holds the see-more state. needsLineCheck makes the line-count check run once
         * per bind.
         */
        boolean expanded, needsLineCheck;

        QuestionHolder(View view) {
            super(view);
            seeMoreView = view.findViewById(R.id.tvSeeMore);
            questionText = view.findViewById(R.id.tvQuestion);
            answerCountView = view.findViewById(R.id.tvAnswerCount);
            questionLayout = view.findViewById(R.id.llQuestionLayout);
            questionWebView = view.findViewById(R.id.wvQuestion);
        }
    }

    public ForumQuestionAdapter(Activity activity, ArrayList<ForumPost> posts) {
        this.activity = activity;
        this.posts = posts;
    }

    @Override
    public QuestionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Any exception while inflating the WebView layout falls back to the plain layout. Holders
        // built from that layout get a null questionWebView.
        try {
            itemView = LayoutInflater.from(activity).inflate(R.layout.item_view_similar_question, parent, false);
             return  new QuestionHolder(itemView);
        } catch (Exception e) {
             itemView = LayoutInflater.from(activity).inflate(R.layout.item_view_similar_question_no_webview, parent, false);
            return new QuestionHolder(itemView);
        }
    }

    @Override
    public void onViewRecycled(QuestionHolder holder) {
        if(holder.questionWebView!=null){
            ViewUtils.clearWebViewData(activity);
            holder.questionWebView.getSettings().setAppCacheEnabled(false);
            // Loads a blank page and empty data after the clears, so the next bind never shows the
            // previous question's page.
            holder.questionWebView.loadUrl("about:blank");
            holder.questionWebView.loadDataWithBaseURL("", "", "text/html; charset=utf-8", "UTF-8", "");
            holder.questionWebView.clearCache(true);
            holder.questionWebView.clearFormData();
            holder.questionWebView.clearHistory();
            holder.questionWebView.clearMatches();
            holder.questionWebView.clearSslPreferences();
        }
    }

    @Override
    public void onBindViewHolder(QuestionHolder holder, final int position) {
        final ForumPost post = posts.get(holder.getAdapterPosition());
        // Resets per-bind state. Unlimited maxLines lets getLineCount measure the full text, and
        // needsLineCheck re-arms the one-time collapse check.
        holder.needsLineCheck = true;
        holder.expanded = false;
        holder.questionText.setMaxLines(Integer.MAX_VALUE);

        // A null, empty or "0" count hides the view. "1" shows "1 answer", and "5" shows "5
        // answers".
        if (!TextUtils.isEmpty(post.getNumberOfAnswers()) && !post.getNumberOfAnswers().equalsIgnoreCase("0")) {
            holder.answerCountView.setVisibility(View.VISIBLE);
            if (Integer.parseInt(post.getNumberOfAnswers()) == 1) {
                holder.answerCountView.setText("1 answer");
            } else {
                holder.answerCountView.setText(String.format("%s answers", post.getNumberOfAnswers()));
            }
        } else {
            holder.answerCountView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(post.getPost())) {
            if (post.getPost().contains("forumsepratorstart") && holder.questionWebView != null) {
                // Swaps the uploaded-image class for an inline max-width of 100% so images fit the
                // WebView width.
                String tempPostWebViewData = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                // Every link tap goes to AppUtils.handleDeepLink, and returning true keeps the
                // WebView from navigating itself. The request overload is used on newer API levels
                // and the string overload on older ones.
                holder.questionWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                            AppUtils.handleDeepLink(request.getUrl(), activity,"");
                        return true;
                    }
                    @SuppressWarnings("deprecation")
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        AppUtils.handleDeepLink(Uri.parse(url), activity,"");
                        return true;
                    }
                });
                holder.questionText.setVisibility(View.GONE);
                holder.questionWebView.setVisibility(View.VISIBLE);
                // The bold, zero-margin body shows the post flush with the row. solution.css
                // resolves against the asset base URL passed on the next line.
                String text = "<link rel='stylesheet' type='text/css' href='solution.css' /><body style='margin: 0; padding: 0'><b>"+ tempPostWebViewData+"</b></body>";
                holder.questionWebView.loadDataWithBaseURL("file:///android_asset/", text, "text/html; charset=utf-8", "UTF-8", "");
                // Returning true consumes every touch, so the WebView does not handle them itself.
                // A press released within tap timeout plus 50 ms counts as a tap: with a 100 ms
                // timeout, a 140 ms press clicks the row and a 200 ms press does not.
                holder.questionWebView.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                    if((event.getAction()) == MotionEvent.ACTION_DOWN) {
                        lastTouchTime = System.currentTimeMillis();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        long now = System.currentTimeMillis();
                        if ((now - lastTouchTime) <= (ViewConfiguration.getTapTimeout() + 50)) {
                            holder.questionLayout.performClick();
                        }
                    }
                    return true;
                    }
                });
            } else {
                if (holder.questionWebView != null) {
                    holder.questionWebView.setVisibility(View.GONE);
                }
                holder.questionText.setVisibility(View.VISIBLE);
                // Size unit 2 is scaled pixels: 13.6sp inside ForumActivity1 and 16sp elsewhere.
                if(activity instanceof ForumActivity1)
                    holder.questionText.setTextSize(2,13.6f);
                else
                    holder.questionText.setTextSize(2,16f);
                // The HTML becomes a plain String, so spans are dropped before ViewUtils.cleanText
                // runs.
                String html = AppUtils.fromHtmlCompat(post.getPost()).toString();
                html = ViewUtils.cleanText(html);
                holder.questionText.setText(html);
                holder.questionText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            // With an empty post the text is cleared, but its visibility is left as this holder
            // last had it.
            holder.questionText.setText("");
            if (holder.questionWebView != null) {
                holder.questionWebView.setVisibility(View.GONE);
            }
        }

        holder.questionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics.getInstance(activity).logEvent("QuesScr_similar_ques_click", null);
                CourseNavigator.openForumPost(activity, post.getPostId(), false);
            }
        });

        // Forwards text taps to the row, so tapping the question text opens the post like tapping
        // the rest of the row.
        holder.questionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.questionLayout.performClick();
            }
        });

        // The line check runs only for visible text. The listener removes itself after its first
        // layout pass. Example: 12 lines show see-more and collapse instantly (duration 0) to 8,
        // while 10 lines show in full.
        if (holder.questionText.getVisibility() == View.VISIBLE) {
            holder.questionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (holder.needsLineCheck) {
                        holder.needsLineCheck = false;
                        if (holder.questionText.getLineCount() > 10) {
                            holder.seeMoreView.setVisibility(View.VISIBLE);
                            ObjectAnimator.ofInt(holder.questionText, "maxLines", 8).setDuration(0).start();
                        } else {
                            holder.seeMoreView.setVisibility(View.GONE);
                        }
                    }
                    holder.questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The first tap animates to 100 lines over 100 ms and hides the control. The else
            // branch restores 8 lines and the label.
            holder.seeMoreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder.expanded) {
                        holder.expanded = true;
                        ObjectAnimator.ofInt(holder.questionText,"maxLines", 100).setDuration(100).start();
                        holder.seeMoreView.setVisibility(View.GONE);
                    } else {
                        holder.expanded = false;
                        ObjectAnimator.ofInt(holder.questionText,"maxLines", 8).setDuration(100).start();
                        holder.seeMoreView.setText(R.string.view_more_small);
                    }
                }
            });
        } else {
            // WebView and empty posts never offer see-more.
            holder.seeMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return (posts == null) ? 0 : posts.size();
    }
}
