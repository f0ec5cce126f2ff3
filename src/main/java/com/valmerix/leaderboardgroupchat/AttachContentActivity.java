/*
 * Lets the user pick a document or video to share, from two tabs (recently viewed and saved) or by
 * a text search. onCreate binds the layout, reads the class id from the launching Intent, builds
 * the pager, and wires the back button, the search button and the keyboard search key. A search
 * opens ClassAttachSearchActivity with type 1 and waits for its result under request code 683.
 * When that screen reports RESULT_OK, this screen reports RESULT_OK to its own caller and closes,
 * so a pick made in search closes both screens.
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
import com.valmerix.databinding.ActivityAttachContentBinding;
import com.valmerix.util.AppUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AttachContentActivity extends AppCompatActivity {

    private ActivityAttachContentBinding binding;
    /**
     * Class id read in onCreate, 0 when the extra is absent; it goes to both tab fragments and to
     * the search screen.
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
        binding = ActivityAttachContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The Intent must carry extras, because getExtras() is dereferenced without a check; only
        // the classId key itself is optional.
        classId = getIntent().getExtras().getInt("classId", 0);
        analytics = FirebaseAnalytics.getInstance(this);

        binding.toolbar.titleText.setText("Select a Doc/Video to share");
        binding.toolbar.backButton.setVisibility(View.VISIBLE);

        // The tabs are built from the pager's adapter, so setupViewPager must run before
        // setupWithViewPager.
        setupViewPager();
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

                // Returning true consumes the keyboard's search action; any other action returns
                // false so its default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startSearch();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * The text is trimmed first, so a blank or whitespace-only query starts nothing.
     */
    private void startSearch() {
        String query = binding.searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            Bundle args = new Bundle();
            args.putString("query", query);
            // Type 1 makes ClassAttachSearchActivity call the content search and list the results
            // with ClassContentAdapter.
            args.putInt("type", 1);
            args.putInt("classId", classId);
            Intent intent = new Intent(this, ClassAttachSearchActivity.class);
            intent.putExtras(args);
            startActivityForResult(intent, 683);
        }
    }

    private void setupViewPager() {
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(ClassRecentViewedFragment.newInstance(classId), "Recently Viewed");
        adapter.addFragment(ClassSavedListFragment.newInstance(classId), "Saved List");

        binding.viewPager.setAdapter(adapter);
        // Pages shrink towards half size as they move away from the centre
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // The scale is 1 at the centred position 0 and 0.5 one page away. For example, position =
                // 0.5 gives 0.5 + 0.5/2 = 0.75.
                float scale = 0.5f + Math.abs(Math.abs(position) - 1) / 2;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
        binding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Page 0 and page 1 each log one event with no parameters; any other position logs
                // nothing.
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
        // Only the result code is passed on, not the returned Intent; other request codes or a
        // cancelled search leave this screen open.
        if (requestCode == 683 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
