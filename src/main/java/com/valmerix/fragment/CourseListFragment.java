/*
 * Lists the user's courses that have tests and, when one is picked, replaces that list with an
 * expandable list of its unattempted tests grouped by sub-course. onResume calls
 * loadCoursesWithTests on every resume, which refills the shared courses list; a course tap calls
 * loadUnAttemptedTests, whose UnAttemptedTestsResolver writes into the package-visible binding,
 * tests, testsBySubCourse and testAdapter fields, so onCreateView must have set them first. The
 * text of tvTryAgain also decides between reloading and opening the join-course screen, and a
 * subscription banner may be shown to users who are not subscribed.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseAdapter;
import com.valmerix.adapter.UnattemptedTestsExpandableAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentUnattemptedTestBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.HashMap;

public class CourseListFragment extends Fragment {
  /**
   * Backing list for CourseAdapter; it is cleared and refilled in place on each successful load,
   * so the instance given to the adapter in onCreateView stays the one being updated.
   */
  private ArrayList<Course> courses;
  private CourseAdapter courseAdapter;
  /**
   * Maps each parent sub-course title to its unattempted tests; package-visible because
   * UnAttemptedTestsResolver rebuilds it after each successful test load.
   */
  HashMap<String, ArrayList<Test>> testsBySubCourse;
  /**
   * Package-visible so UnAttemptedTestsResolver can swap between the course list and the
   * expandable test list; set in onCreateView and needed before any load runs.
   */
  FragmentUnattemptedTestBinding binding;
  private FirebaseAnalytics analytics;

  private UserSessionStore userSession;

  /**
   * Replaced by UnAttemptedTestsResolver with a new adapter over testsBySubCourse and tests on
   * each non-empty result.
   */
  UnattemptedTestsExpandableAdapter testAdapter;
  ArrayList<Test> tests;

  public CourseListFragment() {
    new BroadcastReceiver() {
      @Override
      public void onReceive(Context context, Intent intent) {
      }
    };
  }

  public static CourseListFragment newInstance() {
    return new CourseListFragment();
  }

  /**
   * Resets the placeholder to its loading look (next quote, spinning wheel, no retry or offline
   * panel) and then fetches the courses that have tests. The outcome sets what tvTryAgain says,
   * and its click listener reads that text back: the retry string means reload, any other text
   * opens the join-course screen.
   */
  private void loadCoursesWithTests() {
    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
    binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
    binding.placeholder.progressWheel.startSpinning();
    binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
    binding.placeholder.tvTryAgain.setVisibility(View.GONE);
    binding.placeholder.llNoInternet.setVisibility(View.GONE);

    CommonParams commonParams =
        new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userSession.getToken())
            .build();
    RestClient.getNewApiInterface()
        .getCoursesWithTests(commonParams.getMap())
        .enqueue(
            new ResponseResolver<ArrayList<Course>>(
                getActivity(), "Testing_CourseHasTest", commonParams.toString()) {
              @Override
              public void failure(APIError error) {
                binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                // Offline errors show the no-internet panel, whose tap reloads; other errors show
                // the server message and set the retry text, so the next tap on tvTryAgain calls
                // this method again.
                if (error.isNoInternet()) {
                  binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                } else {
                  binding.placeholder.tvPlaceholder.setText(error.getMessage());
                  binding.placeholder.llNoInternet.setVisibility(View.GONE);
                  binding.placeholder.tvTryAgain.setText(CourseListFragment.this.getString(R.string.retry));
                  binding.placeholder.tvTryAgain.setVisibility(View.VISIBLE);
                }
                binding.placeholder.progressWheel.stopSpinning();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
              }

              @Override
              public void success(ArrayList<Course> loadedCourses) {
                binding.placeholder.progressWheel.stopSpinning();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
                // Courses are replaced rather than appended, so reloading on every resume adds no
                // duplicates; the list is measured again after its rows change.
                if (loadedCourses.size() != 0) {
                  binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                  courses.clear();
                  courses.addAll(loadedCourses);
                  courseAdapter.notifyDataSetChanged();
                  ViewUtils.setListViewHeightBasedOnChildren(binding.coursesList);
                } else {
                  // With no courses, tvTryAgain carries the join-course text instead of the retry
                  // string, so a tap starts JoinNewCourseActivity.
                  binding.placeholder.tvTryAgain.setVisibility(View.VISIBLE);
                  binding.placeholder.tvTryAgain.setText(R.string.join_new_courses);
                  binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                  binding.placeholder.tvPlaceholder.setText(R.string.join_new_course_message);
                }
              }
            });
  }

  /**
   * Package-visible and final so RetryDialogListener can reissue the same request; courseId
   * travels inside the resolver for that retry, and true is passed as the resolver's showLoader
   * argument.
   */
  final void loadUnAttemptedTests(String courseId) {
    CommonParams commonParams =
        new CommonParams.Builder()
            .add("apiKey", "YOUR_API_KEY")
            .add("token", userSession.getToken())
            .add("courseId", courseId)
            .build();
    RestClient.getNewApiInterface()
        .getUnAttemptedTestWithCourseId(commonParams.getMap())
        .enqueue(
            new UnAttemptedTestsResolver(
                this, getActivity(), true, "Testing_UnAttemptedTestWithCourseId",
                commonParams.toString(), courseId));
  }

  @Nullable
  @Override
  public View onCreateView(
      @NonNull LayoutInflater inflater,
      @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {

    binding = FragmentUnattemptedTestBinding.inflate(getLayoutInflater());
    RelativeLayout v = binding.getRoot();
    userSession = new UserSessionStore(getActivity());

    analytics = FirebaseAnalytics.getInstance(getActivity());

    courses = new ArrayList<>();
    testsBySubCourse = new HashMap<>();
    userSession = new UserSessionStore(getActivity());
    tests = new ArrayList<>();

    // The adapter and its selection listener are set only while an activity is attached and not
    // finishing; otherwise coursesList is left without an adapter.
    if (getActivity() != null && !getActivity().isFinishing()) {
      courseAdapter = new CourseAdapter(getActivity(), courses);
      courseAdapter.setOnCourseSelectListener(new CourseAdapter.OnCourseClickListener() {
        @Override
        public void onCourseSelected(int position) {
          // Ignores positions outside 0 to size-1, e.g. position 3 when three courses are loaded,
          // before logging the click and loading that course's tests.
          if (-1 < position && position < courses.size()) {
            analytics.logEvent("LearnScr_headerTestScr_unattempted_click", null);
            String courseId = courses.get(position).getCourseId();
            loadUnAttemptedTests(courseId);

          }
        }
      });
      binding.coursesList.setAdapter(courseAdapter);
    }
    ViewUtils.setListViewHeightBasedOnChildren(binding.coursesList);
    binding.placeholder.tvTryAgain.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                // The label decides the action: after a load error it equals the retry string and
                // reloads, after an empty result it is the join-course text.
                if (binding.placeholder.tvTryAgain.getText().toString().equals(getString(R.string.retry))) {
                  loadCoursesWithTests();
                  return;
                }
                // Opens the course picker with all courses listed and no default selection.
                Bundle bundle = new Bundle();
                bundle.putBoolean("default_selection", false);
                bundle.putBoolean("show_all_courses", true);
                startActivity(
                        new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle));
              }
            });
    binding.placeholder.llNoInternet.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View view) {
                loadCoursesWithTests();
              }
            });

    // Category id and name come from the default shared preferences, falling back to "0" when the
    // keys are absent.
    SharedPreferences cat = PreferenceManager.getDefaultSharedPreferences(getActivity());
    String catId = cat.getString("catId", "0");
    String catName = cat.getString("catName", "0");
    // The subscription banner is hidden when either value is empty, no user data is stored, or the
    // user is already subscribed; otherwise it is shown and filled.
    if (TextUtils.isEmpty(catId)
        || TextUtils.isEmpty(catName)
        || userSession.getUserData() == null
        || userSession.getUserData().isSubscribed()) {
      binding.infinityBanner.llInfinityBanner.setVisibility(View.GONE);
    } else {
      binding.infinityBanner.llInfinityBanner.setVisibility(View.VISIBLE);
      if (!TextUtils.isEmpty(catName)) {
        AppUtils.setupAdBanner(
            getActivity(),
            binding.infinityBanner.llInfinityBanner,
            binding.infinityBanner.tvAdMainText,
            binding.infinityBanner.tvAdSubText,
            binding.infinityBanner.tvAdSubText2,
            binding.infinityBanner.ivLogo,
            binding.infinityBanner.ivBannerAd,
            binding.infinityBanner.tvStart,
            catName);
      } else {
        binding.infinityBanner.tvAdMainText.setText(R.string.all_that_you_need_to_study);
        binding.infinityBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
      }
      // A banner tap opens SubscriptionPaymentActivity with the category, a course id of "0", the
      // source label and the banner's current main text.
      binding.infinityBanner.llInfinityBanner.setOnClickListener(
              new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  AppUtils.logInfinityScreenView(getActivity(), "LearnTab Header Test");
                  Bundle b = new Bundle();
                  b.putString("catId", catId);
                  b.putString("catName", catName);
                  b.putString("courseId", "0");
                  b.putString("source", "LearnTab Header Test");
                  b.putString("ad_text", binding.infinityBanner.tvAdMainText.getText().toString());

                  Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                  intent.putExtras(b);
                  // FLAG_ACTIVITY_REORDER_TO_FRONT is added only when REORDER_TASKS is granted;
                  // with it an already running payment screen is brought forward instead of a new
                  // one being started.
                  if (ContextCompat.checkSelfPermission(
                      getActivity(), Manifest.permission.REORDER_TASKS)
                      == PackageManager.PERMISSION_GRANTED) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                  }
                  startActivity(intent);
                }
              });
    }
    return v;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloads the courses on every resume, so returning from the join-course or payment screen
    // shows the current list.
    loadCoursesWithTests();
  }
}
