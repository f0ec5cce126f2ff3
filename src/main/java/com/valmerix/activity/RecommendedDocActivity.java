/*
 * Shows docs and videos in a pager with up to three tabs: "Recommended" only when a recommended
 * list exists, then "Viewed" and "Saved". Recommended and trending lists arrive as JSON intent
 * extras, and onCreate requests each one from the server when it is empty. A successful
 * recommendations response rebuilds the pager and its tabs with the extra first page. Because the
 * Recommended tab may be missing, viewedIndex gives the Viewed tab's position from the page count,
 * and tile clicks, page-selection events and the first selected page all go through it. Each
 * onResume reloads the count tiles behind a full-screen placeholder.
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
import androidx.viewpager.widget.ViewPager;

import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ActivityRecommendedDocBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.UserAnalyticsCount;
import com.valmerix.fragment.FeedFragment;
import com.valmerix.fragment.RecommendationsFragment;
import com.valmerix.fragment.SavedContentFragment;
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

public class RecommendedDocActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both flags come from the launching intent and only decide which page is selected at the end
     * of onCreate.
     */
    private boolean showViewedTab;
    private ArrayList<Content> recommendedContent, trendingContent;
    private UserSessionStore sessionManager;
    private FirebaseAnalytics firebaseAnalytics;
    private ActivityRecommendedDocBinding binding;
    private boolean fromRecommendedCourse;

    /**
     * Stores the trending list only when the response is non-empty, so an empty or failed response
     * keeps the current list. It doesn't rebuild the pager, so the fetched list reaches a page
     * only if setupViewPager runs again later, for example after recommendations load.
     */
    private void loadTrendingContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .build();

        RestClient.getNewApiInterface()
                .getTrendingContent(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Content>>(this, "TrendingContent", commonParams.toString()) {
                    @Override
                    public void success(ArrayList<Content> contents) {
                        if (contents != null && contents.size() != 0) {
                            trendingContent = contents;
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    private void setupViewPager() {
        Gson gson = new Gson();
        Bundle b = new Bundle();
        // Both lists go to the Recommended page only, while the Viewed page receives just the user
        // id as a string.
        b.putString("recommended_content", gson.toJson(recommendedContent));
        b.putString("trending_content", gson.toJson(trendingContent));
        // Pages are kept by their title, so a rebuild that adds "Recommended" in front does not
        // show the earlier pages under the wrong tabs.
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getSupportFragmentManager()) {
            @Override
            public long getItemId(int position) {
                // For example, "Viewed" moves from position 0 to 1 when Recommended is added, but
                // its id stays "Viewed".hashCode(), so its existing fragment is reused for that
                // tab.
                return getPageTitle(position).hashCode();
            }
        };
        Bundle b1 = new Bundle();
        b1.putString("userId", String.valueOf(sessionManager.getUserId()));
        // With no recommendations the pager has two pages, Viewed at 0 and Saved at 1.
        if (recommendedContent!=null && recommendedContent.size()!=0)
            adapter.addFragment(RecommendationsFragment.newInstance(b), "Recommended");
        adapter.addFragment(FeedFragment.newInstance(b1), "Viewed");
        adapter.addFragment(SavedContentFragment.newInstance(), "Saved");
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOffscreenPageLimit(3);
        // Index 0 is Recommended when it exists and Viewed otherwise.
        binding.viewPager.setCurrentItem(0);
        binding.viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Same scaling as the course screen: full size at the centre, down to half size
                // one page away.
                final float normalizedposition = Math.abs(Math.abs(position) - 1);
                page.setScaleX(normalizedposition / 2 + 0.5f);
                page.setScaleY(normalizedposition / 2 + 0.5f);
            }
        });
    }

    /**
     * Unlike the course screen, docs and videos get separate tiles. Success and failure both hide
     * the placeholder, and a null body leaves the tiles unchanged.
     */
    private void loadUserAnalytics() {
        // The placeholder covers the screen during the counts request and is hidden when the
        // request completes.
        binding.placeHolder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeHolder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeHolder.progressWheel.startSpinning();
        binding.placeHolder.progressWheel.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", sessionManager.getToken())
                .build();

        RestClient.getNewApiInterface()
                .getUserAnalyticsCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<UserAnalyticsCount>(this , "GetOtherProfileBasicCounts", commonParams.toString()){
                    @Override
                    public void success(UserAnalyticsCount analyticsCounts) {
                        binding.placeHolder.progressWheel.stopSpinning();
                        binding.placeHolder.progressWheel.setVisibility(View.GONE);
                        binding.placeHolder.rlPlaceholder.setVisibility(View.GONE);
                        if (analyticsCounts != null) {
                            binding.tvDocsViewed.setText(String.valueOf(analyticsCounts.getDocRead()));
                            binding.tvVideoViewed.setText(String.valueOf(analyticsCounts.getVideoWatched()));
                            if (analyticsCounts.getLearningTime() != null) {
                                String time = analyticsCounts.getLearningTime();
                                binding.tvTotalLearningTime.setText(time + "m");
                            } else {
                                // This fallback keeps a leading space before "0m".
                                binding.tvTotalLearningTime.setText(" 0m");
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        binding.placeHolder.progressWheel.stopSpinning();
                        binding.placeHolder.progressWheel.setVisibility(View.GONE);
                        binding.placeHolder.rlPlaceholder.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Uses the same placeholder views as loadUserAnalytics, and both requests can be in flight
     * after the first onCreate and onResume.
     */
    private void loadRecommendations() {
        binding.placeHolder.rlPlaceholder.setVisibility(View.VISIBLE);
        binding.placeHolder.tvPlaceholder.setText(AppUtils.getNextQuote(this));
        binding.placeHolder.progressWheel.startSpinning();
        binding.placeHolder.progressWheel.setVisibility(View.VISIBLE);
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", sessionManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface()
                .getRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(this, "Recommendations", commonParams.toString()) {
                    @Override
                    public void failure(APIError error) {
                        // Failure stops the wheel but leaves the placeholder layout visible with
                        // the no-internet view or the server message, until the counts request
                        // hides that layout when it completes.
                        if (error.isNoInternet()) {
                            binding.placeHolder.llNoInternet.setVisibility(View.VISIBLE);
                        } else {
                            binding.placeHolder.tvPlaceholder.setText(error.getMessage());
                            binding.placeHolder.llNoInternet.setVisibility(View.GONE);
                        }
                        binding.placeHolder.progressWheel.stopSpinning();
                        binding.placeHolder.progressWheel.setVisibility(View.GONE);
                    }

                    @Override
                    public void success(final Recommendation response) {
                        binding.placeHolder.progressWheel.stopSpinning();
                        binding.placeHolder.progressWheel.setVisibility(View.GONE);
                        binding.placeHolder.rlPlaceholder.setVisibility(View.GONE);
                        // Only a non-empty list rebuilds the pager. Because the tabs are already
                        // linked to the pager, they are rebuilt from the new adapter's titles, so
                        // the custom tab views must be applied again.
                        if (response.getContent() != null && response.getContent().size() != 0) {
                            recommendedContent = response.getContent();
                            setupViewPager();
                            setupCustomTabs();
                        }
                    }
                });
    }

    /**
     * Three pages mean Recommended is present and Viewed sits at 1. Two pages, or no adapter yet,
     * give 0.
     */
    private int viewedIndex() {
        androidx.viewpager.widget.PagerAdapter adapter = binding.viewPager.getAdapter();
        return adapter != null && adapter.getCount() > 2 ? 1 : 0;
    }

    private void setupCustomTabs() {
        androidx.viewpager.widget.PagerAdapter adapter = binding.viewPager.getAdapter();
        if (adapter != null) {
            for (int i = 0; i < binding.tabs.getTabCount(); i++) {
                TabLayout.Tab tab = binding.tabs.getTabAt(i);
                if (tab != null) {
                    View view = LayoutInflater.from(this).inflate(R.layout.custom_tab_textview, null);
                    TextView textview = ((TextView) view);
                    textview.setText(adapter.getPageTitle(i));
                    tab.setCustomView(textview);

                    View tabView = tab.getCustomView();
                    if (tabView != null) {
                        tabView = (View) tabView.getParent();
                        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                        params.leftMargin = ViewUtils.dpToPx(this, 5);
                        params.rightMargin = ViewUtils.dpToPx(this, 5);
                        tabView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Takes a raw pager index, so callers must allow for the optional Recommended tab themselves.
     */
    public void selectPage(int pageIndex) {
        binding.viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void onClick(View v) {
        // Both the docs tile and the videos tile lead to the same Viewed tab.
        switch (v.getId()) {
            case R.id.llDocsViewed:
            case R.id.llVideoViewed:
                // "Viewed" is index 1 when the "Recommended" tab exists and index 0 without it.
                binding.viewPager.setCurrentItem(viewedIndex());
                break;

            case R.id.llLearningTime:
                startActivity(new Intent(this, StreakDetailsActivity.class));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        AppUtils.setStatusBarTheme(this);
        binding = ActivityRecommendedDocBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        sessionManager = new UserSessionStore(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Gson gson = new Gson();
        String recommendedjson = gson.toJson(new ArrayList<Content>());
        String trendingjson = gson.toJson(new ArrayList<Content>());
        if (getIntent().getExtras() != null) {
            // A missing key falls back to "[]", so each list decodes to an empty list instead of
            // failing.
            recommendedjson = getIntent().getExtras().getString("recommended_content", gson.toJson(new ArrayList<Content>()));
            trendingjson = getIntent().getExtras().getString("trending_content", gson.toJson(new ArrayList<Content>()));
            showViewedTab = getIntent().getExtras().getBoolean("viewed", false);
        }
        if(getIntent() != null){
            fromRecommendedCourse = getIntent().getBooleanExtra("isFromRecommendedCourse", false);
        }
        recommendedContent = gson.fromJson(recommendedjson, new TypeToken<ArrayList<Content>>() {
        }.getType());
        trendingContent = gson.fromJson(trendingjson, new TypeToken<ArrayList<Content>>() {
        }.getType());
        // Each list is fetched on its own, and onCreate goes on to build the pager at once from
        // whatever data it already has.
        if (recommendedContent == null || recommendedContent.size() == 0) {
            loadRecommendations();
        }
        if (trendingContent == null || trendingContent.size() == 0) {
            loadTrendingContent();
        }
        ImageView imageView = findViewById(R.id.ivBackButton);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText(R.string.docs_amp_videos);
        // Must run before setupWithViewPager so the tabs take the adapter's titles.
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
                // Indexes are mapped to the three-tab layout, so events match the selected tab
                // whether or not "Recommended" is present.
                switch (i + 1 - viewedIndex()) {
                    // With three tabs, viewedIndex is 1: page 1 maps to 1 (Viewed), page 2 to 2
                    // (Saved) and page 0 to 0, which logs nothing. With two tabs it is 0: page 0
                    // maps to 1 and page 1 to 2.
                    case 1:
                        firebaseAnalytics.logEvent("LearnScr_headerDocVidScr_viewed_view", null);
                        break;
                    case 2:
                        firebaseAnalytics.logEvent("LearnScr_headerDocVidScr_saved_view", null);
                    break;
                }
            }
        });

        setupCustomTabs();
        // The "viewed" flag takes precedence over arriving from the course screen.
        if (showViewedTab)
            binding.viewPager.setCurrentItem(viewedIndex());
        else if(fromRecommendedCourse)
            binding.viewPager.setCurrentItem(0);
        // Logged only when the recommended list was already present here, which means it came in
        // the extras; a list fetched later doesn't log this event.
        if (recommendedContent!=null && recommendedContent.size()!=0)
            firebaseAnalytics.logEvent("LearnScr_headerDocVidScr_recommend_view", null);

        binding.llLearningTime.setOnClickListener(this);
        binding.llDocsViewed.setOnClickListener(this);
        binding.llVideoViewed.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the placeholder covers the screen again each time the user
        // returns.
        loadUserAnalytics();
    }
}
