/*
 * Shows search results for one query as five swipeable tabs (courses, tests, content, people,
 * questions), each a fragment built from the same query bundle. onCreate reads the query and
 * starting tab from the intent, wires the views, builds the pager and sizes the demo boxes.
 * One-time demo cards over the tabs are hidden either when their tab is selected or when their
 * Done button stores a flag in the show_demo preferences. The pager and a one-shot switch flag are
 * static so selectTab can be called from outside the activity, and onDestroy resets both.
 */
package com.valmerix.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.fragment.SearchContentFragment;
import com.valmerix.fragment.SearchCourseFragment;
import com.valmerix.fragment.SearchPeopleFragment;
import com.valmerix.fragment.SearchTestFragment;
import com.valmerix.fragment.SimilarQuestionsFragment;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTabLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

public class SearchResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set once selectTab has switched the page, so later calls are ignored until onDestroy resets
     * it.
     */
    private static boolean tabSwitched;
    private RelativeLayout demoTestLayout, demoCourseLayout, demoContentLayout, demoPeopleLayout;
    private String query;
    private int defaultTab;
    private SharedPreferences prefs;
    private FirebaseAnalytics analytics;
    private CustomTabLayout tabs;
    private ImageView addTabButton;
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * Static so selectTab can reach it; it holds the most recently created activity's pager and is
     * cleared in onDestroy only when it is still this activity's.
     */
    private static ViewPager viewPager;

    public static void selectTab(int n) {
        // Only indexes 0 to 3 are accepted, and only the first call with a pager present switches
        // the page; with no pager yet nothing is recorded, so a later call can still switch.
        if (n > -1 && n < 4) {
            if (!tabSwitched && viewPager != null) {
                viewPager.setCurrentItem(n);
                tabSwitched = true;
            }
        }
    }

    private void setupViewPager(ViewPager viewPager) {
        Bundle bundle = new Bundle();
        // Every tab fragment receives this same bundle with the query and the starting tab index.
        bundle.putString("query", query);
        bundle.putInt("default_tab", defaultTab);
        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(SearchCourseFragment.newInstance(bundle), "Courses");
        pagerAdapter.addFragment(SearchTestFragment.newInstance(bundle), "Tests");
        pagerAdapter.addFragment(SearchContentFragment.newInstance(bundle), "Content");
        pagerAdapter.addFragment(SearchPeopleFragment.newInstance(bundle), "People");
        pagerAdapter.addFragment(SimilarQuestionsFragment.newInstance(bundle), "Questions");
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to three pages on each side of the current one alive, so switching among nearby
        // tabs does not rebuild them.
        viewPager.setOffscreenPageLimit(3);

        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale is 1 at the centre (position 0), 0.75 at half a page (|0.5 - 1| / 2 + 0.5)
                // and 0.5 a full page away, so side pages shrink as they slide out.
                float scale = Math.abs(Math.abs(position) - 1) / 2 + 0.5f;
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Tabs 0 to 3 each hide their demo card under the same key their Done button
                // stores and log a tab event; the Questions tab at index 4 matches no case and
                // does nothing.
                switch (i) {
                    case 1:
                        AppUtils.hideDemoCard(SearchResultActivity.this, demoTestLayout, "demo_search_test");
                        analytics.logEvent("Search_Screen_Test_Tab_Click", null);
                        break;
                    case 2:
                        AppUtils.hideDemoCard(SearchResultActivity.this, demoContentLayout, "demo_search_content");
                        analytics.logEvent("Search_Screen_Content_Tab_Click", null);
                        break;
                    case 3:
                        AppUtils.hideDemoCard(SearchResultActivity.this, demoPeopleLayout, "demo_search_people");
                        analytics.logEvent("Search_Screen_People_Tab_Click", null);
                        break;
                    case 0:
                        AppUtils.hideDemoCard(SearchResultActivity.this, demoCourseLayout, "demo_search_course");
                        analytics.logEvent("Search_Screen_Course_Tab_Click", null);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ivAddTab:

                if (pagerAdapter != null) {

                    Bundle bundle = new Bundle();
                    bundle.putString("query", query);
                    // Adds another Questions tab to the adapter, which already holds one from
                    // setupViewPager. notifyDataSetChanged() then tells the pager that the page set has changed.
                    pagerAdapter.addFragment(SimilarQuestionsFragment.newInstance(bundle), "Questions");
                    pagerAdapter.notifyDataSetChanged();

                    // Switches the tab strip to scrollable once a sixth tab exists.
                    tabs.setTabMode(TabLayout.MODE_SCROLLABLE);

                    // Hiding the button means only one extra tab can be added per screen.
                    addTabButton.setVisibility(View.GONE);
                }


                break;
            case R.id.ivSearch:
            case R.id.tvTitle:
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Search Results");
                analytics.logEvent("Search_Icon_Click", bundle);
                finish();

                // Zero animation ids make the close happen without a transition animation.
                overridePendingTransition(0, 0);
                break;
            case R.id.ivBackButton:
                // The back button reports RESULT_OK to the caller, unlike the search and title
                // clicks, which finish without setting a result.
                setResult(RESULT_OK);
                finish();
                break;

            case R.id.tvDone1:
                // apply() writes the flag in the background; the key names match those passed to
                // hideDemoCard in the page listener.
                demoCourseLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor1 = prefs.edit();
                editor1.putBoolean("demo_search_course", true);
                editor1.apply();
                break;
            case R.id.tvDone2:
                demoTestLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putBoolean("demo_search_test", true);
                editor2.apply();
                break;
            case R.id.tvDone3:
                demoContentLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor3 = prefs.edit();
                editor3.putBoolean("demo_search_content", true);
                editor3.apply();
                break;
            case R.id.tvDone4:
                demoPeopleLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor4 = prefs.edit();
                editor4.putBoolean("demo_search_people", true);
                editor4.apply();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        AppUtils.setStatusBarTheme(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // Without extras, query stays null and defaultTab keeps its field default of 0 rather than
        // -1, so the pager is still set to the first tab below.
        if (getIntent().getExtras() != null) {
            query = getIntent().getExtras().getString("query", "");
            defaultTab = getIntent().getExtras().getInt("default_tab", -1);
            boolean isTrending = getIntent().getExtras().getBoolean("isTrending", false);
        }
        // Private preferences file holding one boolean per demo card.
        prefs = getSharedPreferences("show_demo", MODE_PRIVATE);
        viewPager = findViewById(R.id.viewPager);
        tabs = findViewById(R.id.tabs);
        addTabButton = findViewById(R.id.ivAddTab);
        TextView tvTitle = findViewById(R.id.tvTitle);
        ImageView ivTitle = findViewById(R.id.ivSearch);
        ImageView ivBack = findViewById(R.id.ivBackButton);
        View box1 = findViewById(R.id.box1);
        View box2 = findViewById(R.id.box2);
        View box3 = findViewById(R.id.box3);
        View box4 = findViewById(R.id.box4);
        View boxTopLeft2 = findViewById(R.id.boxTopLeft2);
        View boxBottomRight3 = findViewById(R.id.boxBottomRight3);
        TextView tvDone1 = findViewById(R.id.tvDone1);
        TextView tvDone2 = findViewById(R.id.tvDone2);
        TextView tvDone3 = findViewById(R.id.tvDone3);
        TextView tvDone4 = findViewById(R.id.tvDone4);
        demoContentLayout = findViewById(R.id.rlDemoContent);
        demoCourseLayout = findViewById(R.id.rlDemoCourse);
        demoTestLayout = findViewById(R.id.rlDemoTest);
        demoPeopleLayout = findViewById(R.id.rlDemoPeople);

        tvTitle.setText(query);


        LinearLayout llUser = findViewById(R.id.llUser);
        llUser.setGravity(Gravity.CENTER_HORIZONTAL);


        ivBack.setVisibility(View.VISIBLE);
        ivTitle.setVisibility(View.VISIBLE);
        tvTitle.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        ivTitle.setOnClickListener(this);
        addTabButton.setOnClickListener(this);
        tvDone1.setOnClickListener(this);
        tvDone2.setOnClickListener(this);
        tvDone3.setOnClickListener(this);
        tvDone4.setOnClickListener(this);
        // The pager gets its adapter before setupWithViewPager so the tab strip can read the page
        // titles from it.
        setupViewPager(viewPager);
        tabs.setupWithViewPager(viewPager);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each demo box is a quarter of the screen width, e.g. 270 px on a 1080 px wide display;
        // integer division drops any remainder.
        int width = (metrics.widthPixels) / 4;
        box1.getLayoutParams().width = width;
        box2.getLayoutParams().width = width;
        boxTopLeft2.getLayoutParams().width = width;
        box3.getLayoutParams().width = width;
        boxBottomRight3.getLayoutParams().width = width;
        box4.getLayoutParams().width = width;
        // A defaultTab of -1 means the intent asked for no starting tab; any other value is passed
        // to setCurrentItem with smooth scrolling.
        if (defaultTab != -1) {
            viewPager.setCurrentItem(defaultTab,true);
        }
        if (!TextUtils.isEmpty(query)) {
            AppUtils.trackScreen(this, "Search: " + query);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        tabSwitched = false;
        // Comparing with this activity's own view keeps the static pager when a newer instance has
        // already replaced it.
        if (viewPager != null && viewPager == findViewById(R.id.viewPager)) {
            viewPager = null;
        }
    }
}
