/*
 * Shows lists of recommended and popular tests, first parsed from JSON fragment arguments and
 * later replaced by server data when the user pulls to refresh. onCreateView parses the arguments,
 * installs the adapters, wires the refresh listener and three header cards, sets up a subscription
 * banner from shared preferences and user data, and asks the server whether to show the
 * dynamic-test card. A pull runs two requests. apiCallForRecommendations drives a placeholder with
 * a progress wheel and the refresh indicator, and fills the recommended list or a no-data view.
 * apiCallForOldRecommendations fills the popular list. Clicks on a test open it through
 * CourseNavigator with the test id and course id.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.MarkedForReviewActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.NewTestAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentRecommendedTestBinding;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.ShowDynamicTest;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class TestRecommendationsFragment extends Fragment implements View.OnClickListener {
    private FragmentRecommendedTestBinding binding;
    /**
     * Looked up by id in onCreateView; only the apiCallForRecommendations callbacks clear its
     * refreshing state.
     */
    private SwipeRefreshLayout swipeRefresh;
    private FirebaseAnalytics analytics;
    private UserSessionStore userSession;
    private WeakTopicAdapter weakTopicAdapter;
    private ArrayList<WeakTopic> weakTopics;
    /**
     * Parsed from the "recommended_test" argument; the argument-based click handler indexes into
     * it, so it must stay the list given to that adapter.
     */
    private ArrayList<Test> recommendedTests;
    /**
     * Parsed from the "popular_test" argument and indexed by the popular list's argument-based
     * click handler.
     */
    private ArrayList<Test> popularTests;

    /**
     * Uses the tests from this endpoint to rebuild the popular list, replacing the adapter built
     * from the arguments; failure does nothing, so the list already shown stays.
     */
    private void apiCallForOldRecommendations() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getOldRecommendations(params.getMap())
                .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations_Old", params.toString()) {
                    @Override
                    public void success(final Recommendation recommendation) {
                        // A null or empty test list hides the popular section.
                        if(recommendation.getTest()!=null && recommendation.getTest().size() != 0) {
                            binding.llPopularTests.setVisibility(View.VISIBLE);
                            binding.rvPopularTests.setLayoutManager(new LinearLayoutManager(getActivity()));
                            // Passes true as the first flag, as the argument-based popular list
                            // does, while the recommended lists pass false.
                            binding.rvPopularTests.setAdapter(new NewTestAdapter(getActivity(), recommendation.getTest(), true, false, new ItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    analytics.logEvent("LearnScr_headerTestScr_popular_click", null);
                                    // A position of -1 is ignored, so a click reported without a
                                    // valid adapter position never indexes the list.
                                    if (recommendation.getTest().size() != 0 && position != -1) {
                                        final Test test = recommendation.getTest().get(position);
                                        CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
                                    }
                                }
                            }));
                        }
                        else{
                            binding.llPopularTests.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }
    /**
     * Shows the placeholder with a quote from AppUtils and a spinning wheel before the request, so
     * the user sees progress until a callback hides or changes it.
     */
    private void apiCallForRecommendations() {
        binding.llPlaceHolder.getRoot().setVisibility(View.VISIBLE);
        binding.llPlaceHolder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
        // The animation calls are paired: startSpinning runs before the request and stopSpinning runs
        // on every completion path.
        binding.llPlaceHolder.progressWheel.startSpinning();
        binding.llPlaceHolder.progressWheel.setVisibility(View.VISIBLE);
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().getRecommendations(params.getMap())
                .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations", params.toString()) {
                    @Override
                    public void success(final Recommendation recommendation) {
                        // On success the refresh indicator, the wheel and the whole placeholder
                        // are cleared before the list is filled.
                        swipeRefresh.setRefreshing(false);
                        binding.llPlaceHolder.progressWheel.stopSpinning();
                        binding.llPlaceHolder.progressWheel.setVisibility(View.GONE);
                        binding.llPlaceHolder.getRoot().setVisibility(View.GONE);
                        // A null or empty test list takes the else branch and shows the no-data
                        // view instead.
                        if(recommendation.getTest()!=null && recommendation.getTest().size() != 0) {
                            binding.llRecommendedTests.setVisibility(View.VISIBLE);
                            binding.llNoData.setVisibility(View.GONE);
                            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                            binding.rvRecommendedTests.setLayoutManager(linearLayoutManager);
                            // Replaces the recommended adapter from onCreateView with one over the
                            // response's tests; clicks read that same response list.
                            binding.rvRecommendedTests.setAdapter(new NewTestAdapter(getActivity(), recommendation.getTest(), false, false, new ItemClickListener() {
                                @Override
                                public void onItemClick(View v, int position) {
                                    analytics.logEvent("LearnScr_headerTestScr_trending_click", null);
                                    // Unlike the popular list, no check on position is made before
                                    // indexing.
                                    final Test test = recommendation.getTest().get(position);
                                    CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
                                }
                            }));
                        }
                        else{
                            binding.llRecommendedTests.setVisibility(View.GONE);
                            // The empty view is hidden again when a later result is non-empty.
                            binding.llNoData.setVisibility(View.VISIBLE);
                            binding.llRecommendedTests.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // On failure the placeholder stays visible: a no-internet result shows the
                        // no-internet view, and any other error replaces the quote with the error
                        // message.
                        swipeRefresh.setRefreshing(false);
                        if(error.isNoInternet()){
                            binding.llPlaceHolder.llNoInternet.setVisibility(View.VISIBLE);
                        }
                        else{
                            binding.llPlaceHolder.tvPlaceholder.setText(error.getMessage());
                            binding.llPlaceHolder.llNoInternet.setVisibility(View.GONE);
                        }
                        // The wheel stops on both failure branches, matching the start in this
                        // method.
                        binding.llPlaceHolder.progressWheel.stopSpinning();
                        binding.llPlaceHolder.progressWheel.setVisibility(View.GONE);
                    }
                });
    }
    /**
     * Asks the server whether to show the dynamic-test card; it runs only from onCreateView, so a
     * pull-to-refresh does not update the card.
     */
    private void apiCallToShowHideDynamicTestButton() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface().showDynamicTest(params.getMap())
                .enqueue(new ResponseResolver<ShowDynamicTest>(getActivity(), "DynamicTest_show", params.toString()) {
                    @Override
                    public void success(final ShowDynamicTest showDynamicTest) {
                        // The flag decides the card's visibility; a failure hides it too, so it is
                        // shown only on an explicit true.
                        if(showDynamicTest.isIsDynamicTestButtonShow())
                            binding.cvDynamicTestOthers.setVisibility(View.VISIBLE);
                        else
                            binding.cvDynamicTestOthers.setVisibility(View.GONE);
                    }
                    @Override
                    public void failure(APIError error) {
                        binding.cvDynamicTestOthers.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The bundle is expected to carry "recommended_test" and "popular_test" JSON arrays of Test; a
     * missing key falls back to an empty array.
     */
    public static TestRecommendationsFragment newInstance(Bundle  bundle) {
        TestRecommendationsFragment fragmentFirst = new TestRecommendationsFragment();
        fragmentFirst.setArguments(bundle);
        return fragmentFirst;
    }

    @Override
    public void onClick(View v) {
        // Switching to page 1 requires a RecommendedTestActivity host; the null check skips it
        // when the fragment is detached.
        if(v.getId() == R.id.cvUnAttemptedTest) {
            analytics.logEvent("LearnScr_headerTestScr_unattempted_tests", null);
            if(getActivity()!=null)
                ((RecommendedTestActivity) getActivity()).viewPager.setCurrentItem(1);
        }
        else if(v.getId() == R.id.cvMarkedForReview) {
            analytics.logEvent("LearnScr_headerTestScr_mark_for_review", null);
            // Marked-for-review opens its own screen instead of switching the host's page.
            startActivity(new Intent(getActivity(), MarkedForReviewActivity.class));
        }
        else if(v.getId() == R.id.cvDynamicTestOthers) {
            analytics.logEvent("LearnScr_headerTestScr_createOwnTest", null);
            startActivity(new Intent(getActivity(), DynamicPopularTestActivity.class));
            // Calling overridePendingTransition right after startActivity applies the fade
            // animations to that transition.
            if(getActivity()!=null)
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept for the findViewById lookup below and returned at the end.
        binding = FragmentRecommendedTestBinding.inflate(getLayoutInflater());
        View rootView = binding.getRoot();
        analytics = FirebaseAnalytics.getInstance(getActivity());
        // The weak-topic list starts empty and is the list the adapter below is built on.
        weakTopics = new ArrayList<>();

        getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
        weakTopicAdapter = new WeakTopicAdapter(getActivity(), weakTopics, 4);
        binding.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvWeakTopics.setAdapter(weakTopicAdapter);

        userSession = new UserSessionStore(getActivity());
        // Unlike the other views, the refresh layout is found by id on the root instead of through
        // the binding.
        swipeRefresh = rootView.findViewById(R.id.mSwipeRefreshLayout);

        Gson gson = new Gson();
        // An empty list serializes as "[]", so without arguments both lists parse to empty and
        // neither section is shown here.
        String recommendedJson = gson.toJson(new ArrayList<Test>());
        String popularJson = gson.toJson(new ArrayList<Test>());
        if (getArguments() != null){
            recommendedJson = getArguments().getString("recommended_test", gson.toJson(new ArrayList<Test>()));
            popularJson = getArguments().getString("popular_test", gson.toJson(new ArrayList<Test>()));
        }
        // The TypeToken keeps the generic ArrayList<Test> type so Gson builds Test objects for
        // each element.
        Type recommendedTestType = new TypeToken<ArrayList<Test>>() {}.getType();
        Type popularTestType = new TypeToken<ArrayList<Test>>() {}.getType();
        recommendedTests = gson.fromJson(recommendedJson, recommendedTestType);
        popularTests = gson.fromJson(popularJson, popularTestType);

        // Turning off nested scrolling on all three lists leaves scroll gestures to the outer
        // scroll parent.
        binding.rvRecommendedTests.setNestedScrollingEnabled(false);
        binding.rvPopularTests.setNestedScrollingEnabled(false);
        binding.rvWeakTopics.setNestedScrollingEnabled(false);
        weakTopicAdapter = new WeakTopicAdapter(getActivity(), weakTopics, 4);
        binding.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvWeakTopics.setAdapter(weakTopicAdapter);

        // A pull starts both requests at once; they finish independently and in either order.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiCallForRecommendations();
                apiCallForOldRecommendations();
            }
        });
        // All three header cards share this fragment's onClick, which tells them apart by view id.
        binding.cvDynamicTestOthers.setOnClickListener(this);
        binding.cvMarkedForReview.setOnClickListener(this);
        binding.cvUnAttemptedTest.setOnClickListener(this);
        // An empty list changes nothing, so the section keeps its inflated visibility until a
        // refresh fills it.
        if(recommendedTests.size() != 0) {
            binding.llRecommendedTests.setVisibility(View.VISIBLE);
            final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
            binding.rvRecommendedTests.setLayoutManager(linearLayoutManager);
            binding.rvRecommendedTests.setAdapter(new NewTestAdapter(getActivity(), recommendedTests, false, false, new ItemClickListener() {
                @Override
                public void onItemClick(final View v, final int position) {
                    analytics.logEvent("LearnScr_headerTestScr_recommended_click", null);
                    final Test test = recommendedTests.get(position);
                    CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
                }
            }));
        }
        // The popular section built here is replaced once apiCallForOldRecommendations succeeds
        // after a pull.
        if(popularTests.size() != 0) {
            binding.llPopularTests.setVisibility(View.VISIBLE);
            binding.rvPopularTests.setLayoutManager(new LinearLayoutManager(getActivity()));
            binding.rvPopularTests.setAdapter(new NewTestAdapter(getActivity(), popularTests, true, false, new ItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    analytics.logEvent("LearnScr_headerTestScr_popular_click", null);
                    // Skips a click with position -1 or an empty list, so no invalid index reaches
                    // get().
                    if (popularTests.size() != 0 && position != -1) {
                        final Test test = popularTests.get(position);
                        CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
                    }
                }
            }));
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Both values default to "0" when absent, so the emptiness checks below only hide the
        // banner when a stored value is an empty string.
        String catId = pref.getString("catId", "0");
        String catName = pref.getString("catName", "0");

        // Subscription banner is only shown to users without a subscription
        if(TextUtils.isEmpty(catId) || TextUtils.isEmpty(catName) || userSession.getUserData() == null || userSession.getUserData().isSubscribed())
            binding.llInfinityBanner.cvInfinityBanner.setVisibility(View.GONE);
        else {
            // Reached only for a user with stored data who is not subscribed and has non-empty
            // category values, for example catId "12" and catName "Law".
            binding.llInfinityBanner.cvInfinityBanner.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(catName)) {
                AppUtils.setupAdBanner(getActivity(), binding.llInfinityBanner.llInfinityBanner, binding.llInfinityBanner.tvAdMainText, binding.llInfinityBanner.tvAdSubText, binding.llInfinityBanner.tvAdSubText2, binding.llInfinityBanner.ivLogo, binding.llInfinityBanner.ivBannerAd, binding.llInfinityBanner.tvStart, catName);
            } else {
                binding.llInfinityBanner.tvAdMainText.setText(R.string.all_that_you_need_to_study);
                binding.llInfinityBanner.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
            }
            // Sends the category, a courseId of "0", the "LearnTab Header Test" source and the
            // banner's current main text to the payment screen.
            binding.llInfinityBanner.cvInfinityBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logSubscriptionSource(getActivity(), "LearnTab Header Test");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "LearnTab Header Test");
                    bundle.putString("ad_text", binding.llInfinityBanner.tvAdMainText.getText().toString());
                    Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    i.putExtras(bundle);
                    // REORDER_TO_FRONT brings an existing SubscriptionPaymentActivity forward
                    // instead of creating another; without the REORDER_TASKS permission the intent
                    // starts with no flags.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                        i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(i);
                }
            });
        }
        // The card's visibility is decided by the server response each time the view is created.
        apiCallToShowHideDynamicTestButton();
        return rootView;
    }
}
