/*
 * Shows a two-page course pager, with a category page fed by a course list passed in as JSON
 * through the intent extras and an "Explore Courses" page, above three tiles of the user's
 * activity counts. onCreate decodes that list into recommendedCourses before calling
 * setupViewPager, which serializes it again into the first page's arguments. It then links the
 * tabs to the pager and gives each tab a custom, truncated title view. Every onResume refetches
 * the counts, and tapping a tile opens the matching detail screen.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityRecommendedCourseBinding;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.fragment.CategoryCoursesFragment;
import com.valmerix.fragment.CourseEnrollFragment;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

public class RecommendedCourseActivity extends AppCompatActivity implements View.OnClickListener {
    private UserSessionStore sessionManager;
    private ArrayList<Course> recommendedCourses;
    private FirebaseAnalytics firebaseAnalytics;
    private ActivityRecommendedCourseBinding binding;

    /**
     * Sends the session token with the API key and fills the tiles asynchronously. A null body
     * leaves the tiles unchanged, and failure is ignored, so earlier values stay on screen.
     */
    private void loadUserAnalytics() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .build();

        RestClient.getNewApiInterface()
                .getUserAnalyticsCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<UserAnalyticsCount>(this , "GetOtherProfileBasicCounts", commonParams.toString()){
                    @Override
                    public void success(UserAnalyticsCount analyticsCounts) {
                        if (analyticsCounts != null) {
                            binding.tvTestAttempted.setText(String.valueOf(analyticsCounts.getTestAttempted()));
                            // Docs read and videos watched share one tile, so 3 videos and 4 docs
                            // show "7".
                            binding.tvDocVideoViewed.setText(String.valueOf((analyticsCounts.getVideoWatched() +
                                    analyticsCounts.getDocRead())));
                            // Learning time arrives as a string and only gets a minute suffix, so
                            // "12" shows as "12m", while a missing value shows "0m".
                            if (analyticsCounts.getLearningTime() != null) {
                                String time = analyticsCounts.getLearningTime();
                                binding.tvTotalLearningTime.setText(time+"m");
                            } else {
                                binding.tvTotalLearningTime.setText("0m");
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // The docs and tests screens get isFromRecommendedCourse so they can tell this screen
        // opened them; the docs screen uses it to choose its first page when it isn't asked for
        // the viewed tab.
        switch (v.getId()) {
            case R.id.llDocVideoViewed:
                Intent docIntent = new Intent(this, RecommendedDocActivity.class);
                docIntent.putExtra("isFromRecommendedCourse", true);
                startActivity(docIntent);
                break;

            case R.id.llLearningTime:
                startActivity(new Intent(this, StreakDetailsActivity.class));
                break;

            case R.id.llTestAttempted:
                Intent testIntent = new Intent(this, RecommendedTestActivity.class);
                testIntent.putExtra("isFromRecommendedCourse", true);
                startActivity(testIntent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityRecommendedCourseBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        recommendedCourses = new ArrayList<>();
        sessionManager = new UserSessionStore(this);
        // Both fallbacks decode "[]" into an empty list, with no extras at all or with extras that
        // lack the key.
        Gson gson = new Gson();
        String json = gson.toJson(new ArrayList<Course>());
        recommendedCourses = gson.fromJson(getIntent().getExtras() != null ? getIntent().getExtras().getString("recommended_courses", gson.toJson(new ArrayList<Course>())) : json, new TypeToken<ArrayList<Course>>() {
        }.getType());
        ImageView imageView = (ImageView) findViewById(R.id.ivBackButton);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.courses);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles; without it the custom-tab loop below would find no tabs.
        setupViewPager();

        binding.tabs.setupWithViewPager(binding.viewPager);
        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Page 0 logs nothing on selection because its view event is logged once at the
                // end of onCreate; only the explore page logs here.
                switch (i) {
                    case 0:
                        break;
                    case 1:
                        firebaseAnalytics.logEvent("LearnScr_headerCourseScr_exploreAll_view", null);
                        break;
                }
            }
        });

        androidx.viewpager.widget.PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            // Each tab's default title is replaced by an inflated text view, so long titles can be
            // cut by ellipsizeTabTitle before they are shown.
            for (int i = 0; i < binding.tabs.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabs.getTabAt(i);
                if (tab != null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_textview, null);
                    TextView textview = ((TextView) view);
                    textview.setText(adapter.getPageTitle(i));
                    ellipsizeTabTitle(textview);
                    tab.setCustomView(textview);

                    View tabView = tab.getCustomView();
                    if(tabView!=null) {
                        // The custom view's parent is the tab's own view, and 5dp, converted to
                        // pixels, is set as its left and right margin; the cast expects the tab
                        // strip to give its children margin layout params.
                        tabView = (View) tabView.getParent();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                        params.leftMargin = ViewUtils.dpToPx(this, 5);
                        params.rightMargin = ViewUtils.dpToPx(this, 5);
                        tabView.setLayoutParams(params);
                    }
                }
            }
        }

        firebaseAnalytics.logEvent("LearnScr_headerCourseScr_courses_view", null);

        binding.llLearningTime.setOnClickListener(this);
        binding.llDocVideoViewed.setOnClickListener(this);
        binding.llTestAttempted.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume refreshes the counts after the user returns from a screen
        // opened by a tile.
        loadUserAnalytics();
    }

    /**
     * Titles longer than 15 characters keep their first 15 and get "..." added, so "Constitutional
     * Law Courses" becomes "Constitutional ...", while a title of exactly 15 characters is left as
     * is.
     */
    public void ellipsizeTabTitle(TextView titleView) {
        if(titleView.getText().length() > 15)
            titleView.setText(titleView.getText().toString().substring(0, 15)+"...");
    }


    public void setupViewPager() {
        // The first tab's title comes from the "catName" preference, and when it is unset the
        // title reads "0 Courses".
        String category_name = PreferenceManager.getDefaultSharedPreferences(this).getString("catName", "0");
        Gson gson = new Gson();
        Bundle b = new Bundle();
        b.putString("recommended_courses", gson.toJson(recommendedCourses));
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager());
        Bundle bundle1 = new Bundle();
        bundle1.putBoolean("default_selection", false);
        bundle1.putBoolean("show_all_courses", true);
        bundle1.putBoolean("show_category_courses", true);
        adapter.addFragment(CategoryCoursesFragment.newInstance(b), category_name+" Courses");
        adapter.addFragment(CourseEnrollFragment.newInstance(bundle1), "Explore Courses");
        binding.viewPager.setAdapter(adapter);
        // There are only two pages, so a limit of 3 keeps both fragments alive while swiping.
        binding.viewPager.setOffscreenPageLimit(3);
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Scale runs from 1.0 at the centre to 0.5 one page away: position 0 gives 1 and a
                // scale of 1.0, position 0.5 gives 0.5 and 0.75, and position ±1 gives 0 and 0.5.
                final float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
    }
}
