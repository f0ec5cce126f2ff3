/*
 * Shows a list of people for a quiz challenge fetched from the server, and lets the user invite
 * others or leave. onCreate wires the views, binds the topScorers list to a TopScorerAdapter and
 * starts the first load, and pull-to-refresh repeats that load. The loadFriendList callback either
 * refills the list or, on an empty reply, shows the ViewFlipper on a page chosen from stored
 * connection flags. onClick serves the six cancel and invite buttons.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.TopScorerAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.TopScorer;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ChallengeActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read from the "quizId" intent extra, defaulting to an empty string; passed both to the
	 * adapter and to every list request.
	 */
	private String quizId;
	private UserSessionStore userSession;
	/**
	 * Single list instance handed to the adapter in onCreate; the load callback clears and refills
	 * it, then notifies the adapter, and never reassigns it.
	 */
	private ArrayList<TopScorer> topScorers;
	private TopScorerAdapter adapter;
	private ListView peopleListView;
	private ProgressWheel progressWheel;
	private RelativeLayout placeholderLayout;
	private TextView inviteButton;
	private TextView cancelButton;
	private TextView placeholderText;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ViewFlipper viewFlipper;
	private TextView inviteFacebookButton;
	private TextView cancelFacebookButton;
	private TextView inviteGoogleButton;
	private TextView cancelGoogleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_challenge);
		topScorers=new ArrayList<>();
		viewFlipper = findViewById(R.id.viewFlipper);
		ImageView backButton=findViewById(R.id.ivBackButton);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView)findViewById(R.id.tvTitle)).setText(R.string.challenge_your_friends);

		quizId=getIntent().getExtras().getString("quizId","");
		userSession =new UserSessionStore(this);

		peopleListView=findViewById(R.id.lvPeople);
		adapter=new TopScorerAdapter(this,topScorers,quizId);
		peopleListView.setAdapter(adapter);

		progressWheel=findViewById(R.id.progress_wheel);
		placeholderLayout=findViewById(R.id.rlPlaceholder);
		placeholderText=findViewById(R.id.tvPlaceholder);
		cancelButton =findViewById(R.id.tvCancel);
		cancelFacebookButton =findViewById(R.id.tvCancelFacebook);
		cancelGoogleButton =findViewById(R.id.tvCancelGoogle);
		inviteButton =findViewById(R.id.tvInvite);
		inviteFacebookButton =findViewById(R.id.tvInviteFacebook);
		inviteGoogleButton =findViewById(R.id.tvInviteGoogle);
		swipeRefreshLayout=findViewById(R.id.mSwipeRefreshLayout);
		// A pull-to-refresh re-runs the same request; both callbacks call setRefreshing(false) to
		// stop the indicator.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadFriendList();
			}
		});
		loadFriendList();

		cancelButton.setOnClickListener(this);
		cancelGoogleButton.setOnClickListener(this);
		cancelFacebookButton.setOnClickListener(this);
		inviteButton.setOnClickListener(this);
		inviteGoogleButton.setOnClickListener(this);
		inviteFacebookButton.setOnClickListener(this);
	}

	/**
	 * Called from onCreate and on each pull-to-refresh; updates the list, placeholder and flipper
	 * from the reply.
	 */
	private void loadFriendList() {
		// The placeholder and wheel appear only when there are no rows yet, so a refresh over
		// existing rows keeps them on screen with just the swipe indicator.
		if(topScorers.size()==0) {
			placeholderLayout.setVisibility(View.VISIBLE);
			placeholderText.setText(AppUtils.getNextQuote(this));
			progressWheel.startSpinning();
			progressWheel.setVisibility(View.VISIBLE);
		}
		// Request parameters are the session token, the API key and the quiz id; their string form
		// is also handed to ResponseResolver with the API name.
		final CommonParams commonParams = new CommonParams.Builder()
				.add("token", userSession.getToken())
				.add("apiKey", "API_KEY_PLACEHOLDER")
				.add("QuizId", quizId)
				.build();
		RestClient.getNewApiInterface().getFriendListForChallenge(commonParams.getMap())
				.enqueue(new ResponseResolver<ArrayList<TopScorer>>(this,
				"GetListOfFriendsForChallenge", commonParams.toString()) {
			@Override
			public void success(final ArrayList<TopScorer> model) {
				progressWheel.stopSpinning();
				progressWheel.setVisibility(View.GONE);
				placeholderLayout.setVisibility(View.GONE);
				// Every success hides the wheel and placeholder and ends the refresh before the
				// reply is inspected.
				swipeRefreshLayout.setRefreshing(false);
				// A null or empty reply clears the previous rows and shows the invite flipper.
				if (model!=null && model.size()!=0) {
					// Replace rather than append, so a reply of 3 rows after an earlier 5 leaves
					// exactly 3.
					topScorers.clear();
					topScorers.addAll(model);
					adapter.notifyDataSetChanged();
					viewFlipper.setVisibility(View.GONE);
				}
				else {
					topScorers.clear();
					adapter.notifyDataSetChanged();
					placeholderText.setText(R.string.nothing_here_yet);
					viewFlipper.setVisibility(View.VISIBLE);
					// Suggest linking the first account that is not connected yet
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ChallengeActivity.this);
					boolean facebookConnected = prefs.getBoolean("facebook_connected", false);
					boolean googleConnected = prefs.getBoolean("google_connected", false);
					// Example: facebook_connected true and google_connected false shows child 1,
					// and both true shows child 2; each flag defaults to false when never stored.
					if(!facebookConnected)
						viewFlipper.setDisplayedChild(0);
					else if(!googleConnected)
						viewFlipper.setDisplayedChild(1);
					else
						viewFlipper.setDisplayedChild(2);
				}
			}
			@Override
			public void failure(final APIError error) {
				progressWheel.stopSpinning();
				progressWheel.setVisibility(View.GONE);
				swipeRefreshLayout.setRefreshing(false);
				placeholderText.setText(error.getMessage());
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.tvCancel:
			case R.id.tvCancelFacebook:
			case R.id.tvCancelGoogle:
				finish();
				break;
			case R.id.tvInvite:
				// Shares the invite_link string as plain text through the system chooser titled
				// "Share using".
				String link = getString(R.string.invite_link);
				Intent sendIntent = new Intent();
				sendIntent.setAction(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, link);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "Share using"));
				break;
			case R.id.tvInviteFacebook:
				startActivity(new Intent(this, FriendsActivity1.class));
				break;
			case R.id.tvInviteGoogle:
				startActivity(new Intent(this, FriendsActivity2.class));
				break;
		}
	}
}
