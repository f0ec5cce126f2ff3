/*
 * Hosts CourseListFragment under a toolbar titled for unattempted tests, with a back button that
 * finishes the screen.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valmerix.clat.R;
import com.valmerix.databinding.ToolbarBinding;
import com.valmerix.fragment.CourseListFragment;
import com.valmerix.util.AppUtils;

/**
 * My unattempted tests: hosts CourseListFragment (courses with tests, then a course's unattempted
 * tests), the same page RecommendedTestActivity shows as its "Unattempted" tab.
 */
public class UnAttemptedTestActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_fragment_host);
        ToolbarBinding toolbar = ToolbarBinding.bind(findViewById(R.id.toolbar));
        toolbar.backButton.setVisibility(View.VISIBLE);
        toolbar.backButton.setOnClickListener(v -> finish());
        toolbar.titleText.setText(R.string.unattempted_tests);
        // After recreation the fragment manager restores the existing fragment, so it is added
        // only on first creation; replacing again would build a second instance.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragmentContainer, CourseListFragment.newInstance()).commit();
        }
    }
}
