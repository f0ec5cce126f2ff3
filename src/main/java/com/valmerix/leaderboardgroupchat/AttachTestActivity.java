/*
 * Lets the user choose a test to share, from two tabs (tests attempted and tests from the user's
 * courses) or by searching by name. onCreate binds the layout, reads the class id, sets up the
 * toolbar, builds the pager and binds the search icon and the keyboard search key to startSearch.
 * The search opens ClassAttachSearchActivity with type 2 under request code 683. A RESULT_OK reply
 * is relayed to this screen's caller before this screen finishes, so picking a test in search ends
 * both screens.
 */
package com.valmerix.leaderboardgroupchat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.databinding.ActivityAttachTestBinding;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AttachTestActivity extends AppCompatActivity {

    private ActivityAttachTestBinding binding;
    /**
     * Defaults to 0 without the extra; it is shared with both test fragments and with the search
     * screen.
     */
    private int classId;
    private FirebaseAnalytics analytics;

    private void onBackClicked(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityAttachTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A launching Intent with no extras fails here, because getExtras() is not null-checked.
        classId = getIntent().getExtras().getInt("classId", 0);
        analytics = FirebaseAnalytics.getInstance(this);

        binding.toolbar.titleText.setText("Select a Test to share");
        binding.toolbar.backButton.setVisibility(View.VISIBLE);
        binding.toolbar.backButton.setOnClickListener(v-> onBackClicked(v));

        setupViewPager();
        // The tab strip mirrors the adapter set in setupViewPager, which therefore has to run
        // first.
        binding.tabs.setupWithViewPager(binding.viewPager);

        binding.ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        binding.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // The keyboard search key is consumed by returning true; other actions fall
                // through with false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void startSearch() {
        // Trimming before the emptiness check means whitespace alone never opens the search.
        String query = binding.etSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            Bundle args = new Bundle();
            args.putString("query", query);
            // Type 2 selects searchTest in ClassAttachSearchActivity, whose results are listed
            // with TestAdapter.
            args.putInt("type", 2);
            args.putInt("classId", classId);
            Intent intent = new Intent(this, ClassAttachSearchActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 683);
        }
    }

    private void setupViewPager() {
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(AttemptedTestsFragment.newInstance(classId), "Attempted by Me");
        adapter.addFragment(CourseTestsFragment.newInstance(classId), "From My Courses");

        binding.viewPager.setAdapter(adapter);
        // Pages shrink towards half size as they move away from the centre
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale is 1 when centred and 0.5 one page away. For example, |position| = 0.25 gives
                // 0.875.
                float scale = 0.5f + Math.abs(Math.abs(position) - 1) / 2;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // One event each for tabs 0 and 1, both with a null parameter bundle.
                switch (position) {
                    case 0:
                        analytics.logEvent("Discuss_HeaderAnswer_recentTab", null);
                        break;
                    case 1:
                        analytics.logEvent("Discuss_HeaderAnswer_difficultTab", null);
                        break;
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On a successful search only RESULT_OK is relayed; the returned Intent is dropped, and
        // any other outcome keeps this screen open.
        if (requestCode == 683 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
