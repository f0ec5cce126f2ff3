package com.valmerix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.adapter.RecentlyViewedAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.clat.R;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Learn tab hosted by HomeActivity. It builds its sections from cached preferences, network loads
 * and a view model. Each "viewed" flag and scroll flag lives on this instance, so each analytics
 * event fires at most once per fragment instance. It listens for back-dialog callbacks, the
 * rating-scale radio group and clicks on the cards.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements HomeActivity.BackDialogListener,
        Serializable, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    FragmentLearnBinding binding;
    private ArrayList<Content> recommendedContent, activationContent, recentlyViewedArrayList, popularContent;
    private ArrayList<String> categories;
    private ArrayList<Test> popularTest, recommendedTest;
    private ArrayList<Course> enrolledCourses, recommendedCourses;
    private ArrayList<Feed> featuredContent;
    private FeedAdapter featuredContentAdapter;
    private WeakTopicAdapter weakTopicAdapter;
    private ArrayList<WeakTopic> weakTopicArrayList;

    private Context mContext;
    private String firstName = "";
    private Handler handler;
    private View renew, referral, rating, recommend_scale, view1, view2, view3, view4, tryValmeRix;

    private boolean recentlyViewed, emoneyViewed, streakTextViewed, recommendedContentViewed, recommendedTestViewed,
            scroll25, scroll50, scroll100, activationComplete, isSubscribed, enrolledCoursesViewed, viewAllViewed, streakCardViewed, otherOptionsViewed,
            weakTopicsViewed;
    private long launch_count;
    private int contentCount, testCount;
    private SharedPreferences defaultPreferences, levelPreferences,
            streakPreferences, demoPreferences, appRaterPreferences, weakTopicPreferences, notificationPreferences;
    private UserSessionStore userCacheManager;

    int colorPrimary, grayLighter, white, black;

    FirebaseAnalytics firebaseAnalytics;
    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private CourseListAdapter2 enrolledCourseAdapter;
    private boolean referralViewed;
    private View infinity;
    private Gson gson;
    private String catId, catName;

    /**
     * Preferences and flags are read before the visibility decisions further down, and the lists
     * are created before any adapter is bound to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLearnBinding.inflate(inflater);
        View view = binding.getRoot();

        gson = new Gson();

        handler = new Handler();

        // Adapters are given these exact list instances, and the observers refill them with
        // clear/addAll. Replacing a list with a new object would leave its adapter showing the old
        // one.
        popularTest = new ArrayList<>();
        popularContent = new ArrayList<>();
        recommendedTest = new ArrayList<>();
        recommendedContent = new ArrayList<>();
        recommendedCourses = new ArrayList<>();
        activationContent = new ArrayList<>();
        featuredContent = new ArrayList<>();

        white = ContextCompat.getColor(getActivity(), R.color.white);
        black = ContextCompat.getColor(getActivity(), R.color.pure_black);
        grayLighter = ContextCompat.getColor(getActivity(), R.color.gray_lighter);
        colorPrimary = ContextCompat.getColor(getActivity(), R.color.colorPrimary);

        Bundle b = getArguments();
        // When true, the view scrolls to the referral card and clicks its invite button about one
        // second after creation.
        boolean isRating = b.getBoolean("scrollTo", false);

        weakTopicArrayList = new ArrayList<>();
        levelPreferences = getActivity().getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // -1 means the level counts are not cached yet. Either value being -1 triggers
        // apiCallForLevelDetails, both here and on refresh.
        contentCount = levelPreferences.getInt("content", -1);
        testCount = levelPreferences.getInt("test", -1);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        notificationPreferences = getActivity().getSharedPreferences("offline_notifications", Context.MODE_PRIVATE);
        demoPreferences = getActivity().getSharedPreferences("show_demo", Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        streakPreferences = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        weakTopicPreferences = getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
        // "0" stands for no selected category. The category analytics and the category-specific
        // setup are skipped for it.
        catId = defaultPreferences.getString("catId", "0");
        catName = defaultPreferences.getString("catName", "0");

        activationComplete = defaultPreferences.getBoolean("user_activation_complete", false);
        userCacheManager = new UserSessionStore(getActivity());
        // The stored user data gives the first value. When arguments exist, their "isSubscribed"
        // replaces it, and a missing key reads as false.
        isSubscribed = userCacheManager.getUserData() != null && userCacheManager.getUserData().isSubscribed();
        if (getArguments() != null) {
            isSubscribed = getArguments().getBoolean("isSubscribed");
        }

        categories = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        recentlyViewedArrayList = new ArrayList<>();

        // LinkedHashMap keeps the five activation steps in insertion order. A false value means
        // that step is not done yet.
        activationPrefsMap = new LinkedHashMap<>();
        activationPrefsMap.put("user_activation_read_doc", defaultPreferences.getBoolean("user_activation_read_doc", false));
        activationPrefsMap.put("user_activation_attempt_test", defaultPreferences.getBoolean("user_activation_attempt_test", false));
        activationPrefsMap.put("user_activation_watch_video", defaultPreferences.getBoolean("user_activation_watch_video", false));
        activationPrefsMap.put("user_activation_dynamic_test", defaultPreferences.getBoolean("user_activation_dynamic_test", false));
        activationPrefsMap.put("user_activation_explore_course", defaultPreferences.getBoolean("user_activation_explore_course", false));

        // Pull-to-refresh repeats the network loads. Old recommendations, featured content and the
        // coupon call run only at creation.
        binding.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                apiCallForRecentlyViewed();
                apiCallForEnrolledCourses();
                apiCallForRecommendations();
                if (contentCount == -1 || testCount == -1) {
                    apiCallForLevelDetails();
                }
                showWeakTopics();
                fetchDailyData();
                apiCallForBannerAds();
            }
        });

        recommend_scale = view.findViewById(R.id.recommend_scale);
        tryValmeRix = view.findViewById(R.id.tryValmeRix);
        referral = view.findViewById(R.id.referral);
        rating = view.findViewById(R.id.rating);
        renew = view.findViewById(R.id.renew);
        view1 = view.findViewById(R.id.view1);
        view2 = view.findViewById(R.id.view2);
        view3 = view.findViewById(R.id.view3);
        view4 = view.findViewById(R.id.view4);
        infinity = view.findViewById(R.id.infinity);

        binding.mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Share of the scrollable child's height that the top edge has passed. For
                // example, a child of 4000 px at scrollY 1000 gives 25%.
                double height = v.getChildAt(0).getHeight();
                double position = scrollY;
                double percentage = (position / height) * 100;
                // The else-if chain lets only one threshold log per callback. A jump straight from
                // 10% to 60% logs the 50 event but not the 25 one.
                if (percentage >= 25 && percentage < 50 && !scroll25) {
                    firebaseAnalytics.logEvent("Learn_Screen_25_Scroll", null);
                    scroll25 = true;
                } else if (percentage >= 50 && percentage < 100 && !scroll50) {
                    firebaseAnalytics.logEvent("Learn_Screen_50_Scroll", null);
                    scroll50 = true;
                } else if (percentage == 100 && !scroll100) {
                    firebaseAnalytics.logEvent("Learn_Screen_100_Scroll", null);
                    scroll100 = true;
                }

                // Each check below is true while any part of that section is inside the scroll
                // view. The paired flag keeps each event to a single log.
                Rect scrollBounds = new Rect();
                binding.mScroll.getHitRect(scrollBounds);

                if (binding.llRecentlyViewed.getLocalVisibleRect(scrollBounds)) {
                    if (!recentlyViewed) {
                        recentlyViewed = true;
                        firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Visibl", null);
                    }
                }

                if (binding.llEnrolledCourses.getLocalVisibleRect(scrollBounds)) {
                    if (!enrolledCoursesViewed) {
                        enrolledCoursesViewed = true;
                        firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Visible", null);
                    }
                }

                if (referral.getLocalVisibleRect(scrollBounds)) {
                    if (!referralViewed) {
                        referralViewed = true;
                        firebaseAnalytics.logEvent("LearnScr_invite_friend_view", null);
                    }
                }

                if (binding.tvDemoStartCourses.getLocalVisibleRect(scrollBounds)) {
                    if (!streakTextViewed) {
                        streakTextViewed = true;
                        firebaseAnalytics.logEvent("LearnScr_streaks_view", null);
                    }
                }

                // Only the flag is recorded here; no event is logged.
                if (binding.cvExploreAllCourses.getLocalVisibleRect(scrollBounds)) {
                    if (!viewAllViewed) {
                        viewAllViewed = true;
                    }
                }

                if (binding.streakProgress.cvStreakProgress.getLocalVisibleRect(scrollBounds)) {
                    if (!streakCardViewed) {
                        streakCardViewed = true;
                        firebaseAnalytics.logEvent("LearnScr_streak_progress_view", null);
                    }
                }

                if (binding.cvLearnWithFriends.getLocalVisibleRect(scrollBounds)) {
                    if (!otherOptionsViewed) {
                        otherOptionsViewed = true;
                        firebaseAnalytics.logEvent("LearnScr_other_options_view", null);
                    }
                }

                if (binding.valmerixMoney.cvValmerixMoney.getLocalVisibleRect(scrollBounds)) {
                    if (!emoneyViewed) {
                        firebaseAnalytics.logEvent("LearnScr_Emoney_view", null);
                        emoneyViewed = true;
                    }
                }

                if (binding.llWeakTopics.getLocalVisibleRect(scrollBounds)) {
                    if (!weakTopicsViewed) {
                        firebaseAnalytics.logEvent("LearnScr_improve_weakness_view", null);
                        weakTopicsViewed = true;
                    }
                }
            }
        });

        // Pressing cancels the pending inactivity callback, and lifting re-arms it for 15 seconds
        // (15 * 1000 ms). It returns false so children still receive the touch and the scroll view
        // can still scroll.
        binding.llContainer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    handler.removeCallbacks(inactivityRunnable);
                } else if (motionEvent.getAction() == android.view.MotionEvent.ACTION_UP) {
                    handler.postDelayed(inactivityRunnable, (15 * 1000));
                }
                return false;
            }
        });

        // listen for a selection on the rating scale
        binding.recommendScale.rgScale.setOnCheckedChangeListener(this);

        // The position indexes enrolledCourses directly, so it relies on the adapter showing that
        // same list in the same order.
        enrolledCourseAdapter = new CourseListAdapter2(getActivity(), enrolledCourses, false, new ItemClickListener() {
            @Override
            public void onItemClick(View viewClicked, int position) {
                Course course = enrolledCourses.get(position);
                Bundle bundle2 = new Bundle();
                bundle2.putString("Clicked_Index", String.valueOf(position));
                firebaseAnalytics.logEvent("Learn_Screen_MyCourse_Click", bundle2);
                CourseNavigator.openCourse(getActivity(), course.getCourseId());
            }
        });
        binding.lvEnrolledCourses.setAdapter(enrolledCourseAdapter);

        weakTopicAdapter = new WeakTopicAdapter(getActivity(), weakTopicArrayList, 1);
        binding.rvWeakTopics.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.rvWeakTopics.setAdapter(weakTopicAdapter);


        // These lists sit inside the outer NestedScrollView. With nested scrolling off, the outer
        // view handles the scroll instead of the inner lists.
        binding.rvWeakTopics.setNestedScrollingEnabled(false);
        binding.rvRecommendedCourses.setNestedScrollingEnabled(false);
        binding.rvTrendingTests.setNestedScrollingEnabled(false);
        binding.rvTrendingContent.setNestedScrollingEnabled(false);
        binding.rvRecentContent.setNestedScrollingEnabled(false);
        binding.rvRecentTests.setNestedScrollingEnabled(false);
        binding.rvNewCourses.setNestedScrollingEnabled(false);

        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, 0);
        binding.rvCourseCategories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.rvCourseCategories.setAdapter(categoryAdapter);

        binding.rvPopularTests.setNestedScrollingEnabled(false);

        binding.rvFeaturedContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.rvFeaturedContent.setNestedScrollingEnabled(false);
        featuredContentAdapter = new FeedAdapter(getActivity(), featuredContent);
        binding.rvFeaturedContent.setAdapter(featuredContentAdapter);

        binding.rvRecommendedContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recommendedContentViewed) {
                    firebaseAnalytics.logEvent("Learn_Screen_RecomContent_Scroll", null);
                }
            }
        });

        binding.rvRecommendedTests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recommendedTestViewed) {
                    firebaseAnalytics.logEvent("Learn_Screen_RecommTest_Scroll", null);
                }
            }
        });

        binding.infoLayout.tvInfo.setGravity(Gravity.CENTER_HORIZONTAL);

        // The assignment inside the condition stores the name. When it is empty, the generic
        // heading is used and "You" fills the recommendation titles set further down.
        if (!TextUtils.isEmpty(firstName = AppUtils.getUserFirstName(getActivity()))) {
            binding.tvCoursesJoined.setText(String.format("Courses joined by %s", firstName));
            binding.whatToDo.tvQuestion.setText(String.format("%s, what do you want to do today?", firstName));
        } else {
            binding.tvCoursesJoined.setText(R.string.courses_joined_by_you);
            firstName = "You";
        }
        registerAllReceivers();


        binding.cvOption1.setOnClickListener(this);
        binding.cvOption2.setOnClickListener(this);
        binding.cvOption3.setOnClickListener(this);
        binding.cvOption4.setOnClickListener(this);
        binding.cvOption5.setOnClickListener(this);
        binding.cvOption6.setOnClickListener(this);
        binding.cvViewMore3.setOnClickListener(this);
        binding.cvViewAll3.setOnClickListener(this);
        binding.cvViewMore2.setOnClickListener(this);
        binding.cvUploadYourContent.setOnClickListener(this);
        binding.cvViewAll1.setOnClickListener(this);
        binding.cvViewAll2.setOnClickListener(this);
        binding.cvExploreAllCourses.setOnClickListener(this);
        binding.tvDemoStartCourses.setOnClickListener(this);
        binding.cvJoinNewCourses.setOnClickListener(this);
        binding.infoLayout.btnOption1.setOnClickListener(this);
        binding.infoLayout.btnOption2.setOnClickListener(this);
        binding.referral.btnShare.setOnClickListener(this);
        binding.whatToDo.cvChoice2.setOnClickListener(this);
        binding.whatToDo.cvChoice3.setOnClickListener(this);
        binding.whatToDo.cvChoice1.setOnClickListener(this);
        binding.referral.btnInvite.setOnClickListener(this);
        binding.tryValmeRix.btnTry.setOnClickListener(this);
        binding.cvUnAttemptedTest.setOnClickListener(this);
        binding.cvShareWithFriends.setOnClickListener(this);
        binding.streakProgress.cvStreakProgress.setOnClickListener(this);
        binding.streakActivation.btnStartStreak.setOnClickListener(this);
        binding.recommendScale.btnSubmit.setOnClickListener(this);
        binding.cvOtherOptions.setOnClickListener(this);
        binding.recommendScale.btnDismiss.setOnClickListener(this);
        binding.rlBannerAd.setOnClickListener(this);
        ((HomeActivity) getActivity()).setBackDialogListener(this);

        binding.placeholder.btnPlaceholderAction.setOnClickListener(this);
        binding.userActivation.btnGetStarted.setOnClickListener(this);


        appRaterPreferences = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // launch_count drives the rating card, the recommend scale (15 or more launches), the
        // share text (odd or even) and the Try card (more than 5).
        launch_count = appRaterPreferences.getLong("launch_count", 0);

        // Matching is on the lower-cased category name against fixed strings. A name not listed
        // logs nothing.
        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            switch (catName.toLowerCase()) {
                case "computer science engineering (cse)":
                    firebaseAnalytics.logEvent("GATE_CSE_Learn", null);
                    break;

                case "civil engineering (ce)":
                    firebaseAnalytics.logEvent("GATE_Civil_Learn", null);
                    break;

                case "mechanical engineering":
                    firebaseAnalytics.logEvent("GATE_Mech_Learn", null);
                    break;

                case "electronics and communication engineering (ece)":
                    firebaseAnalytics.logEvent("GATE_Elec_Learn", null);
                    break;

                case "electrical engineering (ee)":
                    firebaseAnalytics.logEvent("GATE_EEE_Learn", null);
                    break;

                case "neet":
                    firebaseAnalytics.logEvent("NEET_Learn", null);
                    break;

                case "jee":
                    firebaseAnalytics.logEvent("JEE_Learn", null);
                    break;

                case "clat":
                    firebaseAnalytics.logEvent("CLAT_Learn", null);
                    break;

                case "cat":
                    firebaseAnalytics.logEvent("CAT_Learn", null);
                    break;

                case "mathematics":
                    firebaseAnalytics.logEvent("JAM_Maths_Learn", null);
                    break;

                case "physics":
                    firebaseAnalytics.logEvent("JAM_Phy_Learn", null);
                    break;

                case "chemistry":
                    firebaseAnalytics.logEvent("JAM_Chem_Learn", null);
                    break;

                case "class 8":
                    firebaseAnalytics.logEvent("C8_Learn", null);
                    break;

                case "class 9":
                    firebaseAnalytics.logEvent("C9_Learn", null);
                    break;

                case "class 10":
                    firebaseAnalytics.logEvent("C10_Learn", null);
                    break;

                case "class 6":
                    firebaseAnalytics.logEvent("C6_Learn", null);
                    break;

                case "class 7":
                    firebaseAnalytics.logEvent("C7_Learn", null);
                    break;

                case "upsc":
                    firebaseAnalytics.logEvent("UPSC_Learn", null);
                    break;

                case "humanities":
                    firebaseAnalytics.logEvent("Humanities_Learn", null);
                    break;

                case "commerce":
                    firebaseAnalytics.logEvent("Commerce_Learn", null);
                    break;
            }
        }


        boolean isPlayStoreRated = appRaterPreferences.getBoolean("play_store_rated", false);
        int userRating = appRaterPreferences.getInt("user_app_rating", -1);
        long user_rating_count = appRaterPreferences.getLong("user_rating_count", 0);


        // Shown only when the user gave an in-app rating below 5 and has not rated on the store.
        // It appears exactly 8 launches after the last showing. For example, a saved count of 3
        // shows it at launch 11, saves 11, and next shows it at launch 19.
        if (userRating != -1 && userRating < 5) {
            if (launch_count == user_rating_count + 8 && !isPlayStoreRated) {
                Bundle bundle = new Bundle();
                bundle.putString("Screen_Name", "Learn Tab");
                firebaseAnalytics.logEvent("PlayStore_Rating_Shown", bundle);
                rating.setVisibility(View.VISIBLE);
                appRaterPreferences.edit().putLong("user_rating_count", launch_count).apply();
            } else {
                rating.setVisibility(View.GONE);
            }
        } else {
            rating.setVisibility(View.GONE);
        }


        showWeakTopics();

        apiCallForRecentlyViewed();
        apiCallForEnrolledCourses();
        apiCallForRecommendations();
        apiCallForOldRecommendations();
        apiCallForFeaturedContent();


        binding.tvDemoRecentlyViewed.setText("Recommended Tests for " + firstName);
        binding.tvDemoRecentContent.setText("Recommended Content for " + firstName);

        if (contentCount == -1 || testCount == -1) {
            apiCallForLevelDetails();
        }

        // A new instance is created directly on each view creation. The observers are tied to the
        // view lifecycle, so they stop when the view is destroyed.
        HomeListsViewModel viewModel = new HomeListsViewModel(getActivity());
        viewModel.fetchData("enrolled_courses");
        viewModel.fetchData("recently_viewed");

        viewModel.getEnrolledCourses().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> course) {
                // A null or empty result leaves the previous courses and the section's visibility
                // as they were.
                if (course != null && course.size() != 0) {
                    enrolledCourses.clear();


                    enrolledCourses.addAll(course);

                    // Fewer than 3 courses: all are shown with a "join more" card. 3 to 5: all are
                    // shown. More than 5: six rows are shown, the sixth disabled, with "View N
                    // more" where N = size − 5. For example, 9 courses give 6 rows and "View 4
                    // more".
                    int finalSize;
                    if (enrolledCourses.size() < 3) {
                        finalSize = enrolledCourses.size();

                        binding.cvCourseCleaning.setVisibility(View.VISIBLE);
                        binding.ivCourseCleaning.setImageResource(R.drawable.ic_course_cleaning);
                        binding.tvCourseMessage.setText(R.string.less_courses);
                        binding.btnEnroll.setText(R.string.join_more_courses);
                        binding.btnEnroll.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("default_selection", false);
                                bundle.putBoolean("show_all_courses", true);
                                startActivity(new Intent(getActivity(), JoinNewCourseActivity.class).putExtras(bundle));
                            }
                        });
                    } else if (enrolledCourses.size() <= 5) {
                        finalSize = enrolledCourses.size();

                        binding.cvViewMore3.setVisibility(View.GONE);
                        binding.cvUploadYourContent.setVisibility(View.GONE);
                    } else {
                        finalSize = 6;

                        int count = enrolledCourses.size() - 5;

                        int nightModeFlags = mContext.getResources().getConfiguration().uiMode;

                        binding.cvViewMore3.setVisibility(View.VISIBLE);
                        binding.tvTrendingTest.setText("View " + count + " more");

                        // Index 5 is the sixth row, the last one shown when the list is capped at
                        // 6.
                        enrolledCourses.get(5).setRowEnabled(false);

                        binding.cvUploadYourContent.setVisibility(View.GONE);
                    }

                    enrolledCourseAdapter.setCount(finalSize);
                    enrolledCourseAdapter.notifyDataSetChanged();
                    // The list sits inside a scroll view, so its height is set from its children.
                    // This runs after the count change and notify so the measurement uses the new
                    // rows.
                    ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                    binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                }
            }
        });

        viewModel.getRecentlyViewed().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Content>>() {
            @Override
            public void onChanged(ArrayList<Content> contents) {
                // A null or empty result keeps the previous items. Otherwise a fresh layout
                // manager and adapter are installed on every emission.
                if (contents != null && contents.size() != 0) {
                    recentlyViewedArrayList.clear();

                    recentlyViewedArrayList.addAll(contents);

                    binding.llRecentlyViewed.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    binding.rvRecentlyViewed.setLayoutManager(layoutManager);
                    RecentlyViewedAdapter recentlyViewedAdapter = new RecentlyViewedAdapter(
                            recentlyViewedArrayList, getContext(), new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // Guards against clicks after the fragment is detached, when
                            // getActivity() would return null.
                            if (isAdded()) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("Clicked_Index", String.valueOf(position));
                                firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", bundle2);

                                // Reads from this emission's list, which was copied into
                                // recentlyViewedArrayList in the same order.
                                Content content = contents.get(position);
                                Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                                Bundle b = new Bundle();
                                b.putLong("conId", content.getConId());
                                b.putString("contentType", content.getType());
                                b.putString("click_src", "Learn Tab Recently Viewed");
                                b.putString("click_src_name", "Learn Tab");
                                intent.putExtras(b);
                                startActivity(intent);
                                AppUtils.logContentClick(getActivity(), "Learn Tab Recently Viewed", content.getType());
                            }
                        }
                    });
                    binding.rvRecentlyViewed.setAdapter(recentlyViewedAdapter);
                }
            }
        });

        apiCallToCreateCouponCode();

        fetchDailyData();


        // The recommend scale is shown only to subscribers with at least 15 launches who have not
        // answered yet. Otherwise descendant focus in the container is blocked.
        if (isSubscribed && launch_count >= 15 && !defaultPreferences.getBoolean("recommend_rating_given", false)) {
            recommend_scale.setVisibility(View.VISIBLE);
        } else {
            recommend_scale.setVisibility(View.GONE);
            binding.llContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // Odd launch counts show the share text. Even counts show the share string to subscribers
        // and the money offer to everyone else.
        if (launch_count == 1 || launch_count % 2 != 0) {
            binding.tvDemoRecommendedCourses.setText("Share App with a Friend");
        } else {
            if (isSubscribed) {
                binding.tvDemoRecommendedCourses.setText(R.string.share_app);
            } else {
                binding.tvDemoRecommendedCourses.setText("Earn ₹50 Learnova Money");
            }
        }

        // After 5 launches the stored flag flips on each creation. The Try card and the referral
        // card therefore alternate between successive creations.
        if (launch_count > 5) {
            if (!AppUtils.getBooleanPref(getActivity(), "isTryValmeRixVisible")) {
                AppUtils.setBooleanPref(getActivity(), "isTryValmeRixVisible", true);

                binding.tryValmeRix.cvTryValmeRix.setVisibility(View.VISIBLE);

                firebaseAnalytics.logEvent("LearnScr_SwitchER_view", null);

                binding.referral.cvReferralCard.setVisibility(View.GONE);
                binding.tryValmeRix.cvTryValmeRix.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        firebaseAnalytics.logEvent("LearnScr_SwitchER_click", null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        PackageManager manager = getActivity().getPackageManager();
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.learnova"));
                        // A Toast is shown instead of starting the intent when no installed app
                        // can handle the store link.
                        if (intent.resolveActivity(manager) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                AppUtils.setBooleanPref(getActivity(), "isTryValmeRixVisible", false);

                binding.tryValmeRix.cvTryValmeRix.setVisibility(View.GONE);
                binding.referral.cvReferralCard.setVisibility(View.VISIBLE);
            }
        } else {
            binding.referral.cvReferralCard.setVisibility(View.GONE);
            binding.tryValmeRix.cvTryValmeRix.setVisibility(View.GONE);
        }

        // The 1000 ms delay lets layout finish so that getTop() returns real positions. The target
        // is the container's top plus the referral card's top within it.
        if (isRating) {
            binding.mScroll.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int diffY = binding.llContainer.getTop() + referral.getTop();
                    binding.mScroll.scrollTo(0, diffY);
                    binding.referral.btnInvite.performClick();
                }
            }, 1000);
        }

        String eMoneyAmount = defaultPreferences.getString("total_emoney", "");
        // The money card is hidden for subscribers and when the stored amount is empty or "0".
        if (!TextUtils.isEmpty(eMoneyAmount) && !eMoneyAmount.equalsIgnoreCase("0") && !isSubscribed) {
            binding.valmerixMoney.cvValmerixMoney.setVisibility(View.VISIBLE);
            binding.valmerixMoney.tvMoneyAmount.setText(Html.fromHtml("₹<b>" + eMoneyAmount + "<b>"));
            binding.valmerixMoney.cvValmerixMoney.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logClickSource(getActivity(), "Learn Tab Total EMoney");
                    firebaseAnalytics.logEvent("LearnScr_Emoney_click", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Learn Tab Learnova Money");
                    bundle.putString("ad_text", binding.valmerixMoney.tvMoneyAmount.getText().toString());
                    bundle.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // The reorder-to-front flag is added only when REORDER_TASKS is granted.
                    // Otherwise the activity starts with default flags.
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
        } else {
            binding.valmerixMoney.cvValmerixMoney.setVisibility(View.GONE);
        }


        // The category name is used in the activation heading and passed to
        // setUpCategoryNameFunctions, only when a real category is stored.
        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            binding.userActivation.tvGetStarted.setText(String.format("Get Started with %s", catName));
            setUpCategoryNameFunctions(catName);
        }

        showHideRenewal();

        // This runs on every creation until "payu_date_fetched" is set true.
        if (!defaultPreferences.getBoolean("payu_date_fetched", false)) {
            payWithPayUBiz();
        }

        String darkMode = AppUtils.getDarkMode(getActivity());
        // Applies when the app setting forces dark mode or the system is in night mode. The
        // margins are raw pixels (20, -10, 20, 10), and the negative top pulls each card up by 10
        // px.
        if (darkMode.equalsIgnoreCase("dark_mode_yes") || (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            float scale = getResources().getDisplayMetrics().density;
            int x = ViewUtils.dpToPx(getActivity(), 10);
            layoutParams.setMargins(20, -10, 20, 10);

            binding.cvViewMore3.setLayoutParams(layoutParams);
            binding.cvViewAll3.setLayoutParams(layoutParams);
            binding.cvViewMore2.setLayoutParams(layoutParams);
        }

        return view;
    }

}
