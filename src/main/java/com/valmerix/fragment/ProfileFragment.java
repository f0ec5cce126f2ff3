/*
 * Shows the signed-in user's own profile. It has a header filled from the session's cached
 * UserData, counters fed by a network call and by broadcasts, and a four-page tabbed pager of
 * stats, tests, questions and docs/videos. onCreateView binds the views, reads the user id and
 * category from arguments and default preferences, and sends clicks to this fragment's onClick. It
 * also registers four local broadcast receivers, which onDestroyView unregisters. Each onResume
 * redraws the header through refreshProfile and asks the server for the learning time; on the
 * first resume of each created view it also builds the pager and its tabs.
 */
package com.valmerix.fragment;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.activity.EditProfileActivity;
import com.valmerix.activity.LeaveCategoryActivity;
import com.valmerix.activity.LevelActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.adapter.FragmentTitlePagerAdapter;
import com.valmerix.clat.R;
import com.valmerix.databinding.ProfileBinding;
import com.valmerix.datamodels.OtherProfileBasicCountModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CircleTransform;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Acts as the click listener for the header buttons and counters; each view id maps to one
 * analytics event and one screen to open.
 */
public class ProfileFragment extends Fragment implements View.OnClickListener {
    public TextView levelText;
    public ViewPager viewPager;
    public AppBarLayout appBarLayout;
    private ImageView userImage;
    private TextView userName;
    private TextView designation;
    private TextView institute;
    private TextView about, infinityBadge, upgradeButton, seeMore, joinLeaveButton;
    private LinearLayout aboutLayout;
    private TabLayout tabLayout;
    /**
     * True until the first global layout of the about text has been measured. The collapse to
     * three lines and the "see more" decision happen only once per created view.
     */
    private boolean firstLayout;
    private String userId, catId, catName;
    private long learningMinutes;
    private ProfileBinding binding;
    /**
     * The session is where the header data lives: loadUserInfo writes to it and refreshProfile
     * reads from it.
     */
    private UserSessionStore userSession;
    private SharedPreferences preferences;
    private FirebaseAnalytics analytics;
    /**
     * Kept so that onDestroyView unregisters the receivers from the same manager they were
     * registered with.
     */
    private LocalBroadcastManager broadcastManager;


    /**
     * Sets firstLayout so a fresh instance collapses the about text on its first layout;
     * onCreateView sets it again for each new view.
     */
    public ProfileFragment() {
        BroadcastReceiver userInfoReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUserInfo();
            }
        };
        firstLayout = true;
    }

    /**
     * The bundle must carry the viewed user's id under the key "data", which onCreateView reads;
     * passing it as arguments lets it survive fragment recreation.
     */
    public static ProfileFragment newInstance(Bundle bundle) {
        ProfileFragment fragment = new ProfileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Opens a cancelable dialog showing the image at url; the guard stops it once the fragment is
     * detached and has no activity to host the dialog. Spaces are turned into "+" before loading,
     * so "my pic.jpg" is requested as "my+pic.jpg".
     */
    private void showFullImage(String url) {
        if (!isAdded() || getActivity() == null) return;
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_full_image);
        dialog.setCancelable(true);
        ImageView fullImage = dialog.findViewById(R.id.fullimage);
        RequestCreator creator = Picasso.get().load(url.replace(" ", "+"));
        creator.placeholder(R.mipmap.user_icon_placeholder);
        creator.into(fullImage);
        // The transparent window background leaves only the image visible instead of the dialog's
        // default frame.
        if (dialog.getWindow() != null)
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Builds the four child pages from one shared argument bundle; missing session data or an
     * empty field is passed as an empty string, so the children get "" rather than null for these
     * keys. The order of the addFragment calls fixes page positions 0 to 3, which scrollToTop and
     * the page-change listener rely on.
     */
    private void setupViewPager(ViewPager viewPager) {
        UserData data = userSession.getUserData();
        String about = "", joiningDate = "", userImage = "", userName = "";
        if (data != null && !TextUtils.isEmpty(data.getAbout()))
            about = data.getAbout();
        if (data != null && !TextUtils.isEmpty(data.getRegisteredDateTime()))
            joiningDate = data.getRegisteredDateTime();
        if (data != null && !TextUtils.isEmpty(data.getSImage()))
            userImage = data.getSImage();
        if (data != null && !TextUtils.isEmpty(data.getName()))
            userName = data.getName();

        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putString("about", about);
        bundle.putString("joining_date", joiningDate);
        bundle.putString("user_image", userImage);
        bundle.putString("user_name", userName);
        bundle.putBoolean("isFromNewActivity", false);
        FragmentTitlePagerAdapter adapter = new FragmentTitlePagerAdapter(getChildFragmentManager());
        adapter.addFragment(AnalysisFragment.newInstance(bundle), "Stats");
        // The tests page is built from the user id alone rather than from the shared bundle.
        adapter.addFragment(MyTestsFragment.newInstance(userId, false), "Tests");
        adapter.addFragment(UserProfileFeedFragment.newInstance(bundle), "Questions");
        adapter.addFragment(UserDocsVideosFragment.newInstance(bundle), "Docs/Videos");
        viewPager.setAdapter(adapter);
        // A limit of 5 is more than the four pages, so once created no page's view is destroyed
        // when switching tabs.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View view, float position) {
                // Scales a page by its distance from the centre: position 0 gives 0.5 + 1/2 = 1.0,
                // position -0.5 gives 0.5 + 0.5/2 = 0.75, and a page fully to one side at ±1 gives
                // 0.5.
                float scale = 0.5f + Math.abs(Math.abs(position) - 1) / 2;
                view.setScaleX(scale);
                view.setScaleY(scale);
            }
        });
    }

    /**
     * Requests the viewed user's counters, using the id from the arguments rather than the
     * session's id, and shows only the learning time with an "m" suffix: "45" becomes "45m" and
     * "0" becomes "0m". A null body or null learning time leaves the current text, and failures
     * are ignored.
     */
    private void loadBasicCounts() {
        final CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userId", userId)
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getOtherProfileBasicCounts(commonParams.getMap())
                .enqueue(new ResponseResolver<OtherProfileBasicCountModel>(getActivity(), "GetOtherProfileBasicCounts", commonParams.toString()) {
                    @Override
                    public void success(OtherProfileBasicCountModel responseBody) {
                        if (responseBody == null || responseBody.getLearningTime() == null) return;
                        if (responseBody.getLearningTime().equalsIgnoreCase("0"))
                            binding.tvLearningMinutes.setText("0m");
                        else
                            binding.tvLearningMinutes.setText(responseBody.getLearningTime() + "m");
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Fetches the signed-in user's record and stores it in the session without touching any view,
     * so the header shows the new data only when refreshProfile next runs. A null body or a
     * failure leaves the cached data as it was.
     */
    private void loadUserInfo() {
        final CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userId", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getUserInfo(commonParams.getMap())
                .enqueue(new ResponseResolver<UserData>(getActivity(), "GetUserInfo", commonParams.toString()) {
                    @Override
                    public void success(UserData data) {
                        if (data == null) return;
                        userSession.saveUserData(data);
                        Logger.log("tvFollowing", String.valueOf(data.getFollowing()));
                        Logger.log("tvFollowers", String.valueOf(data.getFollowersString()));
                    }

                    @Override
                    public void failure(APIError error) {
                    }
                });
    }

    /**
     * Scrolls the visible page back to the top; a missing pager or adapter, or a page whose scroll
     * view or list has not been created yet, is skipped quietly. The casts depend on the page
     * order set in setupViewPager, so reordering pages there means changing these cases too.
     */
    public void scrollToTop() {
        if (viewPager == null) return;
        int position = viewPager.getCurrentItem();
        FragmentTitlePagerAdapter adapter = (FragmentTitlePagerAdapter) viewPager.getAdapter();
        if (adapter == null) return;

        switch (position) {
            case 0:
                AnalysisFragment analysisFragment = (AnalysisFragment) adapter.getItem(position);
                // The stats page scrolls smoothly, while the list pages below jump straight to
                // item 0.
                if (analysisFragment.scrollView != null)
                    analysisFragment.scrollView.smoothScrollTo(0,0);
                break;

            case 1:
                MyTestsFragment myTestsFragment = (MyTestsFragment) adapter.getItem(position);
                if (myTestsFragment.recyclerView != null)
                    if (myTestsFragment.recyclerView.getLayoutManager() != null)
                        ((LinearLayoutManager)myTestsFragment.recyclerView.getLayoutManager()).scrollToPosition(0);
                break;

            case 2:
                UserProfileFeedFragment profileFeedFragment = (UserProfileFeedFragment) adapter.getItem(position);
                if (profileFeedFragment.feedRecyclerView != null)
                    if (profileFeedFragment.feedRecyclerView.getLayoutManager() != null)
                        ((LinearLayoutManager)profileFeedFragment.feedRecyclerView.getLayoutManager()).scrollToPosition(0);
                break;

            case 3:
                UserDocsVideosFragment docsVideosFragment = (UserDocsVideosFragment) adapter.getItem(position);
                if (docsVideosFragment.recyclerView != null)
                    if (docsVideosFragment.recyclerView.getLayoutManager() != null)
                        ((LinearLayoutManager)docsVideosFragment.recyclerView.getLayoutManager()).scrollToPosition(0);
                break;
        }

    }

    /**
     * Updates the correct-answer counter from the "CorrectAnswer" int extra; -1 is the default for
     * a missing extra, so such broadcasts leave the shown count unchanged.
     */
    private BroadcastReceiver answerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int answer = intent.getIntExtra("CorrectAnswer", -1);
            Logger.log("CorrectAnswer", String.valueOf(answer));
            if (answer != -1)
                binding.tvCorrectAnswers.setText(String.valueOf(answer));
        }
    };

    /**
     * Redraws the header from the cached session data; with no cached data it returns and leaves
     * the views as they were. It runs on every resume and on each "profile_updated" broadcast, so
     * each view change here has to be safe to repeat.
     */
    public void refreshProfile() {
        // The image click listener below captures this snapshot and is replaced on each refresh,
        // so a click opens the full image from the latest refresh's data.
        final UserData data = userSession.getUserData();
        if (data == null) return;
        userName.setText(data.getName());
        // With no small image the view keeps whatever it last showed.
        if (!TextUtils.isEmpty(data.getSImage())) {
            RequestCreator creator = Picasso.get().load(data.getSImage().replace(" ", "+"));
            creator.transform(new CircleTransform());
            creator.placeholder(R.mipmap.user_icon_placeholder);
            creator.into(userImage);
        }
        userImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.logEvent("MyProfile_pic_click", null);
                if (!TextUtils.isEmpty(data.getOImage()))
                    showFullImage(data.getOImage());
            }
        });
        // Each view is made visible first and hidden again only when its field is empty, so a
        // field that later becomes non-empty is shown on refresh.
        designation.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(data.getDesignation()))
            designation.setText(data.getDesignation());
        else designation.setVisibility(View.GONE);
        institute.setVisibility(View.VISIBLE);
        // Institution and city are joined as "Institution, City"; with only one of them that one
        // is shown, and with neither the view is hidden.
        if (!TextUtils.isEmpty(data.getInstitution())) {
            if (!TextUtils.isEmpty(data.getCity()))
                institute.setText(String.format("%s, %s", data.getInstitution(), data.getCity()));
            else institute.setText(data.getInstitution());
        } else if (!TextUtils.isEmpty(data.getCity()))
            institute.setText(data.getCity());
        else institute.setVisibility(View.GONE);
        levelText.setText(AppUtils.formatCount(data.getLevelNew()));
        // Subscribed users get the badge, an infinity icon after their name and the infinity label
        // on the upgrade button.
        if (data.isSubscribed()) {
            infinityBadge.setVisibility(View.VISIBLE);
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_infinity_user_18dp, 0);
            upgradeButton.setText(R.string.infinity);
        } else {
            infinityBadge.setVisibility(View.GONE);
            upgradeButton.setText(R.string.upgrade);
        }
        if (!TextUtils.isEmpty(data.getAbout())) {
            aboutLayout.setVisibility(View.VISIBLE);
            about.setText(data.getAbout());
            // The line count is only known after layout, so the check waits for the next global
            // layout. The listener removes itself after its first call, and firstLayout keeps
            // later refreshes from collapsing the text again after the user has expanded it.
            about.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (firstLayout) {
                        firstLayout = false;
                        if (about.getLineCount() > 3) {
                            seeMore.setVisibility(View.VISIBLE);
                            // A zero-length maxLines animation sets the limit to three lines at
                            // once: a five-line text is cut to three with "see more" shown, while
                            // a text of three lines or fewer stays whole and hides "see more".
                            ObjectAnimator.ofInt(about, "maxLines", 3).setDuration(0).start();
                        } else seeMore.setVisibility(View.GONE);
                    }
                    about.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
            seeMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Expands to at most 100 lines over 250 ms. The listener is added before
                    // start(), so onAnimationStart hides "see more" for this run.
                    ObjectAnimator animator = ObjectAnimator.ofInt(about, "maxLines", 100);
                    animator.setDuration(250);
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            seeMore.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animator.start();
                }
            });
        } else {
            aboutLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvJoinLeave:
                analytics.logEvent("MyProfile_Change_exam", null);
                startActivity(new Intent(getActivity(), LeaveCategoryActivity.class));
                break;
            case R.id.tvEditProfile:
                analytics.logEvent("MyProfile_Edit_Profile", null);
                // Request code 1500 tags the result coming back from the edit screen.
                startActivityForResult(new Intent(getActivity(), EditProfileActivity.class),1500);
                break;
            case R.id.llCorrectAnswers:
                analytics.logEvent("MyProfile_correct_answers_click", null);
                startActivity(new Intent(getContext(), RecommendedTestActivity.class));
                break;
            case R.id.llLearningMinutes:
                analytics.logEvent("MyProfile_learning_minutes_click", null);
                startActivity(new Intent(getContext(), StreakDetailsActivity.class));
                break;
            case R.id.llLevel:
                analytics.logEvent("MyProfile_levels_click", null);
                // The level screen receives the viewed user id and the learning-minutes field as
                // extras.
                startActivity(new Intent(getActivity(), LevelActivity.class)
                        .putExtra("userId", userId)
                        .putExtra("LearningMinutes", learningMinutes));
                break;
            case R.id.tvUpgrade:
                AppUtils.logInfinityScreenView(getActivity(),"My Profile Upgrade Button");
                Bundle upgradeBundle = new Bundle();
                upgradeBundle.putString("catId", catId);
                upgradeBundle.putString("catName", catName);
                upgradeBundle.putString("courseId", "0");
                upgradeBundle.putString("source", "My Profile Screen");
                upgradeBundle.putString("ad_text", "Upgrade");
                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                intent.putExtras(upgradeBundle);
                // FLAG_ACTIVITY_REORDER_TO_FRONT is added only when REORDER_TASKS is granted; it
                // brings an existing payment screen in the task forward instead of stacking a new
                // one, and without it a new instance starts as usual.
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                analytics.logEvent("MyProfile_upgrade_btn", null);
                break;
            case R.id.tvInfinity:
                AppUtils.logInfinityScreenView(getActivity(),"My Profile Infinity Text");
                Bundle infinityBundle = new Bundle();
                infinityBundle.putString("catId", catId);
                infinityBundle.putString("catName", catName);
                infinityBundle.putString("courseId", "0");
                infinityBundle.putString("source", "My Profile Screen");
                infinityBundle.putString("ad_text", getString(R.string.valmerix_infinity_member));
                Intent infinityIntent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                infinityIntent.putExtras(infinityBundle);
                if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                    infinityIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(infinityIntent);
                break;
        }
    }

    /**
     * Runs on each view creation, so it resets firstLayout and rebinds every view field; the pager
     * itself is filled later, in onResume.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = ProfileBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        firstLayout = true;
        appBarLayout = (AppBarLayout) view.findViewById(R.id.appBarLayout);
        userSession = new UserSessionStore(getActivity());
        analytics = FirebaseAnalytics.getInstance(getActivity());
        Bundle bundle = this.getArguments();
        // The user id is read from the "data" argument, falling back to an empty string.
        userId = bundle.getString("data", "");
        preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Category id and name default to "0" when none was saved; both are passed on to the
        // subscription screen.
        catId = preferences.getString("catId", "0");
        catName = preferences.getString("catName", "0");
        userImage = view.findViewById(R.id.ivUserImage);
        userName = view.findViewById(R.id.tvUserName);
        TextView tvCity = view.findViewById(R.id.tvCity);
        // The separate city view stays hidden because refreshProfile shows the city inside the
        // institute line.
        tvCity.setVisibility(View.GONE);
        designation = view.findViewById(R.id.tvDesignation);
        institute = view.findViewById(R.id.tvInstitute);
        levelText = view.findViewById(R.id.tvLevel);
        about = view.findViewById(R.id.tvAbout);
        TextView editProfile = view.findViewById(R.id.tvEditProfile);
        infinityBadge = view.findViewById(R.id.tvInfinity);
        aboutLayout = view.findViewById(R.id.llAbout);
        LinearLayout level = view.findViewById(R.id.llLevel);
        tabLayout = view.findViewById(R.id.tabs);
        upgradeButton = view.findViewById(R.id.tvUpgrade);
        seeMore = view.findViewById(R.id.tvSeeMore);
        viewPager = view.findViewById(R.id.viewPager);
        joinLeaveButton = view.findViewById(R.id.tvJoinLeave);
        // Page indices here match the tab positions 0 to 3.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                switch (i) {
                    case 0:
                        analytics.logEvent("My_Profile_Analysis_Click", null);
                        break;
                    case 1:
                        analytics.logEvent("My_Profile_Tests_Click", null);
                        break;
                    case 2:
                        analytics.logEvent("MyProfile_Questions_Click", null);
                        break;
                    case 3:
                        analytics.logEvent("MyProfile_DocsVids_Click", null);
                        break;
                }
            }
        });
        // Receivers are registered with the view and unregistered in onDestroyView, so broadcasts
        // reach this fragment only while its views exist to be updated.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        broadcastManager.registerReceiver(profileReceiver, new IntentFilter("profile_updated"));
        broadcastManager.registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        broadcastManager.registerReceiver(expiredReceiver, new IntentFilter("subscription_expired"));
        broadcastManager.registerReceiver(answerReceiver, new IntentFilter("coorect_answer"));
        binding.llLearningMinutes.setOnClickListener(this);
        binding.llCorrectAnswers.setOnClickListener(this);
        level.setOnClickListener(this);
        editProfile.setOnClickListener(this);
        infinityBadge.setOnClickListener(this);
        upgradeButton.setOnClickListener(this);
        joinLeaveButton.setOnClickListener(this);
        return view;
    }

    /**
     * Redraws the whole header from the session when a "profile_updated" broadcast arrives.
     */
    private BroadcastReceiver profileReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshProfile();
        }
    };

    /**
     * Switches the header to the subscribed look as soon as content is bought, without waiting for
     * session data to change.
     */
    private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            infinityBadge.setVisibility(View.VISIBLE);
            userName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_infinity_user_18dp, 0);
            upgradeButton.setText(R.string.infinity);
        }
    };

    /**
     * Reverts the badge and the button label when a subscription expires; the next refreshProfile
     * redraws the rest from session data.
     */
    private BroadcastReceiver expiredReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            infinityBadge.setVisibility(View.GONE);
            upgradeButton.setText(R.string.upgrade);
        }
    };

    /**
     * Pairs with onCreateView: unregisters the four receivers and clears adapterSet so the next
     * created view builds its pager again in onResume.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        broadcastManager.unregisterReceiver(profileReceiver);
        broadcastManager.unregisterReceiver(purchaseReceiver);
        broadcastManager.unregisterReceiver(expiredReceiver);
        broadcastManager.unregisterReceiver(answerReceiver);
        adapterSet = false;
    }

    /**
     * Keeps the pager and tab setup to a single run per created view, even though onResume
     * runs many times.
     */
    private boolean adapterSet = false;

    /**
     * Refreshes the header and counters on every resume, then builds the pager at most once per
     * view.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshProfile();
        loadBasicCounts();

        // The pager is built only when the view exists, the fragment is attached and this view's
        // pager has no adapter yet. A view recreated after onDestroyView has a new, empty pager
        // and adapterSet reset to false.
        if (!adapterSet && getView() != null && viewPager.getAdapter() == null && isAdded()) {
            adapterSet = true;
            setupViewPager(viewPager);
            // setupWithViewPager creates one tab per page from the adapter's titles, and the loop
            // below swaps each tab's content for a custom text view with the same title.
            tabLayout.setupWithViewPager(viewPager);
            // Iterate over all tabs and set the custom view
            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) return;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = tabLayout.getTabAt(i);
                if (tab == null) continue;
                TextView textView = (TextView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.custom_tab_textview, null);
                textView.setText(adapter.getPageTitle(i));
                tab.setCustomView(textView);
                View v = tab.getCustomView();
                if (v != null) {
                    // The custom view's parent is the tab's own view; giving it 5 dp of margin on
                    // each side, converted to pixels for the screen's density, puts 10 dp between
                    // neighbouring tabs.
                    View p = (View) v.getParent();
                    ViewGroup.MarginLayoutParams ps = (ViewGroup.MarginLayoutParams) p.getLayoutParams();
                    ps.leftMargin = ViewUtils.dpToPx(getActivity(), 5);
                    ps.rightMargin = ViewUtils.dpToPx(getActivity(), 5);
                    p.setLayoutParams(ps);
                }
            }
        }
    }

}
