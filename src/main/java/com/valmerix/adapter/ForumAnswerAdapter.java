/*
 * Shows forum replies in a RecyclerView and lets their authors edit or delete them. Each row shows
 * the author's name and round photo, a relative or formatted date, and the reply body. The body
 * goes in a WebView when it holds images or forum separators, and in a TextView otherwise. The
 * more button hands the row's post to PostMenuClickListener, which calls back into deletePost or
 * editPost through the package-visible activity and session fields. After a successful delete or
 * an unblocked edit, the optional ChangeListener is notified so the owner can reload the list.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.DateUtils;
import com.valmerix.util.UserSessionStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class ForumAnswerAdapter extends RecyclerView.Adapter<ForumAnswerAdapter.AnswerViewHolder> {
    /**
     * Package-visible so the popup menu listeners can reach the activity and the session for user
     * ids and the token.
     */
    Activity activity;
    UserSessionStore session;
    private ArrayList<ForumPost> posts;
    /**
     * Optional; it is set through setListener and checked for null before each call.
     */
    private ChangeListener listener;

    public ForumAnswerAdapter(Activity context, ArrayList<ForumPost> forumPosts) {
        this.activity = context;
        this.posts = forumPosts;
        this.session = new UserSessionStore(context);
    }

    /**
     * Sends a delete request identified by the root post id and the post id. Only success triggers
     * onChanged; failure takes no action here, and the local list is left unchanged.
     */
    final void deletePost(ForumPost post) {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RootPostId", post.getRootPostId())
                .add("PostId", post.getPostId())
                .build();

        RestClient.getNewApiInterface().deleteForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_Delete", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
                if (listener != null) {
                    listener.onChanged();
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    @SuppressLint("InflateParams")
    final void editPost(ForumPost post) {
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(activity);
        // Inflated with a null parent because the view goes into a dialog, which supplies its own
        // layout parameters.
        View mView = layoutInflaterAndroid.inflate(R.layout.dialog_answer, null);
        final EditText editText = mView.findViewById(R.id.etUserInput);
        // The stored post is HTML, so it is converted to styled text before editing.
        editText.setText(AppUtils.fromHtmlCompat(post.getPost()));

        AlertDialog.Builder alertDialogBuilderUserInput = new AlertDialog.Builder(activity);
        alertDialogBuilderUserInput.setTitle("Edit your post");
        alertDialogBuilderUserInput.setView(mView);
        DialogInterface.OnClickListener okListener = (dialogBox, id) -> {

            // Empty input keeps the dialog open and shows a required-field error on the text box.
            if (!editText.getText().toString().isEmpty()) {
                dialogBox.dismiss();
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", session.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("ForumComment", editText.getText())
                        .add("RootPostId", post.getRootPostId())
                        .add("PostId", post.getPostId())
                        .build();

                RestClient.getNewApiInterface().updateForumPost(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(activity, true, true, "Forum_UpdatePost", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // A blocked post shows the server message in a warning dialog and skips
                        // onChanged. In neither case is the local post object updated.
                        if (statusMessage.isBlocked()) {
                            CommonDialog.getInstance(activity).showDialog("Warning!", statusMessage.getMessage(), "OK", false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {

                                }
                            });
                        } else {
                            if (listener != null) {
                                listener.onChanged();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });

            } else {
                editText.setError(activity.getString(R.string.error_field_required));
            }
        };
        // No listener is passed here because AlertDialog dismisses on any button click. The real
        // listener is attached to the button after show, so that an empty entry can keep the
        // dialog open.
        alertDialogBuilderUserInput.setPositiveButton(R.string.ok, null);
        alertDialogBuilderUserInput.setNegativeButton(R.string.cancel, (dialogBox, id) -> dialogBox.dismiss());
        alertDialogBuilderUserInput.setCancelable(false);
        AlertDialog dialog = alertDialogBuilderUserInput.show();
        // getButton returns the button only once the dialog has been shown, so this line must
        // follow show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
    }

    /**
     * <h>onBindViewHolder</h>
     *
     * @param holder   AnswerViewHolder
     * @param position position
     */
    @SuppressLint("StringFormatMatches")
    @Override
    public void onBindViewHolder(AnswerViewHolder holder, int position) {

        final ForumPost post = posts.get(position);

        if (!TextUtils.isEmpty(post.getName()))
            holder.answeredByView.setText(AppUtils.ellipsize(post.getName(), activity));
        else
            holder.answeredByView.setText("");
        if (!TextUtils.isEmpty(post.getImage())) {
            // Spaces in the image URL become plus signs before loading; the photo is cropped
            // round, and a placeholder shows while it loads.
            final RequestCreator requestCreator = Picasso.get().load(post.getImage().replace(" ", "+"));
            requestCreator.transform(new CircleTransform());
            requestCreator.placeholder(R.mipmap.user_icon_placeholder);
            requestCreator.into(holder.userImage);
        } else {
            // Cancelling any pending load stops an earlier row's image from landing in this
            // recycled view after the placeholder is set.
            Picasso.get().cancelRequest(holder.userImage);
            holder.userImage.setImageResource(R.mipmap.user_icon_placeholder);
        }

        if (!TextUtils.isEmpty(post.getPost())) {
            // Posts with images or forum separators are rendered as HTML in the WebView
            if (post.getPost().contains("forumsepratorstart") || post.getPost().contains("<img")) {
                String message = post.getPost();
                // These rewrites cap images at the WebView's width and remove a fixed calc width
                // that would narrow the content by 55 pixels.
                message = message.replace("class=\"uploadedImage\"", "style=\"max-width: 100%\"");
                message = message.replace("<img src", "<img style=\"max-width: 100%\" src");
                message = message.replaceAll("\"", "\"");
                if (message.contains("calc")) {
                    message = message.replace("width: calc(100% - 55px);", "");
                }
                // Every link tap goes to the app's deep-link handler and returns true, so the
                // WebView itself never navigates. The request overload runs on Lollipop and later,
                // and the string overload on older versions.
                holder.answerWebView.setWebViewClient(new WebViewClient() {
                    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            AppUtils.handleDeepLink(request.getUrl(), activity, "Reply Screen");
                        }
                        return true;
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        AppUtils.handleDeepLink(Uri.parse(url), activity, "Reply Screen");
                        return true;
                    }
                });
                String finalMessage = message;
                // Loading about:blank first resets a recycled WebView. The new HTML is then
                // loaded, wrapped in a bold body with no margin or padding.
                holder.answerWebView.loadUrl("about:blank");
                holder.answerWebView.loadDataWithBaseURL("", "<body style=\"margin: 0; padding: 0\"><b>" + finalMessage + "</b></body>", "text/html; charset=utf-8", "UTF-8", "");
                holder.answerWebView.setVisibility(View.VISIBLE);
                holder.answerView.setVisibility(View.GONE);
            } else {
                // LinkMovementMethod makes links in the converted HTML respond to taps.
                holder.answerView.setText(AppUtils.fromHtmlCompat(post.getPost()));
                holder.answerView.setMovementMethod(LinkMovementMethod.getInstance());
                holder.answerView.setVisibility(View.VISIBLE);
                holder.answerWebView.setVisibility(View.GONE);
            }
        } else {
            // Empty bodies still reset both views, so a recycled row shows no earlier reply.
            holder.answerView.setText("");
            holder.answerView.setVisibility(View.VISIBLE);
            holder.answerWebView.setVisibility(View.GONE);
        }

        // A non-null relative time is shown after "replied"; otherwise the formatDate result is
        // shown after "replied on".
        if (DateUtils.getRelativeTime(post.getDate()) != null) {
            holder.dateView.setText(String.format("replied %s", DateUtils.getRelativeTime(post.getDate())));
        } else {
            holder.dateView.setText(String.format("replied on %s", DateUtils.formatDate(post.getDate())));
        }
        // Both the photo and the name open the author's profile by user id.
        holder.userImage.setOnClickListener(v -> {
            String peopleId = post.getUserId();
            CourseNavigator.openUserProfile(activity, peopleId);
        });
        holder.answeredByView.setOnClickListener(v -> {
            String peopleId = post.getUserId();
            CourseNavigator.openUserProfile(activity, peopleId);
        });
        // A new menu listener is attached on each bind, so the button always acts on this row's
        // post.
        holder.moreButton.setOnClickListener(new PostMenuClickListener(this, post));
    }

    @NonNull
    @Override
    public AnswerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_reply, parent, false);
        return new AnswerViewHolder(v);
    }

    public void setListener(ChangeListener changeListener) {
        this.listener = changeListener;
    }

    /**
     * <h>AnswerViewHolder</h>
     * <p>
     * This class is the ViewHolder class for the RecyclerView items
     * </p>
     */
    static class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView answeredByView, dateView, answerView;
        ImageView userImage, moreButton;
        WebView answerWebView;

        AnswerViewHolder(View itemView) {
            super(itemView);
            moreButton = itemView.findViewById(R.id.ivMore);
            userImage = itemView.findViewById(R.id.ivUserImage);
            answeredByView = itemView.findViewById(R.id.tvAnsweredBy);
            dateView = itemView.findViewById(R.id.tvDate);
            answerView = itemView.findViewById(R.id.tvAnswer);
            answerWebView = itemView.findViewById(R.id.wvAnswer);
        }
    }

    public interface ChangeListener {
        void onChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return posts == null ? 0 : posts.size();
    }
}
