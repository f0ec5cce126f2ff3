/*
 * Shows people as profile cards in a list view and lets the user open a profile or follow someone
 * from the row. getView fills the card from a Person, hides empty optional fields, and picks the
 * follow label from the person's flags, hiding the button on the signed-in user's own row. Tapping
 * the card logs the source screen and opens NewProfileActivity with the person's user id. Tapping
 * follow sends a follow/unfollow request if the session user's mobile is verified, or asks for
 * phone verification otherwise; on success it flips the label and the person's follow flag. The
 * follow path casts the context to Activity.
 */
package com.valmerix.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import com.valmerix.activity.FriendsActivity1;
import com.valmerix.activity.NewProfileActivity;
import com.valmerix.activity.SearchResultActivity;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.Person;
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

public class PeopleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<Person> persons;
    /**
     * Built once from the context. Its user data and token are read at bind time and at tap time,
     * not cached in this adapter.
     */
    private UserSessionStore session;

    public PeopleAdapter(Context context, ArrayList<Person> persons){
        this.context = context;
        this.persons = persons;
        session = new UserSessionStore(context);
    }

    @Override
    public int getCount() {
        return persons == null ? 0 : persons.size();
    }

    @Override
    public Object getItem(int position) {
        return persons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_view_people, parent, false);
        }
        ImageView ivUserImage = convertView.findViewById(R.id.ivUserImage);
        TextView tvUserName = convertView.findViewById(R.id.tvUserName);
        TextView tvCity = convertView.findViewById(R.id.tvCity);
        TextView tvDesignation = convertView.findViewById(R.id.tvDesignation);
        TextView tvInstitute = convertView.findViewById(R.id.tvInstitute);
        TextView tvLevel = convertView.findViewById(R.id.tvLevel);
        TextView tvFollow = convertView.findViewById(R.id.tvFollow);
        CardView mCardView = convertView.findViewById(R.id.mCardView);
        ImageView ivRemoveUser = convertView.findViewById(R.id.ivRemoveUser);
        ImageView ivDot = convertView.findViewById(R.id.ivDot);
        // The remove and dot icons are hidden on every bind, which also clears them on recycled
        // rows.
        ivRemoveUser.setVisibility(View.GONE);
        ivDot.setVisibility(View.GONE);

        Person person = persons.get(position);

        // A new listener replaces the old one on each bind and closes over this bind's person, so
        // a recycled card opens the person it now shows.
        mCardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the search and friends screens log a profile-click source; from any other
                // host the profile opens without logging.
                if(context instanceof SearchResultActivity) {
                    AppUtils.logProfileClick(context, "Search People Tab");
                }
                else if(context instanceof FriendsActivity1){
                    AppUtils.logProfileClick(context, "Invite Facebook Friends screen");
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", person.getUserId());
                Intent intent = new Intent(context, NewProfileActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT is set only when REORDER_TASKS is granted. With
                // the flag, an existing NewProfileActivity in the task is brought forward instead
                // of a new one being stacked.
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        tvUserName.setText(person.getName());
        // These optional fields are hidden first and shown only when the person has a value.
        tvDesignation.setVisibility(View.GONE);
        tvInstitute.setVisibility(View.GONE);
        tvLevel.setVisibility(View.GONE);
        tvCity.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(person.getDesignation())) {
            tvDesignation.setText(person.getDesignation());
            tvDesignation.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(person.getInstitution())) {
            tvInstitute.setText(person.getInstitution());
            tvInstitute.setVisibility(View.VISIBLE);
        }

        if (person.getLevelNew()!= null && !person.getLevelNew().isEmpty()) {
            // The level must parse as an integer: text such as "2a" throws NumberFormatException.
            // A level of 0 or below stays hidden, while "3" is shown as the level label followed
            // by 3.
            if(Integer.parseInt(person.getLevelNew()) > 0) {
                tvLevel.setText(String.format("%s %s", context.getString(R.string.level),
                        person.getLevelNew()));
                tvLevel.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(person.getCity())) {
            tvCity.setText(person.getCity());
            tvCity.setVisibility(View.VISIBLE);
        }

        // Spaces in the image URL become plus signs before loading, and an empty image falls back
        // to the placeholder.
        if(!TextUtils.isEmpty(person.getImage())) {
            RequestCreator mImageLoader = Picasso.get().load(person.getImage().replace(" ","+"));
            mImageLoader.placeholder(R.mipmap.user_icon_placeholder);
            mImageLoader.into(ivUserImage);
        }
        else{
            ivUserImage.setImageResource(R.mipmap.user_icon_placeholder);
        }

        // isFollow takes priority over isFollowing. A person followed both ways shows Following,
        // one who only follows the user shows Follow back, and neither shows Follow.
        if(person.isFollow()) {
            tvFollow.setText(R.string.following);
        }
        else if(person.isFollowing()) {
            tvFollow.setText(R.string.follow_back);
        }
        else {
            tvFollow.setText(R.string.follow);
        }

        // The user's own row has no follow button; a null person id throws here.
        if(session.getUserData() != null && person.getUserId().equalsIgnoreCase(String.valueOf(session.getUserData().getUserId()))){
            tvFollow.setVisibility(View.GONE);
        }
        else {
            tvFollow.setVisibility(View.VISIBLE);
        }

        // Like the card listener, this one is replaced on every bind and closes over this row's
        // person and tvFollow.
        tvFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(context instanceof SearchResultActivity) {
                    FirebaseAnalytics.getInstance(context).logEvent("Search_Screen_Follow", null);
                }
                UserData userData = session.getUserData();
                // With no session user or an unverified mobile, the user is sent to phone
                // verification and no request is made.
                if(userData != null && userData.isMobileVerified()) {

                    CommonParams commonParams = new CommonParams.Builder()
                            .add("apiKey","YOUR_API_KEY")
                            .add("token",session.getToken())
                            .add("PeopleUserId",person.getUserId())
                            .build();

                    // The request carries the session token and the person's user id; the same
                    // call is used whether the row is following or not.
                    RestClient.getNewApiInterface()
                            .followUnFollow(commonParams.getMap())
                            .enqueue(new ResponseResolver<String>((Activity) context, true, true, "FollowUnFollow", commonParams.toString()) {
                                @Override
                                public void success(String response) {
                                    // A non-empty reply that AppUtils.isNumeric rejects is shown
                                    // in a warning dialog and leaves the label as it was. An empty
                                    // reply, or one it accepts, counts as success.
                                    if (!TextUtils.isEmpty(response) && !AppUtils.isNumeric(response)) {
                                        CommonDialog.getInstance((Activity) context).showDialog(context.getString(R.string.warning), response, context.getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                            @Override
                                            public void onPositiveClick() {
                                            }
                                        });
                                    } else {
                                        // The new label comes from the label on screen, not from
                                        // the reply. Follow or Follow back becomes Following;
                                        // Following becomes Follow back if the person follows the
                                        // user, and Follow otherwise.
                                        if (tvFollow.getText().toString().equalsIgnoreCase(context.getString(R.string.follow)) || tvFollow.getText().toString().equalsIgnoreCase(context.getString(R.string.follow_back))) {
                                            tvFollow.setText(R.string.following);
                                        } else if (person.isFollowing()) {
                                            tvFollow.setText(R.string.follow_back);
                                        } else {
                                            tvFollow.setText(R.string.follow);
                                        }
                                        // The person's flag takes the new state, so a row bound
                                        // again shows it.
                                        person.setFollow(tvFollow.getText().toString().equalsIgnoreCase(context.getString(R.string.following)));
                                    }
                                }

                                @Override
                                public void failure(APIError error) {

                                }
                            });
                }
                else {
                    LoginHelper.requestPhoneVerification((Activity)context, "");
                }
            }
        });
        return convertView;
    }
}
