/*
 * Builds the logged-out learning screen: a top-courses list for a fixed category plus recommended
 * content and test sections, each filled by its own Retrofit request. onCreateView sets up the
 * binding, a CourseListAdapter2 over the shared courses list and the click listeners, then starts
 * loadRecommendations and loadTopCourses, which pull-to-refresh also reruns. Top-course results
 * are copied into courses and shown up to a cut-off with a "View more" card. The ids of the first
 * few courses are checked against the local course content provider, and missing ones are cached
 * by CourseCacheTask. Header and recommendation taps lead to sign-up or sign-in prompts instead of
 * opening items.
 */
package com.valmerix.fragment;

import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.NewTestAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentGuestLearnBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

import retrofit2.Call;

public class TopCoursesFragment extends Fragment implements View.OnClickListener {
    /**
     * Created in onCreateView; every load callback and onClick write through it, so they rely on
     * onCreateView having run first.
     */
    private FragmentGuestLearnBinding binding;
    /**
     * Shared by reference with courseAdapter. loadTopCourses clears and refills it, and onClick
     * reads index 5 from it.
     */
    private ArrayList<Course> courses;

    private CourseListAdapter2 courseAdapter;
    private ContentAdapter recommendedContentAdapter;
    private NewTestAdapter testAdapter;

    /**
     * Looks at no more than the first five courses and queries the course content URI for each id.
     * Ids with a null cursor or no rows are collected and passed together to one CourseCacheTask.
     * Example: 8 courses, 2 of the first five missing locally, give one task run with those 2 ids;
     * if all are present, no task starts.
     */
    private void checkAndDownloadCourses(ArrayList<Course> courseList) {
        int size = Math.min(courseList.size(), 5);

        ArrayList<String> courseIds = new ArrayList<>();

        for (int i = 0; i < size; i++) {
            String courseId = courseList.get(i).getCourseId();

            Uri courseUri = Uri.withAppendedPath(CourseContract.Courses.contentUri, courseId);
            String[] projection = new String[]{"_id", "course_id"};
            Cursor cursor = getActivity().getContentResolver().query(courseUri, projection, null, null, null);
            // The cursor is closed on both branches before moving on, whether or not the course
            // was found.
            if (cursor != null && cursor.getCount() != 0) {
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                courseIds.add(courseId);
            }
        }
        if (courseIds.size() != 0) {
            CourseCacheTask cacheTask = new CourseCacheTask(getActivity(), "");
            String[] strings = courseIds.toArray(new String[0]);
            cacheTask.execute(strings);
        }
    }

    /**
     * Unlike FollowListFragment, this shows the placeholder and spinner on every call, including
     * pull-to-refresh.
     */
    private void loadTopCourses() {
        binding.placeholderBinding.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeholderBinding.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
        binding.placeholderBinding.progressWheel.startSpinning();
        binding.placeholderBinding.progressWheel.setVisibility(View.VISIBLE);
        binding.placeholderBinding.llNoInternet.setVisibility(View.GONE);


        // The request uses the fixed category id "69" and an empty token rather than a session
        // token.
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", "")
                .add("apiKey", "YOUR_API_KEY")
                .add("CategoryIds", "69")
                .build();

        Call<ArrayList<Course>> enrolledCoursesResponseCall =
                RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap());
        enrolledCoursesResponseCall.enqueue(new ResponseResolver<ArrayList<Course>>(getActivity(), "GetCategoriesCoursesList",commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // Failure stops both loading indicators but leaves the placeholder visible, now
                // showing the error message instead of the quote.
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholderBinding.progressWheel.stopSpinning();
                binding.placeholderBinding.progressWheel.setVisibility(View.GONE);
                binding.placeholderBinding.tvPlaceholder.setText(error.getMessage());
                binding.placeholderBinding.llNoInternet.setVisibility(View.GONE);
            }

            @Override
            public void success(ArrayList<Course> enrolledCoursesResponse) {
                if (isAdded()) {
                    binding.swipeRefreshLayout.setRefreshing(false);
                    binding.placeholderBinding.progressWheel.stopSpinning();
                    binding.placeholderBinding.progressWheel.setVisibility(View.GONE);
                    // The placeholder is hidden on any success, so a null or empty result just
                    // hides the courses section.
                    binding.placeholderBinding.rlPlaceholder.setVisibility(View.GONE);
                    binding.tvCoursesJoined.setText("Top Courses for CAT");
                    if (enrolledCoursesResponse == null || enrolledCoursesResponse.size() == 0) {
                        binding.llEnrolledCourses.setVisibility(View.GONE);
                    } else {
                        // Caching is checked against the response list directly, before courses is
                        // refilled.
                        checkAndDownloadCourses(enrolledCoursesResponse);
                        courses.clear();
                        courses.addAll(enrolledCoursesResponse);
                        int noOfItems;
                        // Five or fewer courses are all shown, with no extra cards. More than five
                        // sets the adapter count to 6 and shows "View N more" with N = size - 5.
                        // That count starts at index 5, the same item the view-more click enables
                        // with setRowEnabled(true). Example: 9 courses give a count of 6 and the
                        // label "View 4 more".
                        if (courses.size() <= 5) {
                            noOfItems = courses.size();
                            binding.cvViewMore1.setVisibility(View.GONE);
                            binding.cvViewAll1.setVisibility(View.GONE);
                        } else {
                            noOfItems = 6;
                            binding.cvViewAll1.setVisibility(View.GONE);
                            binding.cvViewMore1.setVisibility(View.VISIBLE);
                            int count = courses.size() - 5;
                            binding.tvViewMore1.setText("View " + count + " more");
                        }
                        courseAdapter.setCount(noOfItems);
                        courseAdapter.notifyDataSetChanged();
                        // The height helper is called after each adapter count change, here and in
                        // onClick.
                        ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                        binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * Content and tests are shown or hidden independently, each with its matching header icon, and
     * a fresh adapter is created on every successful response.
     */
    private void loadRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("catId","69")
                .build();

        Call<Recommendation> responseCall =
                RestClient.getNewApiInterface().getLogoutRecommendations(commonParams.getMap());
        responseCall.enqueue(new ResponseResolver<Recommendation>(getActivity(),"Recommendations_logout",commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // On failure all three recommended sections are hidden, including
                // llRecommendedCourses, which the success path never changes.
                binding.llRecommendedContent.setVisibility(View.GONE);
                binding.llRecommendedCourses.setVisibility(View.GONE);
                binding.llRecommendedTests.setVisibility(View.GONE);
            }

            @Override
            public void success(Recommendation recommendation) {
                if (isAdded()) {
                    // A null or empty content list hides both the section and the read-doc header
                    // icon.
                    if (recommendation.getContent() == null || recommendation.getContent().size() == 0) {
                        binding.llRecommendedContent.setVisibility(View.GONE);
                        binding.whatToDoBinding.ivReadDoc.setVisibility(View.GONE);
                    } else {
                        binding.whatToDoBinding.ivReadDoc.setVisibility(View.VISIBLE);
                        binding.llRecommendedContent.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        binding.rvRecommendedContent.setLayoutManager(linearLayoutManager);
                        recommendedContentAdapter = new ContentAdapter(getActivity(), recommendation.getContent(), false, new ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                // Tapping a recommended item does not open it; it starts one-tap
                                // sign-in tagged with the section name.
                                AppUtils.signInWithOneTap(getActivity(),"Recommended Content");
                            }
                        });
                        binding.rvRecommendedContent.setAdapter(recommendedContentAdapter);
                    }

                    if (recommendation.getTest() == null || recommendation.getTest().size() == 0) {
                        binding.llRecommendedTests.setVisibility(View.GONE);
                        binding.whatToDoBinding.ivTakeTest.setVisibility(View.GONE);
                    } else {
                        binding.llRecommendedTests.setVisibility(View.VISIBLE);
                        binding.whatToDoBinding.ivTakeTest.setVisibility(View.VISIBLE);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                        binding.rvRecommendedTests.setLayoutManager(linearLayoutManager);
                        testAdapter = new NewTestAdapter(getContext(), recommendation.getTest(), false, false, new ItemClickListener() {
                            @Override
                            public void onItemClick(View v, int position) {
                                AppUtils.signInWithOneTap(getActivity(),"Recommended Test");
                            }
                        });
                        binding.rvRecommendedTests.setAdapter(testAdapter);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // cvViewMore1 expands the list. The three header icons open the sign-up popup with a label
        // naming which icon was tapped.
        switch (view.getId()) {
            case R.id.cvViewMore1:
                // Index 5 exists here because the view-more card is made visible only when courses
                // has more than five items.
                courses.get(5).setRowEnabled(true);
                binding.cvViewMore1.setVisibility(View.GONE);
                // Shows every course, and the card is hidden so the expansion happens once per
                // load.
                courseAdapter.setCount(courses.size());
                courseAdapter.notifyDataSetChanged();
                ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                break;
            case R.id.ivCheckCourse:
                AppUtils.showSignUpPopup(getActivity(),"Header Course");
                break;
            case R.id.ivReadDoc:
                AppUtils.showSignUpPopup(getActivity(),"Header DocsVids");
                break;
            case R.id.ivTakeTest:
                AppUtils.showSignUpPopup(getActivity(),"Header Test");
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Logs a screen-view event each time the view is created.
        FirebaseAnalytics.getInstance(getActivity()).logEvent("Nologin_Learn_view", null);
        binding = FragmentGuestLearnBinding.inflate(getLayoutInflater());

        courses = new ArrayList<>();

        // Item clicks open the course whose id sits at that position in courses, the same list the
        // adapter draws from.
        courseAdapter=new CourseListAdapter2(getActivity(), courses, false, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                final Course course = courses.get(position);
                CourseNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });

        binding.lvEnrolledCourses.setAdapter(courseAdapter);

        // Refresh reruns both requests, but only the top-courses callbacks stop the refresh
        // indicator.
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecommendations();
                loadTopCourses();
            }
        });

        binding.cvViewMore1.setOnClickListener(this);
        binding.whatToDoBinding.ivReadDoc.setOnClickListener(this);
        binding.whatToDoBinding.ivTakeTest.setOnClickListener(this);
        binding.whatToDoBinding.ivCheckCourse.setOnClickListener(this);

        String darkModeStr = AppUtils.getDarkMode(getActivity());
        int nightModeFlags = getActivity().getResources().
                getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // The view-more card gets new margins when the app's dark-mode setting is "dark_mode_yes"
        // (in any case) or the system is in night mode. setMargins takes pixels, so the -10 top
        // margin pulls the card up by ten pixels whatever the screen density.
        if (darkModeStr.equalsIgnoreCase("dark_mode_yes") || nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(20, -10, 20, 10);
            binding.cvViewMore1.setLayoutParams(layoutParams);
        }

        // Both requests run at the same time and their callbacks may arrive in either order; each
        // one touches only its own sections.
        loadRecommendations();
        loadTopCourses();

        return binding.getRoot();
    }

}
