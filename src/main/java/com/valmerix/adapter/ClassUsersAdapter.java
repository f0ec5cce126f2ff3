/*
 * Shows the members of a class group in a RecyclerView, one row per entry of a list that is shared
 * with the caller rather than copied. Each bind sets the avatar, the name and the admin badge, and
 * wires a tap on the name. For anyone but the signed-in user, that tap reports the row's position
 * to the supplied listener and then opens the activity's context menu on the row. addUser and
 * removeUser change the shared list and notify the one affected row.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.valmerix.clat.R;
import com.valmerix.databinding.ItemGroupChatContactListBinding;
import com.valmerix.datamodels.ClassGroupUsers;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassUsersAdapter extends RecyclerView.Adapter<ClassUsersAdapter.UserViewHolder> {
    private OnUserItemLongClickListener longClickListener;
    /**
     * Held by reference, so addUser and removeUser change the caller's list. Any change the caller
     * makes outside those methods needs its own notify call.
     */
    private ArrayList<ClassGroupUsers.ClassUsersBean> users;

    private Activity activity;

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ItemGroupChatContactListBinding binding;

        public UserViewHolder(ItemGroupChatContactListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnUserItemLongClickListener {
        void onItemLongClick(int position);
    }

    public ClassUsersAdapter(Activity activity, ArrayList<ClassGroupUsers.ClassUsersBean> users, OnUserItemLongClickListener longClickListener) {
        this.activity = activity;
        this.users = users;
        this.longClickListener = longClickListener;
    }

    public void addUser(ClassGroupUsers.ClassUsersBean user) {
        users.add(user);
        // The new item sits at the last index, so with three users before the call the insert is
        // notified at index 3.
        notifyItemInserted(users.size() - 1);
    }

    public void onBindViewHolder(final UserViewHolder holder, final int position) {
        if (!(this.users == null || this.users.isEmpty())) {
            if (!(this.activity == null ||
                    TextUtils.isEmpty(this.users.get(position).getImg()))) {
                // Spaces in the image URL are replaced with '+' before loading. An empty image
                // shows the placeholder.
                Glide.with(this.activity).load(this.users.get(position).getImg().replace(" ", "+")).placeholder(R.mipmap.user_icon_placeholder).into(holder.binding.userImage);
            } else {
                // The pending Glide request for this view is cleared first, so a load started for
                // an earlier user of a recycled row cannot replace the placeholder.
                Glide.with(holder.itemView).clear(holder.binding.userImage);
                holder.binding.userImage.setImageResource(R.mipmap.user_icon_placeholder);
            }

            holder.binding.userName.setText(this.users.get(position).getName());

            // Both branches set visibility, so a recycled row never keeps the badge of its
            // previous user.
            if (this.users.get(position).isIsAdmin()) {
                holder.binding.groupAdmin.setVisibility(View.VISIBLE);
            } else {
                holder.binding.groupAdmin.setVisibility(View.GONE);
            }

            // The user's own row gets no click listener; one set on a recycled row earlier is
            // removed.
            if (new UserSessionStore(this.activity).getUserId() != this.users.get(position).getUserId()) {
                holder.binding.userName.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Reads the holder's current position through getAdapterPosition() when clicked, rather
                        // than the position captured at bind time.
                        ClassUsersAdapter.this.longClickListener.onItemLongClick(holder.getAdapterPosition());
                        ClassUsersAdapter.this.activity.openContextMenu(holder.itemView);
                    }
                });
            } else {
                holder.binding.userName.setOnClickListener(null);
                this.activity.closeContextMenu();
            }
        }
    }

    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(ItemGroupChatContactListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    /**
     * users.remove throws if the index is out of range.
     */
    public void removeUser(int index) {
        users.remove(index);
        // Rows after the index shift up by one; removing index 1 of 4 moves the users at 2 and 3
        // to 1 and 2.
        notifyItemRemoved(index);
    }

    public int getItemCount() {
        // Requires the list passed to the constructor to be non-null.
        return users.size();
    }

    /**
     * Ids are positions, so after an insert or removal an id follows the slot, not the user.
     */
    public long getItemId(int i) {
        return i;
    }
}
