/*
 * Shows one class's answered forum questions in a list, loading them when the view is created and
 * again on each swipe-down. onCreateView creates the posts list, the session store and an adapter
 * that reads that same list, then calls loadQuestions. The request callback empties and refills
 * the list in place and notifies the adapter, while the placeholder views show progress, errors or
 * an empty message. newInstance puts the class id in the arguments; onCreate reads it back before
 * onCreateView hands it to the adapter.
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
import com.valmerix.databinding.ClassAnswerBinding;
import com.valmerix.datamodels.ForumPost;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class AnsweredQuestionsFragment extends Fragment {

  private ClassAnswerBinding binding;
  private ForumPostAdapter3 adapter;
  private UserSessionStore session;
  private int classId;
  /**
   * The adapter holds this same list by reference, so it is changed in place with clear and addAll
   * rather than reassigned.
   */
  private ArrayList<ForumPost> posts;

  private void loadQuestions() {
    // The full placeholder, with a quote and spinner, appears only while no rows are listed; a
    // swipe refresh over existing rows leaves them in view with just the swipe indicator.
    if (posts.size() == 0) {
      binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
      binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
      binding.placeholder.llNoInternet.setVisibility(View.GONE);
    }
    // Parameters are built on every call, so each refresh sends the session's current token.
    CommonParams params = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .build();
    RestClient.getNewApiInterface().getClassQuestionsAnswered(params.getMap()).enqueue(
        new ResponseResolver<ArrayList<ForumPost>>(getActivity(),
            "Class_QuestionsAnswered", params.toString()) {
          @Override
          public void failure(APIError error) {
            // Both outcomes stop the swipe indicator and the spinner; the placeholder's own
            // visibility is not changed here and stays as loadQuestions set it.
            binding.swipeRefresh.setRefreshing(false);
            if (error.isNoInternet()) {
              binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
            } else {
              binding.placeholder.tvPlaceholder.setText(error.getMessage());
              binding.placeholder.llNoInternet.setVisibility(View.GONE);
            }
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.progressWheel.setVisibility(View.GONE);
          }

          @Override
          public void success(ArrayList<ForumPost> data) {
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
            binding.swipeRefresh.setRefreshing(false);
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.progressWheel.setVisibility(View.GONE);
            // An empty reply clears rows already shown and shows the "no questions" text.
            if (data.size() != 0) {
              // Before display, every post gets type 3 and the session user's image and name,
              // replacing whatever the server sent in those fields.
              for (ForumPost forumPost : data) {
                forumPost.setType(3);
                forumPost.setImage(session.getUserData().getSImage());
                forumPost.setName(session.getUserName());
              }

              // Clearing before addAll makes a refresh replace the rows instead of appending
              // duplicates.
              posts.clear();
              posts.addAll(data);
              adapter.notifyDataSetChanged();
              binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
            } else {
              posts.clear();
              adapter.notifyDataSetChanged();
              binding.placeholder.tvPlaceholder.setText(R.string.no_questions_found);
              binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * The id travels in the arguments Bundle so that it survives the system recreating the fragment;
   * onCreate reads it back under the same "classId" key.
   */
  public static AnsweredQuestionsFragment newInstance(int classId) {
    AnsweredQuestionsFragment fragment = new AnsweredQuestionsFragment();
    Bundle args = new Bundle();
    args.putInt("classId", classId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, classId keeps its default of 0.
    if (getArguments() != null) {
      classId = getArguments().getInt("classId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The binding, list, session and adapter must all exist before loadQuestions runs at the end
    // of this method, because it reads posts.size() and the session.
    binding = ClassAnswerBinding.inflate(getLayoutInflater());
    posts = new ArrayList<>();
    session = new UserSessionStore(getActivity());

    // Besides the shared list, the adapter receives the class id, a false flag and the mode string
    // "answered".
    adapter = new ForumPostAdapter3(getActivity(), posts, classId, false, "answered");
    binding.answersList.setLayoutManager(new LinearLayoutManager(getActivity()));
    binding.answersList.setAdapter(adapter);

    binding.swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadQuestions();
      }
    });

    loadQuestions();
    return binding.getRoot();
  }
}
