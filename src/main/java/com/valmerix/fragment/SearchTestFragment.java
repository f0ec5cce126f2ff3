/*
 * Shows the tests that match a search query taken from the fragment arguments, with the user's
 * enrolled courses shown as suggestions when nothing matches. onCreateView builds the list over
 * the shared tests list, wires pull-to-refresh and the retry text to searchTests, starts the first
 * search, and then sets up the enrolled-course list fed by HomeListsViewModel. searchTests sends
 * the request. On success it applies the results after a 2000 ms delay; on failure it shows either
 * the no-internet layout or the server's message. Both lists are shared with their adapters, so
 * they are changed in place and the adapter is then notified.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.UnattemptedTestAdapter;
import com.valmerix.callback.ItemClickCallback;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.HomeListsViewModel;

import java.util.ArrayList;

public class SearchTestFragment extends Fragment {
    /**
     * This is the same list instance given to testAdapter. It must be cleared and refilled, never
     * replaced, or the adapter keeps showing the old list.
     */
    private ArrayList<Test> tests;
    private UnattemptedTestAdapter testAdapter;
    private String query;

    private ProgressWheel progressWheel;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private ListView listView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noInternetLayout;
    private LinearLayout enrolledCoursesLayout;
    /**
     * This list is shared with enrolledCoursesAdapter in the same way, so the observer copies into
     * it rather than replacing it.
     */
    private ArrayList<Course> enrolledCourses;
    private EnrollCourseAdapter enrolledCoursesAdapter;

    /**
     * Can run several times: on first display, on pull-to-refresh and on retry. Each call starts a
     * separate request.
     */
    private void searchTests(final String searchText) {
        // The full-screen placeholder and spinner appear only while no tests are shown. On a
        // refresh with results already visible, only the swipe spinner shows and the old list
        // stays until the reply arrives.
        if (tests.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }
        // The request carries the search text and the stored session token. The same params are
        // passed to ResponseResolver as text along with the "GetQuizWithName" name.
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("searchText", searchText)
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .build();

        RestClient.getNewApiInterface().searchTest(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Test>>(getActivity(), "GetQuizWithName", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // The swipe spinner stops on every failure. The tests list is left untouched, so
                // earlier results stay on screen.
                swipeRefreshLayout.setRefreshing(false);
                // A connection failure shows the no-internet layout; any other error puts the
                // error message into the placeholder text.
                if (error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                }
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void success(final ArrayList<Test> result) {
                // The list is shown after a short delay, only while the fragment is still attached
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded()) {
                            // The list is cleared only here, on success, so a failed search never
                            // empties it.
                            tests.clear();
                            swipeRefreshLayout.setRefreshing(false);
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            // For an empty reply the placeholder shows the query and the enrolled
                            // courses appear. For example, searchText "algebra" gives "No results
                            // found for this 'algebra'. You can try again with a different
                            // keyword."
                            if (result.size() == 0) {
                                placeholderLayout.setVisibility(View.VISIBLE);
                                placeholderText.setText(String.format("No results found for this '%s'. You can try again with a different keyword.", searchText));
                                enrolledCoursesLayout.setVisibility(View.VISIBLE);
                            } else {
                                enrolledCoursesLayout.setVisibility(View.GONE);
                                result.size();
                                placeholderLayout.setVisibility(View.GONE);
                                tests.addAll(result);
                            }
                            // The adapter is notified in both branches, so an empty reply also
                            // removes the previous results from view.
                            testAdapter.notifyDataSetChanged();
                            // The list height is set from its children, so it is measured again
                            // after every data change.
                            ViewUtils.setListViewHeightBasedOnChildren(listView);
                        }
                    }
                }, 2000);
            }
        });
    }

    /**
     * The bundle is expected to hold the search text under "query", which onCreateView reads.
     */
    public static SearchTestFragment newInstance(Bundle bundle) {
        SearchTestFragment fragment = new SearchTestFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
       // A new list is made each time the view is created, so a recreated view starts empty and
       // shows the loading placeholder.
       tests= new ArrayList<>();

        // Arguments must be set, as newInstance does; with no arguments getArguments() returns
        // null and this line throws NullPointerException.
        query=getArguments().getString("query");
        View rootView = inflater.inflate(R.layout.fragment_search_test, container, false);
        listView = (ListView) rootView.findViewById(R.id.gvList);

        testAdapter=new UnattemptedTestAdapter(getActivity(),tests);

        listView.setAdapter(testAdapter);
        // At this point the adapter is empty, so this first measurement reflects no rows.
        ViewUtils.setListViewHeightBasedOnChildren(listView);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        TextView numberText = rootView.findViewById(R.id.tvNumber);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);
        enrolledCoursesLayout = rootView.findViewById(R.id.llEnrolledCourses);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.mSwipeRefreshLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                searchTests(query);
            }
        });

        TextView retryText = rootView.findViewById(R.id.tvTryAgain);
        retryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchTests(query);
            }
        });

        // The search starts before the enrolled-course views are set up. This is fine because the
        // enrolledCoursesLayout field is already assigned and the success handler runs only after
        // its delay.
        searchTests(query);

        enrolledCourses = new ArrayList();
        RecyclerView rvEnrolledCourses = rootView.findViewById(R.id.rvEnrolledCourses);
        rvEnrolledCourses.setNestedScrollingEnabled(false);
        rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(getActivity()));
        // A tap opens the course at the tapped position by its id, read from the shared
        // enrolledCourses list.
        enrolledCoursesAdapter = new EnrollCourseAdapter(true, enrolledCourses, new ItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                Course course = enrolledCourses.get(position);
                CourseNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });
        rvEnrolledCourses.setAdapter(enrolledCoursesAdapter);

        HomeListsViewModel viewModel = new HomeListsViewModel(getActivity());
        // The "enrolled_courses" key selects which list the view model loads. The observer is tied
        // to the view's lifecycle, so it stops receiving updates once the view is destroyed.
        viewModel.loadLists("enrolled_courses");
        viewModel.getCourseList().observe(getViewLifecycleOwner(), new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courses) {
                // A null or empty update is ignored, which keeps any courses already shown.
                if (courses != null && courses.size() != 0) {
                    enrolledCourses.clear();
                    enrolledCourses.addAll(courses);
                    enrolledCoursesAdapter.notifyDataSetChanged();
                }
            }
        });

        return rootView;
    }
}
