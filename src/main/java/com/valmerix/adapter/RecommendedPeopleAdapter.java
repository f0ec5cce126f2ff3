/*
 * Shows recommended people in a ListView, each with a picture, a name and a follow or following
 * label. The row count is kept apart from the list: it starts at the list size and can be changed
 * with setCount, and getView reads items up to that count. Tapping the label needs a signed-in
 * user with a verified mobile number and sends a follow or unfollow request. When the reply is
 * empty or numeric, the item's follow flag and the label are flipped and the list is redrawn; any
 * other reply is shown as a warning.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.ChatList;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class RecommendedPeopleAdapter extends BaseAdapter {

    private final Activity activity;
    private final ArrayList<ChatList> chatList;
    /**
     * Row count reported to the ListView; it must stay within the list size, because getView reads
     * the list at every position below it.
     */
    private int count;

    public RecommendedPeopleAdapter(Activity activity, ArrayList<ChatList> chatList) {
        this.activity = activity;
        this.chatList = chatList;

        // A null list starts with no rows.
        count = chatList == null ? 0 : chatList.size();
    }

    @Override
    public ChatList getItem(int position) {
        return chatList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lets the caller show fewer rows than the list holds; the ListView only sees the new count
     * after it is notified.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_recommended_people, parent, false);
        }
        ImageView userImageView = convertView.findViewById(R.id.ivUserImage);
        TextView userNameView = convertView.findViewById(R.id.tvUserName);
        TextView textViewFollow = convertView.findViewById(R.id.tvFollow);

        // The same item object is captured by the click listener, so flag changes made after the
        // request are written back into the list.
        final ChatList chat = getItem(position);
        // Spaces in the image URL become "+" before loading. With no image URL, any pending load is
        // cancelled and the picture is cleared.
        if (!TextUtils.isEmpty(chat.getUserImage())) {
            RequestCreator req = Picasso.get().load(chat.getUserImage().replace(" ", "+"));
            // fit() scales the picture to the view's measured size.
            req.fit();
            req.into(userImageView);
        } else {
            Picasso.get().cancelRequest(userImageView);
            userImageView.setImageDrawable(null);
        }

        userNameView.setText(chat.getUserName());
        textViewFollow.setVisibility(View.VISIBLE);
        // The follow flag is parsed as an integer, so any value that is not empty must be numeric;
        // a value above 0 means already following, and an empty value, 0 or -1 means not
        // following.
        if (!TextUtils.isEmpty(chat.getIsFolow()) && Integer.parseInt(chat.getIsFolow()) > 0) {
            textViewFollow.setText(R.string.following);
        } else {
            textViewFollow.setText(R.string.follow);
        }

        // A new listener is set on each bind so the tap acts on this row's user.
        textViewFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FirebaseAnalytics.getInstance(activity).logEvent("Discuss_RecommendedPeople_Follow", null);
                // The session is read at tap time, so a user who signs in after the list is shown
                // can follow without a reload.
                UserSessionStore session = new UserSessionStore(activity);
                UserData user = session.getUserData();
                // Only verified users may follow; others are sent to sign-in first
                if (user == null || !user.isMobileVerified()) {
                    LoginHelper.requestPhoneVerification(activity, "");
                    return;
                }
                // Only the token and the target user id are sent; the server decides whether this
                // is a follow or an unfollow.
                CommonParams params = new CommonParams.Builder()
                        .add("apiKey", "YOUR_API_KEY")
                        .add("token", session.getToken())
                        .add("PeopleUserId", chat.getUserId())
                        .build();
                RestClient.getNewApiInterface().followUnFollow(params.getMap())
                        .enqueue(new ResponseResolver<String>(activity, true, true, "FollowUnFollow", params.toString()) {
                            @Override
                            public void success(final String response) {

                                // A non-empty, non-numeric reply is treated as a message from the
                                // server: it is shown in a warning dialog and the follow state is
                                // left unchanged.
                                if (!TextUtils.isEmpty(response) && !AppUtils.isNumeric(response)) {
                                    CommonDialog commonDialog = CommonDialog.getInstance(activity);
                                    commonDialog.showDialog(activity.getString(R.string.warning), response, activity.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                        @Override
                                        public void onPositiveClick() {

                                        }
                                    });
                                    return;
                                }

                                // The new state is taken from the stored flag of the tapped user.
                                // Unfollowing stores "-1", not "0".
                                if (TextUtils.isEmpty(chat.getIsFolow()) || Integer.parseInt(chat.getIsFolow()) <= 0) {
                                    textViewFollow.setText(R.string.following);
                                    chat.setIsFolow("1");
                                } else {
                                    textViewFollow.setText(R.string.follow);
                                    chat.setIsFolow("-1");
                                }
                                // Rebinding every row makes all views match the updated flags,
                                // including any other row that shows the same item.
                                RecommendedPeopleAdapter.this.notifyDataSetChanged();
                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
            }
        });

        return convertView;
    }
}
