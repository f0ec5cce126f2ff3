/*
 * Screen with two swipeable pages, a "Recent" and a "Difficult" question list, shown under a tab
 * strip. The back arrow finishes the activity. setupTabs fills the pager and adds a page
 * transformer that shrinks pages as they move off centre. It also adds a listener that logs one
 * analytics event per selected tab.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.fragment.DifficultQuestionsFragment;
import com.valmerix.fragment.RecentQuestionsFragment;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class AnswerQuestionActivity extends AppCompatActivity
{
    private FirebaseAnalytics analytics;
    private ViewPager viewPager;

    public AnswerQuestionActivity() {}

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        setContentView(R.layout.activity_answer_question);

        analytics = FirebaseAnalytics.getInstance(this);
        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.answer_a_question);

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(this::onBackClicked);

        viewPager = findViewById(R.id.viewPager);
        CustomTabLayout tabs = findViewById(R.id.tabs);
        // setupTabs sets the pager's adapter first, so the tab layout has pages and titles to
        // mirror when it is linked on the next line.
        setupTabs();
        tabs.setupWithViewPager(viewPager);
    }

    private void onBackClicked(View View)
    {
        finish();
    }

    private void setupTabs()
    {
        // Page order follows the addFragment calls: index 0 is Recent and index 1 is Difficult,
        // which is what the switch in onPageSelected relies on.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new RecentQuestionsFragment(), "Recent");
        adapter.addFragment(new DifficultQuestionsFragment(), "Difficult");
        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position)
            {
                // position is 0 for the centred page and ±1 one page away, so the scale runs from
                // 1.0 down to 0.5; for example position 0.5 gives |0.5 − 1| = 0.5 and a scale of
                // 0.5 / 2 + 0.5 = 0.75.
                float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
            {
                @Override
                public void onPageSelected(int position)
                {
                    super.onPageSelected(position);
                    // Only the two known indexes log an event; any other position logs nothing.
                    switch (position)
                    {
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
}
