/*
 * Shows all courses of one category, whose id and name come from intent extras, above a list of
 * courses the user has joined. loadCategoryCourses sends the category request.
 * CategoryCoursesResolver handles the response by writing straight into this activity's
 * package-private fields and adapters. The joined list comes from HomeListsViewModel through
 * LiveData. Swipe-to-refresh, "try again" and the error dialog's retry all call
 * loadCategoryCourses again.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.adapter.CategoryCourseAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeListsViewModel;

import java.util.ArrayList;

public class CategoryCourseActivity extends AppCompatActivity
{
    /**
     * These fields are package-private because CategoryCoursesResolver reads and updates them
     * directly when a response arrives.
     */
    UserSessionStore session;
    ArrayList<Course> categoryCourses;
    CategoryCourseAdapter categoryCoursesAdapter;
    ProgressWheel progressWheel;
    RelativeLayout placeholderLayout;
    TextView placeholderText, tryAgainText;
    SwipeRefreshLayout swipeRefreshLayout;
    LinearLayout noInternetLayout, categoryCoursesLayout;
    private EnrollCourseAdapter enrolledAdapter;
    private ArrayList<Course> enrolledCourses;
    private LinearLayout enrolledLayout;

    public CategoryCourseActivity()
    {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_category_course);
        session = new UserSessionStore(this);
        categoryCourses = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        // The category id is captured once here and reused for the first load, for refreshes and
        // for retries; a missing extra yields null.
        final String categoryId = getIntent().getStringExtra("catId");
        String categoryName = getIntent().getStringExtra("catName");

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });

        TextView tvTitle = findViewById(R.id.tvCategoryCourses);
        tvTitle.setText(String.format("All courses of %s", categoryName));

        TextView tvEnrolledCourses = findViewById(R.id.tvCoursesJoined);
        tvEnrolledCourses.setText(R.string.courses_joined_by_you);

        progressWheel = findViewById(R.id.progress_wheel);
        placeholderLayout = findViewById(R.id.rlPlaceholder);
        placeholderText = findViewById(R.id.tvPlaceholder);
        tryAgainText = findViewById(R.id.tvTryAgain);
        noInternetLayout = findViewById(R.id.llNoInternet);
        enrolledLayout = findViewById(R.id.llEnrolledCourses);
        categoryCoursesLayout = findViewById(R.id.llCategoryCourses);
        swipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        // A refresh reloads only the category courses; the joined-courses list is not requested
        // again.
        swipeRefreshLayout.setOnRefreshListener(() -> refreshCourses(categoryId));

        RecyclerView rvCategoryCourses = findViewById(R.id.rvCategoryCourses);
        rvCategoryCourses.setLayoutManager(new LinearLayoutManager(this));
        // 8 is the adapter's maxCourses.
        categoryCoursesAdapter = new CategoryCourseAdapter(this, categoryCourses, 8);
        rvCategoryCourses.setAdapter(categoryCoursesAdapter);

        // setup enrolled courses (list will be populated by HomeListsViewModel)
        RecyclerView rvEnrolledCourses = findViewById(R.id.rvEnrolledCourses);
        rvEnrolledCourses.setLayoutManager(new LinearLayoutManager(this));
        // The click position indexes enrolledCourses, the same list the adapter shows, and opens
        // that course by its id.
        enrolledAdapter = new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
            @Override
            public void onItemClick(View v, int pos)
            {
                Course course = enrolledCourses.get(pos);
                CourseNavigator.openCourse(CategoryCourseActivity.this, course.getCourseId());
            }
        });
        rvEnrolledCourses.setAdapter(enrolledAdapter);

        // Both adapters are attached before the first request, so the resolver always has an
        // adapter to notify.
        loadCategoryCourses(categoryId);

        // observe enrolled courses from HomeListsViewModel
        HomeListsViewModel homeListsViewModel = new HomeListsViewModel(this);
        homeListsViewModel.loadLists("enrolled_courses");
        // The observer is tied to this activity's lifecycle; a null or empty list changes nothing,
        // so the joined section keeps its previous items and visibility.
        homeListsViewModel.getCourseList().observe(this, new Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> courses)
            {
                if (courses != null && courses.size() != 0)
                {
                    enrolledCourses.clear();
                    enrolledCourses.addAll(courses);
                    enrolledAdapter.notifyDataSetChanged();
                    enrolledLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Package-private and final so CategoryCoursesResolver and CategoryCoursesRetry can call it for
     * retries; every call shows the loader again and starts a new request.
     */
    final void loadCategoryCourses(String categoryId)
    {
        placeholderLayout.setVisibility(View.VISIBLE);
        placeholderText.setText(AppUtils.getNextQuote(this));
        progressWheel.startSpinning();
        progressWheel.setVisibility(View.VISIBLE);

        // CategoryIds carries the single id from the intent; the session token and API key go with
        // every call.
        CommonParams commonParams = new CommonParams.Builder()
            .add("token", session.getToken())
            .add("apiKey", "YOUR_API_KEY")
            .add("CategoryIds", categoryId)
            .build();
        RestClient.getNewApiInterface().getCategoriesCoursesList(commonParams.getMap())
            .enqueue(new CategoryCoursesResolver(this, this, "GetCategoriesCoursesList", commonParams.toString(),  categoryId));
    }

    private void refreshCourses(String categoryId) {
        // reuse load method to refresh category courses
        loadCategoryCourses(categoryId);
    }
}
