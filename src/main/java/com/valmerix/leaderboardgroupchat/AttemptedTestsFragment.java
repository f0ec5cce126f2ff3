/*
 * Lists the tests the current user has attempted, fetched when the view is created and again on
 * each swipe-down. onCreateView creates the tests list, the session store and an adapter that
 * reads that same list, then starts loadAttemptedTests. Its callback refills the list in place and
 * notifies the adapter, while the placeholder views show progress, errors or an empty message. The
 * class id comes from the arguments set in newInstance, is read in onCreate, and is used only by
 * the adapter.
 */
package com.valmerix.leaderboardgroupchat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.TestAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentClassAttemptedTestBinding;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class AttemptedTestsFragment extends Fragment {

  private FragmentClassAttemptedTestBinding binding;
  private TestAdapter adapter;
  private UserSessionStore session;
  private int classId;
  /**
   * The adapter reads this list by reference, so it is cleared and refilled in place and never
   * replaced between loads.
   */
  private ArrayList<Test> tests;

  private void loadAttemptedTests() {
    // The placeholder, with a quote and spinner, appears only while no tests are listed; a swipe
    // refresh over existing rows keeps those rows visible.
    if (tests.size() == 0) {
      binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
      binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
      binding.placeholder.llNoInternet.setVisibility(View.GONE);
    }
    // Besides the token and API key, the request sends the session's user id under "UserId".
    CommonParams params = new CommonParams.Builder()
        .add("token", session.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("UserId", session.getUserId())
        .build();
    RestClient.getNewApiInterface().getAttemptedTests(params.getMap()).enqueue(
        new ResponseResolver<ArrayList<Test>>(getActivity(),
            "Class_EnrolledTest", params.toString()) {
          @Override
          public void failure(APIError error) {
            // A failure stops both progress indicators. It then shows either the no-internet row
            // or the server's message as the placeholder text.
            binding.swipeRefreshLayout.setRefreshing(false);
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
          public void success(ArrayList<Test> data) {
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
            binding.swipeRefreshLayout.setRefreshing(false);
            binding.placeholder.progressWheel.stopSpinning();
            binding.placeholder.progressWheel.setVisibility(View.GONE);
            // An empty reply clears any existing rows and shows the "no tests attempted" text.
            if (data.size() != 0) {
              // Clearing first means a refresh replaces the rows rather than appending them again.
              tests.clear();
              tests.addAll(data);
              adapter.notifyDataSetChanged();
              binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
            } else {
              tests.clear();
              adapter.notifyDataSetChanged();
              binding.placeholder.tvPlaceholder.setText(R.string.no_tests_attempted);
              binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * The class id is stored in the arguments under "classId" so that onCreate can read it back,
   * including after the system recreates the fragment.
   */
  public static AttemptedTestsFragment newInstance(int classId) {
    AttemptedTestsFragment fragment = new AttemptedTestsFragment();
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
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Everything loadAttemptedTests touches (binding, list, session, adapter) is created before
    // its first call at the end of this method.
    binding = FragmentClassAttemptedTestBinding.inflate(inflater);
    tests = new ArrayList<>();
    session = new UserSessionStore(getActivity());

    // The true flag and "attempted" label configure the shared TestAdapter; CourseTestsFragment
    // builds the same adapter with false and "courses".
    adapter = new TestAdapter(getActivity(), tests, classId, true, "attempted");
    binding.attemptedTestList.setLayoutManager(new LinearLayoutManager(getActivity()));
    binding.attemptedTestList.setAdapter(adapter);

    binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadAttemptedTests();
      }
    });

    loadAttemptedTests();
    return binding.getRoot();
  }
}
