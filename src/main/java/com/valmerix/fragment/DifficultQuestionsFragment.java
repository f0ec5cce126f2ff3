/*
 * Lists difficult questions fetched with the signed-in user's token in a RecyclerView with
 * swipe-to-refresh and a try-again link. onCreateView binds the views, backs the adapter with the
 * feeds list and starts the first load, and both the swipe and the link call the same loader. On
 * success, feeds of type 0 are retagged by whether they carry an answer before the shared list is
 * replaced and the adapter's count set. On failure the placeholder shows an error only when
 * nothing is listed yet.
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

public class DifficultQuestionsFragment extends Fragment {
    private ProgressWheel progressWheel;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private SwipeRefreshLayout refreshLayout;
    private ArrayList<Feed> feeds;
    private FeedAdapter2 adapter;
    private LinearLayout noInternetLayout;
    /**
     * Session built for this fragment in onCreateView; its token is the only user-specific request
     * parameter.
     */
    private UserSessionStore session;

    public DifficultQuestionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_difficult_question, container, false);

        session = new UserSessionStore(getActivity());
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);

        rootView.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadDifficultQuestions();
            }
        });

        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDifficultQuestions();
            }
        });

        RecyclerView recyclerView = rootView.findViewById(R.id.rvDifficultQuestions);
        // Created before the first load so the success callback can clear and refill it in place;
        // the adapter keeps this same list.
        feeds = new ArrayList<>();
        adapter = new FeedAdapter2(getActivity(), feeds, "difficultUnanswered");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        // Last step, after every field the loader and its callbacks touch has been set.
        loadDifficultQuestions();

        return rootView;
    }

    private void loadDifficultQuestions() {

        // The placeholder and spinner are shown on every call, including swipe refreshes with
        // items already listed; the callbacks decide whether to hide them again.
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(getActivity()));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getDifficultQuestions(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Feed>>(getActivity(), "Get_Recent_UnAnsweredQuestionsListWith_CatId", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Feed> result) {
                        // A success clears any no-internet state left by an earlier failed load.
                        noInternetLayout.setVisibility(View.GONE);

                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        if (result.size() != 0) {
                            // type 0 becomes 18 when unanswered, 20 when answered
                            for (Feed feed : result) {
                                if (feed.getType() == 0) {
                                    if (TextUtils.isEmpty(feed.getPAnswer())) {
                                        feed.setType(18);
                                    } else {
                                        feed.setType(20);
                                    }
                                }
                            }
                            feeds.clear();
                            feeds.addAll(result);
                            // The adapter's item count is set explicitly next to the list change,
                            // so it must be kept in step with feeds whenever the list is refilled
                            // or cleared.
                            adapter.setItemCount(result.size());
                            adapter.notifyDataSetChanged();
                            placeholderLayout.setVisibility(View.GONE);
                        } else {
                            // An empty result clears older items and keeps the placeholder shown.
                            feeds.clear();
                            adapter.setItemCount(0);
                            adapter.notifyDataSetChanged();
                            // The placeholder made visible at the start of the load stays up, now
                            // with this message instead of the quote.
                            placeholderText.setText(R.string.nothing_here_yet);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // With items already on screen, a failed refresh just hides the
                        // placeholder the load had shown, keeping the old list visible and showing
                        // no error.
                        if (feeds == null || feeds.size() == 0) {
                            // Only in the empty case does a connectivity error show the
                            // no-internet layout; other errors replace the quote with the server
                            // message.
                            if (error.isNoInternet()) {
                                noInternetLayout.setVisibility(View.VISIBLE);
                            } else {
                                placeholderText.setText(error.getMessage());
                                noInternetLayout.setVisibility(View.GONE);
                            }
                        } else {
                            placeholderLayout.setVisibility(View.GONE);
                        }

                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                    }
                });
    }
}
