/*
 * Handles the owner's edit/delete popup for one forum post and passes the post held by the
 * PostMenuClickListener to the adapter's deletePost or editPost. It returns true for those two
 * items and false for any other, leaving them unhandled.
 */
package com.valmerix.adapter;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.clat.R;

class EditDeleteMenuListener implements PopupMenu.OnMenuItemClickListener {

    final PostMenuClickListener postMenuListener;

    EditDeleteMenuListener(PostMenuClickListener postMenuListener) {
        this.postMenuListener = postMenuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_delete:
                postMenuListener.adapter.deletePost(postMenuListener.post);
                return true;
            case R.id.action_edit:
                postMenuListener.adapter.editPost(postMenuListener.post);
                return true;
            default:
                break;
        }
        return false;
    }

}
