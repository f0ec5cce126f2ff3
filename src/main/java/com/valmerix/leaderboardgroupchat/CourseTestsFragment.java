/*
 * Lists tests from the user's enrolled courses, loaded when the view is created and on each
 * swipe-down. onCreateView creates the tests list and an adapter that reads it, then calls
 * loadEnrolledTests. Its callback empties and refills that list and notifies the adapter, while
 * the placeholder views cover the loading, error and empty cases. The session is taken from
 * UserSessionStore.getInstance at request time rather than kept in a field. The class id from the
 * arguments goes only to the adapter.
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
import com.valmerix.databinding.FragmentClassEnrolledTestBinding;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

public class CourseTestsFragment extends Fragment {

  private FragmentClassEnrolledTestBinding binding;
  private TestAdapter adapter;
  /**
   * The adapter holds this list by reference, so every update mutates it in place.
   */
  private ArrayList<Test> tests;
  private int classId;

  private void loadEnrolledTests() {
    // A quote-and-spinner placeholder covers the screen only while the list is empty; on a swipe
    // refresh with rows shown, only the swipe indicator shows progress.
    if (tests.size() == 0) {
      binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
      binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
      binding.placeholder.progressWheel.startSpinning();
      binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
      binding.placeholder.llNoInternet.setVisibility(View.GONE);
    }
    // The token is read from the shared session instance each time the parameters are built, so a
    // refresh uses the current token.
    CommonParams params = new CommonParams.Builder()
        .add("token", UserSessionStore.getInstance(getActivity()).getToken())
        .add("apiKey", "YOUR_API_KEY")
        .build();
    // enqueue returns at once, and the resolver overrides below run later with either the parsed
    // list or an APIError.
    RestClient.getNewApiInterface().getTestFromEnrolledCourses(params.getMap()).enqueue(
        new ResponseResolver<ArrayList<Test>>(getActivity(),
            "Class_EnrolledTest", params.toString()) {
          @Override
          public void failure(APIError error) {
            // The swipe indicator and the spinner are stopped in both outcomes, so neither keeps
            // spinning after an error.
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
            // An empty reply clears any existing rows and shows the "no test found" text.
            if (data.size() != 0) {
              // Clear then addAll keeps the adapter's list reference and replaces the old rows
              // instead of adding to them.
              tests.clear();
              tests.addAll(data);
              adapter.notifyDataSetChanged();
              binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
            } else {
              tests.clear();
              adapter.notifyDataSetChanged();
              binding.placeholder.tvPlaceholder.setText(R.string.no_test_found);
              binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            }
          }
        });
  }

  /**
   * The id is kept in the arguments under "classId" and read back in onCreate.
   */
  public static CourseTestsFragment newInstance(int classId) {
    CourseTestsFragment fragment = new CourseTestsFragment();
    Bundle args = new Bundle();
    args.putInt("classId", classId);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without arguments, classId stays 0, and that is the value the adapter receives.
    if (getArguments() != null) {
      classId = getArguments().getInt("classId");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The list and adapter must be created before loadEnrolledTests runs, since it reads
    // tests.size().
    binding = FragmentClassEnrolledTestBinding.inflate(inflater);
    tests = new ArrayList<>();
    // The false flag and "courses" label tell the shared TestAdapter which list it is showing; the
    // attempted-tests screen passes true and "attempted".
    adapter = new TestAdapter(getActivity(), tests, classId, false, "courses");
    binding.enrolledTestList.setLayoutManager(new LinearLayoutManager(getActivity()));
    binding.enrolledTestList.setAdapter(adapter);

    binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        loadEnrolledTests();
      }
    });

    loadEnrolledTests();
    return binding.getRoot();
  }
}
