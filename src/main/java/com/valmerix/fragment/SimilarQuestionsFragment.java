/*
 * Lists forum posts similar to a query taken from the fragment arguments. onCreate creates the
 * shared post list and reads the query, and onCreateView binds a RecyclerView adapter over that
 * list and starts loadSimilarQuestions. Each load shows the placeholder and spinner, sends the
 * query with the session token, and on success either fills the list or shows a no-results
 * message. Any failure shows the no-internet layout, and a tap on it repeats the same search.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.ForumQuestionAdapter;
import com.valmerix.databinding.FragmentSimilarQuestionsBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class SimilarQuestionsFragment extends Fragment {
    private FragmentSimilarQuestionsBinding binding;
    /**
     * This is the same list instance the adapter displays, so it is cleared and refilled in place.
     */
    private ArrayList<ForumPost> forumPosts;
    private ForumQuestionAdapter adapter;
    private String query;

    /**
     * Unlike SearchTestFragment, this always covers the list with the placeholder while loading,
     * even when posts are already shown.
     */
    private void loadSimilarQuestions(final String searchString) {
        binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        binding.placeholder.llNoInternet.setVisibility(View.GONE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("SearchString", searchString)
                .add("CurrentPostId", "")
                .build();
        RestClient.getNewApiInterface().getSimilarQuestions(commonParams.getMap()).enqueue(
                new ResponseResolver<ArrayList<ForumPost>>(getActivity(), "SimilarQuestions", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<ForumPost> result) {
                        binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);

                        // The list is cleared in both branches, but new posts are copied in and
                        // the adapter notified only when the reply holds at least one post.
                        forumPosts.clear();
                        if (result.size() != 0) {
                            binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                            forumPosts.addAll(result);
                            adapter.notifyDataSetChanged();
                        }else{
                            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                            // For example, a search string of "contract" gives "No results found
                            // for this 'contract'. You can try again with a different keyword."
                            binding.placeholder.tvPlaceholder.setText(String.format("No results found for this '%s'. You can try again with a different keyword.",  searchString));
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.swipeRefreshLayout.setRefreshing(false);
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        // Every kind of failure shows the no-internet layout; the error itself is
                        // not inspected.
                        binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        // The retry listener captures the same searchString, so tapping the layout
                        // repeats the identical request.
                        binding.placeholder.llNoInternet.setOnClickListener(v -> loadSimilarQuestions(searchString));
                    }
                });
    }

    public static SimilarQuestionsFragment newInstance(Bundle params) {
        SimilarQuestionsFragment fragment = new SimilarQuestionsFragment();
        fragment.setArguments(params);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        forumPosts = new ArrayList<>();
        if (getArguments() != null) {
            // With no arguments, query stays null and is passed to loadSimilarQuestions as is.
            // With arguments but no "query" key, it becomes an empty string.
            query = getArguments().getString("query", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is inflated without the container, and its root is returned so the fragment
        // system attaches it.
        binding = FragmentSimilarQuestionsBinding.inflate(getLayoutInflater());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ForumQuestionAdapter(getActivity(), forumPosts);
        binding.recyclerView.setAdapter(adapter);
        loadSimilarQuestions(query);

        return binding.getRoot();
    }
}
