package com.valmerix.activity;

import android.os.Bundle;

import com.valmerix.clat.R;
import com.valmerix.fragment.AnalysisFragment;

/**
 * A course's analysis (extras courseId, courseName, days): hosts AnalysisFragment with the extras it
 * was started with.
 */
public class CourseAnalysisActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_analysis);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flAnalysis, AnalysisFragment.newInstance(getIntent().getExtras()))
                    .commit();
        }
    }
}
