/*
 * Lists either the followers of one user or the accounts that user follows, chosen by the
 * "api_type" argument, in a RecyclerView backed by a list the fragment shares with PeopleAdapter2.
 * onCreateView binds the views, wires the swipe-to-refresh, invite and try-again controls, then
 * calls loadPeople, and those controls call it again later. loadPeople builds request parameters
 * from the arguments and the stored session token and enqueues the matching Retrofit call. Its
 * ResponseResolver callbacks replace the list contents and switch between the placeholder, the
 * no-internet layout and the list. The arguments Bundle must be set before onCreateView, since
 * both methods read it without a null check.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.PeopleAdapter2;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Person;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

import retrofit2.Call;

public class FollowListFragment extends Fragment {

    private ProgressWheel progressWheel;
    private LinearLayout noInternetLayout;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText, retryText;
    private CardView retryCard;
    /**
     * Backing list handed to PeopleAdapter2 by reference. Success callbacks clear and refill this
     * same object so the adapter keeps seeing it, and its size decides whether loadPeople shows
     * the full-screen placeholder.
     */
    private ArrayList<Person> people;

    private PeopleAdapter2 peopleAdapter;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * The Bundle must carry the keys this class reads: "api_type" (1 followers, 2 following),
     * "userid" and, optionally, "isFromOthersFollowing" (false if absent).
     */
    public static FollowListFragment newInstance(Bundle args) {

        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_follow, container, false);


        // Created before loadPeople first runs, since loadPeople reads its size.
        people = new ArrayList<>();

        progressWheel = view.findViewById(R.id.progress_wheel);

        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);

        // A pull-to-refresh reruns the same request, and the callbacks stop the refresh indicator
        // on both success and failure.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadPeople();
            }
        });

        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        retryText = view.findViewById(R.id.tvRetry);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        retryCard = view.findViewById(R.id.cvRetry);

        CardView inviteCard = view.findViewById(R.id.cvInvite);

        RecyclerView recyclerView = view.findViewById(R.id.rvPeople);
        recyclerView.setNestedScrollingEnabled(false);

        // The value 1 selects followers and 2 selects following, both for the adapter here and in
        // loadPeople's switch. A missing key reads as 0.
        int apiType = getArguments().getInt("api_type");
        boolean isFromOthersFollowing = getArguments().getBoolean("isFromOthersFollowing",false);
        peopleAdapter = new PeopleAdapter2(getActivity(), people, apiType,isFromOthersFollowing);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(peopleAdapter);

        inviteCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a click that arrives after the fragment is detached, when
                // getActivity() could be null.
                if (!isAdded() || getActivity()==null) return;
                AppUtils.shareInviteLink(getActivity());
            }
        });

        // Retry from the no-internet layout repeats the request with unchanged arguments.
        view.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadPeople();
            }
        });

        // Initial load; its result arrives asynchronously after the view has been returned.
        loadPeople();

        return view;
    }

    /**
     * Called on creation, on pull-to-refresh and on try-again. Each call enqueues a new request
     * without cancelling an earlier one, so overlapping responses each overwrite people in turn.
     */
    private void loadPeople() {
        // The full-screen placeholder and spinner appear only while the list is empty. On a
        // refresh with rows already shown, only the swipe indicator signals loading.
        if (people.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        // Parameters carry the API key, the target user's id (an empty string if "userid" is
        // absent) and the signed-in user's session token.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", getArguments().getString("userid",""))
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .build();

        // Any api_type other than 1 or 2 enqueues nothing, so the spinner started above keeps
        // running.
        switch (getArguments().getInt("api_type")){
            case 1:
                Call<ArrayList<Person>> followersResponseCall = RestClient.getNewApiInterface()
                        .getFollowers(commonParams.getMap());
                followersResponseCall.enqueue(new ResponseResolver<ArrayList<Person>>(getActivity(),"GetFollowers",commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // On failure the invite card is hidden and the loading UI is stopped. A
                        // no-internet error shows its own layout, while any other error puts the
                        // server message into the placeholder text.
                        retryCard.setVisibility(View.GONE);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void success(ArrayList<Person> followersResponse) {
                        // Skips all UI updates if the fragment was removed before the response
                        // arrived.
                        if (isAdded()) {
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            // Clearing and then adding keeps the adapter's list reference intact
                            // while replacing its contents with the latest response.
                            people.clear();
                            people.addAll(followersResponse);
                            // Non-empty results hide the placeholder and refresh the adapter. An
                            // empty result leaves the placeholder up with a message.
                            if(people.size()!=0){
                                placeholderText.setText("");
                                placeholderLayout.setVisibility(View.GONE);
                                peopleAdapter.notifyDataSetChanged();
                            } else {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText("No followers yet");
                                retryText.setText(R.string.invite_friend_to_follow);
                                // For an empty followers list, the retry card turns into an invite
                                // card that shares the invite link, the same action as the top
                                // invite card.
                                retryCard.setVisibility(View.VISIBLE);
                                retryCard.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!isAdded() || getActivity()==null) return;
                                        AppUtils.shareInviteLink(getActivity());
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            // The following list is handled like the followers list, except that the failure path
            // leaves the retry card as it is and an empty result shows only the no_people_found
            // text, with no invite action.
            case 2:
                Call<ArrayList<Person>> followingResponseCall = RestClient.getNewApiInterface()
                        .getFollowing(commonParams.getMap());
                followingResponseCall.enqueue(new ResponseResolver<ArrayList<Person>>(getActivity(),"GetFollowings",commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        swipeRefresh.setRefreshing(false);
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void success(ArrayList<Person> followingResponse) {
                        if (isAdded()) {
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            swipeRefresh.setRefreshing(false);
                            people.clear();
                            people.addAll(followingResponse);
                            if(people.size()!=0){
                                placeholderText.setText("");
                                placeholderLayout.setVisibility(View.GONE);
                                peopleAdapter.notifyDataSetChanged();
                            } else {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(R.string.no_people_found);
                            }
                        }
                    }
                });
                break;
        }

    }

}
