package com.valmerix.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.fragment.AnalysisFragment;
import com.valmerix.util.AppUtils;

/** The user's analysis (AnalysisFragment) on a screen of its own; the caller's extras (courseId, days...) are its arguments. */
public class CourseAnalysisActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_course_analysis);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContainer, AnalysisFragment.newInstance(getIntent().getExtras())).commit();
        }
    }
}
