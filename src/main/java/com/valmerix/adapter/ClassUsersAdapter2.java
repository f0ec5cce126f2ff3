/*
 * Lists group members with photo, name and an admin badge, and lets the current user act on other
 * members through the activity's context menu. Tapping another member's name first passes the row
 * position to OnUserActionListener and then opens the context menu on that row. addUser and
 * removeUser edit the shared list and notify only the affected rows.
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

public class ClassUsersAdapter2 extends RecyclerView.Adapter<ClassUsersAdapter2.UserViewHolder> {

    private OnUserActionListener listener;
    private Activity activity;
    /**
     * The list is held by reference, so addUser and removeUser also change the caller's list.
     */
    private ArrayList<ClassGroupUsers.ClassUsersBean> users;

    /**
     * Appends at the end and notifies only that index. For example, a list of 4 gets the new user
     * at index 4.
     */
    public void addUser(ClassGroupUsers.ClassUsersBean newUser) {
        users.add(newUser);
        notifyItemInserted(users.size() - 1);
    }

    public ClassUsersAdapter2(Activity activity, ArrayList<ClassGroupUsers.ClassUsersBean> users, OnUserActionListener listener) {
        this.activity = activity;
        this.users = users;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        // The early return leaves a recycled row unchanged when the list is null or empty.
        if (users == null || users.isEmpty()) {
            return;
        }

        // When no photo can be loaded, the pending Glide request is cleared before the placeholder
        // is set. This stops an image still loading for the row's previous user from landing on it
        // later.
        if (activity != null &&
                !TextUtils.isEmpty(users.get(position).getImg())) {
            Glide.with(activity)
                    .load(users.get(position).getImg().replace(" ", "+"))
                    .placeholder(R.mipmap.user_icon_placeholder)
                    .into(holder.binding.userImage);
        } else {
            Glide.with(holder.binding.userImage).clear(holder.binding.userImage);
            holder.binding.userImage.setImageResource(R.mipmap.user_icon_placeholder);
        }
        holder.binding.userName.setText(users.get(position).getName());
        if (users.get(position).isIsAdmin()) {
            holder.binding.groupAdmin.setVisibility(View.VISIBLE);
        } else {
            holder.binding.groupAdmin.setVisibility(View.GONE);
        }
        // Only rows of users other than the signed-in user get a tap action on the name.
        if (new UserSessionStore(activity).getUserId() != users.get(position).getUserId()) {
            holder.binding.userName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read when the name is tapped, so it stays current after rows
                    // above it are removed. It is passed before the menu opens.
                    listener.onItemLongClick2(holder.getAdapterPosition());
                    activity.openContextMenu(holder.itemView);
                }
            });
        } else {
            // A recycled holder may still carry an older listener, so it is cleared here.
            holder.binding.userName.setOnClickListener(null);
            activity.closeContextMenu();
        }
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemGroupChatContactListBinding binding = ItemGroupChatContactListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new UserViewHolder(binding);
    }

    /**
     * Removes from the list first, then notifies the removal and rebinds the rows from that
     * position on, which have shifted up by one.
     */
    public void removeUser(int position) {
        users.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, users.size());
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        private ItemGroupChatContactListBinding binding;

        public UserViewHolder(ItemGroupChatContactListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }

    /**
     * Receives the position of the row whose name was tapped, just before the context menu opens.
     */
    public interface OnUserActionListener {

        void onItemLongClick2(int position);
    }
}
