/*
 * Lets the user pick a question to share, from two tabs (asked by me and answered by me) or by a
 * text search. onCreate binds the layout, reads the class id, sets the title from a string
 * resource, builds the pager, and hooks the search button and the keyboard search key to
 * startSearch. The search runs in ClassAttachSearchActivity with type 3 under request code 6434. A
 * RESULT_OK coming back from it is passed on to this screen's caller, and this screen then
 * finishes.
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
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityAttachQuestionBinding;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AttachQuestionActivity extends AppCompatActivity {

    private ActivityAttachQuestionBinding binding;
    /**
     * Taken from the Intent extras, 0 if missing; each tab fragment and the search screen receive
     * it.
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
        binding = ActivityAttachQuestionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Extras are required here, since getExtras() is used without a null check.
        classId = getIntent().getExtras().getInt("classId", 0);
        analytics = FirebaseAnalytics.getInstance(this);

        binding.toolbar.titleText.setText(R.string.select_a_question_to_share);
        binding.toolbar.backButton.setVisibility(View.VISIBLE);

        setupViewPager();
        // This call relies on the adapter set inside setupViewPager, so that call comes first.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        binding.toolbar.backButton.setOnClickListener(v -> onBackClicked(v));
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });

        binding.searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // True means the search key was handled here; false leaves other editor actions to
                // the default behaviour.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    private void startSearch() {
        String query = binding.searchInput.getText().toString().trim();
        // The query is trimmed, so empty or whitespace-only input opens no search.
        if (!TextUtils.isEmpty(query)) {
            Bundle args = new Bundle();
            args.putString("query", query);
            // Type 3 routes to getSimilarQuestions in ClassAttachSearchActivity, and its results
            // are shown with ForumPostAdapter3.
            args.putInt("type", 3);
            args.putInt("classId", classId);
            Intent intent = new Intent(this, ClassAttachSearchActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 6434);
        }
    }

    private void setupViewPager() {
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ClassQuestionsFragment.newInstance(classId), "Asked by Me");
        adapter.addFragment(AnsweredQuestionsFragment.newInstance(classId), "Answered by Me");

        binding.viewPager.setAdapter(adapter);
        // Pages shrink towards half size as they move away from the centre
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale is 1 when the page is centred and 0.5 at a full page offset. For
                // example, position = -0.5 gives 0.75.
                float scale = 0.5f + Math.abs(Math.abs(position) - 1) / 2;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Positions other than 0 and 1 log no event.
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
        // Request code 6434 is checked so that only this screen's search can close it; the result
        // data is not forwarded.
        if (requestCode == 6434 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
