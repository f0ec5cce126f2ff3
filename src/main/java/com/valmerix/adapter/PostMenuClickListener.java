/*
 * Opens the more-button popup for one forum post. If the post's author id matches the session user
 * id, ignoring case, it shows an edit/delete menu whose titles are set in the Lato font and
 * handled by EditDeleteMenuListener. Otherwise it shows a follow/report menu handled by
 * FollowReportMenuListener. Both menu listeners read this object's adapter and post fields.
 */
package com.valmerix.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.clat.R;
import com.valmerix.datamodels.ForumPost;

class PostMenuClickListener implements View.OnClickListener {

    final ForumAnswerAdapter adapter;
    final ForumPost post;
    PostMenuClickListener(ForumAnswerAdapter adapter, ForumPost post) {
        this.adapter=adapter;
        this.post = post;
    }

    @Override
    public void onClick(View view) {
        // The session id is turned into a string so it can be compared with the post's string user
        // id.
        if (post.getUserId().equalsIgnoreCase(String.valueOf(adapter.session.getUserId()))) {
            PopupMenu popup = new PopupMenu(adapter.activity, view);
            popup.getMenuInflater().inflate(R.menu.menu_forum, popup.getMenu());
            Typeface type = Typeface.createFromAsset(adapter.activity.getAssets(), "fonts/Lato-Regular.ttf");
            SpannableStringBuilder editSpannable = new SpannableStringBuilder(adapter.activity.getString(R.string.edit));
            {
                // The span covers the whole title, from 0 to its length, with no flags.
                editSpannable.setSpan(type, 0, editSpannable.length(), 0);
            }
            final MenuItem deletePost = popup.getMenu().findItem(R.id.action_delete);
            MenuItem editPost = popup.getMenu().findItem(R.id.action_edit);
            editPost.setTitle(editSpannable);
            SpannableStringBuilder deleteSpannable = new SpannableStringBuilder(adapter.activity.getString(R.string.delete));
            {
                deleteSpannable.setSpan(type, 0, deleteSpannable.length(), 0);
            }
            deletePost.setTitle(deleteSpannable);

            popup.setOnMenuItemClickListener(new EditDeleteMenuListener(this));
            Menu popupMenu = popup.getMenu();
            // Edit is hidden only for posts that contain an img tag; empty or text-only posts keep
            // it.
            if (!TextUtils.isEmpty(post.getPost())) {
                if (post.getPost().contains("<img")) {
                    popupMenu.findItem(R.id.action_edit).setVisible(false);
                } else {
                    popupMenu.findItem(R.id.action_edit).setVisible(true);
                }
            } else {
                popupMenu.findItem(R.id.action_edit).setVisible(true);
            }
            popup.show();
        } else {
            PopupMenu popup = new PopupMenu(adapter.activity, view);
            popup.getMenuInflater().inflate(R.menu.menu_forum_answer, popup.getMenu());
            // The first item of menu_forum_answer is taken as the follow entry, and its title is
            // rewritten below.
            final MenuItem follow = popup.getMenu().getItem(0);

            final boolean isFollow = post.isFollow();
            String username = "";
            if (!TextUtils.isEmpty(post.getName())) {
                // Only the first word of the author's name is used: a two-word name gives its
                // first word, and a one-word name stays whole. An empty name leaves the title as
                // just Follow or UnFollow plus a space.
                if (post.getName().split(" ").length > 1) {
                    username = post.getName().split(" ")[0];
                } else {
                    username = post.getName();
                }
            }

            if (isFollow) {
                follow.setTitle("UnFollow " + username);
            } else {
                follow.setTitle("Follow " + username);
            }
            popup.setOnMenuItemClickListener(new FollowReportMenuListener(this, isFollow));

            popup.show();
        }
    }
}
