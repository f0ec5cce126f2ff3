/*
 * Adapter for a ListView of a quiz's top scorers, showing each scorer's name, circular profile
 * picture and a challenge button. Pressing challenge sends a request with the quiz id and that
 * scorer's id. On success it removes the scorer from the backing list, refreshes the rows and
 * shows a toast. Row views are reused through the convertView argument, and child views are looked
 * up again on every call.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valmerix.clat.R;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TopScorer;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.UserSessionStore;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public class TopScorerAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TopScorer> topScorers;
    /**
     * Sent as QuizId with every challenge from this list.
     */
    private String quizId;

    public TopScorerAdapter(Context context, ArrayList<TopScorer> topScorers, String quizId) {
        this.context = context;
        this.topScorers = topScorers;
        this.quizId = quizId;
    }

    @Override
    public TopScorer getItem(int position) {
        return topScorers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it shifts when a scorer is removed.
        return position;
    }

    @Override
    public int getCount() {
        return (topScorers != null) ? topScorers.size() : 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Inflates only when the ListView has no recycled row to hand back.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_view_challenge, viewGroup, false);
        }

        TextView name = view.findViewById(R.id.tvName);
        TextView challenge = view.findViewById(R.id.tvChallenge);
        final ImageView profilePic = view.findViewById(R.id.ivProfilePic);

        final TopScorer topScorer = getItem(position);
        name.setText(topScorer.getName());
        // Spaces in the image URL are turned into "+" before loading; a null image would throw
        // here, and an empty one (a user without a picture) loads the placeholder.
        RequestCreator iconLink = Picasso.get().load(topScorer.getImage().isEmpty() ? null : topScorer.getImage().replace(" ", "+"));
        // CircleTransform shapes the loaded picture. The placeholder shows while loading and when
        // no URL is given.
        iconLink.transform(new CircleTransform());
        iconLink.placeholder(R.mipmap.user_icon_placeholder);
        iconLink.into(profilePic);

        // A new listener is set on each getView, so it captures the scorer now at this position.
        challenge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonParams commonParams = new CommonParams.Builder()
                        .add("token", UserSessionStore.getInstance(context).getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .add("QuizId", quizId)
                        .add("FriendUserId", topScorer.getId())
                        .build();
                RestClient.getNewApiInterface().challengeFriend(commonParams.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>((Activity) context, true, true,"ChallengeFriend", commonParams.toString()) {
                    @Override
                    public void success(StatusMessage statusMessage) {
                        // Removing by object rather than by index removes the right scorer even if
                        // positions have shifted since the row was bound.
                        topScorers.remove(topScorer);
                        notifyDataSetChanged();
                        Toast.makeText(context, "You have successfully challenged your friend", Toast.LENGTH_SHORT).show();
                    }

                    // On failure the list and rows stay unchanged.
                    @Override
                    public void failure(APIError error) {

                    }
                });
            }
        });

        return view;
    }
}
