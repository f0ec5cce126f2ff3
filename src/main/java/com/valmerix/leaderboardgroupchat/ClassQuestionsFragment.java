/*
 * Shows the signed-in user's asked questions in a swipe-refreshable list, fetched from the server
 * when the view is created and on each pull to refresh. newInstance stores a class id in the
 * arguments and onCreate reads it back. onCreateView builds the binding, backing list, session
 * store and adapter that loadQuestions relies on, so a load only happens after the view exists.
 * loadQuestions shows a shimmering quote placeholder while the list is empty. Its asynchronous
 * callback then either refills the list in place or switches the placeholder to an empty, error or
 * no-internet state.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ForumPostAdapter3;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentClassQuestionsBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class ClassQuestionsFragment extends Fragment
{
    private ForumPostAdapter3 adapter;
    /**
     * Backing list given to the adapter; every load clears and refills this same object instead of
     * assigning a new list, so the adapter and this field keep pointing at the same data.
     */
    private ArrayList<ForumPost> questions;
    /**
     * Read from the arguments in onCreate and stays 0 when there are none; here it is only handed
     * to the adapter.
     */
    private int classId;
    private FragmentClassQuestionsBinding binding;
    /**
     * Supplies the request token and also the picture and user name copied onto every fetched
     * question.
     */
    private UserSessionStore userSession;

    public ClassQuestionsFragment() {
        // Required empty public constructor
    }

    private void loadQuestions() {
        // The placeholder and shimmer appear only when no rows are shown; on a refresh over
        // existing rows, only the swipe spinner shows progress and the old rows stay until a
        // response arrives.
        if(questions.size() == 0) {
            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
            binding.placeholder.shimmerView.startShimmer();
            binding.placeholder.shimmerView.setVisibility(View.VISIBLE);
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        // The request runs asynchronously, so this method returns at once and one of the callbacks
        // below updates the views later.
        RestClient.getNewApiInterface().getClassQuestionsAsked(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<ForumPost>>(getActivity(), "Class_QuestionsAnswered", commonParams.toString()) {
            @Override
            public void success(ArrayList<ForumPost> responses) {
                binding.placeholder.llNoInternet.setVisibility(View.GONE);
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
                // An empty response clears the earlier list and shows the "no questions" message.
                if (responses.size() != 0) {
                    // The questions belong to the signed-in user, so show that user's picture and name
                    for (ForumPost question : responses) {
                        // Every fetched question is set to type 1 before it reaches the adapter.
                        question.setType(1);
                        question.setImage(userSession.getUserData().getSImage());
                        question.setName(userSession.getUserName());
                    }
                    questions.clear();
                    questions.addAll(responses);
                    adapter.notifyDataSetChanged();
                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                }
                else {
                    questions.clear();
                    adapter.notifyDataSetChanged();
                    binding.placeholder.tvPlaceholder.setText(R.string.no_questions_found);
                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failure(APIError error) {
                binding.swipeRefreshLayout.setRefreshing(false);
                // On a network failure, the placeholder text keeps its last text (a quote or an old error).
                // Only the no-internet view changes.
                if (error.isNoInternet())
                    binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                else {
                    // The placeholder container's visibility is not touched here, so when rows are
                    // already shown from an earlier load the message stays hidden; it is seen only
                    // over an empty list.
                    binding.placeholder.tvPlaceholder.setText(error.getMessage());
                    binding.placeholder.llNoInternet.setVisibility(View.GONE);
                }
                binding.placeholder.shimmerView.stopShimmer();
                binding.placeholder.shimmerView.setVisibility(View.GONE);
            }
        });
    }

    public static ClassQuestionsFragment newInstance(int classId) {
        ClassQuestionsFragment fragment = new ClassQuestionsFragment();
        Bundle args = new Bundle();
        args.putInt("classId", classId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            classId = getArguments().getInt("classId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentClassQuestionsBinding.inflate(getLayoutInflater());
        // A new empty list on each view creation means a re-created view starts with the
        // placeholder and shimmer on its first load.
        questions = new ArrayList<>();
        userSession = new UserSessionStore(getActivity());
        adapter = new ForumPostAdapter3(getActivity(), questions, classId, false, "asked");
        binding.questionList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.questionList.setAdapter(adapter);
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadQuestions();
            }
        });
        // Loads once as soon as the view is built; later loads come only from swipe refresh.
        loadQuestions();
        return binding.getRoot();
    }
}
