/*
 * Fetches the user's recent questions as Feed items and shows them in a RecyclerView. A
 * placeholder shows a quote while loading, and otherwise an empty-state message, an error message
 * or a no-connection panel. loadRecentQuestions runs at creation, on swipe refresh and from the
 * try-again link, and each successful run replaces the whole feeds list that FeedAdapter2 was
 * built with. The adapter is also given the item count explicitly before each notify.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.FeedAdapter2;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Feed;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class RecentQuestionsFragment extends Fragment {
    private FeedAdapter2 adapter;
    private ArrayList<Feed> feeds;
    private LinearLayout noInternetLayout;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private UserSessionStore userSession;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_question, container, false);
        userSession = new UserSessionStore(getActivity());
        placeholderLayout = view.findViewById(R.id.rlPlaceholder);
        placeholderText = view.findViewById(R.id.tvPlaceholder);
        progressWheel = view.findViewById(R.id.progress_wheel);
        noInternetLayout = view.findViewById(R.id.llNoInternet);
        TextView tryAgain = view.findViewById(R.id.tvTryAgain);
        tryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadRecentQuestions();
            }
        });

        //SwipeRefreshLayout
        swipeRefresh = view.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecentQuestions();
            }
        });

        RecyclerView recentQuestionsList = view.findViewById(R.id.rvRecentQuestions);
        feeds = new ArrayList<>();
        // The adapter holds this same list instance, so each load clears and refills it rather
        // than assigning a new list.
        adapter = new FeedAdapter2(getActivity(), feeds, "recentUnanswered");
        recentQuestionsList.setLayoutManager(new LinearLayoutManager(getActivity()));
        recentQuestionsList.setAdapter(adapter);
        loadRecentQuestions();
        return view;
    }

    private void loadRecentQuestions() {
        // The placeholder is shown on every load, refreshes over existing feeds included. Success
        // hides it once feeds arrive, and failure hides it when older feeds remain.
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(getActivity()));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getRecentQuestions(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "Get_Recent_UnAnsweredQuestionsListWith_CatId", commonParams.toString()) {
            @Override
            public void success(ArrayList<Feed> recentQuestions) {
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                noInternetLayout.setVisibility(View.GONE);
                if (recentQuestions.size() != 0) {
                    // Only items of type 0 are retyped: an empty getPAnswer gives type 18 and any
                    // other value gives 20. Items of other types pass through unchanged.
                    for (Feed feed : recentQuestions) {
                        if (feed.getType() == 0) {
                            if (TextUtils.isEmpty(feed.getPAnswer())) {
                                feed.setType(18);
                            } else {
                                feed.setType(20);
                            }
                        }
                    }
                    feeds.clear();
                    feeds.addAll(recentQuestions);
                    // The explicit count is set equal to the new list size before the adapter is
                    // notified.
                    adapter.setItemCount(recentQuestions.size());
                    adapter.notifyDataSetChanged();
                    placeholderLayout.setVisibility(View.GONE);
                } else {
                    // An empty result clears the previous feeds and leaves the placeholder showing.
                    feeds.clear();
                    adapter.setItemCount(0);
                    adapter.notifyDataSetChanged();
                    placeholderText.setText(R.string.nothing_here_yet);
                }
            }

            @Override
            public void failure(APIError error) {
                // With no feeds loaded, either the no-connection panel appears or the error
                // message replaces the quote in the placeholder. With feeds already listed, the
                // placeholder is simply hidden so the old list stays visible.
                if (feeds == null || feeds.size() == 0) {
                    if (error.isNoInternet()) {
                        noInternetLayout.setVisibility(View.VISIBLE);
                    } else {
                        placeholderText.setText(error.getMessage());
                        noInternetLayout.setVisibility(View.GONE);
                    }
                } else {
                    placeholderLayout.setVisibility(View.GONE);
                }
                swipeRefresh.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }
        });
    }
}
