/*
 * Shows a side-by-side comparison between the signed-in user and another user whose id comes in
 * the fragment arguments. onCreateView binds the views and then starts three independent requests:
 * shared counts, common tests and common categories. Each callback fills or hides its own card.
 * The shared loading flag stays true only until any of those callbacks runs, and loadCommonCounts
 * checks it to decide whether to show the full-screen placeholder with a spinner. Swipe-to-refresh
 * and the try-again text rerun the same three requests, and the counts callback may show a
 * subscription banner to users who are not subscribed.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.activity.FollowActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.CommonTestAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.FragmentComparisonBinding;
import com.valmerix.datamodels.CommonPointsData;
import com.valmerix.datamodels.CommonTest;
import com.valmerix.datamodels.UserPointsData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so the followers and following cards share one onClick that
 * switches on the view id.
 */
public class UserComparisonFragment extends Fragment implements View.OnClickListener {

    /**
     * Paired value views: each metric has one text view for the signed-in user and one for the
     * other user, plus a row layout that is hidden when either side's value is empty.
     */
    private TextView userTestAttempted, userDocumentsRead, userDocumentsRated, userAverageRank, userAveragePercentile, userAveragePercentage,
            userAverageAccuracy, userCorrectAnswers,
            otherUserTestAttempted, otherUserDocumentsRead, otherUserDocumentsRated, otherUserAverageRank,
            otherUserAveragePercentage, otherUserAveragePercentile,
            otherUserAverageAccuracy, otherUserCorrectAnswers, userLevel, otherUserLevel, userTotalUpvotes, otherUserTotalUpvotes, userTotalAnswers, otherUserTotalAnswers,viewAllButton,adMainText,adSubText;
    /**
     * userId is read from the "user_id" argument with an empty default and goes into the counts
     * request and the follow-list intents; the tests and categories requests read the same
     * argument again themselves.
     */
    private String userId, otherUserName;
    /**
     * Shown on the followers and following cards, read once from the arguments, where a missing
     * key yields 0.
     */
    private int followers = 0, following = 0;
    /**
     * Category names with blanks removed. The list-item click indexes into this list, so its order
     * must match the adapter built from it.
     */
    private ArrayList<String> categories;
    /**
     * Holds every common test from the last successful load; the adapter's count limits how many
     * are displayed, and the view-all toggle reads its size.
     */
    private ArrayList<CommonTest> testsList;
    private CommonTestAdapter testsAdapter;
    private ListView categoriesListView, testsListView;
    private RelativeLayout placeholderLayout;
    private TextView placeholderText;
    private UserSessionStore session;
    private ImageView logoImage;
    private ProgressWheel progressWheel;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout noInternetLayout;
    private TextView userName1, userName2, otherUserName1, otherUserName2;
    private LinearLayout testAttemptedLayout, documentsReadLayout, documentsRatedLayout, averageRankLayout,
            averagePercentageLayout, averagePercentileLayout, averageAccuracyLayout, correctAnswersLayout, levelLayout, totalUpvotesLayout, totalAnswersLayout;
    private CardView categoriesCard, countCard, testsCard,infinityBannerCard;
    /**
     * loading is true only from onCreateView until any request callback runs. The two logged flags
     * are set once and never cleared, so each scroll-visibility analytics event fires at most once
     * for this fragment instance.
     */
    private boolean loading,testsViewLogged, categoriesViewLogged;
    private FirebaseAnalytics analytics;
    private NestedScrollView scrollView;
    private FragmentComparisonBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the binding; views are then reached both by findViewById on its root
        // and by binding fields, and both come from the same hierarchy.
        binding = FragmentComparisonBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();

        testsList = new ArrayList<>();

        analytics = FirebaseAnalytics.getInstance(getActivity());

        session = new UserSessionStore(getActivity());
        // Arguments come from newInstance, which sets all four keys; an absent id falls back to an
        // empty string.
        userId = getArguments().getString("user_id", "");

        categories = new ArrayList<>();

        logoImage = (ImageView) view.findViewById(R.id.ivLogo);
        placeholderText = (TextView) view.findViewById(R.id.tvPlaceholder);

        userName1 = (TextView) view.findViewById(R.id.tvUserName1);
        userName2 = (TextView) view.findViewById(R.id.tvUserName2);
        otherUserName1 = (TextView) view.findViewById(R.id.tvOtherUserName1);
        otherUserName2 = (TextView) view.findViewById(R.id.tvOtherUserName2);
         viewAllButton = (TextView) view.findViewById(R.id.tvViewAll1);

        infinityBannerCard = (CardView) view.findViewById(R.id.cvInfinityBanner);
        adMainText = (TextView) view.findViewById(R.id.tvAdMainText);
        adSubText = (TextView) view.findViewById(R.id.tvAdSubText);

        userTestAttempted = (TextView) view.findViewById(R.id.tvUserTestAttempted);
        otherUserTestAttempted = (TextView) view.findViewById(R.id.tvOtherUserTestAttempted);
        testAttemptedLayout = (LinearLayout) view.findViewById(R.id.llTestAttempted);

        userDocumentsRead = (TextView) view.findViewById(R.id.tvUserDocumentsRead);
        otherUserDocumentsRead = (TextView) view.findViewById(R.id.tvOtherUserDocumentsRead);
        documentsReadLayout = (LinearLayout) view.findViewById(R.id.llDocumentsRead);

        userDocumentsRated = (TextView) view.findViewById(R.id.tvUserDocumentsRated);
        otherUserDocumentsRated = (TextView) view.findViewById(R.id.tvOtherUserDocumentsRated);
        documentsRatedLayout = (LinearLayout) view.findViewById(R.id.llDocumentsRated);

        userAverageRank = (TextView) view.findViewById(R.id.tvUserAverageRank);
        otherUserAverageRank = (TextView) view.findViewById(R.id.tvOtherUserAverageRank);
        averageRankLayout = (LinearLayout) view.findViewById(R.id.llAverageRank);

        userAveragePercentage = (TextView) view.findViewById(R.id.tvUserAveragePercentage);
        otherUserAveragePercentage = (TextView) view.findViewById(R.id.tvOtherUserAveragePercentage);
        averagePercentageLayout = (LinearLayout) view.findViewById(R.id.llAveragePercentage);

        userAveragePercentile = (TextView) view.findViewById(R.id.tvUserAveragePercentile);
        otherUserAveragePercentile = (TextView) view.findViewById(R.id.tvOtherUserAveragePercentile);
        averagePercentileLayout = (LinearLayout) view.findViewById(R.id.llAveragePercentile);

        userAverageAccuracy = (TextView) view.findViewById(R.id.tvUserAverageAccuracy);
        otherUserAverageAccuracy = (TextView) view.findViewById(R.id.tvOtherUserAverageAccuracy);
        averageAccuracyLayout = (LinearLayout) view.findViewById(R.id.llAverageAccuracy);

        userCorrectAnswers = (TextView) view.findViewById(R.id.tvUserCorrectAnswers);
        otherUserCorrectAnswers = (TextView) view.findViewById(R.id.tvOtherUserCorrectAnswers);
        correctAnswersLayout = (LinearLayout) view.findViewById(R.id.llCorrectAnswers);

        levelLayout = (LinearLayout) view.findViewById(R.id.llLevel);
        userLevel = (TextView) view.findViewById(R.id.tvUserLevel);
        otherUserLevel = (TextView) view.findViewById(R.id.tvOtherUserLevel);

        totalUpvotesLayout = (LinearLayout) view.findViewById(R.id.llTotalUpvotes);
        userTotalUpvotes = (TextView) view.findViewById(R.id.tvUserTotalUpvotes);
        otherUserTotalUpvotes = (TextView) view.findViewById(R.id.tvOtherUserTotalUpvotes);

        totalAnswersLayout = (LinearLayout) view.findViewById(R.id.llTotalAnswers);
        userTotalAnswers = (TextView) view.findViewById(R.id.tvUserTotalAnswers);
        otherUserTotalAnswers = (TextView) view.findViewById(R.id.tvOtherUserTotalAnswers);


        // The signed-in user's first name labels both of this user's columns.
        String userFirstName=AppUtils.getUserFirstName(getActivity());

        userName1.setText(userFirstName);
        userName2.setText(userFirstName);

        // No default is given, so a missing name yields null; the isEmpty check below treats null
        // and empty alike and then leaves the other user's labels untouched.
        otherUserName = getArguments().getString("other_user_name");
        followers = getArguments().getInt("followers");
        following = getArguments().getInt("following");
        binding.cvFollowers.setOnClickListener(this);
        binding.cvFollowing.setOnClickListener(this);

        binding.tvFollowersValue.setText(String.valueOf(followers));
        binding.tvFollowingValue.setText(String.valueOf(following));
        if(getArguments() != null && !TextUtils.isEmpty(otherUserName)) {


            // Only the first space-separated word is shown: for "Jane Doe" both labels read
            // "Jane".
            otherUserName1.setText(otherUserName.split(" ")[0]);
            otherUserName2.setText(otherUserName.split(" ")[0]);
        }
        testsListView = (ListView) view.findViewById(R.id.lvTests);
        // The adapter is built once on testsList; later loads change the list contents and the
        // adapter's count, not the adapter itself.
        testsAdapter = new CommonTestAdapter(getActivity(), testsList);
        testsListView.setAdapter(testsAdapter);

        categoriesListView = (ListView) view.findViewById(R.id.lvCategories);
        // Position i matches categories because the category adapter is built directly on that
        // list.
        categoriesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ViewUtils.openCategory(getActivity(), categories.get(i));
            }
        });

        categoriesCard = (CardView) view.findViewById(R.id.cvCategories);
        countCard = (CardView) view.findViewById(R.id.cvCount);
        testsCard = (CardView) view.findViewById(R.id.cvTests);
        placeholderLayout = (RelativeLayout) view.findViewById(R.id.rlPlaceholder);
        progressWheel = (ProgressWheel) view.findViewById(R.id.progress_wheel);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.mSwipeRefreshLayout);
        noInternetLayout = (LinearLayout) view.findViewById(R.id.llNoInternet);
        scrollView = (NestedScrollView) view.findViewById(R.id.mScroll);

        // A pull reruns all three loads. Once any request has answered, loading is false, so
        // loadCommonCounts skips the placeholder, and only the counts callbacks stop the refresh
        // indicator.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCommonCategories();
                loadCommonTests();
                loadCommonCounts();
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Ignores scroll events once the fragment is no longer added.
                if (!isAdded())
                    return;
                Rect scrollBounds = new Rect();
                scrollView.getHitRect(scrollBounds);
                // getLocalVisibleRect returns true when any part of the card is on screen; the
                // flag then stops the event from being logged again on later scrolls.
                if ((testsCard.getLocalVisibleRect(scrollBounds)) && !testsViewLogged) {
                    testsViewLogged = true;
                    analytics.logEvent("OtherProfile_CompareTab_Tests_view", null);
                }
                if ((categoriesCard.getLocalVisibleRect(scrollBounds)) && !categoriesViewLogged) {
                    categoriesViewLogged = true;
                    analytics.logEvent("OtherProfile_Common_Category_view", null);
                }
            }
        });


        // Set before the first loadCommonCounts so that call shows the placeholder. Counts is
        // started first, and its check runs before it enqueues anything.
        loading = true;
        loadCommonCounts();
        loadCommonTests();
        loadCommonCategories();

        // Toggles on the button's current text: view_all expands to every test, and any other text
        // collapses to five. With 12 tests the list goes from 5 rows to 12 and back.
        viewAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewAllButton.getText().toString().equals(getString(R.string.view_all))) {
                    viewAllButton.setText(R.string.view_less);
                    testsAdapter.setCount(testsList.size());
                    testsAdapter.notifyDataSetChanged();
                    // The list height helper is called after each count change, just as after
                    // loading.
                    ViewUtils.setListViewHeightBasedOnChildren(testsListView);
                } else {
                    viewAllButton.setText(R.string.view_all);
                    testsAdapter.setCount(5);
                    testsAdapter.notifyDataSetChanged();
                    ViewUtils.setListViewHeightBasedOnChildren(testsListView);
                }
            }
        });
        // Retry reruns the three loads. With loading already false the placeholder is not reset,
        // so it keeps the error text until a counts success hides it.
        TextView tvTryAgain = view.findViewById(R.id.tvTryAgain);

        tvTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCommonCategories();
                loadCommonTests();
                loadCommonCounts();
            }
        });

        return view;
    }


    /**
     * Requests the categories both users share and fills the categories card; an empty response or
     * a failure hides the card.
     */
    private void loadCommonCategories() {
        // Reads the id from the arguments instead of userId, with the same empty default, so both
        // give the same value.
        CommonParams commonParams = new CommonParams.Builder()
                .add("UserId", getArguments().getString("user_id", ""))
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface()
                .getCommonCategoriesOfInterest(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<String>>(getActivity(),
                "Comparison_Common_CategoriesOfInterest", commonParams.toString()) {
            @Override
            public void success(ArrayList<String> categoryList) {
                // Cleared before the isAdded check, so a late response still ends the initial
                // loading state.
                loading = false;
                if (!isAdded())
                    return;
                // Blank names are dropped. A non-empty response made only of blank names still
                // shows the card, with no rows.
                if (categoryList.size() != 0) {
                    // Clearing first keeps a refresh from adding a second copy of the names to the
                    // earlier list.
                    categories.clear();
                    for (String category : categoryList) {
                        if (!TextUtils.isEmpty(category))
                            categories.add(category);
                    }
                    // A new adapter is built on each success over the same categories list.
                    ArrayAdapter<String> courseAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_simple_list, categories);
                    categoriesListView.setAdapter(courseAdapter);
                    ViewUtils.setListViewHeightBasedOnChildren(categoriesListView);
                    categoriesCard.setVisibility(View.VISIBLE);
                } else
                    categoriesCard.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                // Failure only hides this card; the shared placeholder is handled by the counts
                // request.
                loading = false;
                categoriesCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the per-metric values for both users and fills the comparison rows. It also owns
     * the full-screen placeholder: shown here only while loading is true, hidden on success, and
     * kept with an error or no-internet view on failure.
     */
    private void loadCommonCounts() {
        if (loading) {
            placeholderLayout.setVisibility(View.VISIBLE);
            placeholderText.setText(AppUtils.getNextQuote(getActivity()));
            progressWheel.startSpinning();
            progressWheel.setVisibility(View.VISIBLE);
        }
        CommonParams commonParams = new CommonParams.Builder()
                .add("UserId", userId)
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface()
                .getCommonCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<CommonPointsData>(getActivity(),
                "Comparison_UsersCountComparison", commonParams.toString()) {
            @Override
            public void success(CommonPointsData commonPointsData) {
                // The spinner and placeholder are cleared before the isAdded check. Only this
                // callback and its failure path stop the swipe refresh.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                placeholderLayout.setVisibility(View.GONE);
                if (!isAdded())
                    return;
                // Without both users' data the whole count card is hidden; otherwise each metric
                // row is decided on its own.
                if (commonPointsData == null || commonPointsData.getMyUserPointsData() == null || commonPointsData.getOtherUserPointsData() == null) {
                    countCard.setVisibility(View.GONE);
                } else {
                    countCard.setVisibility(View.VISIBLE);
                    UserPointsData myUserPointsData = commonPointsData.getMyUserPointsData();
                    UserPointsData otherUserPointsData = commonPointsData.getOtherUserPointsData();
                    // Each row follows the same rule: hidden if either side is empty, otherwise
                    // both values are shown and passed to highlightHigherValue, which needs both
                    // to parse as numbers.
                    if (TextUtils.isEmpty(myUserPointsData.getTestAttempted()) ||
                            TextUtils.isEmpty(otherUserPointsData.getTestAttempted()))
                        testAttemptedLayout.setVisibility(View.GONE);
                    else {
                        testAttemptedLayout.setVisibility(View.VISIBLE);
                        // The subscription banner is set up only when this row has both values.
                        showSubscriptionBanner();
                        userTestAttempted.setText(myUserPointsData.getTestAttempted());
                        otherUserTestAttempted.setText(otherUserPointsData.getTestAttempted());
                        highlightHigherValue(myUserPointsData.getTestAttempted(), userTestAttempted, otherUserPointsData.getTestAttempted(), otherUserTestAttempted, binding.ivUserLevel);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getLevelNew()) ||
                            TextUtils.isEmpty(otherUserPointsData.getLevelNew()))
                        levelLayout.setVisibility(View.GONE);
                    else {
                        levelLayout.setVisibility(View.VISIBLE);
                        userLevel.setText(myUserPointsData.getLevelNew());
                        otherUserLevel.setText(otherUserPointsData.getLevelNew());
                        highlightHigherValue(myUserPointsData.getLevelNew(), userLevel, otherUserPointsData.getLevelNew(), otherUserLevel, binding.ivTotalAnswers);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getDocumentsIViewed()) ||
                            TextUtils.isEmpty(otherUserPointsData.getDocumentsIViewed()))
                        documentsReadLayout.setVisibility(View.GONE);
                    else {
                        documentsReadLayout.setVisibility(View.VISIBLE);
                        userDocumentsRead.setText(myUserPointsData.getDocumentsIViewed());
                        otherUserDocumentsRead.setText(otherUserPointsData.getDocumentsIViewed());
                        highlightHigherValue(myUserPointsData.getDocumentsIViewed(), userDocumentsRead, otherUserPointsData.getDocumentsIViewed(), otherUserDocumentsRead, binding.ivDocumentsRead);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getIRatedDocuments()) ||
                            TextUtils.isEmpty(otherUserPointsData.getIRatedDocuments()))
                        documentsRatedLayout.setVisibility(View.GONE);
                    else {
                        documentsRatedLayout.setVisibility(View.VISIBLE);
                        userDocumentsRated.setText(myUserPointsData.getIRatedDocuments());
                        otherUserDocumentsRated.setText(otherUserPointsData.getIRatedDocuments());
                        highlightHigherValue(myUserPointsData.getIRatedDocuments(), userDocumentsRated, otherUserPointsData.getIRatedDocuments(), otherUserDocumentsRated, binding.ivDocumentsRated);
                    }

                    // Rank is compared here instead of through highlightHigherValue because the
                    // smaller rank is highlighted, with the exact text "0" handled separately.
                    if (TextUtils.isEmpty(myUserPointsData.getAverageRank()) ||
                            TextUtils.isEmpty(otherUserPointsData.getAverageRank()))
                        averageRankLayout.setVisibility(View.GONE);
                    else {
                        averageRankLayout.setVisibility(View.VISIBLE);
                        userAverageRank.setText(myUserPointsData.getAverageRank());
                        otherUserAverageRank.setText(otherUserPointsData.getAverageRank());
                        String myRank = myUserPointsData.getAverageRank();
                        String otherRank = otherUserPointsData.getAverageRank();
                        binding.ivAverageRank.setVisibility(View.VISIBLE);
                        // Example: mine 5, other 2 highlights the other user and points right.
                        // Mine 5, other "0" is the exception: mine is highlighted and the
                        // indicator points left.
                        if(Double.parseDouble(myRank) > Double.parseDouble(otherRank)) {
                            if(otherRank.equals("0")){
                                otherUserAverageRank.setTypeface(null, Typeface.NORMAL);
                                userAverageRank.setTypeface(null, Typeface.BOLD);
                                otherUserAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                                userAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                                binding.ivAverageRank.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_left));
                            }else{
                                userAverageRank.setTypeface(null, Typeface.NORMAL);
                                otherUserAverageRank.setTypeface(null, Typeface.BOLD);
                                otherUserAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                                userAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                                binding.ivAverageRank.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_right));}
                        }
                        else if(Double.parseDouble(myRank) < Double.parseDouble(otherRank)) {
                            if(myRank.equals("0")){
                                userAverageRank.setTypeface(null, Typeface.NORMAL);
                                otherUserAverageRank.setTypeface(null, Typeface.BOLD);
                                otherUserAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                                userAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                                binding.ivAverageRank.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_right));
                            }else{
                                otherUserAverageRank.setTypeface(null, Typeface.NORMAL);
                                userAverageRank.setTypeface(null, Typeface.BOLD);
                                otherUserAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                                userAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
                                binding.ivAverageRank.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_left));
                            }
                        }else if(Double.parseDouble(myRank) == Double.parseDouble(otherRank)) {
                            userAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                            userAverageRank.setTypeface(null, Typeface.NORMAL);
                            otherUserAverageRank.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
                            otherUserAverageRank.setTypeface(null, Typeface.NORMAL);
                            binding.ivAverageRank.setVisibility(View.INVISIBLE);
                        }
                    }

                    // Percentage, percentile, accuracy, correct answers, upvotes and answers below
                    // all use the higher-wins rule of highlightHigherValue.
                    if (TextUtils.isEmpty(myUserPointsData.getAveragePercentage()) ||
                            TextUtils.isEmpty(otherUserPointsData.getAveragePercentage())) {
                        averagePercentageLayout.setVisibility(View.GONE);
                    } else {
                        averagePercentageLayout.setVisibility(View.VISIBLE);
                        userAveragePercentage.setText(myUserPointsData.getAveragePercentage());
                        otherUserAveragePercentage.setText(otherUserPointsData.getAveragePercentage());
                        highlightHigherValue(myUserPointsData.getAveragePercentage(), userAveragePercentage, otherUserPointsData.getAveragePercentage(), otherUserAveragePercentage, binding.ivAveragePercentage);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getAveragePercentile()) ||
                            TextUtils.isEmpty(otherUserPointsData.getAveragePercentile())) {
                        averagePercentileLayout.setVisibility(View.GONE);
                    } else {
                        averagePercentileLayout.setVisibility(View.VISIBLE);
                        userAveragePercentile.setText(myUserPointsData.getAveragePercentile());
                        otherUserAveragePercentile.setText(otherUserPointsData.getAveragePercentile());
                        highlightHigherValue(myUserPointsData.getAveragePercentile(), userAveragePercentile, otherUserPointsData.getAveragePercentile(), otherUserAveragePercentile, binding.ivAveragePercentile);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getAverageAccuracy()) ||
                            TextUtils.isEmpty(otherUserPointsData.getAverageAccuracy())) {
                        averageAccuracyLayout.setVisibility(View.GONE);
                    } else {
                        averageAccuracyLayout.setVisibility(View.VISIBLE);
                        userAverageAccuracy.setText(myUserPointsData.getAverageAccuracy());
                        otherUserAverageAccuracy.setText(otherUserPointsData.getAverageAccuracy());
                        highlightHigherValue(myUserPointsData.getAverageAccuracy(), userAverageAccuracy, otherUserPointsData.getAverageAccuracy(), otherUserAverageAccuracy, binding.ivAverageAccuracy);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getTotalCorrectQuestion()) ||
                            TextUtils.isEmpty(otherUserPointsData.getTotalCorrectQuestion())) {
                        correctAnswersLayout.setVisibility(View.GONE);
                    } else {
                        correctAnswersLayout.setVisibility(View.VISIBLE);
                        userCorrectAnswers.setText(myUserPointsData.getTotalCorrectQuestion());
                        otherUserCorrectAnswers.setText(otherUserPointsData.getTotalCorrectQuestion());
                        highlightHigherValue(myUserPointsData.getTotalCorrectQuestion(), userCorrectAnswers, otherUserPointsData.getTotalCorrectQuestion(), otherUserCorrectAnswers, binding.ivCorrectAnswers);
                    }
                    if (TextUtils.isEmpty(myUserPointsData.getTotalUpvotes()) ||
                            TextUtils.isEmpty(otherUserPointsData.getTotalUpvotes())) {
                        totalUpvotesLayout.setVisibility(View.GONE);
                    } else {
                        totalUpvotesLayout.setVisibility(View.VISIBLE);
                        userTotalUpvotes.setText(myUserPointsData.getTotalUpvotes());
                        otherUserTotalUpvotes.setText(otherUserPointsData.getTotalUpvotes());
                        highlightHigherValue(myUserPointsData.getTotalUpvotes(), userTotalUpvotes, otherUserPointsData.getTotalUpvotes(), otherUserTotalUpvotes, binding.ivTestAttempted);
                    }

                    if (TextUtils.isEmpty(myUserPointsData.getTotalAnswers()) ||
                            TextUtils.isEmpty(otherUserPointsData.getTotalAnswers())) {
                        totalAnswersLayout.setVisibility(View.GONE);
                    } else {
                        totalAnswersLayout.setVisibility(View.VISIBLE);
                        userTotalAnswers.setText(myUserPointsData.getTotalAnswers());
                        otherUserTotalAnswers.setText(otherUserPointsData.getTotalAnswers());
                        highlightHigherValue(myUserPointsData.getTotalAnswers(), userTotalAnswers, otherUserPointsData.getTotalAnswers(), otherUserTotalAnswers, binding.ivTotalUpvotes);
                    }
                }
            }

            @Override
            public void failure(APIError error) {
                // Failure keeps the placeholder visible. A no-internet error shows the no-internet
                // layout; any other error replaces the quote with the error message and hides that
                // layout.
                loading = false;
                swipeRefreshLayout.setRefreshing(false);
                placeholderLayout.setVisibility(View.VISIBLE);
                if (error.isNoInternet()) {
                    noInternetLayout.setVisibility(View.VISIBLE);
                } else {
                    placeholderText.setText(error.getMessage());
                    noInternetLayout.setVisibility(View.GONE);
                }
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Requests the tests both users have taken and shows up to five, with a view-all button when
     * there are more.
     */
    private void loadCommonTests() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("UserId", getArguments().getString("user_id", ""))
                .add("token", session.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface()
                .getCommonTests(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<CommonTest>>(getActivity(),
                "Comparison_GetMyCommonTestWithUser", commonParams.toString()) {
            @Override
            public void success(ArrayList<CommonTest> commonTests) {
                // Any of the three callbacks may be the first to clear loading.
                loading = false;
                // Example: 8 tests give 5 visible rows and reset the button to view_all; 3 tests
                // give 3 rows and no button; an empty response hides the card.
                if (commonTests.size() != 0) {
                    testsCard.setVisibility(View.VISIBLE);
                    int visibleItems;

                    if (commonTests.size() > 5) {
                        viewAllButton.setVisibility(View.VISIBLE);
                        viewAllButton.setText(R.string.view_all);
                        visibleItems = 5;
                    } else {
                        visibleItems = commonTests.size();
                        viewAllButton.setVisibility(View.GONE);
                    }

                    // The field is refilled in place, and the view-all handler later reads its
                    // full size.
                    testsList.clear();
                    testsList.addAll(commonTests);
                    testsAdapter.setCount(visibleItems);
                    testsAdapter.notifyDataSetChanged();
                    ViewUtils.setListViewHeightBasedOnChildren(testsListView);
                } else
                    testsCard.setVisibility(View.GONE);
            }

            @Override
            public void failure(APIError error) {
                loading = false;
                // As with categories, a failed tests load only hides its own card.
                testsCard.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Highlights, in green bold, whichever side has the larger number and points the indicator
     * toward it: left for this user, right for the other user. Both strings must parse as doubles,
     * or NumberFormatException is thrown. Equal values draw both plain and make the indicator
     * invisible. Unequal values make it visible again.
     */
    private void highlightHigherValue(String myValue, TextView userValue, String otherValue, TextView otherUserValue, ImageView imageView) {
        imageView.setVisibility(View.VISIBLE);

        // Example: "12" and "7.5" parse to 12.0 and 7.5, so this user's value turns green and bold
        // and the indicator points left.
        if(Double.parseDouble(myValue) > Double.parseDouble(otherValue)) {
            userValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            userValue.setTypeface(null, Typeface.BOLD);
            otherUserValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            otherUserValue.setTypeface(null, Typeface.NORMAL);
            imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_left));
        }
        else if(Double.parseDouble(myValue) < Double.parseDouble(otherValue)) {
            otherUserValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.green));
            otherUserValue.setTypeface(null, Typeface.BOLD);
            userValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            userValue.setTypeface(null, Typeface.NORMAL);
            imageView.setBackground(getActivity().getResources().getDrawable(R.drawable.ic_toggle_right));
        }else if(Double.parseDouble(myValue) == Double.parseDouble(otherValue)) {
            userValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            userValue.setTypeface(null, Typeface.NORMAL);
            otherUserValue.setTextColor(ContextCompat.getColor(getActivity(), R.color.almost_black));
            otherUserValue.setTypeface(null, Typeface.NORMAL);
            imageView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds the fragment with the four argument keys that onCreateView reads; the key strings
     * must stay the same in both places.
     */
    public static UserComparisonFragment newInstance(String userId, String otherUserName, int followers, int following) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("other_user_name", otherUserName);
        args.putInt("followers", followers);
        args.putInt("following", following);

        UserComparisonFragment fragment = new UserComparisonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showSubscriptionBanner() {
        // Missing user data counts as not subscribed, so the banner is shown.
        boolean isSubscribed = ((session.getUserData() != null) && session.getUserData().isSubscribed());
        String userName = "";
        // A null name makes split throw; the catch leaves an empty name in the banner text.
        try {
            userName = otherUserName.split(" ")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isSubscribed) {
            logoImage.setImageResource(R.drawable.ic_compete_with_friend);

            infinityBannerCard.setVisibility(View.VISIBLE);
            adMainText.setVisibility(View.GONE);
            // The "Name" token in the string resource is replaced with the other user's first
            // name.
            adSubText.setText(getString(R.string.complete_with_friends).replace("Name", userName));
            adSubText.setVisibility(View.VISIBLE);
            binding.infinity.tvWithName.setText("with " + userName);

            // Each call sets a new listener, replacing the previous one, so repeated count loads
            // do not stack handlers.
            infinityBannerCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle1 = new Bundle();
                    // The category and course extras are all "0" here. The source label and the ad
                    // text are passed along as further extras.
                    bundle1.putString("catId", "0");
                    bundle1.putString("catName", "0");
                    bundle1.putString("courseId", "0");
                    bundle1.putString("source", "Comparison Tab Ad");
                    bundle1.putString("ad_text", adMainText.getText().toString());
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    // The reorder-to-front flag is set only when REORDER_TASKS is granted. With
                    // it, an existing payment activity in the task is brought forward instead of a
                    // new one being started.
                    int granted = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.REORDER_TASKS);
                    if (granted == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    intent.putExtras(bundle1);
                    startActivity(intent);
                    // The ad text is logged under its own key after the payment screen is started.
                    Bundle b = new Bundle();
                    b.putString("Ad_Text", adMainText.getText().toString());
                    analytics.logEvent("OtherProfile_ComparisionTab_banner_ad", b);
                    AppUtils.logInfinityScreenView(getActivity(), "Comparison Tab");
                }
            });
        } else {
            // Subscribed users get the banner hidden.
            infinityBannerCard.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the follower list (api_type 1) or the following list (api_type 2) for the user in the
     * "user_id" argument.
     */
    @Override
    public void onClick(View view) {
        // Both cases build the same intent except for api_type and the analytics event name.
        switch (view.getId()) {
            case R.id.cvFollowers: {
                analytics.logEvent("OtherProfile_followers_btn_click", null);

                Intent intent = new Intent(getActivity(), FollowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("api_type", 1);
                // isFromOthersFollowing is always true from this fragment.
                bundle.putBoolean("isFromOthersFollowing", true);
                bundle.putString("userid", String.valueOf(userId));
                intent.putExtras(bundle);
                startActivity(intent);

            }
            break;
            case R.id.cvFollowing: {
                analytics.logEvent("OtherProfile_following_btn_click", null);
                Intent intent = new Intent(getActivity(), FollowActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("api_type", 2);
                bundle.putBoolean("isFromOthersFollowing", true);
                bundle.putString("userid", String.valueOf(userId));
                intent.putExtras(bundle);
                startActivity(intent);
            }
            break;

        }
    }
}
