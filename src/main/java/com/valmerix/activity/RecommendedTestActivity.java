/*
 * Runs a screen that shows test lists in a tabbed ViewPager, with the user's accuracy,
 * time-per-question and attempted-question figures above it. onCreate reads the recommended and
 * popular lists from intent extras as JSON and builds the pager from them. It starts a server
 * request for any list that is empty, and when a non-empty list comes back the pager is rebuilt.
 * Each rebuild writes both lists into the shared args bundle and is followed by setupTabViews.
 * onResume fetches the analysis figures each time the screen comes to the front, so binding must
 * be inflated in onCreate before any request starts.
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
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.RecommendedTestBinding;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.userInfo.Analysis;
import com.valmerix.fragment.CourseListFragment;
import com.valmerix.fragment.MyTestsFragment;
import com.valmerix.fragment.TestRecommendationsFragment;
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

public class RecommendedTestActivity extends AppCompatActivity {

    /**
     * Null and empty are treated alike. A non-empty list adds the Recommended page at index 0,
     * which shifts the analytics index in onPageSelected and the page count used by
     * setupViewPager.
     */
    private ArrayList<Test> recommendedTests;
    /**
     * Only passed on to the fragments through args. It never decides which pages exist.
     */
    private ArrayList<Test> popularTests;
    /**
     * Stays false when the intent has no such extra.
     */
    private boolean fromRecommendedCourse;
    private UserSessionStore userSession;
    private FirebaseAnalytics analytics;
    private RecommendedTestBinding binding;
    // One bundle for every build of the pager: a page kept from an earlier build reads the lists
    // of the latest build when it is shown again.
    private final Bundle args = new Bundle();

    /**
     * Assigned in onCreate to the same pager that binding holds.
     */
    public ViewPager viewPager;

    /**
     * Sends only the token and apiKey and shows no placeholder, so this request runs in the
     * background behind the other loads.
     */
    private void loadOldRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getOldRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(this, "Recommendations_Old", commonParams.toString()) {
                    @Override
                    public void success(Recommendation data) {
                        // An empty or missing list is ignored, so popularTests keeps whatever the
                        // intent provided. A new list rebuilds the pager when the Recommended
                        // page, the one that shows it, is there.
                        if (data.getTest() != null && data.getTest().size() != 0) {
                            popularTests = data.getTest();
                            if (recommendedTests != null && recommendedTests.size() != 0) {
                                // setupViewPager must run first, because setupTabViews reads its
                                // titles from the adapter that is currently set.
                                setupViewPager();
                                setupTabViews();
                            }
                        }
                    }

                    // On failure popularTests stays as the intent gave it, and nothing is shown.
                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    /**
     * Shares the placeholder view with loadRecommendations, so when both are running, the response
     * that arrives last decides whether the placeholder stays visible. It covers the screen with a
     * quote and a spinner and hides the no-internet panel left by any earlier failure.
     */
    private void loadAnalysis() {
        binding.placeholder.getRoot().setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
        binding.placeholder.llNoInternet.setVisibility(View.GONE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userSession.getToken())
                .add("userid", userSession.getUserId())
                .build();

        RestClient.getNewApiInterface().getAnalysis(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Analysis>>(this, "UserProfile_Analysis", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Analysis> data) {
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);

                        // With an empty or null list the spinner stops but the placeholder stays
                        // visible, still showing the quote.
                        if (data != null && data.size() != 0) {
                            binding.placeholder.getRoot().setVisibility(View.GONE);
                            for (Analysis analysis : data) {
                                // Skipping entries without a name or value keeps the
                                // equalsIgnoreCase and equals calls below from running on null.
                                if (analysis.getName() == null || analysis.getValue() == null) continue;
                                // Names are matched case-insensitively, and "--" stands for no
                                // value and shows as zero. For example, a value of "72.5" shows
                                // "72.5%" and "--" shows "0%". Only accuracy gets a suffix added
                                // here. The time value is shown as sent, with "0s" as the
                                // fallback.
                                if (analysis.getName().equalsIgnoreCase("Average Accuracy")) {
                                    if (analysis.getValue().equals("--"))
                                        binding.tvAccuracy.setText("0%");
                                    else
                                        binding.tvAccuracy.setText(analysis.getValue() + "%");
                                }
                                if (analysis.getName().equalsIgnoreCase("Average Time Per Question")) {
                                    if (analysis.getValue().equals("--"))
                                        binding.tvTimePerQuestion.setText("0s");
                                    else
                                        binding.tvTimePerQuestion.setText(analysis.getValue());
                                }
                                if (analysis.getName().equalsIgnoreCase("Total Attempted Questions")) {
                                    if (analysis.getValue().equals("--"))
                                        binding.tvAttemptedQuestions.setText("0");
                                    else
                                        binding.tvAttemptedQuestions.setText(analysis.getValue());
                                }
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // The placeholder stays up after a failure. With no connection the
                        // no-internet panel appears and the quote text is kept. Otherwise the
                        // error message replaces the quote.
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        binding.placeholder.getRoot().setVisibility(View.VISIBLE);
                        if (error.isNoInternet())
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtils.setStatusBarTheme(this);
        // Inflated before anything else, because the load methods called below write to binding's
        // placeholder.
        binding = RecommendedTestBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        viewPager = binding.viewPager;
        userSession = new UserSessionStore(this);
        analytics = FirebaseAnalytics.getInstance(this);
        // TabLayout's setupWithViewPager follows adapter changes, so every setAdapter in
        // setupViewPager makes it rebuild its tabs. This removes the custom tab views, which is
        // why setupTabViews has to run again after every rebuild.
        binding.tabLayout.setupWithViewPager(binding.viewPager);

        Intent intentComeFrom = getIntent();
        if (intentComeFrom != null) {
            // Opening from a recommended course selects the Attempted page when the pager is set up.
            fromRecommendedCourse = getIntent().getBooleanExtra("isFromRecommendedCourse", false);
        }

        // The "[]" defaults mean a missing extra parses to an empty list, and that empty list
        // triggers a server load below.
        Gson gson = new Gson();
        String json = gson.toJson(new ArrayList<Test>());
        String json2 = gson.toJson(new ArrayList<Test>());
        if (getIntent().getExtras() != null) {
            json = getIntent().getExtras().getString("recommended_test", gson.toJson(new ArrayList<Test>()));
            json2 = getIntent().getExtras().getString("popular_test", gson.toJson(new ArrayList<Test>()));
        }
        // The TypeToken keeps the generic element type, so Gson builds Test objects rather than
        // maps.
        recommendedTests = gson.fromJson(json, new TypeToken<ArrayList<Test>>() {
        }.getType());
        popularTests = gson.fromJson(json2, new TypeToken<ArrayList<Test>>() {
        }.getType());

        // Each list is fetched only when the intent did not supply it, so both requests may be in
        // flight together.
        if (recommendedTests == null || recommendedTests.size() == 0) {
            loadRecommendations();
        }

        if (popularTests == null || popularTests.size() == 0)
            loadOldRecommendations();

        ImageView ivBackButton = findViewById(R.id.ivBackButton);
        ivBackButton.setVisibility(View.VISIBLE);
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.take_a_test);

        // The first build uses only the intent lists. When no recommended tests were passed, the
        // Recommended page is missing until loadRecommendations succeeds and rebuilds the pager.
        setupViewPager();

        binding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            // Without Recommended the index is shifted by one, so 1 is always Unattempted and 2 is
            // Attempted. The Recommended page logs nothing.
            @Override
            public void onPageSelected(int i) {
                // For example, with only Unattempted and Attempted shown, selecting index 1
                // becomes case 2 and logs the attempted view.
                switch (recommendedTests != null && recommendedTests.size() != 0 ? i : i + 1) {
                    case 1:
                        analytics.logEvent("LearnScr_headerTestScr_unattempted_view", null);
                        break;
                    case 2:
                        analytics.logEvent("LearnScr_headerTestScr_attempted_view", null);
                        break;
                }

            }
        });

        // Runs after setupViewPager and setupWithViewPager, so the tabs and the adapter titles
        // already exist.
        setupTabViews();
    }

    /**
     * Gives every tab a freshly inflated TextView that holds the adapter's title, then sets 5dp
     * left and right margins on its container. Without an adapter it does nothing.
     */
    private void setupTabViews() {
        // Custom tab views and margins are applied here, and again after the pager is rebuilt
        // with recommendations.
        PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < binding.tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabLayout.getTabAt(i);

                if (tab != null) {
                    // Because it is inflated with a null root, the layout_ attributes on the XML
                    // root are not applied. The margins are set in code below instead.
                    TextView tabTextView = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab_textview, null);
                    tabTextView.setText(adapter.getPageTitle(i));
                    tab.setCustomView(tabTextView);

                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        // Get the tab container
                        View tabContainer = (View) tabView.getParent();
                        // This cast requires the tab container's layout params to be
                        // MarginLayoutParams; otherwise it throws ClassCastException.
                        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) tabContainer.getLayoutParams();

                        // Ensure equal margin for left and right
                        layoutParams.leftMargin = ViewUtils.dpToPx(this, 5);
                        layoutParams.rightMargin = ViewUtils.dpToPx(this, 5);

                        // Apply updated margins
                        tabContainer.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }

    /**
     * Covers the screen with the placeholder while loading. On success it hides the placeholder
     * even when the returned list is empty, and then the pager shows whatever lists it already
     * has.
     */
    private void loadRecommendations() {
        binding.placeholder.getRoot().setVisibility(View.VISIBLE);
        binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeholder.progressWheel.startSpinning();
        binding.placeholder.progressWheel.setVisibility(View.VISIBLE);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(this, "Recommendations", commonParams.toString()) {
                    @Override
                    public void success(Recommendation data) {
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                        binding.placeholder.getRoot().setVisibility(View.GONE);

                        if (data.getTest() != null && data.getTest().size() != 0) {
                            recommendedTests = data.getTest();
                            setupViewPager();
                            setupTabViews();
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // The placeholder stays visible after a failure, showing either the
                        // no-internet panel or the error message, and the pager keeps the lists
                        // from the intent.
                        if (error.isNoInternet())
                            binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                        else {
                            binding.placeholder.tvPlaceholder.setText(error.getMessage());
                            binding.placeholder.llNoInternet.setVisibility(View.GONE);
                        }
                        binding.placeholder.progressWheel.stopSpinning();
                        binding.placeholder.progressWheel.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Rebuilds the whole pager from the current lists, so it runs once in onCreate and again after
     * loadRecommendations or loadOldRecommendations succeeds. The fragments receive the lists as
     * JSON in args, which each rebuild rewrites.
     */
    private void setupViewPager() {
        Gson gson = new Gson();
        // Gson writes a null list as the JSON text "null", so the fragments may receive that
        // instead of "[]".
        args.putString("recommended_test", gson.toJson(recommendedTests));
        args.putString("popular_test", gson.toJson(popularTests));
        // Pages are kept by their title, so the rebuild that adds "Recommended" in front does not
        // show the earlier pages under the wrong tabs.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager()) {
            @Override
            public long getItemId(int position) {
                return getPageTitle(position).hashCode();
            }
        };

        // The pager therefore has 3 pages or 2. Opening from a recommended course selects index 2
        // or 1 respectively, which is Attempted in both cases.
        if(recommendedTests!=null && recommendedTests.size()!=0)
            adapter.addFragment(TestRecommendationsFragment.newInstance(args), "Recommended");
        adapter.addFragment(CourseListFragment.newInstance(), "Unattempted");
        // The user id is passed as a string along with a fixed true flag.
        adapter.addFragment(MyTestsFragment.newInstance(String.valueOf(userSession.getUserId()), true), "Attempted");
        binding.viewPager.setAdapter(adapter);
        // With at most three pages, a limit of 3 keeps every page alive while the user swipes
        // between them.
        binding.viewPager.setOffscreenPageLimit(3);
        // Each rebuild returns to the starting page: Attempted, the last one, when opened from a
        // recommended course.
        binding.viewPager.setCurrentItem(fromRecommendedCourse ? adapter.getCount() - 1 : 0);
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer(){
            @Override
            public void transformPage(View page, float offset) {
                // Scales pages between 0.5 (one page away) and 1.0 (centered)
                float scale = Math.abs(Math.abs(offset) - 1) / 2 + 0.5f;
                // Worked values: an offset of 0 gives 1.0, ±0.5 gives 0.75 and ±1 gives 0.5. An
                // offset of -2 gives 1.0 again, but that page is off screen.
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on the first launch and again on every return, so the figures are
        // refreshed each time.
        loadAnalysis();
    }
}
