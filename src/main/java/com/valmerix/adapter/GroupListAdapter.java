/*
 * Feeds study groups into a ListView. The row count comes from groupCount, which the constructor
 * takes from the list size and setGroupCount may later change, while each row is read from the
 * list by position. Tapping a row logs an analytics event chosen by the type of the hosting
 * activity. It then opens GroupChatActivity with the group's id and name.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.activity.DiscussActivity;
import com.valmerix.activity.GroupChatActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.GroupList;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class GroupListAdapter extends BaseAdapter {
    private Activity activity;
    /**
     * This is what getCount reports, and it does not follow later changes to the list. It must not
     * exceed the list size, since getView calls groups.get(position) for every counted row.
     */
    private int groupCount;
    private ArrayList<GroupList> groups;
    private FirebaseAnalytics analytics;

    public GroupListAdapter(Activity activity, ArrayList<GroupList> groups) {
        this.activity = activity;
        this.groups = groups;
        groupCount = groups == null ? 0 : groups.size();
        analytics = FirebaseAnalytics.getInstance(activity);
    }

    public int getCount() {
        return groupCount;
    }

    public GroupList getItem(int i) {
        return groups.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public void setGroupCount(int i) {
        groupCount = i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_group_list, viewGroup, false);
        }

        final TextView tvGroupName = convertView.findViewById(R.id.tvGroupName);
        final TextView tvLastMessageDate = convertView.findViewById(R.id.tvLastMessageDate);
        final LinearLayout llGroupChat = convertView.findViewById(R.id.llGroupChat);
        final GroupList item = groups.get(position);

        if (!TextUtils.isEmpty(item.getName())) {
            // The name is trimmed and suffixed, so " Physics " shows as "Physics Group".
            tvGroupName.setText(String.format("%s Group", item.getName().trim()));
        }
        // For example, 12 active users reads "12 students active this week".
        tvLastMessageDate.setText(item.getTotalActiveUsers()+" students active this week");

        llGroupChat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if ((activity instanceof DiscussActivity)) {
                    analytics.logEvent("MessagesScr_StudyGroup_click", null);
                }else{
                    analytics.logEvent("feed_group_click", null);
                }
                // The list is read again at click time using the bind-time position. If the list
                // has shrunk to that position or below, the tap only logs the event.
                if (position > -1 && position < groups.size()) {
                    String idStr = groups.get(position).getId();
                    String groupName = groups.get(position).getName();
                    Bundle extras = new Bundle();
                    extras.putString("chat_group_id", idStr);
                    extras.putString("chat_group_name", groupName);
                    Intent groupChatIntent = new Intent(activity, GroupChatActivity.class);
                    groupChatIntent.putExtras(extras);
                    activity.startActivity(groupChatIntent);

                }
            }
        });

        return convertView;
    }
}
