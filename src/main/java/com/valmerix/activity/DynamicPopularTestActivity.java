/*
 * Fills two lists from two calls sent together with the same token: the courses that have tests,
 * and the older recommendations. A course row opens TestCourseActivity with the course id and
 * title; a popular test row opens the test through CourseNavigator. The calls may finish in either
 * order, and each one fills only its own list.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.valmerix.adapter.SelectableListAdapter;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityDynamicPopularTestBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;

import java.util.ArrayList;

/**
 * Dynamic test entry: pick one of the courses that have tests (then a chapter, in
 * TestCourseActivity), or open one of the popular tests.
 */
public class DynamicPopularTestActivity extends AppCompatActivity {

    /**
     * Kept as a field so both callbacks can reach their lists after onCreate returns.
     */
    private ActivityDynamicPopularTestBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityDynamicPopularTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.toolbar.titleText.setText(R.string.dynamic_test);
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(v -> onBackPressed());
        binding.courseTestList.setLayoutManager(new LinearLayoutManager(this));
        binding.popularTestsList.setLayoutManager(new LinearLayoutManager(this));

        // One parameter set serves both calls below.
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", new UserSessionStore(this).getToken())
                .build();
        RestClient.getNewApiInterface().getCoursesWithTests(params.getMap())
                .enqueue(new ResponseResolver<ArrayList<Course>>(this, true, true, "Testing_CourseHasTest", params.toString()) {
                    @Override
                    public void success(final ArrayList<Course> courses) {
                        // Titles are built in course order, so row pos maps back to
                        // courses.get(pos): row 2 opens the third course.
                        ArrayList<String> titles = new ArrayList<>();
                        for (Course course : courses) {
                            titles.add(course.getTitle());
                        }
                        binding.courseTestList.setAdapter(new SelectableListAdapter(DynamicPopularTestActivity.this, titles, pos -> {
                            // courseId and name are the extras TestCourseActivity is started with.
                            Intent intent = new Intent(DynamicPopularTestActivity.this, TestCourseActivity.class);
                            intent.putExtra("courseId", courses.get(pos).getCourseId());
                            intent.putExtra("name", courses.get(pos).getTitle());
                            startActivity(intent);
                        }));
                    }
                });
        RestClient.getNewApiInterface().getOldRecommendations(params.getMap())
                .enqueue(new ResponseResolver<Recommendation>(this, "Recommendations_Old", params.toString()) {
                    @Override
                    public void success(Recommendation recommendation) {
                        // A null test list becomes an empty one, so the adapter always gets a list
                        // and shows no rows.
                        final ArrayList<Test> tests = recommendation.getTest() != null ? recommendation.getTest() : new ArrayList<>();
                        binding.popularTestsList.setAdapter(new TestListAdapter(DynamicPopularTestActivity.this, tests, new ItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The position indexes the same list the adapter was built from.
                                Test test = tests.get(position);
                                // Opens the test by its id and its own course id, with an empty
                                // string as the second argument.
                                CourseNavigator.openTest(DynamicPopularTestActivity.this, test.getId(), "", test.getCourseId());
                            }
                        }));
                    }
                });
    }
}
