/*
 * Binds a list of people into cards that show a name, optional details, an avatar and a follow
 * button. Tapping a card opens that person's profile. The follow and remove buttons get listeners
 * that hold this adapter, the person and the holder; their response resolvers later edit the
 * holder's button or remove the person from people. For this reason people, context and
 * userSession are package-private. The follow button label is always rebuilt from the person model
 * on bind, so the resolvers must keep the model in step with what they show.
 */
package com.valmerix.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.NewProfileActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Person;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class PeopleAdapter2 extends RecyclerView.Adapter<PeopleAdapter2.PeopleViewHolder> {

    /**
     * Changed in place by RemoveFollowerResponseResolver, which removes entries by adapter
     * position.
     */
    ArrayList<Person> people;
    Context context;
    UserSessionStore userSession;
    /**
     * Only used to name the analytics screen: 1 logs "Followers Screen", 2 logs "Following
     * Screen", and any other value logs nothing.
     */
    private int listType;
    private boolean hideActions;

    public PeopleAdapter2(Context c, ArrayList<Person> people, int type, boolean hideActions) {
        context = c;
        this.people = people;
        listType = type;
        this.hideActions = hideActions;
        userSession = new UserSessionStore(context);
    }

    @Override
    public void onBindViewHolder(final PeopleViewHolder holder, final int position) {
        final Person person = people.get(position);
        // Hidden but never shown again; this is consistent because hideActions is fixed for the
        // adapter's life. INVISIBLE keeps the menu's space in the layout, while GONE on the remove
        // button does not.
        if (hideActions) {
            holder.removeButton.setVisibility(View.GONE);
            holder.menuButton.setVisibility(View.INVISIBLE);
        }
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (listType) {
                    case 1:
                        AppUtils.logProfileClick(context, "Followers Screen");
                        break;
                    case 2:
                        AppUtils.logProfileClick(context, "Following Screen");
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("user_id", person.getUserId());
                Intent profileIntent = new Intent(context, NewProfileActivity.class);
                // Bring an existing profile activity to the front instead of stacking a new one,
                // but only when the REORDER_TASKS permission is granted.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                    profileIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                }
                profileIntent.putExtras(bundle);
                context.startActivity(profileIntent);
            }
        });

        holder.nameView.setText(person.getName());

        // These optional views are shown when their field has a value and hidden otherwise, so a
        // recycled row does not keep a previous person's value.
        if (!TextUtils.isEmpty(person.getDesignation())) {
            holder.designationView.setText(person.getDesignation());
            holder.designationView.setVisibility(View.VISIBLE);
        } else {
            holder.designationView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(person.getInstitution())) {
            holder.instituteView.setText(person.getInstitution());
            holder.instituteView.setVisibility(View.VISIBLE);
        } else {
            holder.instituteView.setVisibility(View.GONE);
        }

        // Only a level above zero is shown, e.g. "5" becomes the level label followed by 5. A
        // value that is not an integer makes Integer.parseInt throw NumberFormatException.
        if (!(null == person.getLevelNew()) && !person.getLevelNew().isEmpty() && Integer.parseInt(person.getLevelNew()) > 0) {
            holder.levelView.setText(String.format("%s %s", context.getString(R.string.level), person.getLevelNew()));
            holder.levelView.setVisibility(View.VISIBLE);
        } else {
            holder.levelView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(person.getCity())) {
            holder.cityView.setText(person.getCity());
            holder.cityView.setVisibility(View.VISIBLE);
        } else {
            holder.cityView.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(person.getImage()))
        {
            // Spaces in the image URL are replaced with '+' before loading; fit() resizes the
            // image to the ImageView's bounds.
            RequestCreator creator = Picasso.get().load(person.getImage().replace(" ","+"));
            creator.fit();
            creator.placeholder(R.mipmap.user_icon_placeholder);
            creator.into(holder.userImage);
        }
        else{
            holder.userImage.setImageResource(R.mipmap.user_icon_placeholder);
        }
        // isFollow gives the Following label; otherwise isFollowing chooses follow back over
        // follow.
        if (person.isFollow()) {
            holder.followButton.setText(R.string.following);
            holder.followButton.setTextColor(context.getResources().getColor(R.color.almost_black));
        } else {
            // Restores the layout's original colours, because a resolver may have recoloured this
            // recycled button red or almost black.
            holder.followButton.setTextColor(holder.defaultFollowColors);
            if (person.isFollowing()) {
                holder.followButton.setText(R.string.follow_back);
            } else
                holder.followButton.setText(R.string.follow);
        }
        // Compares the ids as strings, ignoring case, so the follow button is hidden on the
        // current user's own card. A null person id would throw here.
        if (userSession.getUserData() != null && person.getUserId().equalsIgnoreCase(String.valueOf(userSession.getUserData().getUserId()))) {
            holder.followButton.setVisibility(View.GONE);
        } else {
            holder.followButton.setVisibility(View.VISIBLE);
        }

        // New listeners are made on every bind so they always hold the person and holder bound
        // right now.
        holder.followButton.setOnClickListener(new FollowClickListener(this, person,holder));
        holder.removeButton.setOnClickListener(new RemoveFollowerClickListener(this,person,holder));
    }

    @Override
    public PeopleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // inflate the row Item Layout
        View v = LayoutInflater.from(context).inflate(R.layout.item_view_people, parent, false);
        return new PeopleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return people == null ? 0 : people.size();
    }

    //================================================================================
    // Class to implement the view holder
    //================================================================================
    static class PeopleViewHolder extends RecyclerView.ViewHolder {
        ImageView userImage;
        TextView nameView;
        TextView cityView;
        TextView designationView;
        TextView instituteView;
        TextView levelView;
        TextView followButton;
        CardView cardView;
        ImageView removeButton;
        ImageView menuButton;
        /**
         * Taken at inflation, before any recolouring, so onBindViewHolder can reset the button to
         * these colours.
         */
        ColorStateList defaultFollowColors;

        PeopleViewHolder(View v) {
            super(v);
            userImage = v.findViewById(R.id.ivUserImage);
            nameView = v.findViewById(R.id.tvUserName);
            cityView = v.findViewById(R.id.tvCity);
            designationView = v.findViewById(R.id.tvDesignation);
            instituteView = v.findViewById(R.id.tvInstitute);
            levelView = v.findViewById(R.id.tvLevel);
            followButton = v.findViewById(R.id.tvFollow);
            defaultFollowColors = followButton.getTextColors();
            cardView = v.findViewById(R.id.mCardView);
            removeButton = v.findViewById(R.id.ivRemoveUser);
            menuButton = v.findViewById(R.id.ivDot);
        }
    }
}
