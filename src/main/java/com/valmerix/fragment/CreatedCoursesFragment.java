/*
 * Shows the courses a user has created in a swipe-to-refresh list, fetched from the server for the
 * user id passed in the fragment arguments. onCreateView wires the list to an adapter backed by
 * the courses field, hooks both the swipe gesture and the try-again link to loadCreatedCourses,
 * then runs it once. Each load enqueues one request. Its success callback replaces the shared list
 * in place and notifies the adapter, while its failure callback only changes the placeholder and
 * no-internet views.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.CourseListAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class CreatedCoursesFragment extends Fragment {
    private ListView coursesList;
    private CourseListAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same instance.
     */
    private ArrayList<Course> courses;
    private RelativeLayout placeholderLayout;
    private ProgressWheel progressWheel;
    private TextView placeholderText;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Null when the fragment has no arguments, otherwise the "userId" argument or empty if that
     * key is absent; sent as the UserId parameter of every load.
     */
    private String userId;
    private LinearLayout noInternetLayout;

    public CreatedCoursesFragment() {
    }

    /**
     * The bundle should carry a "userId" string, which onCreateView reads once.
     */
    public static CreatedCoursesFragment newInstance(Bundle bundle) {
        CreatedCoursesFragment createdCoursesFragment = new CreatedCoursesFragment();
        createdCoursesFragment.setArguments(bundle);
        return createdCoursesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_created_courses, container, false);
        if (getArguments() != null) {
            userId = getArguments().getString("userId", "");
        }
        // Must exist before the adapter is built and before loadCreatedCourses runs, since that
        // method reads its size.
        courses = new ArrayList<>();

        adapter = new CourseListAdapter(getActivity(), courses, 0, "Created Courses Tab");
        coursesList = rootView.findViewById(R.id.lvCreatedCourses);
        coursesList.setAdapter(adapter);

        refreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCreatedCourses();
            }
        });
        refreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.red);

        placeholderLayout = rootView.findViewById(R.id.rlPlaceholder);
        progressWheel = rootView.findViewById(R.id.progress_wheel);
        placeholderText = rootView.findViewById(R.id.tvPlaceholder);
        noInternetLayout = rootView.findViewById(R.id.llNoInternet);

        rootView.findViewById(R.id.tvTryAgain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCreatedCourses();
            }
        });

        // Runs only after every view field is assigned, because loadCreatedCourses touches the
        // placeholder, spinner and refresh layout.
        loadCreatedCourses();

        return rootView;
    }

    private void loadCreatedCourses() {

        // The full placeholder with a quote and spinner is shown only while nothing is listed; a
        // swipe refresh over existing courses relies on the swipe indicator instead.
        if (courses.size() == 0) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
            noInternetLayout.setVisibility(View.GONE);
        }

        final CommonParams commonParams = new CommonParams.Builder()
                .add("UserId", userId)
                .add("token", UserSessionStore.getInstance(getActivity()).getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        // The request runs asynchronously, so the swipe and the try-again link can each enqueue
        // another load while one is still pending.
        RestClient.getNewApiInterface().getCreatedCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(getActivity(), "Course_Created", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Course> coursesList) {
                        // Both outcomes stop the swipe indicator and the spinner first, whichever
                        // of them this load started.
                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        // An empty response clears whatever was shown before and shows the "no
                        // courses" text.
                        if (coursesList.size() != 0) {
                            courses.clear();
                            courses.addAll(coursesList);
                            adapter.notifyDataSetChanged();
                            // The field is qualified because the callback parameter coursesList
                            // shadows the ListView field of the same name; it runs after the
                            // adapter is notified, so it works on the new rows.
                            ViewUtils.setListViewHeightBasedOnChildren(CreatedCoursesFragment.this.coursesList);
                            placeholderLayout.setVisibility(View.GONE);
                        } else {
                            courses.clear();
                            adapter.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(CreatedCoursesFragment.this.coursesList);
                            placeholderLayout.setVisibility(View.VISIBLE);
                            placeholderText.setText(R.string.no_courses_found);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        refreshLayout.setRefreshing(false);
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        // The placeholder is made visible even when earlier courses are still
                        // listed; the course list itself is not cleared.
                        placeholderLayout.setVisibility(View.VISIBLE);

                        // A connectivity failure shows the no-internet layout, whose try-again
                        // link re-runs the load; any other error puts the server message in the
                        // placeholder text.
                        if (error.isNoInternet()) {
                            noInternetLayout.setVisibility(View.VISIBLE);
                        } else {
                            placeholderText.setText(error.getMessage());
                            noInternetLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
