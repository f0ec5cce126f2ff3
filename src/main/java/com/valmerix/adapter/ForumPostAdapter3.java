/*
 * Renders forum posts as question cards (type 1) or answer cards (type 3) and turns any tap on a
 * card into a request that records the tapped post. Bodies with image, subscript or superscript
 * markup are drawn in a WebView with a styled head and the app's asset folder as base URL; other
 * bodies are converted from HTML into TextView text. Taps on the web views and text views are
 * forwarded to clickContainer, whose click calls submitMessage, which on success sets RESULT_OK
 * and finishes the activity. Long plain texts are measured after layout and collapsed to eight
 * lines behind a View more toggle, using per-holder flags that every bind resets.
 */
package com.valmerix.adapter;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.databinding.ForumPostItemBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.DateUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ForumPostAdapter3 extends RecyclerView.Adapter<ForumPostAdapter3.ForumPostViewHolder> {
    private Activity activity;
    private ArrayList<ForumPost> posts;
    /**
     * When true, question cards show a fixed question label instead of the asker's name, date and
     * avatar.
     */
    private boolean isAnswerPage;
    /**
     * CSS color strings built once in the constructor and written into the head of every WebView
     * page.
     */
    private String  textColorHex, backgroundColorHex;
    private int classId;
    /**
     * Shared by the touch listeners of every bound web view: ACTION_DOWN stores the time and
     * ACTION_UP measures against it, so a down on one card and an up on another are timed
     * together.
     */
    private long lastTapTime;

    public ForumPostAdapter3(Activity activity, ArrayList<ForumPost> forumPostList,
                             int classId, boolean isAnswerPage, String cardViewSource) {
        this.classId = classId;
        this.activity = activity;
        this.isAnswerPage = isAnswerPage;
        posts = forumPostList;

        // getColor returns ARGB; masking with 0xffffff drops alpha, and toHexString drops leading
        // zeros, so black 0xFF000000 becomes "#0" and 0xFF00FF00 becomes "#ff00". Before each page
        // load, "#0;" is replaced with "#000;", which turns the black case into a valid CSS color.
        textColorHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.pure_black) & 0xffffff);
        backgroundColorHex = "#" + Integer.toHexString(ContextCompat.getColor(activity, R.color.white) & 0xffffff);
    }

    /**
     * Builds a form with the session token, class id, an empty message, postType 5 and the post id
     * as contentId, then enqueues it. Only the success callback acts: it returns RESULT_OK to the
     * caller and closes the activity. The failure override is empty.
     */
    private void submitMessage(String contentId) {
        CommonParams params = new CommonParams.Builder().add("token", UserSessionStore.getInstance(activity).getToken())
                .add("apiKey", "YOUR_API_KEY").add("classId", classId)
                .add("message", "")
                .add("postType", 5).add("contentId", contentId).build();

        RestClient.getNewApiInterface().saveClassMessage(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Class_SaveClassMessage", params.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(ForumPostViewHolder holder, int position) {

        // Holders are reused across positions, so the expand and line-check flags are reset on
        // every bind; without this, a recycled card could start expanded or skip measuring its new
        // text.
        holder.needsAnswerLineCheck = true;
        holder.answerExpanded = false;
        holder.needsPostLineCheck = true;
        holder.postExpanded = false;

        final ForumPost post = posts.get(position);

        holder.binding.hiddenInfoView.setVisibility(View.GONE);
        holder.binding.hiddenActionView.setVisibility(View.GONE);

        // Only types 1 and 3 set content; any other type keeps the previous binding's text and
        // visibilities and gets just the shared answer count, tap and margin handling below.
        switch (post.getType()) {
            case 1:
                if (!isAnswerPage) {
                    String headline = "";
                    if (!TextUtils.isEmpty(post.getName())) {
                        // Builds an HTML headline: the ellipsized name in the text color, a bullet
                        // shrunk by three nested small tags, then "asked". The date follows as the
                        // relative time when DateUtils returns one, or else " on " plus the
                        // formatted date. With no name, the headline holds only the date part,
                        // starting with a space.
                        headline += "<font color='" + textColorHex + "'>" + AppUtils.ellipsize(post.getName(), activity)
                                + "</font> <small><small><small>" + activity.getString(R.string.bullet)
                                + "</small></small></small> asked";
                    }

                    if (!TextUtils.isEmpty(post.getDate())) {
                        if (DateUtils.getRelativeTime(post.getDate()) != null) {
                            headline += " " + DateUtils.getRelativeTime(post.getDate());
                        } else {
                            headline += " on " + DateUtils.formatDate(post.getDate());
                        }
                    }

                    holder.binding.headlineText.setText(AppUtils.fromHtmlCompat(headline));

                    if (!TextUtils.isEmpty(post.getImage())) {
                        // Spaces in the image URL become "+" before loading; the placeholder shows
                        // until the circle-cropped avatar arrives.
                        com.squareup.picasso.RequestCreator imgReq =
                                Picasso
                                        .get()
                                        .load(post
                                                .getImage()
                                                .replace(" ", "+"));
                        imgReq.placeholder(R.mipmap.user_icon_placeholder);
                        imgReq.transform(new CircleTransform());
                        imgReq.into(holder.binding.questionUserImage);
                    } else {
                        // Cancelling matters on a recycled holder, because a load still pending
                        // from an earlier binding would otherwise replace the placeholder with
                        // another post's image.
                        Picasso.get().cancelRequest(holder.binding.questionUserImage);
                        holder.binding.questionUserImage.setImageResource(R.mipmap.user_icon_placeholder);
                    }
                    holder.binding.questionUserImage.setVisibility(View.VISIBLE);
                } else {
                    holder.binding.headlineText.setText(R.string.question);
                    holder.binding.questionUserImage.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(post.getPost())) {
                    // Any img, sub or sup tag sends the body to the WebView. Images are capped to
                    // the view width by swapping the uploadedImage class for a max-width style and
                    // by adding the same style to every "<img " tag.
                    if (post.getPost().contains("<img") || post.getPost().contains("<sub") || post.getPost().contains("<sup")) {
                        String htmlString = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img ", "<img style=\"max-width: 100%\" ").replaceAll("\"", "\"");

                        // Both overloads pass every link to AppUtils.handleDeepLink with the label
                        // "Question" and return true, so the WebView never navigates by itself;
                        // the request overload checks the SDK level before reading the URL.
                        holder.binding.questionWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    AppUtils.handleDeepLink(request.getUrl(), activity, "Question");
                                return true;
                            }

                            @SuppressWarnings("deprecation")
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                AppUtils.handleDeepLink(Uri.parse(url), activity, "Question");
                                return true;
                            }
                        });

                        holder.binding.questionText.setVisibility(View.GONE);
                        holder.binding.questionWebView.setVisibility(View.VISIBLE);

                        // Loading about:blank first clears the page left by an earlier binding
                        // before the new HTML goes in.
                        holder.binding.questionWebView.loadUrl("about:blank");
                        String head = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + textColorHex + "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'>";
                        String summary = head + htmlString + "</body>";
                        summary = summary.replace("#0;", "#000;");
                        holder.binding.questionWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");

                    } else {
                        // Plain path: the HTML is converted to styled text, flattened to a string
                        // and passed through ViewUtils.cleanText before display.
                        String truncatedString = ViewUtils.cleanText(AppUtils.fromHtmlCompat(post.getPost()).toString());
                        holder.binding.questionText.setText(truncatedString);
                        holder.binding.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.binding.questionText.setVisibility(View.VISIBLE);
                        holder.binding.questionWebView.setVisibility(View.GONE);
                    }
                } else {
                    holder.binding.questionText.setText("");
                    holder.binding.questionWebView.setVisibility(View.GONE);
                }
                // A question card never shows the answer section, its footer, text or toggle.
                holder.binding.answerText.setVisibility(View.GONE);
                holder.binding.answerSection.setVisibility(View.GONE);
                holder.binding.answerFooter.setVisibility(View.GONE);
                holder.binding.answerViewMore.setVisibility(View.GONE);
                break;

            case 3:
                // Answer cards put the answerer's avatar and name in the answer section and show
                // the related question above it under a fixed label.
                if (!TextUtils.isEmpty(post.getImage())) {
                    com.squareup.picasso.RequestCreator imgReq =
                            Picasso
                                    .get()
                                    .load(post
                                            .getImage()
                                            .replace(" ", "+"));
                    imgReq.placeholder(R.mipmap.user_icon_placeholder);
                    imgReq.transform(new CircleTransform());
                    imgReq.into(holder.binding.answerUserImage);
                } else {
                    holder.binding.answerUserImage.setImageResource(R.mipmap.user_icon_placeholder);
                }

                holder.binding.answerUserName.setText(AppUtils.ellipsize(post.getName(), activity));
                holder.binding.headlineText.setText(R.string.question);
                holder.binding.questionUserImage.setVisibility(View.GONE);

                // getDate is not checked for emptiness here; "answered" is followed by the
                // relative time when there is one, or else by "on" and the formatted date.
                if (DateUtils.getRelativeTime(post.getDate()) != null) {
                    holder.binding.answerDateText.setText("answered " + DateUtils.getRelativeTime(post.getDate()));
                } else {
                    holder.binding.answerDateText.setText("answered on " + DateUtils.formatDate(post.getDate()));
                }

                // The question above an answer comes from getMainQuestion and is split between
                // WebView and text in the same way as on a question card, except that the image
                // style is inserted only into tags that begin "<img src".
                if (!TextUtils.isEmpty(post.getMainQuestion())) {
                    if (post.getMainQuestion().contains("<img") || post.getMainQuestion().contains("<sub") || post.getMainQuestion().contains("<sup")) {
                        String htmlString = post.getMainQuestion().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img src", "<img style=\"max-width: 100%\" src").replaceAll("\"", "\"");

                        holder.binding.questionWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    AppUtils.handleDeepLink(request.getUrl(), activity, "Question");
                                return true;
                            }

                            @SuppressWarnings("deprecation")
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                AppUtils.handleDeepLink(Uri.parse(url), activity, "Question");
                                return true;
                            }
                        });

                        holder.binding.questionText.setVisibility(View.GONE);
                        holder.binding.questionWebView.setVisibility(View.VISIBLE);

                        holder.binding.questionWebView.loadUrl("about:blank");
                        String head = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + textColorHex +
                                "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'>";
                        String summary = head + htmlString + "</body>";
                        summary = summary.replace("#0;", "#000;");
                        holder.binding.questionWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");

                    } else {
                        String truncatedString = ViewUtils.cleanText(AppUtils.fromHtmlCompat(post.getMainQuestion()).toString());
                        holder.binding.questionText.setText(truncatedString);
                        holder.binding.questionText.setMovementMethod(LinkMovementMethod.getInstance());
                        holder.binding.questionText.setVisibility(View.VISIBLE);
                        holder.binding.questionWebView.setVisibility(View.GONE);
                    }
                }

                holder.binding.answerSection.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(post.getPost())) {

                    // The answer body uses the WebView only when it contains an img tag; sub or
                    // sup markup alone goes through the text path. A "width: calc(100% - 55px);"
                    // rule is removed from the markup before loading.
                    if (post.getPost().contains("<img")) {
                        String htmlString = post.getPost().replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"").replace("<img src", "<img style=\"max-width: 100%\" src").replaceAll("\"", "\"");
                        if (htmlString.contains("calc"))
                            htmlString = htmlString.replace("width: calc(100% - 55px);", "");

                        ((ForumPostViewHolder) holder).binding.answerWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                                    AppUtils.handleDeepLink(request.getUrl(), activity, "Question");
                                return true;
                            }

                            @SuppressWarnings("deprecation")
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                AppUtils.handleDeepLink(Uri.parse(url), activity, "Question");
                                return true;
                            }
                        });

                        ((ForumPostViewHolder) holder).binding.answerWebView.loadUrl("about:blank");
                        String head = "<link rel='stylesheet' type='text/css' href='solution.css' /><style> body {color: " + textColorHex + "; background-color: " + backgroundColorHex + ";}</style> <body style='margin: 0; padding: 0'>";
                        String summary = head + htmlString + "</body>";
                        summary = summary.replace("#0;", "#000;");
                        ((ForumPostViewHolder) holder).binding.answerWebView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html; charset=utf-8", "UTF-8", "");
                        ((ForumPostViewHolder) holder).binding.answerWebView.setVisibility(View.VISIBLE);
                        ((ForumPostViewHolder) holder).binding.answerText.setVisibility(View.GONE);
                    } else {
                        // Plain answer path: the regex drops every opening or closing div tag with
                        // its attributes, so "<div class='a'>Hi</div>" becomes "Hi". After HTML
                        // conversion, each pair of newlines becomes one, so three newlines in a
                        // row become two.
                        String mainBody = post.getPost().replaceAll("</*div.*?>", "");
                        String truncatedString = AppUtils.fromHtmlCompat(mainBody).toString().replaceAll("\n\n", "\n");
                        ((ForumPostViewHolder) holder).binding.answerText.setText(truncatedString);
                        ((ForumPostViewHolder) holder).binding.answerText.setMovementMethod(LinkMovementMethod.getInstance());
                        ((ForumPostViewHolder) holder).binding.answerText.setVisibility(View.VISIBLE);
                        ((ForumPostViewHolder) holder).binding.answerWebView.setVisibility(View.GONE);
                    }
                } else {
                    holder.binding.answerText.setText("");
                    holder.binding.answerWebView.setVisibility(View.GONE);
                }
                holder.binding.answerFooter.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        // The count arrives as a string. Empty or "0" hides the label, 1 hides it too, and
        // anything above 1 shows text such as "3 answers"; a non-numeric string makes
        // Integer.parseInt throw.
        if (!TextUtils.isEmpty(post.getNumberOfAnswers())
                && !post.getNumberOfAnswers().equalsIgnoreCase("0")) {
            int answerCount = Integer.parseInt(post.getNumberOfAnswers());

            if (answerCount == 1) {
                holder.binding.answerCountText.setVisibility(View.GONE);
            } else if (answerCount > 1) {
                holder.binding.answerCountText.setVisibility(View.VISIBLE);
                holder.binding.answerCountText.setText(answerCount + " answers");
            }
        } else {
            holder.binding.answerCountText.setVisibility(View.GONE);
        }

        // A short tap on the web view is forwarded as a click on the item
        holder.binding.questionWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // An up within the tap timeout plus 50 ms of the last down counts as a tap: with a
                // 100 ms timeout, a 140 ms press clicks and a 200 ms press does not. Returning
                // true consumes every event, so the WebView's own touch handling never receives
                // them.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ForumPostAdapter3.this.lastTapTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long diff = System.currentTimeMillis() - ForumPostAdapter3.this.lastTapTime;
                    if (diff <= ViewConfiguration.getTapTimeout() + 50) {
                        holder.binding.clickContainer.performClick();
                    }
                }
                return true;
            }
        });

        // Plain question text forwards clicks the same way, so every part of the card reaches one
        // handler.
        holder.binding.questionText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                holder.binding.clickContainer.performClick();
            }
        });

        // Uses the same tap timing as the question web view and shares lastTapTime with it.
        holder.binding.answerWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ForumPostAdapter3.this.lastTapTime = System.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    long diff = System.currentTimeMillis() - ForumPostAdapter3.this.lastTapTime;
                    if (diff <= ViewConfiguration.getTapTimeout() + 50) {
                        holder.binding.clickContainer.performClick();
                    }
                }
                return true;
            }
        });

        holder.binding.answerText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                holder.binding.clickContainer.performClick();
            }
        });

        // Every forwarded tap ends here; the post captured at bind time supplies the id that
        // submitMessage sends.
        holder.binding.clickContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitMessage(post.getPostId());
            }
        });

        // Max lines is lifted first so the layout reports the full line count. The listener then
        // acts once per bind, guarded by needsAnswerLineCheck, and removes itself. More than 10
        // lines collapses to 8 with View more shown: 12 lines shows 8 plus the toggle, while 10
        // lines shows all 10 with no toggle.
        if (holder.binding.questionText.getVisibility() == View.VISIBLE) {
            holder.binding.questionText.setMaxLines(Integer.MAX_VALUE);
            holder.binding.questionText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (holder.needsAnswerLineCheck) {
                        holder.needsAnswerLineCheck = false;
                        if (holder.binding.questionText.getLineCount() > 10) {
                            holder.binding.questionViewMore.setVisibility(View.VISIBLE);

                            // A zero-duration animator sets maxLines at once; the toggle animates
                            // the same property over 100 ms.
                            ObjectAnimator.ofInt(holder.binding.questionText, "maxLines", new int[]{8})
                                    .setDuration(0)
                                    .start();
                        } else {
                            holder.binding.questionViewMore.setVisibility(View.GONE);
                        }
                    }

                    holder.binding.questionText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            // The question text's expanded state lives in answerExpanded. Expanding raises the
            // limit to 100 lines and hides the toggle; the other branch restores 8 lines and
            // resets the label.
            holder.binding.questionViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder.answerExpanded) {
                        holder.answerExpanded = true;
                        ObjectAnimator.ofInt(holder.binding.questionText, "maxLines", new int[]{100})
                                .setDuration(100)
                                .start();
                        holder.binding.questionViewMore.setVisibility(View.GONE);
                    } else {
                        holder.answerExpanded = false;
                        ObjectAnimator.ofInt(holder.binding.questionText, "maxLines", new int[]{8})
                                .setDuration(100)
                                .start();
                        holder.binding.questionViewMore.setText(R.string.view_more_small);
                    }
                }
            });
        } else {
            holder.binding.questionViewMore.setVisibility(View.GONE);
        }

        // Only answer cards whose non-empty body is shown as plain text are measured. Here the
        // threshold is more than 8 lines, so 9 lines collapse to 8 while 8 lines show in full; the
        // flags are needsPostLineCheck and postExpanded.
        if (post.getType() == 3 && !TextUtils.isEmpty(post.getPost()) &&
                holder.binding.answerText.getVisibility() == View.VISIBLE) {
            holder.binding.answerText.setMaxLines(Integer.MAX_VALUE);
            holder.binding.answerText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (holder.needsPostLineCheck) {
                        holder.needsPostLineCheck = false;
                        if (holder.binding.answerText.getLineCount() > 8) {
                            holder.binding.answerViewMore.setVisibility(View.VISIBLE);

                            ObjectAnimator.ofInt(holder.binding.answerText, "maxLines", new int[]{8})
                                    .setDuration(0)
                                    .start();
                        } else {
                            holder.binding.answerViewMore.setVisibility(View.GONE);
                        }
                    }

                    holder.binding.answerText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });

            holder.binding.answerViewMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!holder.postExpanded) {
                        holder.postExpanded = true;
                        ObjectAnimator.ofInt(holder.binding.answerText, "maxLines", new int[]{100})
                                .setDuration(100)
                                .start();
                        holder.binding.answerViewMore.setVisibility(View.GONE);
                    } else {
                        holder.postExpanded = false;
                        ObjectAnimator.ofInt(holder.binding.answerText, "maxLines", new int[]{8})
                                .setDuration(100)
                                .start();
                        holder.binding.answerViewMore.setText(R.string.view_more_small);
                    }
                }
            });
        } else {
            holder.binding.answerViewMore.setVisibility(View.GONE);
        }

        // New params on every bind give the item container 8 dp side margins and 5 dp top and
        // bottom margins; systemDpToPx takes no context.
        LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        par.setMargins(ViewUtils.systemDpToPx(8), ViewUtils.systemDpToPx(5),
                ViewUtils.systemDpToPx(8), ViewUtils.systemDpToPx(5));
        holder.binding.itemContainer.setLayoutParams(par);

    }

    @Override
    public ForumPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the activity's inflater and not attached to the parent, because
        // RecyclerView attaches item views itself.
        ForumPostItemBinding binding = ForumPostItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        return new ForumPostViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return (posts == null) ? 0 : posts.size();
    }

    /**
     * needsAnswerLineCheck and answerExpanded govern the question text, and needsPostLineCheck and
     * postExpanded govern the answer text; onBindViewHolder resets all four.
     */
    static class ForumPostViewHolder extends RecyclerView.ViewHolder {
        private final ForumPostItemBinding binding;
        boolean needsAnswerLineCheck, answerExpanded;
        boolean needsPostLineCheck, postExpanded;

        public ForumPostViewHolder(ForumPostItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
