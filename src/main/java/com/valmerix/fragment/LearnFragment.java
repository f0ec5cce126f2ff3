/*
 * Drives the Learn tab of the home screen. When the view is created it reads the category, level
 * counts, activation flags and launch counters from several SharedPreferences files, shows lists
 * cached in a content provider through a view model, and starts network calls whose callbacks fill
 * each section, rewrite those caches and schedule AlarmManager reminders; swipe-to-refresh and the
 * try-again button rerun the main loads. Recommendations chain into the content-only
 * recommendations, which chain into the dynamic-test check, and that ends in
 * setUpUserActivationBox, which chooses between the activation checklist, the streak card and the
 * correct-answers card. Three local broadcasts, registered in onCreateView and unregistered in
 * onDestroyView, update the subscription, activation and name state, while the lifecycle methods
 * cancel or save the countdown timers and the inactivity check.
 */
package com.valmerix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.FriendsActivity1;
import com.valmerix.activity.FriendsActivity2;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.TestInstructionsActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.activity.UploadActivity;
import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.adapter.HorizontalContentAdapter;
import com.valmerix.adapter.NewTestAdapter;
import com.valmerix.adapter.RecentlyViewedAdapter;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.constant.CommonConstants;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.databinding.LayoutShareBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.ShowDynamicTest;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.UiUtil;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Learn tab hosted by HomeActivity. It builds its sections from cached preferences, network loads
 * and a view model. Each "viewed" flag and scroll flag lives on this instance, so each analytics
 * event fires at most once per fragment instance. It listens for back-dialog callbacks, the
 * rating-scale radio group and clicks on the cards.
 * <p>
 * It schedules the weekly content, course and test notifications, runs the offer countdowns and
 * fills the daily streak cards; it holds the activation checklist, the streak card and the
 * correct-answers card.
 * <p>
 * Single click handler for the learn tab; every clickable view is routed through onClick by view
 * id, and dismissals are persisted in preferences.
 * <p>
 * commit is used on purpose where a write must finish before the code moves on.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

    /**
     * Supplies the session token and user id that every request here sends, and the cached user
     * data whose subscription flag seeds isSubscribed. It is created in onCreateView before any
     * request is made, so no call in this class may run before that point.
     */
    private UserSessionStore userCacheManager;
	/**
	 * View binding inflated in onCreateView. Every section, card and nested layout in this class
	 * is reached through it, including from network callbacks, countdown ticks and posted
	 * runnables.
	 */
	FragmentLearnBinding binding;
	/**
	 * Log tag built from HomeActivity's simple name, so lines logged here appear under the host
	 * activity's tag rather than this fragment's.
	 */
	private static final String TAG = HomeActivity.class.getSimpleName();
	/**
	 * Holds the dialog built last, either the activation list popup or the referral demo; both
	 * methods overwrite it. Item clicks in the popup and the demo's buttons dismiss it through
	 * this field, and onDetach dismisses whatever it still holds.
	 */
	private AlertDialog alertDialog;
	/**
	 * Scroll-depth flags. Each is set when its analytics event is logged, so the 25, 50 and 100
	 * percent events fire at most once per fragment instance.
	 */
	private boolean scroll25, scroll50, scroll100;
	/**
	 * Adapter of the recommended-tests grid. It is assigned only when the recommendations reply
	 * contains tests; the view-more click refreshes it after enabling the fourth test, and that
	 * button is shown only with four or more tests.
	 */
	private TestListAdapter mTestRecyclerAdapter;

	/**
	 * Seeded from cached user data, then replaced by the "isSubscribed" argument, and set true by
	 * purchaseReceiver. When true it stops banner loads, hides the offer timer, wallet and pricing
	 * cards, and enables the renewal countdown instead.
	 */
	private boolean isSubscribed;

	/**
	 * countDownTimer is shared by the offer countdown and the renewal countdown, holding whichever
	 * started last; onPause saves and cancels it while an offer is running. countDownTimer2 runs
	 * only the banner expiry countdown.
	 */
	private CountDownTimer countDownTimer, countDownTimer2;

	public NestedScrollView mScroll;
	/**
	 * Index of the category chip tapped last; CategoryAdapter keeps its own copy of the selection
	 * for drawing.
	 */
	private int selectedCategory;
	/**
	 * Distinct, non-empty category names of the enrolled courses, in the order first met. The same
	 * list object is handed to CategoryAdapter, so it is cleared and refilled in place and the
	 * adapter is then notified.
	 */
	private ArrayList<String> categories;
	/**
	 * enrolledCourses is the very list the enrolled-course adapter reads, filled first from the
	 * view-model cache and then from the network. recommendedCourses holds the recommended courses
	 * that the course screens receive as JSON.
	 */
	private ArrayList<Course> enrolledCourses, recommendedCourses;
	/**
	 * Adapter of the recommended-content grid. It reads the reply list that carries a trailing
	 * placeholder item, not recommendedContent, so its positions run one past that list.
	 */
	private HorizontalContentAdapter mContentRecyclerAdapter;
	/**
	 * Featured feeds shown by featuredContentAdapter; the same list object is cleared and refilled
	 * on each reply so the adapter keeps its reference.
	 */
	private ArrayList<Feed> featuredContent;
	/**
	 * Weak topics shared with weakTopicAdapter, capped at five and filled either from the network
	 * or from the 24-hour preference cache.
	 */
	private ArrayList<WeakTopic> weakTopicArrayList;
	private WeakTopicAdapter weakTopicAdapter;

	/**
	 * Popular content and tests come from the old-recommendations call and are only passed on, as
	 * JSON extras, to the view-all screens; no view in this class draws them.
	 */
	private ArrayList<Content> popularContent;
	/**
	 * Items of the recently viewed row. After a network load it ends with an empty placeholder
	 * item that opens the full list; after a cache load it has no placeholder.
	 */
	private ArrayList<Content> recentlyViewedArrayList;
	/**
	 * Content from the content-only recommendations call. The activation logic counts its
	 * documents and videos to decide which steps exist, and the activation popup lists up to five
	 * of each kind.
	 */
	private ArrayList<Content> activationContent;
	/**
	 * Real recommended items without the trailing placeholder, so their sizes count only actual
	 * content and tests. The fourth item's enabled flag is set by the view-more, view-all and
	 * popup paths.
	 */
	private ArrayList<Content> recommendedContent;
	private ArrayList<Test> popularTest;
	private ArrayList<Test> recommendedTest;
	/**
	 * Adapter for featuredContent, created once in onCreateView and notified after each refill.
	 */
	private FeedAdapter featuredContentAdapter;
	/**
	 * Connector lines of the activation checklist: viewN joins step N to step N+1. The size switch
	 * shows them and they are coloured when the step before them is done.
	 */
	private View view1, view2, view3, view4;

	/**
	 * Play-store rating prompt card, shown or hidden once in onCreateView from the apprater
	 * counters and hidden again by its two buttons.
	 */
	private View rating;
	/**
	 * Referral card; it is also the scroll target when the fragment is opened with the "scrollTo"
	 * argument.
	 */
	private View referral;
	/**
	 * Preferences file "apprater", holding the launch count, the last rating-prompt count, the
	 * user's rating and the rated and don't-ask flags.
	 */
	private SharedPreferences appRaterPreferences;
	/**
	 * Score from 1 to 10 picked on the recommend scale, or 0 when the checked id is none of the
	 * ten buttons. It is kept so the comment submit can send it with the typed text.
	 */
	private int recommendRating;
	/**
	 * Recommend-scale card, shown only for subscribed users after 15 launches who have not yet
	 * sent a rating.
	 */
	private View recommend_scale;
	/**
	 * Analytics instance obtained in onCreateView and used for every event logged here.
	 */
	FirebaseAnalytics firebaseAnalytics;
	/**
	 * One-shot flags for section visibility and scroll events. Each is set the first time its
	 * event is logged, so the event is not repeated while this instance lives; facebookConnected
	 * picks which friends screen opens.
	 */
	private boolean facebookConnected, emoneyViewed, streakTextViewed, streakCardViewed, weakTopicsViewed, recentlyViewed,
			referralViewed, otherOptionsViewed, dynamicTestViewed, recommendedTestViewed, recommendedContentViewed,
			enrolledCoursesViewed, viewAllViewed;
	/**
	 * Loaded from "user_activation_complete" and set when the finish button is tapped. Once true,
	 * setUpUserActivationBox skips the checklist and shouldOpenBackDialog returns false.
	 */
	private boolean activationComplete = false;
	/**
	 * Colour ints resolved once in onCreateView and reused to paint step numbers, their text and
	 * the connectors.
	 */
	int black, white, colorPrimary, grayLighter;
	/**
	 * Shared Gson used to cache lists as JSON and to build extras; the explore-all click replaces
	 * it with a new instance.
	 */
	private Gson gson;
	/**
	 * Activation steps keyed by the preference names that record them; the same names are looked
	 * up as string resources for labels. Iteration order decides which step is next and how steps
	 * are numbered. Re-putting a present key keeps its place, while a key removed and put back
	 * moves to the end. Counting and next-step lookups read the booleans from preferences, not the
	 * values kept here.
	 */
	private LinkedHashMap<String, Boolean> activationPrefsMap;
	/**
	 * Main-thread handler that runs inactivityRunnable; the touch listener and onDestroyView add
	 * and remove its callbacks.
	 */
	private Handler handler;

	/**
	 * Preference files: pref_streak_cache for today's streak, offline_notifications, the default
	 * file for most flags, user_level for counts, pref_weak_topic for the weak-topic cache and
	 * show_demo for dismissed demo cards.
	 */
	private SharedPreferences streakPreferences, notificationPreferences, defaultPreferences, levelPreferences,
			weakTopicPreferences, demoPreferences;
	/**
	 * Counts empty enrolled-course replies: the first retries the request at once, the second
	 * opens the join-course screen and resets the count to 1. A non-empty reply leaves it
	 * unchanged.
	 */
	private int enrolledCallCount = 1;
	/**
	 * Adapter over enrolledCourses; its count and category filter decide how many rows show in the
	 * list.
	 */
	private CourseListAdapter2 enrolledCourseAdapter;

	/**
	 * contentCount and testCount start at 0.
	 */
	private int contentCount, testCount;
	/**
	 * Launch count from the apprater file. It chooses streak versus correct-answers card
	 * (multiples of 3), share dialog versus referral demo (even counts after 1), rating prompts,
	 * the recommend scale from 15 on and the alternating promo card after 5.
	 */
	private long launch_count;
	/**
	 * correctQuestions stays -1 until level details load. A value of -1 means the count has not been
	 * read yet. It is loaded once from levelPreferences and afterwards kept reduced modulo 10.
	 */
	private int correctQuestions = -1;
	/**
	 * Server flag from the dynamic-test check; when true the checklist gains the dynamic-test
	 * step.
	 */
	private boolean showDynamicTest = false;
	/**
	 * Current category id and name, read from default preferences with "0" as the fallback; "0" is
	 * treated everywhere as no category. The enrolled-course reply can replace both with the most
	 * common category.
	 */
	private String catId;
	private String catName;
	/**
	 * Host context kept from onAttach to onDetach. Receivers are unregistered with it in
	 * onDestroyView, which runs before onDetach clears it.
	 */
	private Context mContext;
	/**
	 * Seconds left on the offer countdown, updated every tick and written to preferences in
	 * onPause so setCountDownTimer can resume from it on the next resume.
	 */
	private long timeRemaining;
	/**
	 * Banner day, coupon and type from the last banner loaded, cached or fetched; the banner click
	 * passes them to the subscription screen and logs the type.
	 */
	private String bannerDay;
	private String bannerCoupon;
	private String bannerType;
	/**
	 * Offer banner, renewal card and promo card views, looked up from the root view in
	 * onCreateView.
	 */
	private View infinity, renew, tryValmeRix;
	/**
	 * User's first name, or "You" when none is stored; it is used in headings, greetings and
	 * checklist titles.
	 */
	private String firstName = "";

	/**
	 * On "content_purchased" this marks the user subscribed, hides the offer banner, wallet card,
	 * renewal card and banner ad, and removes the cached banner with commit so it is gone before
	 * any later read.
	 */
	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isSubscribed = true;
			binding.infinity.llInfinityBanner.setVisibility(View.GONE);
			binding.valmerixMoney.rootView.setVisibility(View.GONE);
			renew.setVisibility(View.GONE);
			binding.rlBannerAd.setVisibility(View.GONE);
			defaultPreferences.edit().remove("banner_data").commit();
		}
	};

	/**
	 * On "profile_updated" it rereads the first name and rewrites the two greeting texts; the
	 * recommended-section headings written in onCreateView keep the older name.
	 */
	private BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			firstName = AppUtils.getUserFirstName(getActivity());
			binding.tvCoursesJoined.setText(String.format("Courses joined by %s", firstName));
			binding.whatToDo.tvToday.setText(String.format("%s, what do you want to do today?", firstName));
		}
	};

	/**
	 * On "user_activated" it marks the step named by the "option" extra in the map and rebuilds
	 * the checklist, but only while the fragment is added, since the broadcast can arrive after it
	 * detaches.
	 */
	private BroadcastReceiver activationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String option = intent.getStringExtra("option");
			activationPrefsMap.put(option, true);

			if (isAdded()) {
				setUpUserActivationBox();
			}
		}
	};

	/**
	 * Chooses between the streak activation card and the correct-answers card. With
	 * streakCardVisible, the streak card shows when launch_count is not a multiple of 3 and its
	 * bar is below 100; launch 4 gives 4 % 3 = 1 and the streak card, while launch 6 or a full bar
	 * gives the correct-answers card. Without it, only the streak card is hidden and the other
	 * card is left as it was.
	 */
	private void alternateStreakCorrectQuestion(boolean streakCardVisible) {
		if (streakCardVisible) {
			if ((launch_count % 3 != 0) && binding.streakActivation.streakActivationBar.getProgress() != 100) {
				binding.streakActivation.rootView.setVisibility(View.VISIBLE);
				binding.streakProgress.activationHint.setVisibility(View.GONE);
				binding.correctQuestions.root.setVisibility(View.GONE);
			} else {
				// Toggles a stored flag and, on every second call, swaps the third and fourth
				// children of the banner column.
				switchCorrectQuestionsPosition();
				// The correct-answers card stays hidden while the activation hint is on screen, so
				// the two never show together.
				if (binding.streakProgress.activationHint.getVisibility()== View.VISIBLE){
					binding.correctQuestions.root.setVisibility(View.GONE);
				}else {
					binding.correctQuestions.root.setVisibility(View.VISIBLE);
				}
				// Loads the stored total only on first use; later calls reuse the field, which
				// apiCallForLevelDetails may have overwritten with the server total.
				if (correctQuestions == -1) {
					correctQuestions = levelPreferences.getInt("correct_answers", 0);
				}
				// Keeps the count inside the current level of ten: 23 correct answers become 3, so
				// the card asks for 10 − 3 = 7 more.
				correctQuestions = correctQuestions % 10;
				final int moreCorrectAnswers = 10 - correctQuestions;
				binding.correctQuestions.tvQuestionsLeft.setText(
						"Give " + moreCorrectAnswers + " more Correct Answers in Tests to Level Up!");
				binding.correctQuestions.root.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Users with fewer than 4 tests attempted go to the recommended tests,
						// others to the unattempted list; an unknown count of -1 counts as fewer.
						if (testCount < 4) {
							startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
						} else {
							startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
						}
					}
				});

			}
		}else{
			binding.streakActivation.rootView.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs 15 seconds after the last touch-up on the content layout. It shows a still-here dialog
	 * without logout, and confirming re-arms the same 15-second check.
	 */
	private Runnable inactivityRunnable = new Runnable() {
		@Override
		public void run() {
			String title = "Wake Up!";
			String message = "You've been inactive for a while, so we are checking if you are still here";
			String yesButtonText = "Yes, I'm here";
			boolean callLogout = false;
			CommonDialog.getInstance(getActivity()).showDialog(title, message, yesButtonText, callLogout,
					new CommonDialog.DialogCallback() {
						@Override
						public void onPositiveClick() {
							handler.postDelayed(inactivityRunnable, 15000);
						}
					});
		}
	};

	/**
	 * Loads the learn-tab banner, cache first. A cached banner whose expiry lies ahead is shown
	 * and the method returns without a network call; a countdown starts only under 48 hours, so 30
	 * hours left starts one while 3 days left does not. No cache, a past expiry or an unparseable
	 * time falls through to the request, whose reply replaces or clears the cache.
	 */
	private void apiCallForBannerAds() {
		if (isSubscribed)
			return;
		// Expiry format: 12-hour clock with an AM/PM marker in the US locale, used for both cached
		// and fetched banners and matching the parser in onResume.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		String banner_data = defaultPreferences.getString("banner_data", "");
		if (!TextUtils.isEmpty(banner_data)) {
			Gson gson = new Gson();
			// The cached value is the JSON that a successful request stored under "banner_data".
			BannerAd bannerAd = gson.fromJson(banner_data, new TypeToken<BannerAd>() {
			}.getType());
			bannerDay = bannerAd.getDay();
			bannerCoupon = bannerAd.getCoupon();
			bannerType = bannerAd.getType();
			String image = bannerAd.getImage();
			// A banner without an image is hidden, but its expiry is still checked and may still
			// end the method early.
			if (!TextUtils.isEmpty(image)) {
				binding.rlBannerAd.setVisibility(View.VISIBLE);
				Logger.log("bannerVisible1", "bannerVisible1");
				Bundle bundle = new Bundle();
				bundle.putString("Type", bannerType);
				firebaseAnalytics.logEvent("LearnTab_banner_ad_view", bundle);
				Picasso.get().load(image).into(binding.ivBannerAd1);
			} else {
				binding.rlBannerAd.setVisibility(View.GONE);
			}
			String time = bannerAd.getExpires();
			Logger.log("time>>", "" + time);
			if (!TextUtils.isEmpty(time)) {
				try {
					// parse throws on a null or malformed time; the catch then lets the code fall
					// through to a fresh request.
					long bannerExpireTimestamp = sdf.parse(time).getTime();
					long currentTimeStamp = System.currentTimeMillis();
					if (currentTimeStamp < bannerExpireTimestamp) {
						long timeDifference = bannerExpireTimestamp - currentTimeStamp;
						// 48 × 60 × 60 × 1000 = 172,800,000 ms, which still fits in int arithmetic
						// before being widened to long.
						long twoDayMillis = 48 * 60 * 60 * 1000;
						if (timeDifference < twoDayMillis) {
							setCountDownTimerForBanner(timeDifference);
							Logger.log("timeDifference", "" + timeDifference);
						}
						// An unexpired cached banner ends the method here, so the network is asked
						// only when the cache is missing or stale.
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached when there is no cache, the cached expiry has passed, or the time could not be
		// parsed.
		String apiToken = userCacheManager.getToken();
		final CommonParams commonParams = new CommonParams.Builder().add("token", apiToken)
				.add("apiKey", "YOUR_API_KEY").build();
		final ResponseResolver<BannerAd> mCall = new ResponseResolver<BannerAd>(getActivity(), "Learntabbanner_Ads",
				commonParams.toString()) {
			@Override
			public void success(BannerAd bannerAd) {
				if (bannerAd != null) {
					String image = bannerAd.getImage();
					if (!TextUtils.isEmpty(image)) {
						try {
							String time = bannerAd.getExpires();
							// A missing or malformed expiry throws into the catch below, leaving
							// the views and cache as they were.
							long bannerExpireTimestamp = sdf.parse(time).getTime();
							long currentTimeStamp = System.currentTimeMillis();
							if (currentTimeStamp < bannerExpireTimestamp) {
								// Stored as JSON so later calls can show it without the network
								// until it expires.
								defaultPreferences.edit().putString("banner_data", new Gson().toJson(bannerAd))
										.apply();
								bannerType = bannerAd.getType();
								bannerDay = bannerAd.getDay();
								bannerCoupon = bannerAd.getCoupon();
								binding.rlBannerAd.setVisibility(View.VISIBLE);
								Logger.log("bannerVisible2", "bannerVisible2");
								Picasso.get().load(image).into(binding.ivBannerAd1);
								long timeDifference = bannerExpireTimestamp - currentTimeStamp;
								long twoDayMillis = 48 * 60 * 60 * 1000;
								if (timeDifference < twoDayMillis) {
									setCountDownTimerForBanner(timeDifference);
								}
							} else {
								binding.rlBannerAd.setVisibility(View.GONE);
								defaultPreferences.edit().remove("banner_data").apply();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						binding.rlBannerAd.setVisibility(View.GONE);
						defaultPreferences.edit().remove("banner_data").apply();
					}
				} else {
					binding.rlBannerAd.setVisibility(View.GONE);
					defaultPreferences.edit().remove("banner_data").apply();
				}
			}

			@Override
			public void failure(APIError error) {
				binding.rlBannerAd.setVisibility(View.GONE);
				defaultPreferences.edit().remove("banner_data").apply();
			}
		};
		RestClient.getNewApiInterface().showLearnTabBannerAds(commonParams.getMap()).enqueue(mCall);
	}

	/**
	 * Fetches today's reading time and streak counts, draws both streak cards from them, then
	 * stores the day in the streak provider and in pref_streak_cache for setUpStreakProgressCard.
	 * Any missing field ends the callback with nothing changed on screen or in storage.
	 */
	private void apiCallForCurrentDayData() {
		Date currentDate = new Date(System.currentTimeMillis());
		// date is the form used for the provider row and the preference key; apiDate is the form
		// sent to the server.
		final String date = DateFormats.dateFormat.format(currentDate);
		String apiDate = DateFormats.apiDateFormat.format(currentDate);
		final String apiToken = userCacheManager.getToken();
		final CommonParams commonParams = new CommonParams.Builder().add("token", apiToken)
				.add("apiKey", "YOUR_API_KEY").add("date", apiDate).build();
		ResponseResolver<DailyStreakData> mCall = new ResponseResolver<DailyStreakData>(getActivity(), "DailyStreakData",
				commonParams.toString()) {
			@Override
			public void success(DailyStreakData data) {
				// The reply can arrive after the fragment detaches; the early return keeps views
				// and getActivity untouched in that state.
				if (!isAdded()) {
					return;
				}
				final String totalSeconds = data.getReadTime();
				final String count = data.getStreakcount();
				final String day = data.getTotallearningdays();
				if (TextUtils.isEmpty(totalSeconds) || TextUtils.isEmpty(count) || TextUtils.isEmpty(day)) {
					return;
				}
				long duration = 0;
				int streakCount = 0, totalLearningDays = 0;
				// A "0" string keeps the default 0 without parsing; any other value is parsed as
				// seconds or as a count.
				if (!TextUtils.isEmpty(totalSeconds) && !totalSeconds.equalsIgnoreCase("0")) {
					duration = Long.parseLong(totalSeconds);
				}
				if (!TextUtils.isEmpty(count) && !count.equalsIgnoreCase("0")) {
					streakCount = Integer.parseInt(count);
				}
				if (!TextUtils.isEmpty(day) && !day.equalsIgnoreCase("0")) {
					totalLearningDays = Integer.parseInt(day);
				}
				// Holds whole minutes despite its name: 250 seconds show as "4".
				String seconds = String.valueOf(duration / 60);
				binding.streakProgress.minutesText.setText(seconds);
				// percent of the 10-minute daily goal
				final float progress = duration / 6;
				// Progress is a percentage of a 600-second goal, computed with integer division
				// before widening, so 250 s gives 41. At 600 s or more it reaches 100, fills the
				// bar, hides the activation card and shows the completed text.
				if (progress >= 100) {
					binding.streakProgress.progressBar.setProgress(100);
					binding.streakActivation.rootView.setVisibility(View.GONE);
					binding.streakProgress.completedText.setText(R.string.streak_completed);
					binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
				} else {
					binding.streakProgress.progressBar.setProgress((int) progress);
					binding.streakActivation.streakActivationBar.setProgress((int) progress);
					// Integer minutes done and left: 250 s gives 4 done and (600 − 250) / 60 = 5
					// left. A zero value hides its label and exactly 1 uses the singular wording.
					int completedMin = (int) duration / 60;
					int remainingMin = (int) (600 - duration) / 60;
					if (completedMin == 0) {
						binding.streakProgress.completedText.setVisibility(View.INVISIBLE);
						binding.streakActivation.completedLabel.setVisibility(View.INVISIBLE);
					} else if (completedMin == 1) {
						binding.streakProgress.completedText.setVisibility(View.VISIBLE);
						binding.streakActivation.completedLabel.setVisibility(View.VISIBLE);
						binding.streakProgress.completedText.setText(completedMin + " min Completed");
						binding.streakActivation.completedLabel.setText(completedMin + " min Completed");
					} else {
						binding.streakProgress.completedText.setVisibility(View.VISIBLE);
						binding.streakActivation.completedLabel.setVisibility(View.VISIBLE);
						binding.streakProgress.completedText.setText(completedMin + " mins Completed");
						binding.streakActivation.completedLabel.setText(completedMin + " mins Completed");
					}
					if (remainingMin == 0) {
						binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
						binding.streakActivation.timeLeftText.setVisibility(View.INVISIBLE);
					} else if (remainingMin == 1) {
						binding.streakProgress.leftText.setVisibility(View.VISIBLE);
						binding.streakActivation.timeLeftText.setVisibility(View.VISIBLE);
						binding.streakProgress.leftText.setText(remainingMin + " min Left");
						binding.streakActivation.timeLeftText.setText(remainingMin + " min Left");
					} else {
						binding.streakProgress.leftText.setVisibility(View.VISIBLE);
						binding.streakActivation.timeLeftText.setVisibility(View.VISIBLE);
						binding.streakProgress.leftText.setText(remainingMin + " mins Left");
						binding.streakActivation.timeLeftText.setText(remainingMin + " mins Left");
					}
				}
				// A nonzero streak shows "N Day Streak" and hides the start hint; zero hides every
				// streak text and shows the hint only when the activation card's progress layout
				// is gone.
				if (streakCount != 0) {
					binding.tvStreakText.setText(count + " Day Streak");
					binding.tvStreakText.setVisibility(View.VISIBLE);
					binding.streakActivation.streakDaysText.setVisibility(View.GONE);
					binding.streakProgress.activationHint.setVisibility(View.GONE);
				} else {
					binding.streakProgress.tvStreakText.setTypeface(null, Typeface.NORMAL);
					binding.streakProgress.tvStreakText
							.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
					binding.streakActivation.streakDaysText.setVisibility(View.GONE);
					binding.streakProgress.tvStreakText.setVisibility(View.GONE);
					binding.tvStreakText.setVisibility(View.GONE);
					if (binding.streakActivation.streakProgressLayout.getVisibility() == View.GONE) {
						binding.streakProgress.activationHint.setVisibility(View.VISIBLE);
					}
					binding.streakProgress.tvStreakText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// The row id is the year and the day of the year, so the same calendar day of a later
				// year gets an id of its own. For example, 1 February 2025 is 2025032.
				int id = StreakContract.DailyStreaks.rowId(calendar);
				// One provider row per day, keyed by the row id above; longest_streak is written
				// as 0 here.
				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", id);
				contentValues.put("date", date);
				contentValues.put("duration", duration);
				contentValues.put("streak_count", streakCount);
				contentValues.put("longest_streak", 0);
				contentValues.put("total_learning_days", totalLearningDays);
				Uri uri = getActivity().getContentResolver().insert(StreakContract.DailyStreaks.contentUri, contentValues);
				if (uri != null) {
					Logger.log(TAG, "Uri: " + uri);
				}
				// The stored date defaults to today, so a first run or cleared cache does not
				// count as a new day and keeps the per-type times.
				SharedPreferences.Editor editor = streakPreferences.edit();
				// Another day's document, video and test times start from zero, as its duration does.
				if (!date.equals(streakPreferences.getString("streak_date", date)))
					editor.putLong("streak_doc_time", 0).putLong("streak_video_time", 0).putLong("streak_test_time", 0);
				// Written after the comparison, so the check always sees the date stored before.
				// commit is synchronous, so setUpStreakProgressCard sees the new duration on its
				// next read.
				editor.putString("streak_date", date);
				editor.putLong("streak_duration", duration);
				editor.commit();
			}

			@Override
			public void failure(APIError error) {
			}
		};
		RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap()).enqueue(mCall);
	}

    /**
     * Loads the user's purchased courses. A spinner placeholder shows only while no course is on
     * screen. The reply updates the cache, picks the dominant category, sizes the list, and when
     * empty retries once and then sends the user to join courses.
     */
    private void apiCallForEnrolledCourses() {
        if (enrolledCourses.size() == 0) {
            binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholder.setText(AppUtils.getNextQuote(getActivity()));
            binding.placeholder.progressWheel.startSpinning();
            binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
            binding.placeholder.llNoInternet.setVisibility(View.GONE);
        }

        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("UserId", userCacheManager.getUserId())
                .add("ShowCourseProgress", 1)
                .add("token", userCacheManager.getToken())
                .build();

        RestClient.getNewApiInterface(20).getEnrolledCourses(commonParams.getMap())
                .enqueue(new ResponseResolver<CourseDictionary>(getActivity(), "Course_Enrolled", commonParams.toString()) {
            @Override
            public void failure(APIError error) {
                // On failure, courses already shown stay and the placeholder hides; with none
                // shown, it shows the no-internet view or the server's error text and hides the
                // enrolled section.
                binding.refreshLayout.setRefreshing(false);
                binding.placeholder.progressWheel.stopSpinning();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
                if (enrolledCourses != null && enrolledCourses.size() != 0) {
                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                } else {
                    binding.placeholder.rlPlaceholder.setVisibility(View.VISIBLE);
                    if (error.isNoInternet()) {
                        binding.placeholder.llNoInternet.setVisibility(View.VISIBLE);
                    } else {
                        binding.placeholder.tvPlaceholder.setText(error.getMessage());
                        binding.placeholder.llNoInternet.setVisibility(View.GONE);
                    }
                    binding.llEnrolledCourses.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(CourseDictionary dictionary) {
                if (isAdded()) {
                    if (dictionary != null) {
                        ArrayList<Course> purchasedCourses = dictionary.getPurchasedCourses();
                        // Cached in the offline-lists provider under the same name the view model
                        // loads from, so the next open shows these courses before the network
                        // answers.
                        insertIntoDB("enrolled_courses", gson.toJson(purchasedCourses));
                        if (purchasedCourses != null && purchasedCourses.size() != 0) {
                            // Queues a download for any of the first five courses missing from the
                            // local course store.
                            checkAndDownloadCourses(purchasedCourses);
                            // Sends the one-time course reminders only to users who have read
                            // nothing and taken no tests, where an unknown -1 count also passes,
                            // and stores a flag so this does not repeat.
                            if (contentCount <= 0 && testCount <= 0
                                    && !defaultPreferences.getBoolean("initial_course_notification", false)) {
                                forceOpenCourseNotification(LearnFragment.this.getActivity(), purchasedCourses.get(0),
                                        purchasedCourses.size() > 1 ? purchasedCourses.get(1) : null);
                                defaultPreferences.edit().putBoolean("initial_course_notification", true).apply();
                            }

                            // Counts courses per "name+id" key and per plain name; only the first
                            // map decides the top category.
                            HashMap<String, Integer> categoryIdCounts = new HashMap<>();
                            HashMap<String, Integer> categoryNameCounts = new HashMap<>();
                            categories.clear();
                            defaultPreferences.edit().putInt("enrolled_courses_size", purchasedCourses.size()).apply();
                            for (Course course : purchasedCourses) {
                                // Removes duplicate names while keeping first-seen order for the
                                // category chips.
                                if (!TextUtils.isEmpty(course.getCatName())
                                        && !categories.contains(course.getCatName())) {
                                    categories.add(course.getCatName());
                                }
                                if (!TextUtils.isEmpty(course.getCatName()) && !TextUtils.isEmpty(course.getCatId())) {
                                    int idCount = categoryIdCounts.get(course.getCatNameId()) == null ? 0
                                            : categoryIdCounts.get(course.getCatNameId());
                                    categoryIdCounts.put(course.getCatNameId(), idCount + 1);
                                    int nameCount = categoryNameCounts.get(course.getCatName()) == null ? 0
                                            : categoryNameCounts.get(course.getCatName());
                                    categoryNameCounts.put(course.getCatName(), nameCount + 1);
                                }
                            }

                            // The chip adapter reads this same list, so it must be told the
                            // contents changed.
                            if (binding.rvCourseCategories.getAdapter() != null) {
                                binding.rvCourseCategories.getAdapter().notifyDataSetChanged();
                            }
                            // The category ("name+id") shared by most enrolled courses
                            Map.Entry<String, Integer> topCategory = null;
                            // Keeps the key with the highest count; on a tie, the entry met first
                            // in HashMap order wins. For example {JEE+5: 3, NEET+7: 2} gives name
                            // JEE and id 5.
                            for (Map.Entry<String, Integer> entry : categoryIdCounts.entrySet()) {
                                if (topCategory == null || entry.getValue().compareTo(topCategory.getValue()) > 0) {
                                    topCategory = entry;
                                }
                            }
                            String topCatName = "";
                            String topCatId = "";
                            if (topCategory != null) {
                                // Splits the key at the literal plus sign into name and id.
                                String[] parts = topCategory.getKey().split("\\+");
                                topCatName = parts[0];
                                topCatId = parts[1];
                            }
                            // Switches category only when both parts are set, not "0", and differ
                            // from the current pair. The new pair goes to the title, the
                            // activation button and setUpCategoryNameFunctions, which persists it.
                            if (!TextUtils.isEmpty(topCatName) && !topCatName.equalsIgnoreCase("0")
                                    && !TextUtils.isEmpty(topCatId) && !topCatId.equalsIgnoreCase("0")
                                    && (!catName.equalsIgnoreCase(topCatName) || !catId.equalsIgnoreCase(topCatId))) {
                                catName = topCatName;
                                catId = topCatId;
                                HomeActivity.setTitleText(catName);
                                binding.userActivation.actionButton.setText("Get Started for " + catName);
                                setUpCategoryNameFunctions(catName);
                            }

                            // Replaces the shared list in place so the adapter keeps its
                            // reference.
                            enrolledCourses.clear();
                            enrolledCourses.addAll(purchasedCourses);
                            // Fewer than 3 enrolled courses shows a prompt to join more; more
                            // hide one that the cached list showed.
                            binding.cvCourseCleaning.setVisibility(View.GONE);
                            if (enrolledCourses.size() < 3) {
                                binding.cvCourseCleaning.setVisibility(View.VISIBLE);
                                binding.ivCourseCleaning.setImageResource(R.drawable.ic_course_cleaning);
                                binding.tvCourseMessage.setText(R.string.less_courses);
                                binding.btnEnroll.setText(R.string.join_more_courses);
                                // Opens the join screen as a new task with the current task
                                // cleared, both boolean extras false.
                                binding.btnEnroll.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(LearnFragment.this.getActivity(),
                                                JoinNewCourseActivity.class);
                                        intent.putExtra("show_all_courses", false);
                                        intent.putExtra("default_selection", false);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LearnFragment.this.startActivity(intent);
                                    }
                                });
                            }

                            // Up to 5 courses show in full; above 5, six rows show with "View N
                            // more" where N = size − 5, so 9 courses give 6 rows and "View 4
                            // more". The upload card is hidden either way.
                            int visibleCount;
                            if (enrolledCourses.size() <= 5) {
                                visibleCount = enrolledCourses.size();
                                binding.cvViewmore1.setVisibility(View.GONE);
                                binding.cvUploadYourContent.setVisibility(View.GONE);
                            } else {
                                visibleCount = 6;
                                binding.cvUploadYourContent.setVisibility(View.GONE);
                                int moreCount = enrolledCourses.size() - 5;
                                int uiMode = mContext.getResources().getConfiguration().uiMode;
                                binding.cvViewmore1.setVisibility(View.VISIBLE);
                                binding.tvViewMore1.setText("View " + moreCount + " more");
                                firebaseAnalytics.logEvent("LearnScr_view_all_courses_btn_visibl", null);
                            }
                            // The list is reset to the "all" filter after new data is loaded.
                            enrolledCourseAdapter.setSelectedCategory("all");
                            enrolledCourseAdapter.setCount(visibleCount);
                            enrolledCourseAdapter.notifyDataSetChanged();
                            ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                            UiUtil.animateView(binding.lvEnrolledCourses);
                            binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                        } else {
                            binding.llEnrolledCourses.setVisibility(View.GONE);
                            if (enrolledCallCount == 1) {
                                apiCallForEnrolledCourses();
                                enrolledCallCount++;
                            } else if (enrolledCallCount == 2) {
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("default_selection", false);
                                bundle.putBoolean("show_all_courses", false);
                                LearnFragment.this.startActivity(new Intent(LearnFragment.this.getActivity(),
                                        JoinNewCourseActivity.class).putExtras(bundle));
                                enrolledCallCount = 1;
                            }
                        }
                    }
                    // Any success while added stops the refresh indicator and hides the
                    // placeholder, even when the dictionary was null.
                    binding.refreshLayout.setRefreshing(false);
                    binding.placeholder.progressWheel.stopSpinning();
                    binding.placeholder.progressWheel.setVisibility(View.GONE);
                    binding.placeholder.rlPlaceholder.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads featured feeds, dropping items with neither a title nor a question title before
     * deciding whether the section shows; an empty result hides it.
     */
    private void apiCallForFeaturedContent() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getUserStaticContent(commonParams.getMap())
                .enqueue(new ResponseResolver<HomeFeedResponse>(getActivity(), "Get_UserStaticContent_CatId", commonParams.toString()) {
            @Override
            public void success(HomeFeedResponse responseBody) {

                if (responseBody.getFeedList() != null) {
                    // Removing through the iterator is what allows deleting from the list while
                    // walking it.
                    Iterator<Feed> iterator = responseBody.getFeedList().iterator();
                    while (iterator.hasNext()) {
                        Feed feed = iterator.next();
                        if (TextUtils.isEmpty(feed.getTitle()) && TextUtils.isEmpty(feed.getQTitle())) {
                            iterator.remove();
                        }
                    }
                }

                featuredContent.clear();
                if (responseBody.getFeedList() != null && responseBody.getFeedList().size() != 0) {
                    featuredContent.addAll(responseBody.getFeedList());
                    featuredContentAdapter.notifyDataSetChanged();
                    binding.llFeaturedContent.setVisibility(View.VISIBLE);
                } else {
                    binding.llFeaturedContent.setVisibility(View.GONE);
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Fetches the user's read, attempted and correct-answer totals, stores each in user_level and
     * updates the fields. It is called only while a count is still the -1 default, so later opens
     * read the stored values instead; the activation box is not rebuilt here.
     */
    private void apiCallForLevelDetails() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("token", userCacheManager.getToken())
                .add("UserId", userCacheManager.getUserId())
                .build();

        RestClient.getNewApiInterface().getUserLevelDetails(commonParams.getMap())
                .enqueue(new ResponseResolver<LevelDetails>(getActivity(), "UserLevelDetails", commonParams.toString()) {
            @Override
            @SuppressLint("ApplySharedPref")
            public void success(LevelDetails details) {
                // Each value is committed separately and synchronously before the fields change.
                levelPreferences.edit().putInt("content", details.getConRead()).commit();
                levelPreferences.edit().putInt("test", details.getTestAttempted()).commit();
                levelPreferences.edit().putInt("correct_answers", details.getTotalCorrectQuestions()).commit();
                contentCount = details.getConRead();
                testCount = details.getTestAttempted();
                correctQuestions = details.getTotalCorrectQuestions();
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Fills popularContent and popularTest for the view-all screens; no view changes here.
     */
    private void apiCallForOldRecommendations() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();

        RestClient.getNewApiInterface().getOldRecommendations(commonParams.getMap())
                .enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations_Old", commonParams.toString()) {
            @Override
            public void success(Recommendation responseBody) {

                if (isAdded()) {
                    popularContent.clear();
                    if (responseBody.getContent() != null && responseBody.getContent().size() != 0) {
                        popularContent.addAll(responseBody.getContent());
                    }

                    popularTest.clear();
                    if (responseBody.getTest() != null && responseBody.getTest().size() != 0) {
                        popularTest.addAll(responseBody.getTest());
                    }
                }

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Fetches offline notifications for category "0", removes duplicates, stores the list as JSON
     * in offline_notifications and sets an exact alarm for its first item, recording 1 as the next
     * index to use.
     */
    private void apiCallForOfflineNotifications() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catId", "0")
                .build();

        RestClient.getNewApiInterface().getOfflineNotifications(commonParams.getMap())
                .enqueue(new ResponseResolver<OfflineNotificationObject>(getActivity(), "GetNotification_offline", commonParams.toString()) {
            @Override
            public void success(OfflineNotificationObject notificationObject) {

                if (!isAdded()) return;
                if (notificationObject.getOfflineNotifications().size() == 0) return;

                // LinkedHashSet drops duplicates by the element's equals and hashCode while
                // keeping first-seen order.
                LinkedHashSet<OfflineNotification> notifications = new LinkedHashSet<>(notificationObject.getOfflineNotifications());
                notificationObject.getOfflineNotifications().clear();
                notificationObject.setOfflineNotifications(new ArrayList<>(notifications));

                String offlineNoti = gson.toJson(notificationObject.getOfflineNotifications());
                notificationPreferences.edit().putString("offline_data", offlineNoti).apply();

                try {
                    OfflineNotification notification = notificationObject.getOfflineNotifications().get(0);

                    @SuppressLint("SimpleDateFormat")
                    DateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    defaultPreferences.edit().putInt("next_notification_index", 1).apply();

                    Intent notificationIntent = new Intent(LearnFragment.this.getActivity(), OfflineNotificationPublisher.class);
                    notificationIntent.putExtra("link", notification.getLinks());
                    notificationIntent.putExtra("desc", notification.getDescription());
                    notificationIntent.putExtra("title", notification.getTitle());
                    notificationIntent.putExtra("image", notification.getImg());
                    notificationIntent.putExtra("type", notification.getType());
                    // The notification time uses the same 12-hour AM/PM pattern; a ParseException
                    // skips the alarm but keeps the stored list.
                    Date date = format.parse(notification.getTime());

                    // A fixed request code means each call cancels and replaces the alarm set by
                    // the one before.
                    int requestCode = 600;
                    // FLAG_ONE_SHOT lets the PendingIntent be sent once; FLAG_IMMUTABLE keeps its
                    // extras from being changed by the sender.
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(LearnFragment.this.getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
                    AlarmManager alarmManager = (AlarmManager) (LearnFragment.this.getActivity().getSystemService(Context.ALARM_SERVICE));
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.set(AlarmManager.RTC_WAKEUP, date.getTime(), pendingIntent);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    /**
     * Fetches yesterday's streak data, now minus 86,400,000 ms, stores it as a provider row, and
     * sets the streak texts from that day's count.
     */
    private void apiCallForPreviousDayData() {
        Date previousDay = new Date(System.currentTimeMillis() - 86400000L);
        String date = DateFormats.requestDateFormat.format(previousDay);

        CommonParams commonParams = new CommonParams.Builder()
                .add("token", userCacheManager.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("date", date)
                .build();

        RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap())
                .enqueue(new ResponseResolver<DailyStreakData>(getActivity(), "DailyStreakData", commonParams.toString()) {
            @Override
            public void success(DailyStreakData activityStreakData) {

                if (!isAdded()) return;

                String duration = activityStreakData.getReadTime();
                String count = activityStreakData.getStreakcount();
                String totalLearningDays = activityStreakData.getTotallearningdays();

                if (TextUtils.isEmpty(duration) || TextUtils.isEmpty(count) || TextUtils.isEmpty(totalLearningDays)) {
                    return;
                }

                int day;
                long readTime = 0;
                int streakCount = 0, totalLearning = 0;

                if (!TextUtils.isEmpty(duration) && !duration.equalsIgnoreCase("0")) {
                    readTime = Long.parseLong(duration);
                }

                if (!TextUtils.isEmpty(count) && !count.equalsIgnoreCase("0")) {
                    streakCount = Integer.parseInt(count);
                }

                if (!TextUtils.isEmpty(totalLearningDays) && !totalLearningDays.equalsIgnoreCase("0")) {
                    totalLearning = Integer.parseInt(totalLearningDays);
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(previousDay.getTime());
                // The row id is the previous day's year and day of year, as its stored date is, so
                // it does not take today's row's id, nor that of the same day in another year.
                day = StreakContract.DailyStreaks.rowId(calendar);

                ContentValues values = new ContentValues();
                values.put("_id", day);
                values.put("date", DateFormats.dateFormat.format(previousDay));
                values.put("duration", readTime);
                values.put("streak_count", streakCount);
                values.put("longest_streak", 0);
                values.put("total_learning_days", totalLearning);

                Uri result = LearnFragment.this.getActivity().getContentResolver().insert(StreakContract.DailyStreaks.contentUri, values);
                if (result != null) {
                    Logger.log(TAG, "Uri: " + result);
                }

                // Same rule as today's data, except this path toggles the progress row rather than
                // the activation hint.
                if (streakCount != 0) {
                    binding.tvStreakText.setText(count + " Day Streak");
                    binding.tvStreakText.setVisibility(View.VISIBLE);
                    binding.streakActivation.streakDaysText.setVisibility(View.GONE);
                    binding.streakProgress.llProgress.setVisibility(View.GONE);
                } else {
                    binding.streakProgress.tvStreakText.setTypeface(null, Typeface.NORMAL);
                    binding.streakProgress.tvStreakText.setTextColor(ContextCompat.getColor(LearnFragment.this.getActivity(), R.color.default_textview));

                    binding.tvStreakText.setVisibility(View.GONE);
                    binding.streakActivation.streakDaysText.setVisibility(View.GONE);

                    binding.streakProgress.tvStreakText.setVisibility(View.GONE);
                    if (binding.streakActivation.streakProgressLayout.getVisibility() == View.GONE) {
                        binding.streakProgress.llProgress.setVisibility(View.VISIBLE);
                    }

                    binding.streakProgress.tvStreakText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                }
            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

	/**
	 * Loads recently viewed content, caches it, and rebuilds the row with a trailing empty item
	 * that opens the full document list.
	 */
	private void apiCallForRecentlyViewed() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("apiKey", "YOUR_API_KEY")
				.add("token", userCacheManager.getToken())
				.build();
		RestClient.getNewApiInterface().getRecentlyViewedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Recent_ViewedContent", commonParams.toString()) {
			@Override
			public void success(final ArrayList<Content> recentlyViewed) {
				if (isAdded()) {
					if (recentlyViewed != null && recentlyViewed.size() != 0) {
						// Cached before the placeholder is appended, so the cached list holds only
						// real items; the view-model path shows them without a placeholder.
						insertIntoDB("recently_viewed", gson.toJson(recentlyViewed));

						recentlyViewedArrayList.clear();
						recentlyViewedArrayList.addAll(recentlyViewed);
						// Trailing empty item acts as the "view all" entry
						recentlyViewedArrayList.add(new Content());

						binding.llRecentlyViewed.setVisibility(View.VISIBLE);
						// A new layout manager and adapter are attached on each success.
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
						binding.rvRecentlyViewed.setLayoutManager(linearLayoutManager);
						binding.rvRecentlyViewed.setAdapter(new RecentlyViewedAdapter(recentlyViewedArrayList, getContext(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {
									// The last index is the placeholder added above; other
									// positions index the reply list, which lacks it, so the two
									// stay aligned.
									if (position == (recentlyViewedArrayList.size() - 1)) {
										Bundle bundle = new Bundle();
										bundle.putString("recommended_content", gson.toJson(recommendedContent));
										bundle.putString("trending_content", gson.toJson(popularContent));
										bundle.putBoolean("viewed", true);
										startActivity(new Intent(getActivity(), RecommendedDocActivity.class).putExtras(bundle));
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("Clicked_Index", String.valueOf(position));
										firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", bundle);
										Content content = recentlyViewed.get(position);
										Intent intent = new Intent(getActivity(), ContentPageActivity.class);
										Bundle args = new Bundle();
										args.putLong("conId", content.getConId());
										args.putString("contentType", content.getType());
										args.putString("click_src", "Learn Tab Recently Viewed");
										args.putString("click_src_name", "Learn Tab");
										intent.putExtras(args);
										startActivity(intent);
										AppUtils.logContentClick(getActivity(), "Learn Tab Recently Viewed", content.getType());
									}
								}
							}
						}));

					} else {
						binding.llRecentlyViewed.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void failure(APIError error) {
				// A failure hides the row only when nothing is already on screen.
				if (null == recentlyViewedArrayList || recentlyViewedArrayList.size() == 0) {
					binding.llRecentlyViewed.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Sends a 1–10 recommendation score with an optional comment. "recommend_rating_given" is set
	 * only on success, so after a failure the scale is offered again on later opens.
	 */
	private void apiCallForRecommendationRating(int rating, String message) {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("rating", rating)
				.add("message", message)
				.add("feedbacktype", 1)
				.add("appversion", "3.0.9_clat")
				.build();
		RestClient.getNewApiInterface().saveUserRating(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), "SaveUserFeedbackData", commonParams.toString()) {
			@Override
			public void success(final StatusMessage status) {
				defaultPreferences.edit().putBoolean("recommend_rating_given", true).apply();
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

	/**
	 * Loads recommended content, tests and courses. Each non-empty list is cached and shown in a
	 * grid whose adapter list ends with a placeholder that opens view-all, and its first item
	 * reschedules a weekly notification when it differs from the stored one. At the end it starts
	 * the content-only recommendations, which lead on to the dynamic-test check.
	 */
	private void apiCallForRecommendations() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().getRecommendations(commonParams.getMap()).enqueue(new ResponseResolver<Recommendation>(getActivity(), "Recommendations", commonParams.toString()) {
			@Override
			public void success(final Recommendation recommendation) {
				if (isAdded()) {

					// recommendedContent gets the real items before the placeholder is appended to
					// the reply list: 5 items give 5 here and 6 in the adapter, where index 5
					// opens view-all.
					recommendedContent.clear();
					if (recommendation.getContent() != null && recommendation.getContent().size() != 0) {
						binding.whatToDo.ivReadDoc.setVisibility(View.VISIBLE);
						insertIntoDB("recommended_content", new Gson().toJson(recommendation.getContent()));

						recommendedContent.addAll(recommendation.getContent());
						// Trailing empty item acts as the "view all" entry
						recommendation.getContent().add(new Content());

						binding.llRecommendedContent.setVisibility(View.VISIBLE);
						// "View more" opens the fourth content on, so it is offered only when there is one
						binding.cvViewMore3.setVisibility(recommendedContent.size() > 3 ? View.VISIBLE : View.GONE);
						GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
						binding.rvRecommendedContent.setLayoutManager(linearLayoutManager);
						mContentRecyclerAdapter = new HorizontalContentAdapter(getActivity(), recommendation.getContent(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {
									// The last adapter position is the placeholder, so it opens
									// the document list with both content lists as JSON.
									if (position == recommendation.getContent().size() - 1) {
										Bundle bundle = new Bundle();
										bundle.putString("recommended_content", gson.toJson(recommendedContent));
										bundle.putString("trending_content", gson.toJson(popularContent));
										startActivity(new Intent(getActivity(), RecommendedDocActivity.class).putExtras(bundle));
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("Clicked_Index", String.valueOf(position));
										firebaseAnalytics.logEvent("Learn_Screen_RecommContent_Click", bundle);
										Content content = recommendation.getContent().get(position);
										Intent intent = new Intent(getActivity(), ContentPageActivity.class);
										Bundle args = new Bundle();
										args.putLong("conId", content.getConId());
										args.putString("contentType", content.getType());
										args.putString("click_src", "Learn Tab Recommended Content");
										args.putString("click_src_name", "Learn Tab");
										intent.putExtras(args);
										startActivity(intent);
										AppUtils.logContentClick(getActivity(), "Learn Tab Recommended Content", content.getType());
									}
								}
							}
						});
						binding.rvRecommendedContent.setAdapter(mContentRecyclerAdapter);

						// Reschedule the weekly notification only when the top item changed
						Content content1 = recommendation.getContent().get(0);
						// Compared as whole JSON text ignoring case, so any change to the first
						// item reschedules the Wednesday alarm.
						String content = new Gson().toJson(content1);
						String oldContent = defaultPreferences.getString("weekly_content", "");
						if (TextUtils.isEmpty(oldContent) || !content.equalsIgnoreCase(oldContent)) {
							defaultPreferences.edit().putString("weekly_content", content).apply();
							scheduleContentNotification(getActivity(), content1);
						}
					} else {
						binding.llRecommendedContent.setVisibility(View.GONE);
					}

					recommendedTest.clear();
					if (recommendation.getTest() != null && recommendation.getTest().size() != 0) {
						insertIntoDB("recommended_test", new Gson().toJson(recommendation.getTest()));

						recommendedTest.addAll(recommendation.getTest());
						// Placeholder for the tests grid, appended after recommendedTest has
						// copied the real tests.
						recommendation.getTest().add(new Test());

						binding.llRecommendedTests.setVisibility(View.VISIBLE);
						// "View more" opens the fourth test on, so it is offered only when there is one
						binding.cvViewMore2.setVisibility(recommendedTest.size() > 3 ? View.VISIBLE : View.GONE);
						binding.whatToDo.ivTakeTest.setVisibility(View.VISIBLE);

						GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
						binding.rvRecommendedTests.setLayoutManager(linearLayoutManager);
						mTestRecyclerAdapter = new TestListAdapter(getActivity(), recommendation.getTest(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {
									if (position == recommendation.getTest().size() - 1) {
										Bundle bundle = new Bundle();
										bundle.putString("recommended_test", gson.toJson(recommendedTest));
										bundle.putString("popular_test", gson.toJson(popularTest));
										startActivity(new Intent(getActivity(), RecommendedTestActivity.class).putExtras(bundle));
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("Clicked_Index", String.valueOf(position));
										firebaseAnalytics.logEvent("Learn_Screen_RecommTest_Click", bundle);
										Test test = recommendation.getTest().get(position);
										// Opens the chosen test with an empty second argument and
										// the test's course id.
										CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
									}
								}
							}
						});
						binding.rvRecommendedTests.setAdapter(mTestRecyclerAdapter);

						// A changed first test reschedules the Sunday notification.
						Test test = recommendation.getTest().get(0);
						String tempTest = new Gson().toJson(test);
						String oldTest = defaultPreferences.getString("weekly_test", "");
						if (TextUtils.isEmpty(oldTest) || !tempTest.equalsIgnoreCase(oldTest)) {
							defaultPreferences.edit().putString("weekly_test", tempTest).apply();
							scheduleTestNotification(getActivity(), test);
						}
					} else {
						binding.llRecommendedTests.setVisibility(View.GONE);
						// With no tests, an empty JSON list is stored under "recommended_tests".
						String tempContent = gson.toJson(new ArrayList<Test>());
						defaultPreferences.edit().putString("recommended_tests", tempContent).apply();
					}

					recommendedCourses.clear();
					if (recommendation.getCourses() != null && recommendation.getCourses().size() != 0) {
						recommendedCourses.addAll(recommendation.getCourses());

						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						binding.rvRecommendedCourses.setLayoutManager(linearLayoutManager);
						// Course rows open the chosen course; this list has no placeholder, so
						// every position is a real course.
						binding.rvRecommendedCourses.setAdapter(new EnrollCourseAdapter(false, recommendation.getCourses(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {

									Course course = recommendation.getCourses().get(position);
									CourseNavigator.openCourse(getActivity(), course.getCourseId());
								}
							}
						}));

						// A changed first course reschedules the Friday notification.
						Course course = recommendation.getCourses().get(0);
						String tempCourse = new Gson().toJson(course);
						String oldCourse = defaultPreferences.getString("weekly_course", "");
						if (TextUtils.isEmpty(oldCourse) || !tempCourse.equalsIgnoreCase(oldCourse)) {
							defaultPreferences.edit().putString("weekly_course", tempCourse).apply();
							scheduleCourseNotification(getActivity(), course);
						}
					} else {
						binding.cvExploreAllCourses.setVisibility(View.GONE);
					}

					// Started only after this reply is handled, so activationContent and
					// recommendedTest are current when the checklist is later rebuilt.
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							apiCallForRecommendedContent();
						}
					});
				}
			}

			@Override
			public void failure(APIError error) {
				// A failed request hides every recommended and recent section.
				binding.llRecommendedContent.setVisibility(View.GONE);
				binding.llRecommendedCourses.setVisibility(View.GONE);
				binding.llRecommendedTests.setVisibility(View.GONE);

				binding.llNewCourses.setVisibility(View.GONE);
				binding.llRecentContent.setVisibility(View.GONE);
				binding.llRecentTests.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fills activationContent from the content-only list, then starts the dynamic-test check,
	 * which rebuilds the activation box.
	 */
	private void apiCallForRecommendedContent() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().getRecommendedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Recommendations_ContentOnly", commonParams.toString()) {
			@Override
			public void success(final ArrayList<Content> recommendation) {
				if (isAdded()) {
					activationContent.clear();
					if (recommendation.size() != 0) {
						activationContent.addAll(recommendation);
					}
					getActivity().runOnUiThread(new Runnable() {
						@Override
						public void run() {
							apiCallToShowHideDynamicTestButton();
						}
					});
				}
			}

			@Override
			public void failure(APIError error) {
			}
		});
	}

	/**
	 * Loads weak topics over all courses and days, keeps the first five, and caches the list with
	 * its fetch time so showWeakTopics can reuse it for 24 hours.
	 */
	private void apiCallForWeakTopics() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.add("courseId", "0")
				.add("days", 0)
				.build();
		RestClient.getNewApiInterface().getWeakTopics(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<WeakTopic>>(getActivity(), "User_WeakSections", commonParams.toString()) {
			@Override
			public void success(ArrayList<WeakTopic> weakTopics) {
				if (isAdded() && getActivity() != null) {
					if (weakTopics != null && weakTopics.size() != 0) {
						// Keep only the first five weak topics
						if (weakTopics.size() > 5) {
							weakTopics = new ArrayList<>(weakTopics.subList(0, 5));
						}

						Date currentTime = new Date(System.currentTimeMillis());
						// This pattern must match the one showWeakTopics parses with.
						SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
						String showTime = simpleDateFormat1.format(currentTime);

						weakTopicPreferences.edit().putString("date_weak_topic", showTime).apply();
						weakTopicPreferences.edit().putString("list_weak_topic", new Gson().toJson(weakTopics)).apply();

						weakTopicArrayList.clear();
						weakTopicArrayList.addAll(weakTopics);
						weakTopicAdapter.notifyDataSetChanged();
						binding.llWeakTopics.setVisibility(View.VISIBLE);
					} else {
						binding.llWeakTopics.setVisibility(View.GONE);
					}
				}
			}

			@Override
			public void failure(APIError error) {
				binding.llWeakTopics.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Fetches the user's share code, shows it under the referral card and saves it into the cached
	 * user data.
	 */
	private void apiCallToCreateCouponCode() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), "GetUserSpecificCouponCode",commonParams.toString()) {
			@Override
			public void success(final StatusMessage couponCode) {
				if (!TextUtils.isEmpty(couponCode.getMessage())) {

					String showText="or Share Code: "+AppUtils.fromHtmlCompat("<b>"+couponCode.getMessage()+"<b>");
					Spannable codeText = new SpannableString(showText);
					// The bold span starts at index 13 of "or Share Code: ", the colon, and runs
					// to the end, so the code itself is bold.
					codeText.setSpan(new StyleSpan(Typeface.BOLD), 13, showText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					binding.referral.codeText.setText(codeText);
					binding.referral.codeText.setMovementMethod(LinkMovementMethod.getInstance());

					// Stored only when cached user data exists.
					UserData userData = userCacheManager.getUserData();
					if (null != userData) {
						userData.setCouponCode(couponCode.getMessage());
						userCacheManager.saveUserData(userData);
					}
				}
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

	/**
	 * Reads whether the dynamic-test step applies and rebuilds the activation box with it.
	 */
	private void apiCallToShowHideDynamicTestButton() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().showDynamicTest(commonParams.getMap()).enqueue(new ResponseResolver<ShowDynamicTest>(getActivity(), "DynamicTest_show", commonParams.toString()) {
			@Override
			public void success(final ShowDynamicTest dynamicTest) {
				if (isAdded()) {
					showDynamicTest = dynamicTest.isIsDynamicTestButtonShow();
					setUpUserActivationBox();
				}
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

    /**
     * Decides where today's streak comes from. If the provider holds rows and one exists for
     * today's date, the card is drawn from the preference cache; with rows but none for today,
     * only today is fetched; with an empty table, both today and yesterday are fetched.
     */
    private void fetchDailyData() {
        if (!isAdded() || getActivity() == null)
            return;

        Date date = new Date(System.currentTimeMillis());
        String formattedDate = DateFormats.dateFormat.format(date);

        String[] projection = {"date", "duration", "streak_count", "total_learning_days"};
        // Queries the whole table only to learn whether it has any rows.
        Cursor cursor = getActivity().getContentResolver().query(StreakContract.DailyStreaks.contentUri, projection, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            Uri uri = StreakContract.DailyStreaks.contentUri;
            // Today's date is added as the last path segment to ask for that day's row.
            Uri withAppendedPath = Uri.withAppendedPath(uri, formattedDate);
            Cursor cursor1 = getActivity().getContentResolver().query(withAppendedPath, projection, null, null, null);
            if (cursor1 != null && cursor1.moveToFirst()) {
                setUpStreakProgressCard();
                cursor1.close();
            } else {
                if (cursor1 != null)
                    cursor1.close();
                apiCallForCurrentDayData();
            }
        } else {
            if (cursor != null)
                cursor.close();
            apiCallForCurrentDayData();
            apiCallForPreviousDayData();
        }
    }

    // Fetches the PayU payment details in advance and remembers that they were fetched.
    private void payWithPayUBiz() {
        // Request for net-banking payment data for the current category, with no course or content
        // id and an empty referral code.
        CommonParams commonParams = new CommonParams.Builder().add("token", userCacheManager.getToken())

                .add("apiKey", "YOUR_API_KEY").add("CourseId", "0").add("contentType", "")
                .add("ContentId", "").add("CatId", catId).add("CatName", catName).add("PurchasedType", 2).add("ReferralCode", "").add("PaymentThrough", "Netbanking").build();
        RestClient.getNewApiInterface().getPayUBizData(commonParams.getMap()).enqueue(new ResponseResolver<PaymentData>(this.getActivity(), "Subscription_PayUBiz", commonParams.toString()) {
            @Override
            public void success(PaymentData paymentData) {
                // No data, an empty amount or "0" ends here with nothing fetched or recorded.
                if (paymentData == null || TextUtils.isEmpty(paymentData.getAmount()) || paymentData.getAmount().equals("0"))
                    return;

                PaymentParams paymentParams = new PaymentParams();
                paymentParams.setKey(paymentData.getKey());
                paymentParams.setAmount(paymentData.getAmount());
                paymentParams.setProductInfo(paymentData.getProductinfo());
                paymentParams.setFirstName(paymentData.getName().split(" ")[0]);
                paymentParams.setEmail(paymentData.getEmail().replaceAll("[+]+", ""));
                paymentParams.setTxnId(paymentData.getTxnid());
                paymentParams.setPhone(paymentData.getPhone());
                paymentParams.setSurl(paymentData.getSurl());
                paymentParams.setFurl(paymentData.getFurl());
                paymentParams.setUdf1(paymentData.getUdf1());
                paymentParams.setUdf2(paymentData.getUdf2());
                paymentParams.setUdf3(paymentData.getUdf3());
                paymentParams.setUdf4(paymentData.getUdf4());
                paymentParams.setUdf5(paymentData.getUdf5());

                // Hashes are built from the parameters and the salt in the reply; the payment hash
                // goes into the params and the other hash signs the details request.
                PayuHashes buildPayuHashes = AppUtils.buildPayuHashes(paymentParams, paymentData.getSalt());
                paymentParams.setHash(buildPayuHashes.getPaymentHash());
                final PayuConfig payuConfig = new PayuConfig();
                payuConfig.setEnvironment(0);
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.setKey(paymentParams.getKey());
                merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
                // "default" stands in for missing user credentials in the details request.
                merchantWebService.setVar1(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
                merchantWebService.setHash(buildPayuHashes.getPaymentRelatedDetailsForMobileSdkHash());

                PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

                // Code 0 from the post-params builder means the post data is ready; only then does
                // the details task run.
                if (postData.getCode() == 0) {
                    payuConfig.setData(postData.getResult());
                    new GetPaymentRelatedDetailsTask(new PaymentRelatedDetailsListener() {
                        @Override
                        public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
                            // Only the flag is kept, so onCreateView skips this whole fetch on
                            // later opens.
                            defaultPreferences.edit().putBoolean("payu_date_fetched", true).commit();
                        }
                    }).execute(payuConfig);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Returns the first step, in map order, whose preference is still false, or "" when all are
     * done; with read_doc done and attempt_test not, it returns "user_activation_attempt_test".
     */
    private String getNextFalsePref() {
        for (String key : activationPrefsMap.keySet()) {
            if (!defaultPreferences.getBoolean(key, false)) {
                return key;
            }
        }
        return "";
    }

    /**
     * Shows the list popup for one activation step. Video and document steps list up to five
     * matching activation items, the test step lists recommendedTest, the course step lists
     * enrolled courses, and the dynamic-test step opens its screen with no popup. Tapping an item
     * marks the step done in the map and preferences, rebuilds the box, then opens the item.
     */
    final void openRequiredUserActivationPopup(String activationKey) {
        if (getActivity() == null || !isAdded())
            return;
        String description = "";

        boolean showPopup = true;
        final View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recommended_list, null);

        final TextView tvHeader = dialogView.findViewById(R.id.tvHeader);
        final RecyclerView rvRecommendedList = dialogView.findViewById(R.id.rvRecommendedList);
        rvRecommendedList.setLayoutManager(new LinearLayoutManager(getActivity()));

        switch (activationKey) {
            case "user_activation_watch_video":
                tvHeader.setText(binding.tvRecommendedContent.getText());
                ArrayList<Content> arrayList = new ArrayList<>();
                for (Content item : activationContent) {
                    // Types "c" and "v" count as video, as in setUpUserActivationBox.
                    if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("c") || item.getType().equalsIgnoreCase("v"))) {
                        arrayList.add(item);
                    }
                }
                // Keeps at most five items, copying so the result is a list of its own rather than
                // a view of the filtered one.
                arrayList = new ArrayList<>(arrayList.subList(0, Math.min(arrayList.size(), 5)));

                final ArrayList<Content> finalTests1 = arrayList;
                rvRecommendedList.setAdapter(new ContentAdapter(getActivity(), arrayList, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (LearnFragment.this.isAdded()) {
                            LearnFragment.this.alertDialog.dismiss();
                            // The step is marked done before navigating, so the rebuilt box
                            // already shows it complete.
                            activationPrefsMap.put("user_activation_watch_video", true);
                            defaultPreferences.edit().putBoolean("user_activation_watch_video", true).apply();
                            setUpUserActivationBox();

                            Content content = finalTests1.get(i);
                            Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            bundle.putString("click_src", "Learn Tab Activation Video");
                            bundle.putString("click_src_name", "Learn Tab");
                            intent.putExtras(bundle);
                            startActivity(intent);

                            AppUtils.logContentClick(getActivity(), "Learn Tab Activation Video", content.getType());
                        }
                    }
                }));
                description = "video";
                break;
            case "user_activation_read_doc":
                tvHeader.setText(binding.tvRecommendedContent.getText());
                arrayList = new ArrayList<>();
                for (Content item : activationContent) {
                    // Types "t" and "p" count as documents.
                    if (!TextUtils.isEmpty(item.getType()) && (item.getType().equalsIgnoreCase("t") || item.getType().equalsIgnoreCase("p"))) {
                        arrayList.add(item);
                    }
                }
                arrayList = new ArrayList<>(arrayList.subList(0, Math.min(arrayList.size(), 5)));
                final ArrayList<Content> finalTests = arrayList;
                // Marks the fourth listed item enabled when there is one.
                if (finalTests.size() >= 4)
                    finalTests.get(3).setEnabled(true);
                rvRecommendedList.setAdapter(new ContentAdapter(getActivity(), arrayList, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (LearnFragment.this.isAdded()) {
                            LearnFragment.this.alertDialog.dismiss();
                            activationPrefsMap.put("user_activation_read_doc", true);
                            defaultPreferences.edit().putBoolean("user_activation_read_doc", true).apply();
                            setUpUserActivationBox();

                            Content content = finalTests.get(i);
                            Intent intent = new Intent(getActivity(), ContentPageActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putLong("conId", content.getConId());
                            bundle.putString("contentType", content.getType());
                            bundle.putString("click_src", "Learn Tab Activation Document");
                            bundle.putString("click_src_name", "Learn Tab");
                            intent.putExtras(bundle);
                            startActivity(intent);

                            AppUtils.logContentClick(getActivity(), "Learn Tab Activation Document", content.getType());
                        }
                    }
                }));
                description = "document";
                break;
            case "user_activation_attempt_test":
                tvHeader.setText(binding.tvRecommendedTest.getText());
                // This changes the shared recommendedTest list, which the test screens also
                // receive.
                if (recommendedTest.size() >= 4)
                    recommendedTest.get(3).setEnabled(true);
                rvRecommendedList.setAdapter(new NewTestAdapter(getContext(), recommendedTest, false, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (LearnFragment.this.isAdded()) {
                            LearnFragment.this.alertDialog.dismiss();
                            activationPrefsMap.put("user_activation_attempt_test", true);
                            defaultPreferences.edit().putBoolean("user_activation_attempt_test", true).apply();
                            setUpUserActivationBox();

                            Bundle bundle = new Bundle();
                            bundle.putString("Clicked_Index", String.valueOf(i));
                            firebaseAnalytics.logEvent("Learn_Screen_RecommTest_Click", bundle);

                            Test test = recommendedTest.get(i);
                            CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
                        }
                    }
                }));
                description = "test";
                break;
            case "user_activation_explore_course":
                tvHeader.setText(binding.tvCoursesJoined.getText());
                rvRecommendedList.setAdapter(new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        alertDialog.dismiss();
                        activationPrefsMap.put("user_activation_explore_course", true);
                        defaultPreferences.edit().putBoolean("user_activation_explore_course", true).apply();
                        setUpUserActivationBox();

                        Course course = enrolledCourses.get(i);
                        CourseNavigator.openCourse(getActivity(), course.getCourseId());
                    }
                }));
                description = "course";
                break;
            // No popup here; showPopup false keeps the dialog built below from showing.
            case "user_activation_dynamic_test":
                startActivity(new Intent(getActivity(), DynamicPopularTestActivity.class));
                showPopup = false;
                break;
        }

        // Logged for every key; description stays empty for the dynamic-test step.
        Bundle bundle = new Bundle();
        bundle.putString("type", description);
        firebaseAnalytics.logEvent("act_checklist_popup_view", bundle);
        alertDialog = new AlertDialog.Builder(getActivity()).setView(dialogView).setCancelable(true).create();
        try {
            // The dialog shows only while the activity is alive; any error from showing is caught.
            if (!getActivity().isFinishing() && !getActivity().isDestroyed() && showPopup)
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Schedules reminders for the recommended courses, 10 and 60 minutes from now.
    private void forceOpenCourseNotification(Context context, Course existingCourse, Course newCourse) {
        // Two reminders with fixed request codes: the first course 10 minutes (600,000 ms) from
        // now and the second, if given, 60 minutes from now. Each is cancelled then set exactly,
        // replacing any earlier one.
        int requestCode = 3464;

        Intent intent = new Intent(context, CourseActivity.class);
        Intent intent2 = new Intent(context, MyNotificationPublisher.class);
        intent2.putExtra("courseId", existingCourse.getCourseId());
        intent2.putExtra("intent", intent);
        intent2.putExtra("title", "Recommended Course for You!");
        intent2.putExtra("text", existingCourse.getTitle());
        intent2.putExtra("icon", R.drawable.course_noti);
        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with this code take the new extras.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, requestCode, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(broadcast);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 10), broadcast);
        }

        if (newCourse != null) {
            int requestCode2 = 3536;
            Intent intent3 = new Intent(context, CourseActivity.class);
            Intent intent4 = new Intent(context, MyNotificationPublisher.class);
            intent4.putExtra("courseId", newCourse.getCourseId());
            intent4.putExtra("intent", intent3);
            intent4.putExtra("title", "Recommended Course for You!");
            intent4.putExtra("text", newCourse.getTitle());
            intent4.putExtra("icon", R.drawable.course_noti);
            PendingIntent broadcast2 = PendingIntent.getBroadcast(context, requestCode2, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            if (alarmManager != null) {
                alarmManager.cancel(broadcast2);
                alarmManager.setExact(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (1000 * 60 * 60), broadcast2);
            }
        }
    }

    /**
     * Shares the invite link: 0 opens a chooser, 1 and 2 each target one fixed app package. A
     * toast shows when nothing can handle the intent; other values do nothing, and only 0 and 1
     * log events.
     */
    private void createShareIntent(int share_type) {
        String invite = getString(R.string.invite_link);
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, invite);
        PackageManager pm = mContext.getPackageManager();
        Bundle bundle = new Bundle();
        bundle.putString("Screen_Name", "Learn Screen");
        switch (share_type) {
            case 0:
                firebaseAnalytics.logEvent("Share_with_friend_share", bundle);
                if (shareIntent.resolveActivity(pm) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } else {
                    Toast.makeText(mContext, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
                break;
            case 1:
                firebaseAnalytics.logEvent("Share_with_friend_whatsapp", bundle);
                shareIntent.setPackage("com.whatsapp");
                if (shareIntent.resolveActivity(pm) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "WhatsApp application not installed.", Toast.LENGTH_LONG).show();
                }
                break;
            case 2:
                shareIntent.setPackage("com.facebook.katana");
                if (shareIntent.resolveActivity(pm) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "Facebook application not installed.", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Upsert of a JSON list into the offline-lists provider keyed by list name: a query on the
     * name path decides between insert and update. Errors are caught and printed, so a failed
     * cache write does not stop the caller.
     */
    private void insertIntoDB(String listName, String listData) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("list_name", listName);
            contentValues.put("list_data", listData);
            String[] projection = {"list_name"};
            Uri uri = ContentPageContract.DiscussOffline.contentUri;
            Uri withAppendedPath = Uri.withAppendedPath(uri, listName);
            Cursor query = getActivity().getContentResolver().query(withAppendedPath, projection, null, null, null);
            // Both a null cursor and an empty one mean no row exists yet.
            if (query == null || query.getCount() == 0) {
                if (query != null) query.close();
                getActivity().getContentResolver().insert(uri, contentValues);
                return;
            }
            query.close();
            getActivity().getContentResolver().update(withAppendedPath, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the app-rater "dontaskagain" flag.
     */
    private void doNotShowAgain() {
        SharedPreferences.Editor editor = appRaterPreferences.edit();
        editor.putBoolean("dontaskagain", true);
        editor.apply();
    }

    /**
     * Registers the three local receivers; onDestroyView unregisters them, so each view creation
     * registers them once.
     */
    private void registerAllReceivers() {
        if (getActivity() == null)
            return;

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(activationReceiver, new IntentFilter("user_activated"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileUpdatedReceiver, new IntentFilter("profile_updated"));
    }

    /**
     * Counts map keys whose preference is true, so a step removed from the map does not count even
     * when done.
     */
    private int getNumberOfTruePrefs() {
        int count = 0;
        for (String key : activationPrefsMap.keySet()) {
            if (defaultPreferences.getBoolean(key, false)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Checks the first five courses against the local course store and passes the missing ids to
     * CourseCacheTask in one batch; 8 courses with 2 of the first five missing start one task with
     * those 2 ids.
     */
    private void checkAndDownloadCourses(ArrayList<Course> courses) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0, arrayListSize = Math.min(courses.size(), 5); i < arrayListSize; i++) {
            String courseId = courses.get(i).getCourseId();
            Uri uri = Uri.withAppendedPath(CourseContract.Courses.contentUri, courseId);
            Cursor query = getActivity().getContentResolver().query(uri, new String[]{"_id", "course_id"}, null, null, null);
            if (query == null || query.getCount() == 0) {
                arrayList.add(courseId);
            }
            if (query != null)
                query.close();
        }
        if (arrayList.size() != 0) {
            new CourseCacheTask(mContext, userCacheManager.getToken()).execute(arrayList.toArray(new String[0]));
        }
    }

    /**
     * onCreateView reads "scrollTo" and "isSubscribed" from these arguments, so they must be set.
     */
    public static LearnFragment getInstance(Bundle args) {
        LearnFragment fragment = new LearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * English ordinal suffix for non-negative numbers: 11, 12 and 13 in the last two digits take
     * "th", others follow the last digit; 1 → 1st, 22 → 22nd, 113 → 113th, 101 → 101st.
     */
    public static String ordinal(int i) {
        String[] suffixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + suffixes[i % 10];
        }
    }

    /**
     * Schedules the weekly content notification for Wednesday at 10:00. Title and icon follow the
     * type: p or t is a document, any other type a video, and no type gives a generic title
     * without an icon. Request code and notification id are both 270, so a newer schedule replaces
     * the older.
     */
    private void scheduleContentNotification(Context context, Content content) {
        Intent activityIntent = new Intent(context, ContentPageActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("conId", content.getConId());
        intent.putExtra("contentType", content.getType());
        intent.putExtra("intent", activityIntent);

        if (!TextUtils.isEmpty(content.getType())) {
            if (content.getType().equalsIgnoreCase("p") || content.getType().equalsIgnoreCase("t")) {
                intent.putExtra("title", "Document of the week is here!");
                intent.putExtra("icon", R.drawable.document_noti);
            } else {
                intent.putExtra("title", "Video of the week is here!");
                intent.putExtra("icon", R.drawable.video_noti);
            }
        } else {
            intent.putExtra("title", "Doc/Video of the week is here!");
        }
        intent.putExtra("text", content.getTitle());
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 270);

        // Request code for this notification
        int requestCode = 270;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Wednesday (if today is on or past Wednesday, schedule for the following Wednesday)
        Calendar nextWednesday = Calendar.getInstance();
        int dayOfWeek = nextWednesday.get(Calendar.DAY_OF_WEEK);

        // If today is on or past Wednesday, move a week ahead, otherwise use this week's Wednesday
        if (dayOfWeek >= Calendar.WEDNESDAY) {
            // On a Thursday the date moves 7 days on and is then set to that week's Wednesday,
            // which is the coming one; on a Monday it stays in this week. Seconds and milliseconds
            // keep their current values.
            nextWednesday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Wednesday at 10 am
        nextWednesday.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        nextWednesday.set(Calendar.HOUR_OF_DAY, 10);
        nextWednesday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextWednesday.getTimeInMillis(), contentIntent);
        }
    }

    /**
     * Weekly course notification for Friday at 10:00, request code and notification id 370.
     */
    private void scheduleCourseNotification(Context context, Course course) {
        Intent activityIntent = new Intent(context, CourseActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("courseId", course.getCourseId());
        intent.putExtra("intent", activityIntent);
        intent.putExtra("title", "Course of the Week is here!");
        intent.putExtra("text", course.getTitle());
        intent.putExtra("icon", R.drawable.course_noti);
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 370);

        // Request code for this notification
        int requestCode = 370;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Friday (if today is on or past Friday, schedule for the following Friday)
        Calendar nextFriday = Calendar.getInstance();
        int dayOfWeek = nextFriday.get(Calendar.DAY_OF_WEEK);

        // If today is on or past Friday, move a week ahead, otherwise use this week's Friday
        if (dayOfWeek >= Calendar.FRIDAY) {
            // On a Saturday the date moves a week on and is set to that week's Friday, six days
            // away; Friday itself also moves a week ahead.
            nextFriday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Friday at 10 am
        nextFriday.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        nextFriday.set(Calendar.HOUR_OF_DAY, 10);
        nextFriday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextFriday.getTimeInMillis(), contentIntent);
        }
    }

    /**
     * Weekly test notification for Sunday at 10:00, request code and notification id 170; the test
     * id and course id travel along for the opened screen.
     */
    private void scheduleTestNotification(Context context, Test test) {
        Intent activityIntent = new Intent(context, TestInstructionsActivity.class);

        Intent intent = new Intent(context, MyNotificationPublisher.class);
        intent.putExtra("quizId", test.getId());
        intent.putExtra("courseId", test.getCourseId());
        intent.putExtra("intent", activityIntent);
        intent.putExtra("title", "Test of the Week is here!");
        intent.putExtra("text", test.getTitle());
        intent.putExtra("icon", R.drawable.test_noti);
        intent.putExtra(MyNotificationPublisher.notificationIdKey, 170);

        // Request code for this notification
        int requestCode = 170;
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Calculate the next Sunday (Sunday is the first day of the week, so always move a week ahead)
        Calendar nextSunday = Calendar.getInstance();
        int dayOfWeek = nextSunday.get(Calendar.DAY_OF_WEEK);

        if (dayOfWeek >= Calendar.SUNDAY) {
            nextSunday.setTimeInMillis(System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000L); // Move to next week
        }

        // Set the alarm for Sunday at 10 am
        nextSunday.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        nextSunday.set(Calendar.HOUR_OF_DAY, 10);
        nextSunday.set(Calendar.MINUTE, 0);

        // Schedule the notification using AlarmManager
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(contentIntent);
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, nextSunday.getTimeInMillis(), contentIntent);
        }
    }

    /**
     * Local broadcast that the renewal countdown sends when the subscription time runs out.
     */
    private void sendSubscriptionExpiredBroadcast() {
        Intent intent = new Intent("subscription_expired");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Restores the offer countdown. The stored value is in seconds, so it is multiplied by 1000,
     * and the time since it was saved is subtracted: 7,200 s saved 30 minutes ago leaves 5,400,000
     * ms. The timer shows only when not subscribed and between 0 and 48 hours remain.
     */
    private void setCountDownTimer() {
        long timeRemaining = defaultPreferences.getLong("infinity_time_long", 0) * 1000;
        String infinityTimeAlarmSet = defaultPreferences.getString("infinity_time_date", "");
        if (!TextUtils.isEmpty(infinityTimeAlarmSet)) {
            try {
                // Time in milliseconds when the offer was started
                long timeOfRegistration = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).parse(infinityTimeAlarmSet).getTime();
                long timeBetween = System.currentTimeMillis() - timeOfRegistration;
                // A saved time older than the remaining span counts as expired.
                if (timeBetween < timeRemaining) {
                    timeRemaining = timeRemaining - timeBetween;
                } else {
                    timeRemaining = 0;
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (isSubscribed || timeRemaining <= 0 || timeRemaining >= 48 * 60 * 60 * 1000) {
            binding.infinity.tvTimer.setVisibility(View.GONE);
        } else {
            binding.infinity.tvTimer.setVisibility(View.VISIBLE);
            // Cancels the previous timer so only one ticks into the same text view.
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }

            countDownTimer = new CountDownTimer(timeRemaining, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    LearnFragment.this.timeRemaining = millisUntilFinished / 1000;
                    // Hours are total; minutes and seconds are within the hour and minute:
                    // 5,400,000 ms prints "Offer ends in: 01h 30m 00s".
                    String time = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    binding.infinity.tvTimer.setText(time);
                }

                @Override
                public void onFinish() {
                    binding.infinity.tvTimer.setVisibility(View.GONE);
                    LearnFragment.this.timeRemaining = 0;
                }
            }.start();
        }
    }

    /**
     * timeRemaining is in milliseconds; while no offer countdown exists, each tick stores whole
     * seconds in the field.
     */
    private void setCountDownTimerForBanner(long timeRemaining) {
        // Only one banner countdown runs at a time; onResume and apiCallForBannerAds may both
        // start one.
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }

        countDownTimer2 = new CountDownTimer(timeRemaining, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // While the offer countdown exists it owns timeRemaining, so the banner timer
                // leaves it alone.
                if (countDownTimer == null)
                    LearnFragment.this.timeRemaining = millisUntilFinished / 1000;
                String time = String.format(Locale.ENGLISH, "Offer ends in: %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                binding.tvTimer2.setText(time);
            }

            @Override
            public void onFinish() {
                binding.tvTimer2.setVisibility(View.GONE);
            }
        }.start();
        // The timer text becomes visible right after the timer starts and hides in onFinish.
        binding.tvTimer2.setVisibility(View.VISIBLE);
    }

    /**
     * Applies margins only when the view's layout params support them; other params are left
     * unchanged.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Applies a category across the screen: headings, persisted catId and catName, the
     * offline-notification fetch, the offer banner, the one-time offer reminders and the order of
     * the options list.
     */
    private void setUpCategoryNameFunctions(String categoryName) {
        // Names containing "Class" are worded as subjects, others as courses.
        if (TextUtils.isEmpty(categoryName) || !categoryName.contains("Class")) {
            binding.tvCoursesJoined.setText(String.format("All of %s's Courses", firstName));
        } else {
            binding.tvCoursesJoined.setText(String.format("All of %s's Subjects", firstName));
        }
        // Replaces the literal word "category" in the template string with the category name.
        binding.tvTrendingTests.setText(getString(R.string.demo_trending_tests).replace("category", categoryName));

        // Committed synchronously so the pair is stored before the requests that follow.
        defaultPreferences.edit().putString("catId", catId).commit();
        defaultPreferences.edit().putString("catName", categoryName).commit();

        String categoryOfInterest = notificationPreferences.getString("category_of_interest", "");
        // && binds before ||: fetch when the id is set and differs from the stored one, or when no
        // offline list is cached at all.
        if (!TextUtils.isEmpty(catId) && !catId.equals(categoryOfInterest) || TextUtils.isEmpty(notificationPreferences.getString("offline_data", ""))) {
            notificationPreferences.edit().putString("category_of_interest", catId).apply();
            apiCallForOfflineNotifications();
        }

        setUpInfinityBanner(categoryName, catId);

        // Offer reminders are scheduled once, only for unsubscribed users with no recorded
        // infinity back press.
        if (defaultPreferences.getLong("infinity_back_pressed", 0) == 0 && !isSubscribed && !defaultPreferences.getBoolean("infinity_notifications_set", false)) {
            setVisitInfinityNotifications(categoryName);
        }

        // For these categories the third item of the list is moved up to the second place
        switch (categoryName) {
            case "IIT JAM":
            case "JEE":
            case "CLAT":
            case "NEET":
                // removeViewAt then addView at 1: children [A, B, C, D] become [A, C, B, D].
                View layout = binding.whatToDo.llOptions.getChildAt(2);
                binding.whatToDo.llOptions.removeViewAt(2);
                binding.whatToDo.llOptions.addView(layout, 1);
                break;
        }
    }

    /**
     * Shows the offer banner and pricing card to unsubscribed users, fills the ad text from the
     * category and wires both to the subscription screen; subscribed users get both hidden. The
     * referral card is set up in either case.
     */
    private void setUpInfinityBanner(String catName, String catId) {
        if (!isSubscribed) {
            binding.cvValmeRixPricing.setVisibility(View.VISIBLE);
            infinity.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are 8 dp left and right, 10 dp top and 5 dp bottom; start and end are set
            // too so right-to-left layouts get the same spacing.
            int leftMargin = ViewUtils.systemDpToPx(8);
            int topMargin = ViewUtils.systemDpToPx(10);
            int rightMargin = leftMargin;
            int bottomMargin = ViewUtils.systemDpToPx(5);
            params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            params.setMarginEnd(leftMargin);
            params.setMarginStart(rightMargin);
            binding.infinity.cvInfinityBanner.setLayoutParams(params);

            if (!TextUtils.isEmpty(catName)) {
                AppUtils.setupAdBanner(getActivity(), binding.infinity.llInfinityBanner, binding.infinity.tvAdMainText, binding.infinity.tvAdSubText, binding.infinity.tvAdSubText2, binding.infinity.ivLogo, binding.infinity.ivBannerAd, binding.infinity.tvStart, catName);
            } else {
                binding.infinity.tvAdMainText.setText(R.string.all_that_you_need_to_study);
                binding.infinity.tvAdSubText.setText(R.string.all_tests_all_videos_all_notes);
            }

            Bundle bundle = new Bundle();
            bundle.putString("Ad_Text", binding.infinity.tvAdMainText.getText().toString());
            // Logged each time the banner is set up, with its main text.
            firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Visible", bundle);

            binding.infinity.cvInfinityBanner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Ad");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Learn Tab Ad");
                    bundle.putString("ad_text", binding.infinity.tvAdMainText.getText().toString());
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    // Reorder-to-front is used only when the app holds REORDER_TASKS.
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.REORDER_TASKS")
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);

                    Bundle bundle1 = new Bundle();
                    bundle1.putString("Ad_Text", binding.infinity.tvAdMainText.getText().toString());
                    firebaseAnalytics.logEvent("Learn_Tab_Infinity_Ad_Click", bundle1);
                }
            });

            binding.cvValmeRixPricing.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Acme Pricing");
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Acme Pricing Learn Tab");
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(mContext, "android.permission.REORDER_TASKS")
                            == PackageManager.PERMISSION_GRANTED) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    }
                    startActivity(intent);
                    firebaseAnalytics.logEvent("LearnTab_valmerix_pricing_text_ad", null);
                }
            });
        } else {
            infinity.setVisibility(View.GONE);
            binding.cvValmeRixPricing.setVisibility(View.GONE);
        }
        AppUtils.setupReferralCard(getActivity(), binding.referral.titleText, binding.referral.descText, binding.referral.buttonText, binding.referral.imageView, isSubscribed);
    }

    /**
     * Draws today's streak from pref_streak_cache, then the day count from the provider. A stored
     * date matching today shows progress and may trigger a sync; a different date resets the
     * cached times and flags to start the new day. Streak days come from today's row, or from
     * yesterday's when today has none.
     */
    private void setUpStreakProgressCard() {
        SharedPreferences.Editor editor = streakPreferences.edit();
        Date date = new Date(System.currentTimeMillis());
        DateFormat dateFormat = CommonConstants.dateFormat;
        String dateString = dateFormat.format(date);
        // Defaults to today, so a missing date counts as the same day.
        String dateStringStored = streakPreferences.getString("streak_date", dateString);
        try {
            Date dateStored = dateFormat.parse(dateStringStored);
            Calendar calendarStoredDate = Calendar.getInstance();
            calendarStoredDate.setTimeInMillis(dateStored.getTime());
            Calendar calendarCurrentDate = Calendar.getInstance();
            calendarCurrentDate.setTimeInMillis(date.getTime());
            // Same day means same day of month, month and year.
            if (calendarCurrentDate.get(Calendar.DAY_OF_MONTH) == calendarStoredDate.get(Calendar.DAY_OF_MONTH) && calendarCurrentDate.get(Calendar.MONTH) == calendarStoredDate.get(Calendar.MONTH) && calendarCurrentDate.get(Calendar.YEAR) == calendarStoredDate.get(Calendar.YEAR)) {
                editor.putString("streak_date", dateStringStored);
                editor.commit();

                long streakDuration = streakPreferences.getLong("streak_duration", 0);
                long timeDone = streakDuration / 60;
                binding.streakProgress.minutesText.setText(String.valueOf(timeDone));

                // Progress in percent of the 10 minute daily goal
                float value = (streakDuration / 6.0F);
                // Float division here: 250 s gives 41.67, drawn as 41; 600 s or more completes the
                // card.
                if (value >= 100) {
                    // The completion sync runs while its flag is false; the new-day branch resets
                    // the flag.
                    if (!streakPreferences.getBoolean("streak_complete_api_call", false)) {
                        AppUtils.syncStreakData(getActivity(), dateStored);
                    }
                    binding.streakProgress.progressBar.setProgress(100);
                    binding.streakActivation.rootView.setVisibility(View.GONE);
                    binding.streakProgress.completedText.setText(R.string.streak_completed);
                    binding.streakActivation.completedLabel.setText(R.string.streak_completed);
                    binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
                    binding.streakActivation.timeLeftText.setVisibility(View.INVISIBLE);
                } else {
                    // Below the goal, the first-open sync runs while its own flag is false.
                    if (!streakPreferences.getBoolean("streak_complete_first_open_call", false)) {
                        AppUtils.syncStreakDataFirstOpen(getActivity(), dateStored);
                    }

                    binding.streakProgress.progressBar.setProgress((int) value);
                    binding.streakActivation.streakActivationBar.setProgress((int) value);
                    // The cast applies to (600 − duration) before the division: 250 s gives 5
                    // minutes left and 4 done.
                    int timeLeft = ((int) (600 - streakDuration) / 60);
                    int timeDone2 = (int) streakDuration / 60;
                    if (timeDone2 == 0) {
                        binding.streakProgress.completedText.setVisibility(View.INVISIBLE);
                        binding.streakActivation.completedLabel.setVisibility(View.INVISIBLE);
                    } else if (timeDone2 == 1) {
                        binding.streakProgress.completedText.setVisibility(View.VISIBLE);
                        binding.streakActivation.completedLabel.setVisibility(View.VISIBLE);
                        binding.streakProgress.completedText.setText(timeDone2 + " min Completed");
                        binding.streakActivation.completedLabel.setText(timeDone2 + " min Completed");
                    } else {
                        binding.streakProgress.completedText.setVisibility(View.VISIBLE);
                        binding.streakActivation.completedLabel.setVisibility(View.VISIBLE);
                        binding.streakProgress.completedText.setText(timeDone2 + " mins Completed");
                        binding.streakActivation.completedLabel.setText(timeDone2 + " mins Completed");
                    }

                    if (timeLeft == 0) {
                        binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
                        binding.streakActivation.timeLeftText.setVisibility(View.INVISIBLE);
                    } else if (timeLeft == 1) {
                        binding.streakProgress.leftText.setVisibility(View.VISIBLE);
                        binding.streakActivation.timeLeftText.setVisibility(View.VISIBLE);
                        binding.streakProgress.leftText.setText(timeLeft + " min Left");
                        binding.streakActivation.timeLeftText.setText(timeLeft + " min Left");
                    } else {
                        binding.streakProgress.leftText.setVisibility(View.VISIBLE);
                        binding.streakActivation.timeLeftText.setVisibility(View.VISIBLE);
                        binding.streakProgress.leftText.setText(timeLeft + " mins Left");
                        binding.streakActivation.timeLeftText.setText(timeLeft + " mins Left");
                    }
                }
            } else {
                // A new day clears the duration, the document, video and test times and both sync
                // flags, then stores today as the streak date.
                editor.putLong("streak_duration", 0);
                editor.putLong("streak_doc_time", 0);
                editor.putLong("streak_video_time", 0);
                editor.putLong("streak_test_time", 0);
                editor.putBoolean("streak_complete_api_call", false);
                editor.putBoolean("streak_complete_first_open_call", false);
                editor.putString("streak_date", dateString);
                editor.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Only the hour is set to zero before today's date string is built.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            Date today = new Date(calendar.getTimeInMillis());
            String todayString = dateFormat.format(today);
            Uri uri = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, todayString);   // combining with normal uri
            String[] projections = {"date", "streak_count"};
            Cursor cursor = getActivity().getContentResolver().query(uri, projections, null, null, null);
            int previousDayLongDate = 0;
            if (cursor != null && cursor.moveToFirst()) {
                // Column 1 is streak_count, the second entry of the projection.
                previousDayLongDate = cursor.getInt(1);
                cursor.close();
            } else {
                if (cursor != null)
                    cursor.close();
                // 86,400,000 ms back gives yesterday's date string for the fallback row.
                Date previousDay = new Date(calendar.getTimeInMillis() - (86400 * 1000));
                String dateStringPrevious = dateFormat.format(previousDay);
                Uri uri1 = Uri.withAppendedPath(StreakContract.DailyStreaks.contentUri, dateStringPrevious);   // combining with normal uri
                Cursor cursor2 = getActivity().getContentResolver().query(uri1, projections, null, null, null);
                if (cursor2 != null && cursor2.moveToFirst()) {
                    previousDayLongDate = cursor2.getInt(1);
                    cursor2.close();
                } else if (cursor2 != null) {
                    cursor2.close();
                }
            }

            // A nonzero count shows "N Day Streak" and hides the start prompt; zero shows the
            // prompt only while the activation progress layout is gone.
            if (previousDayLongDate != 0) {
                binding.tvStreakText.setText(previousDayLongDate + " Day Streak");
                binding.tvStreakText.setVisibility(View.VISIBLE);
                binding.streakActivation.streakDaysText.setVisibility(View.GONE);
                binding.streakProgress.startPrompt.setVisibility(View.GONE);
            } else {
                binding.streakProgress.tvStreakText.setTypeface(null, Typeface.NORMAL);
                binding.streakProgress.tvStreakText.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
                binding.tvStreakText.setVisibility(View.GONE);
                binding.streakActivation.streakDaysText.setVisibility(View.GONE);
                if (binding.streakActivation.streakProgressLayout.getVisibility() == View.GONE) {
                    binding.streakProgress.startPrompt.setVisibility(View.VISIBLE);
                }
                binding.streakProgress.tvStreakText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decides what the top card shows and builds the activation checklist. It returns early while
     * either level count is -1. Completed users, users with 8+ reads and 2+ tests, or a map
     * reduced to one step get the streak or correct-answers card instead. Otherwise the map is
     * rebuilt from the available content, the next open step drives the button, and the step
     * numbers, done icons, connectors and title reflect how many steps are done.
     */
    private void setUpUserActivationBox() {
        if (!isAdded() || getActivity() == null || contentCount <= -1 || testCount <= -1) return;
        // Today's cached reading time in whole minutes; under 10 favours the streak card.
        long streakDuration = streakPreferences.getLong("streak_duration", 0) / 60L;
        int currentPrefsSize = getNumberOfTruePrefs();

        // With contentCount 9 and testCount 2 the checklist is skipped even with steps left.
        if (currentPrefsSize > activationPrefsMap.size() || activationComplete
                || (contentCount >= 8 && testCount >= 2)) {
            // Below the 10-minute goal the streak path runs and the other cards are hidden; at the
            // goal the correct-answers card shows unless the progress row is visible.
            if (streakDuration < 10) {
                firebaseAnalytics.logEvent("Act_streaks_view", null);
                alternateStreakCorrectQuestion(true);
                binding.correctQuestions.root.setVisibility(View.GONE);
                binding.userActivation.getRoot().setVisibility(View.GONE);
            } else {
                alternateStreakCorrectQuestion(false);
                binding.userActivation.getRoot().setVisibility(View.GONE);
                switchCorrectQuestionsPosition();
                if (binding.streakProgress.llProgress.getVisibility() == View.VISIBLE) {
                    binding.correctQuestions.root.setVisibility(View.GONE);
                } else binding.correctQuestions.root.setVisibility(View.VISIBLE);

                if (correctQuestions == -1)
                    correctQuestions = levelPreferences.getInt("correct_answers", 0);
                correctQuestions %= 10;
                int remainingQuestions = 10 - correctQuestions;
                binding.correctQuestions.tvQuestionsLeft.setText("Give " + remainingQuestions + " more Correct Answers in Tests to Level Up!");
                binding.correctQuestions.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (testCount < 4) {
                            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                        }
                    }
                });
            }
            return;
        }

        // Rebuilds the optional steps: documents need 3+ items of type t or p, videos 3+ of type c
        // or v, the test step 3+ recommended tests, the dynamic step the server flag. A step put
        // back after removal moves to the end of the order.
        if (activationContent.size() != 0) {
            int pdfCount = 0;
            int videoCount = 0;

            for (Content content : activationContent) {
                if (content.getType().equalsIgnoreCase("t") ||
                        content.getType().equalsIgnoreCase("p")) {
                    pdfCount++;
                } else if (content.getType().equalsIgnoreCase("c") ||
                        content.getType().equalsIgnoreCase("v")) {
                    videoCount++;
                }
            }

            if (pdfCount >= 3) {
                activationPrefsMap.put("user_activation_read_doc", defaultPreferences.getBoolean("user_activation_read_doc", false));
            } else activationPrefsMap.remove("user_activation_read_doc");

            if (videoCount >= 3) {
                activationPrefsMap.put("user_activation_watch_video", defaultPreferences.getBoolean("user_activation_watch_video", false));
            } else activationPrefsMap.remove("user_activation_watch_video");
        } else {
            activationPrefsMap.remove("user_activation_read_doc");
            activationPrefsMap.remove("user_activation_watch_video");
        }

        if (recommendedTest.size() >= 3) {
            activationPrefsMap.put("user_activation_attempt_test", defaultPreferences.getBoolean("user_activation_attempt_test", false));
        } else activationPrefsMap.remove("user_activation_attempt_test");

        if (showDynamicTest) {
            activationPrefsMap.put("user_activation_dynamic_test", defaultPreferences.getBoolean("user_activation_dynamic_test", false));
        } else activationPrefsMap.remove("user_activation_dynamic_test");

        // The course step is always present, so the map never ends up empty.
        activationPrefsMap.put("user_activation_explore_course", defaultPreferences.getBoolean("user_activation_explore_course", false));

        // Only the course step left means no checklist; the streak or correct-answers card shows
        // as above.
        if (activationPrefsMap.size() == 1) {
            if (streakDuration < 10) {
                alternateStreakCorrectQuestion(true);
                binding.correctQuestions.root.setVisibility(View.GONE);
                binding.userActivation.getRoot().setVisibility(View.GONE);
            } else {
                alternateStreakCorrectQuestion(false);
                binding.userActivation.getRoot().setVisibility(View.GONE);
                switchCorrectQuestionsPosition();
                if (binding.streakProgress.llProgress.getVisibility() == View.VISIBLE) {
                    binding.correctQuestions.root.setVisibility(View.GONE);
                } else binding.correctQuestions.root.setVisibility(View.VISIBLE);

                if (correctQuestions == -1)
                    correctQuestions = levelPreferences.getInt("correct_answers", 0);
                correctQuestions %= 10;
                int remainingQuestions = 10 - correctQuestions;
                binding.correctQuestions.tvQuestionsLeft.setText("Give " + remainingQuestions + " more Correct Answers in Tests to Level Up!");
                binding.correctQuestions.root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (testCount < 4) {
                            startActivity(new Intent(getActivity(), RecommendedTestActivity.class));
                        } else {
                            startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                        }
                    }
                });
            }
            return;
        }


        // Toggles a stored flag; every second build moves the banner column's first child to index
        // 3, so [A, B, C, D, E] becomes [B, C, D, A, E].
        if (!AppUtils.getBooleanPref(getActivity(), "isActivationChangePosition")) {
            AppUtils.setBooleanPref(getActivity(), "isActivationChangePosition", true);
        } else {
            AppUtils.setBooleanPref(getActivity(), "isActivationChangePosition", false);
            View view = binding.llBanner.getChildAt(0);
            binding.llBanner.removeViewAt(0);
            binding.llBanner.addView(view, 3);
        }

        binding.userActivation.getRoot().setVisibility(View.VISIBLE);
        alternateStreakCorrectQuestion(false);

        //Set first unSelectedPref on CTA
        String unSelectedPref = getNextFalsePref();

        // An empty key means every step is done and the button switches to the finish action.
        if (!TextUtils.isEmpty(unSelectedPref)) {
            // Each step key must also exist as a string resource, whose text labels the button.
            int unSelectedPrefText = getResources().getIdentifier(unSelectedPref, "string", getActivity().getPackageName());

            switch (unSelectedPref) {
                case "user_activation_watch_video":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_video_new_50dp);
                    break;
                case "user_activation_explore_course":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.ic_course_enrolled);
                    break;
                case "user_activation_attempt_test":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_test_new);
                    break;
                case "user_activation_read_doc":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.icon_doc_50dp);
                    break;
                case "user_activation_dynamic_test":
                    binding.userActivation.stepIcon.setImageResource(R.drawable.ic_dynamic_test_blue);
                    break;
            }

            binding.userActivation.actionButton.setText(getString(unSelectedPrefText));

            // The listener captures the key chosen now; later rebuilds replace the listener.
            binding.userActivation.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String navigateTo = "";
                    switch (unSelectedPref) {
                        case "user_activation_watch_video":
                            navigateTo = "Video";
                            break;
                        case "user_activation_read_doc":
                            navigateTo = "Document";
                            break;
                        case "user_activation_attempt_test":
                            navigateTo = "Test";
                            break;
                        case "user_activation_explore_course":
                            navigateTo = "Course";
                            break;
                        case "user_activation_dynamic_test":
                            navigateTo = "Dynamic Test";
                            break;
                    }

                    Bundle bundle = new Bundle();
                    bundle.putString("type", navigateTo);
                    firebaseAnalytics.logEvent("Act_checklist_btn_click", bundle);

                    openRequiredUserActivationPopup(unSelectedPref);
                }
            });
        } else {
            // The finish tap shows the completion layout and stores the flag, so the next build
            // takes the early exit.
            binding.userActivation.actionButton.setText(R.string.complete_activation);
            binding.userActivation.stepIcon.setImageResource(R.drawable.ic_valmerix_50dp);
            binding.userActivation.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    firebaseAnalytics.logEvent("Act_checklist_congrats_btn_click", null);
                    binding.userActivation.completeLayout.setVisibility(View.VISIBLE);
                    activationComplete = true;
                    defaultPreferences.edit().putBoolean("user_activation_complete", true).apply();
                }
            });
        }

        //Show one step number and connector line per activation step
        switch (activationPrefsMap.size()) {
            // Falls through on purpose: a map of n steps shows step numbers 1..n and the n − 1
            // connectors between them. Nothing is hidden here, so views shown by an earlier build
            // stay shown.
            case 5:
                binding.userActivation.stepNumber5.setVisibility(View.VISIBLE);

                view4.setVisibility(View.VISIBLE);
            case 4:
                binding.userActivation.stepNumber4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            case 3:
                binding.userActivation.stepNumber3.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            case 2:
                binding.userActivation.stepNumber2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            case 1:
                binding.userActivation.stepNumber1.setVisibility(View.VISIBLE);
        }

        // Numbers the visible steps, counting done icons too, so labels run 1, 2, 3 without gaps.
        int i = 1;
        if (binding.userActivation.stepNumber1.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon1.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber1.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber2.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon2.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber2.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber3.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon3.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber3.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber4.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon4.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber4.setText(String.valueOf(i));
            i++;
        }
        if (binding.userActivation.stepNumber5.getVisibility() == View.VISIBLE || binding.userActivation.doneIcon5.getVisibility() == View.VISIBLE) {
            binding.userActivation.stepNumber5.setText(String.valueOf(i));
        }

        ArrayList<TextView> dashboardTextViews = new ArrayList<>();
        dashboardTextViews.add(binding.userActivation.stepNumber1);
        dashboardTextViews.add(binding.userActivation.stepNumber2);
        dashboardTextViews.add(binding.userActivation.stepNumber3);
        dashboardTextViews.add(binding.userActivation.stepNumber4);
        dashboardTextViews.add(binding.userActivation.stepNumber5);

        // All numbers reset to an outlined ring before the current step gets the filled circle.
        for (TextView tv : dashboardTextViews) {
            tv.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
            tv.setTextColor(black);
        }

        //Set Title
        int remainingActivationSteps = activationPrefsMap.size() - currentPrefsSize;
        // Switch on steps done: done steps swap their number for a check and colour the connector
        // after them, and the next step's number is filled.
        switch (currentPrefsSize) {
            case 0:
                binding.userActivation.titleText.setText(activationPrefsMap.size() + " Steps to activate your Profile!");
                binding.userActivation.stepNumber1.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber1.setTextColor(white);
                break;

            case 1:
                binding.userActivation.titleText.setText("Step 1 done, " + remainingActivationSteps + " more to go!");
                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber2.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber2.setTextColor(white);
                break;

            case 2:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else if (remainingActivationSteps == 1) {
                    binding.userActivation.titleText.setText("Final Step left!");
                } else if (remainingActivationSteps == 2) {
                    binding.userActivation.titleText.setText("Only last 2 steps left!");
                } else if (remainingActivationSteps == 3) {
                    binding.userActivation.titleText.setText("Superb " + firstName + ", 3 steps left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber3.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber3.setTextColor(white);
                break;

            case 3:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else if (remainingActivationSteps == 1) {
                    binding.userActivation.titleText.setText("Final Step left!");
                } else if (remainingActivationSteps == 2) {
                    binding.userActivation.titleText.setText("Only last 2 steps left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                // The third check shows only when the second connector is visible, that is, when
                // the map has at least three steps.
                if (view2.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                }
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber4.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber4.setTextColor(white);
                break;

            case 4:
                if (remainingActivationSteps == 0) {
                    binding.userActivation.titleText.setText("Good work, " + firstName);
                } else {
                    binding.userActivation.titleText.setText("Final Step left!");
                }

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                if (view3.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon4.setVisibility(View.VISIBLE);
                }
                binding.userActivation.stepNumber4.setVisibility(View.GONE);
                view4.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber5.setBackgroundResource(R.drawable.ic_circle_blue);
                binding.userActivation.stepNumber5.setTextColor(white);
                break;

            case 5:
                binding.userActivation.titleText.setText("Good work, " + firstName);

                binding.userActivation.doneIcon1.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber1.setVisibility(View.GONE);
                view1.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon2.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber2.setVisibility(View.GONE);
                view2.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon3.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber3.setVisibility(View.GONE);
                view3.setBackgroundColor(colorPrimary);

                binding.userActivation.doneIcon4.setVisibility(View.VISIBLE);
                binding.userActivation.stepNumber4.setVisibility(View.GONE);
                view4.setBackgroundColor(colorPrimary);

                binding.userActivation.stepNumber5.setVisibility(View.GONE);
                if (view4.getVisibility() == View.VISIBLE) {
                    binding.userActivation.doneIcon5.setVisibility(View.VISIBLE);
                }
                break;
        }

        //Set ArrayLists of Tv and Views
        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // Each done step moves to the front in map order, so done steps end up reversed: [doc,
        // test, video, course] with test and course done becomes [course, test, doc, video].
        ArrayList<String> prefList = new ArrayList<>(activationPrefsMap.keySet());
        ArrayList<String> tempList = new ArrayList<>(activationPrefsMap.keySet());

        // Completed steps are moved to the front
        for (String pref : prefList) {
            if (defaultPreferences.getBoolean(pref, false)) {
                tempList.remove(pref);
                tempList.add(0, pref);
            }
        }

        // Step j gets the key at j and the connector before it, none for j = 0; the map holds at
        // most five keys, matching the five number views.
        for (int j = 0; j < tempList.size(); j++) {
            String tabName = tempList.get(j);
            TextView tv = dashboardTextViews.get(j);
            View previousView = (j != 0) ? views.get(j - 1) : null;

            int textResId = getResources().getIdentifier(tabName, "string", getActivity().getPackageName());
            // Each number's click handler receives the step's string id, its text view, key, all
            // number views, the done count, the connectors, the connector before it and its index.
            tv.setOnClickListener(new LearnFragmentTabClickListener(this, textResId, tv, tabName, dashboardTextViews, currentPrefsSize, views, previousView, j));
        }
    }

    // Schedules five reminder notifications spread over the next week.
    private void setVisitInfinityNotifications(String catName) {
        // Five alarms with request codes 373–377, each set exactly on the hour: tomorrow 14:00, in
        // 2 days 19:00, in 3 days 16:00, in 5 days 09:00 and in 7 days 11:00. The done flag is
        // stored only when the category is set and not "0"; any error is caught.
        try {
            if(!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
                Calendar setcalendar = Calendar.getInstance();
                AlarmManager alarmManager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

                Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                Intent notificationIntent = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent.putExtra("intent", i);
                notificationIntent.putExtra("title", "Learnly Infinity Launch Offer");
                notificationIntent.putExtra("text", "All that you would need for your perfect score in " + catName + ", now available at one place. Get it all today with the launch offer");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(getActivity(), 373, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                // Called on the 10th at 09:30, the first alarm fires on the 11th at 14:00:00.000.
                setcalendar.setTimeInMillis(System.currentTimeMillis() + 86400000L);
                setcalendar.set(Calendar.HOUR_OF_DAY, 14);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent1 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent1.putExtra("intent", i);
                notificationIntent1.putExtra("title", "Score More in Less Time");
                notificationIntent1.putExtra("text", "Choose Learnly Infinity today as your Study Partner for " + catName + " and see yourself score more in less time!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 374, notificationIntent1, PendingIntent.FLAG_UPDATE_CURRENT);
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 2));
                setcalendar.set(Calendar.HOUR_OF_DAY, 19);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent2 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent2.putExtra("intent", i);
                notificationIntent2.putExtra("title", "For Your Perfect Score in " + catName);
                notificationIntent2.putExtra("text", "All exclusive content for making you reach perfection in " + catName + ". Tap here & unlock it all!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 375, notificationIntent2, PendingIntent.FLAG_UPDATE_CURRENT);
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 3));
                setcalendar.set(Calendar.HOUR_OF_DAY, 16);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent3 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent3.putExtra("intent", i);
                notificationIntent3.putExtra("title", "All you need for " + catName + "!");
                notificationIntent3.putExtra("text", "Learn, Practice, Test & Analyze for " + catName + " in the best way possible with Learnly Infinity. Now Stay ahead in your prep with all you would need at one place!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 376, notificationIntent3, PendingIntent.FLAG_UPDATE_CURRENT);
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (86400000L * 5));
                setcalendar.set(Calendar.HOUR_OF_DAY, 9);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }

                Intent notificationIntent4 = new Intent(getActivity(), MyNotificationPublisher.class);
                notificationIntent4.putExtra("intent", i);
                notificationIntent4.putExtra("title", "Unlock 500+ Tests, Videos & Notes for " + catName);
                notificationIntent4.putExtra("text", "Amazing Notes, Tests and Videos that will help you do much better in " + catName + ". Unlock them all now with Learnly Infinity!");
                pendingIntent = PendingIntent.getBroadcast(getActivity(), 377, notificationIntent4, PendingIntent.FLAG_UPDATE_CURRENT);
                setcalendar.setTimeInMillis(System.currentTimeMillis() + (7 * 86400000L));
                setcalendar.set(Calendar.HOUR_OF_DAY, 11);
                setcalendar.set(Calendar.MINUTE, 0);
                setcalendar.set(Calendar.SECOND, 0);
                setcalendar.set(Calendar.MILLISECOND, 0);
                if (alarmManager != null) {
                    alarmManager.cancel(pendingIntent);
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, setcalendar.getTimeInMillis(), pendingIntent);
                }
                defaultPreferences.edit().putBoolean("infinity_notifications_set", true).apply();
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }

    /**
     * For subscribers with a stored end date, shows the renewal card when 30 or fewer whole days
     * remain and counts down to the end. An end date already past gives a non-positive duration,
     * for which CountDownTimer calls onFinish at once and the expiry broadcast is sent. Parse
     * errors hide the card.
     */
    private void showHideRenewal() {
        if(isSubscribed) {
            String infinityEndDate = defaultPreferences.getString("infinity_end_date", "");
            if(!TextUtils.isEmpty(infinityEndDate)) {
                try {
                    // Parsed with the default locale, with the month as a short name.
                    SimpleDateFormat endSDF = new SimpleDateFormat("MMM dd, yyyy");
                    long timeMillis = endSDF.parse(infinityEndDate).getTime();
                    long currentTimeMillis = System.currentTimeMillis();
                    // Whole days are truncated: 30 days and 20 hours counts as 30 and shows the
                    // card.
                    if ((int) ((timeMillis - currentTimeMillis) / 86400000L) <= 30) {
                        renew.setVisibility(View.VISIBLE);
                        firebaseAnalytics.logEvent("LearnScr_renew_ad_view", null);
                        // The day figure comes from the start value and stays fixed; hours are the
                        // live total hours minus those days, so a start of 12 days 5 hours shows
                        // 12 days and 5 hours.
                        long finalTimeMillis = timeMillis - currentTimeMillis;
                        countDownTimer = new CountDownTimer(timeMillis - currentTimeMillis, 1000) {
                            @Override
                            public void onTick(long l) {
                                // Values under 10 get a leading zero so each cell shows two
                                // digits.
                                if (TimeUnit.MILLISECONDS.toDays(finalTimeMillis) < 10) {
                                    binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>0" + TimeUnit.MILLISECONDS.toDays(finalTimeMillis) + "</b><br><small>Days</small><br>"));
                                } else {
                                    binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>" + TimeUnit.MILLISECONDS.toDays(finalTimeMillis) + "</b><br><small>Days</small><br>"));
                                }
                                if (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis)) < 10) {
                                    binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis))) + "</b><br><small>Hrs</small><br>"));
                                } else {
                                    binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toHours(l) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(finalTimeMillis))) + "</b><br><small>Hrs</small><br>"));
                                }
                                if (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l)) < 10) {
                                    binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))) + "</b><br><small>Min</small><br>"));
                                } else {
                                    binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toMinutes(l) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(l))) + "</b><br><small>Min</small><br>"));
                                }
                                if (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l)) < 10) {
                                    binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>0" + (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))) + "</b><br><small>Sec</small><br>"));
                                } else {
                                    binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>" + (TimeUnit.MILLISECONDS.toSeconds(l) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(l))) + "</b><br><small>Sec</small><br>"));
                                }
                            }

                            @Override
                            public void onFinish() {
                                // Broadcasts expiry, then shows zeros in every cell.
                                sendSubscriptionExpiredBroadcast();
                                binding.renew.tvDays.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Days</small><br>"));
                                binding.renew.tvHours.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Hrs</small><br>"));
                                binding.renew.tvMinutes.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Min</small><br>"));
                                binding.renew.tvSeconds.setText(AppUtils.fromHtmlCompat("<b>" + 0 + "</b><br><small>Sec</small><br>"));
                            }
                        }.start();
                        renew.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                firebaseAnalytics.logEvent("LearnScr_renew_ad_click", null);
                                AppUtils.logInfinityScreenView(getActivity(), "Learn Tab Renew Reminder");
                                Bundle bundle = new Bundle();
                                bundle.putString("catId", catId);
                                bundle.putString("catName", catName);
                                bundle.putString("courseId", "0");
                                bundle.putString("source", "Learn Tab Renew Reminder");
                                bundle.putString("ad_text", binding.renew.tvTimeLeft.getText().toString());
                                Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                                intent.putExtras(bundle);
                                if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED) {
                                    intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                }
                                startActivity(intent);
                            }
                        });
                    }
                    else renew.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    renew.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Referral explainer dialog that back and outside touches cannot cancel; each button dismisses
     * it through alertDialog, and two of them go on to share.
     */
    private void showReferralDemoDialog() {
        View alertLayout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_referral_info, null);
        TextView tvAppShare = alertLayout.findViewById(R.id.tvValmeRixShare);
        tvAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_share", null);
                if (alertDialog != null) alertDialog.dismiss();
                createShareIntent(0);
            }
        });
        TextView tvWhatsAppShare = alertLayout.findViewById(R.id.tvWhatsAppShare);
        tvWhatsAppShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_whatsapp", null);
                if (alertDialog != null) alertDialog.dismiss();
                createShareIntent(1);
            }
        });
        ImageView ivHideReferral = alertLayout.findViewById(R.id.ivHideReferral);
        ivHideReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firebaseAnalytics.logEvent("Share_popup1_cancel", null);
                if (alertDialog != null) alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(getActivity()).setView(alertLayout).setCancelable(false).create();
        try {
            if(!getActivity().isFinishing() && !getActivity().isDestroyed()) {
                alertDialog.show();
                firebaseAnalytics.logEvent("Share_popup1_view", null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Share dialog with two targets; each tap dismisses it before sharing, and the window
     * background is made transparent.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(true);
        LayoutShareBinding shareBinding = LayoutShareBinding.inflate(getLayoutInflater());
        dialog.setContentView(shareBinding.getRoot());
        shareBinding.shareHeaderText.setText(R.string.share_with_friend_and_earn_valmerix_money);
        shareBinding.shareValmeRixText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createShareIntent(0);
            }
        });
        shareBinding.shareWhatsAppText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                createShareIntent(1);
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Shows weak topics from the preference cache when it is under 24 hours (86,400,000 ms) old,
     * otherwise fetches them; an empty cached list hides the section.
     */
    private void showWeakTopics() {
        String dateWeakTopic = weakTopicPreferences.getString("date_weak_topic", "");
        if (!TextUtils.isEmpty(dateWeakTopic)) {
            DateFormat formatter = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
            try {
                Date date = formatter.parse(dateWeakTopic);
                long dateMills = date.getTime();
                long currentTimeMillis = System.currentTimeMillis();
                long dateDifference = currentTimeMillis - dateMills;
                int hh = 24 * 3600 * 1000;
                if (dateDifference > hh) {
                   apiCallForWeakTopics();
                } else {
                    Gson gson1 = new Gson();
                    // "[]" is the fallback when no list is stored, which parses to an empty list.
                    String emptyStringData = gson1.toJson(new ArrayList<WeakTopic>());
                    ArrayList<WeakTopic> savedList = gson1.fromJson(weakTopicPreferences.getString("list_weak_topic", emptyStringData), new TypeToken<ArrayList<WeakTopic>>() {}.getType());
                    if (savedList != null && savedList.size() != 0) {
                        weakTopicArrayList.clear();
                        weakTopicArrayList.addAll(savedList);
                        weakTopicAdapter.notifyDataSetChanged();
                        binding.llWeakTopics.setVisibility(View.VISIBLE);
                    } else {
                        binding.llWeakTopics.setVisibility(View.GONE);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Toggles a stored flag and on every second call moves the banner column's third child to
     * index 3: [A, B, C, D] becomes [A, B, D, C].
     */
    private void switchCorrectQuestionsPosition() {
        if(!AppUtils.getBooleanPref(getActivity(), "isCorrectQuestionChangePosition")) {
            AppUtils.setBooleanPref(getActivity(), "isCorrectQuestionChangePosition", true);
        } else {
            AppUtils.setBooleanPref(getActivity(), "isCorrectQuestionChangePosition", false);
            View view = binding.llBanner.getChildAt(2);
            binding.llBanner.removeViewAt(2);
            binding.llBanner.addView(view, 3);
        }
    }

    /**
     * Keeps the context for receivers, permission checks and resources until onDetach.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    /**
     * Must run while mContext is still set; onDestroyView calls it before onDetach clears it.
     */
    private void unRegisterBroadcastReceivers() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(purchaseReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(activationReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(profileUpdatedReceiver);
    }

    /**
     * Maps the ten radio ids to scores 1–10. Scores of 7 or more are sent at once with no comment
     * and the card hides after 500 ms; lower scores, or an unknown id leaving 0, open the comment
     * box so the submit button sends the score with text.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        recommendRating = 0;
        switch (i) {
            case R.id.rbOne:
                recommendRating = 1;
                break;
            case R.id.rbTwo:
                recommendRating = 2;
                break;
            case R.id.rbThree:
                recommendRating = 3;
                break;
            case R.id.rbFour:
                recommendRating = 4;
                break;
            case R.id.rbFive:
                recommendRating = 5;
                break;
            case R.id.rbSix:
                recommendRating = 6;
                break;
            case R.id.rbSeven:
                recommendRating = 7;
                break;
            case R.id.rbEight:
                recommendRating = 8;
                break;
            case R.id.rbNine:
                recommendRating = 9;
                break;
            case R.id.rbTen:
                recommendRating = 10;
                break;
            default:
                break;
        }
        if (recommendRating >= 7) {
            apiCallForRecommendationRating(recommendRating, "");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recommend_scale.setVisibility(View.GONE);
                }
            }, 500);
        } else {
            binding.recommendScale.recommendGroup.setVisibility(View.GONE);
            binding.recommendScale.commentLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Single click handler for views routed by id; it stops when the fragment has no activity.
     */
    @Override
    public void onClick(View view) {
        if(getActivity() == null)
            return;

        switch (view.getId()) {
            case R.id.cvStreak:
            case R.id.streakProgress:
                firebaseAnalytics.logEvent("LearnScr_streak_progress_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
            case R.id.cvShareWithFriends:
                firebaseAnalytics.logEvent("LearnScr_share_and_earn", null);

                // Every even launch after the first shows the referral demo instead of the share dialog
                if (launch_count == 1 || launch_count % 2 != 0) {
                    showShareDialog();
                } else {
                    showReferralDemoDialog();
                }
                break;
            case R.id.ivTakeTest:
            case R.id.cvViewAll2:
                // Enables the fourth recommended test when present, then opens the test list with
                // both test lists as JSON.
                if(recommendedTest.size() >= 4)
                    recommendedTest.get(3).setEnabled(true);
                Gson gson1 = new Gson();
                firebaseAnalytics.logEvent("LearnScr_header_tests_click", null);
                Bundle bundle = new Bundle();
                bundle.putString("recommended_test", gson1.toJson(recommendedTest));
                bundle.putString("popular_test", gson1.toJson(popularTest));
                startActivity(new Intent(getActivity(), RecommendedTestActivity.class).putExtras(bundle));
                break;
            case R.id.ivReadDoc:
            case R.id.cvViewAll3:
                if(recommendedContent.size() >= 4)
                    recommendedContent.get(3).setEnabled(true);
                Gson g = new Gson();
                firebaseAnalytics.logEvent("LearnScr_header_docsVid_click", null);
                Bundle b = new Bundle();
                b.putString("recommended_content", g.toJson(recommendedContent));
                b.putString("trending_content", g.toJson(popularContent));
                startActivity(new Intent(getActivity(), RecommendedDocActivity.class).putExtras(b));
                break;
            case R.id.ivCheckCourse:
                Gson gson = new Gson();
                firebaseAnalytics.logEvent("LearnScr_header_courses_click", null);
                Bundle courseB = new Bundle();
                courseB.putString("recommended_course", gson.toJson(recommendedCourses));
                startActivity(new Intent(getActivity(), RecommendedCourseActivity.class).putExtras(courseB));
                break;
            case R.id.cvViewAll1:
            case R.id.cvExploreAllCourses:
                firebaseAnalytics.logEvent("LearnScr_explore_all_click", null);
                // Replaces the shared Gson field with a new instance before serialising.
                this.gson = new Gson();
                Bundle mbundle = new Bundle();
                mbundle.putString("recommended_course", this.gson.toJson(recommendedCourses));
                startActivity(new Intent(getActivity(), RecommendedCourseActivity.class).putExtras(mbundle));
                break;
            case R.id.tvNotNow:
                Bundle bundle1 = new Bundle();
                bundle1.putString("Screen_Name", "Learn Tab");
                firebaseAnalytics.logEvent("PlayStore_Rating_Dismiss", bundle1);
                rating.setVisibility(View.GONE);
                break;
            // Hides the prompt, marks the app rated, sets don't-ask-again and opens the store
            // page.
            case R.id.tvOkay:
                rating.setVisibility(View.GONE);

                SharedPreferences.Editor editor = appRaterPreferences.edit();
                editor.putBoolean("play_store_rated", true);
                editor.apply();
                doNotShowAgain();
                AppUtils.openPlayStore(getActivity());
                Bundle bundle2 = new Bundle();
                bundle2.putString("Screen_Name", "Learn Tab");
                firebaseAnalytics.logEvent("PlayStore_Rating_Given", bundle2);
                break;
            case R.id.cvUploadYourContent:
                startActivity(new Intent(getActivity(), UploadActivity.class));
                break;
            case R.id.llShareWithValmeRix:
                // The first five taps show the referral demo and count up; from the sixth on,
                // sharing starts directly. Count 4 shows the demo and stores 5; count 5 shares.
                int count = defaultPreferences.getInt("referral_dialog_count", 0);
                if (count < 5) {
                    defaultPreferences.edit().putInt("referral_dialog_count", count + 1).apply();
                    showReferralDemoDialog();
                } else
                    createShareIntent(0);
                break;
            case R.id.llShareWithWhatsApp:
                count = defaultPreferences.getInt("referral_dialog_count", 0);
                if (count < 5) {
                    defaultPreferences.edit().putInt("referral_dialog_count", count + 1).apply();
                    showReferralDemoDialog();
                } else
                    createShareIntent(1);
                break;
            case R.id.llShareWithFacebook:
                createShareIntent(2);
                break;
            case R.id.cvLearnWithFriends:
                firebaseAnalytics.logEvent("LearnScr_learn_with_friends_okay_btn", null);
                if (!facebookConnected)
                    startActivity(new Intent(getActivity(), FriendsActivity1.class));
                else
                    startActivity(new Intent(getActivity(), FriendsActivity2.class));
                break;
            case R.id.ivCloseRecommend:
                recommend_scale.setVisibility(View.GONE);
                break;
            case R.id.ivClose:
                tryValmeRix.setVisibility(View.GONE);
                break;
            case R.id.tvInvite:
                SharedPreferences.Editor editor1 = demoPreferences.edit();
                editor1.putBoolean("demo_invite", true);
                editor1.apply();
                String inviteLink = getString(R.string.invite_link);
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, inviteLink);
                startActivity(Intent.createChooser(whatsappIntent, "Share using"));
                binding.llInviteFriends.setVisibility(View.GONE);
                break;
            case R.id.tvInviteFacebook:
                startActivity(new Intent(getActivity(), FriendsActivity1.class));
                break;
            case R.id.tvInviteGoogle:
                startActivity(new Intent(getActivity(), FriendsActivity2.class));
                break;
            case R.id.cvViewmore1:
                // Reached only with more than five courses, since the button shows only then; it
                // enables the sixth row and shows every course.
                enrolledCourses.get(5).setRowEnabled(true);
                binding.cvViewmore1.setVisibility(View.GONE);
                binding.cvViewAll1.setVisibility(View.VISIBLE);
                enrolledCourseAdapter.setCount(enrolledCourses.size());
                enrolledCourseAdapter.notifyDataSetChanged();
                ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);

                firebaseAnalytics.logEvent("LearnScr_view_more_courses", null);
                break;
            case R.id.cvViewMore2:
                // Shown only with four or more recommended tests, and the content's below only with
                // four or more contents.
                recommendedTest.get(3).setEnabled(true);
                // Logged after enabling the fourth test; the button then hides and the view-all
                // button shows.
                firebaseAnalytics.logEvent("LearnScr_view_more_rec_test", null);
                binding.cvViewMore2.setVisibility(View.GONE);
                binding.cvViewAll2.setVisibility(View.VISIBLE);
                mTestRecyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.cvViewMore3:
                // As with tests: the button shows only with four or more contents, so index 3
                // exists.
                recommendedContent.get(3).setEnabled(true);
                firebaseAnalytics.logEvent("LearnScr_view_more_rec_content", null);
                binding.cvViewMore3.setVisibility(View.GONE);
                binding.cvViewAll3.setVisibility(View.VISIBLE);
                mContentRecyclerAdapter.notifyDataSetChanged();
                break;
            case R.id.tvStreakText:
                firebaseAnalytics.logEvent("LearnScr_streaks_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
            // Reruns the same loads as swipe refresh; level details only while a count is still
            // unknown.
            case R.id.tvTryAgain:
                apiCallForRecentlyViewed();
                apiCallForEnrolledCourses();
                apiCallForRecommendations();
                if (contentCount == -1 || testCount == -1) apiCallForLevelDetails();
                showWeakTopics();
                fetchDailyData();
                apiCallForBannerAds();
                break;
            // Demo cards: each dismissal is stored in show_demo so it stays hidden, and some pass
            // on to the next demo card.
            case R.id.btnDone1:
                binding.cvDemoRecentlyViewed.setVisibility(View.GONE);
                SharedPreferences.Editor editor2 = demoPreferences.edit();
                editor2.putBoolean("demo_recently_viewed", true);
                editor2.apply();
                AppUtils.hideDemoCard(mContext, binding.cvDemoRecommendedCourses, "demo_recommended_courses");
                break;
            case R.id.btnDone2:
                binding.cvDemoEnrolled.setVisibility(View.GONE);
                SharedPreferences.Editor editor3 = demoPreferences.edit();
                editor3.putBoolean("demo_enrolled_courses", true);
                editor3.apply();
                AppUtils.hideDemoCard(mContext, binding.cvDemoRecommendedCourses, "demo_recommended_courses");
                break;
            case R.id.btnDone3:
                binding.cvDemoRecommendedCourses.setVisibility(View.GONE);
                SharedPreferences.Editor editor4 = demoPreferences.edit();
                editor4.putBoolean("demo_recommended_courses", true);
                editor4.apply();
                if(binding.llRecentContent.getVisibility() == View.VISIBLE)
                    AppUtils.hideDemoCard(mContext, binding.cvDemoRecentContent, "demo_recent_content");
                break;
            case R.id.btnDone4:
                binding.cvDemoTrendingTest.setVisibility(View.GONE);
                SharedPreferences.Editor editor5 = demoPreferences.edit();
                editor5.putBoolean("demo_trending_tests", true);
                editor5.apply();
                break;
            case R.id.btnDone5:
                binding.cvDemoRecentContent.setVisibility(View.GONE);
                SharedPreferences.Editor editor6 = demoPreferences.edit();
                editor6.putBoolean("demo_recent_content", true);
                editor6.apply();
                break;
            case R.id.btnDone6:
                binding.cvDemoLeaveCourse.setVisibility(View.GONE);
                SharedPreferences.Editor editor7 = demoPreferences.edit();
                editor7.putBoolean("demo_leave_learn", true);
                editor7.apply();
                break;
            case R.id.tvGo:
                openRequiredUserActivationPopup(getNextFalsePref());
                break;
            // Hides the scale and sends the earlier picked score with the trimmed comment.
            case R.id.tvCommentSubmit:
                String message = binding.recommendScale.commentEditText.getText().toString().trim();
                recommend_scale.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_LONG).show();
                apiCallForRecommendationRating(recommendRating, message);
                break;
            case R.id.tvApplyCoupon:
                // Applies a typed coupon; the request carries the device's Android ID and the
                // stored advertising id. The server's message, if any, is shown in a dialog.
                final String coupon = binding.couponLayout.couponInput.getText().toString();

                if (!TextUtils.isEmpty(coupon)) {
                    String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                    String advertiserId = defaultPreferences.getString("AndroidAdvertiserId", "");

                    CommonParams params = new CommonParams.Builder()
                            .add("token", userCacheManager.getToken())
                            .add("apiKey", "YOUR_API_KEY")
                            .add("couponCode", coupon)
                            .add("advertisementId", advertiserId)
                            .add("androidId", androidId)
                            .add("instanceId", "")
                            .build();
                    RestClient.getNewApiInterface()
                            .applyUserSpecificCouponCode(params.getMap())
                            .enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "ApplyUserSpecificCouponCode", params.toString()) {
                                @Override
                                public void success(StatusMessage result) {
                                    if(!isAdded())
                                        return;
                                    if (!TextUtils.isEmpty(result.getMessage()))
                                        CommonDialog.getInstance(getActivity()).showDialog(null, result.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                            @Override
                                            public void onPositiveClick() {

                                            }
                                        });
                                    // Status 200 means applied: the coupon card hides and
                                    // "referral_applied" is stored.
                                    if (result.getStatus() == 200) {
                                        binding.couponLayout.couponCard.setVisibility(View.GONE);
                                        defaultPreferences.edit().putBoolean("referral_applied", true).apply();
                                    }
                                }

                                @Override
                                public void failure(APIError error) {

                                }
                            });
                }
                break;
            case R.id.cvUnAttemptedTest:
                startActivity(new Intent(getActivity(), UnAttemptedTestActivity.class));
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
            // Fetches the share code and shares an invite text whose store link carries it as
            // referrer; an empty code shows an error toast.
            case R.id.tvRefer:
                firebaseAnalytics.logEvent("LearnScr_invite_friend_click", null);
                CommonParams params = new CommonParams.Builder()
                        .add("token", userCacheManager.getToken())
                        .add("apiKey", "YOUR_API_KEY")
                        .build();
                RestClient.getNewApiInterface()
                        .getUserSpecificCouponCode(params.getMap())
                        .enqueue(new ResponseResolver<StatusMessage>(getActivity(), true, true, "GetUserSpecificCouponInstallLink", params.toString()) {
                            @Override
                            public void success(StatusMessage result) {
                                if(!isAdded())
                                    return;
                                if (!TextUtils.isEmpty(result.getMessage())) {
                                    String inviteLink = "Hey, I am using the LearnHub app for learning videos, tests & discussions. I am sure you would love it too! It will be fun together, just try it out: " + "https://play.google.com/store/apps/details?id=com.example.learnhub" + "&referrer=" + result.getMessage();
                                    Intent shareIntent1 = new Intent(Intent.ACTION_SEND);
                                    shareIntent1.setType("text/plain");
                                    shareIntent1.putExtra(Intent.EXTRA_TEXT, inviteLink);
                                    startActivity(Intent.createChooser(shareIntent1, "Share using"));
                                } else {
                                    Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void failure(APIError error) {

                            }
                        });
                break;
            // All three cancel buttons hide the invite card and store "demo_invite" so it stays
            // hidden.
            case R.id.tvCancel:
            case R.id.tvCancelFacebook:
            case R.id.tvCancelGoogle:
                binding.llInviteFriends.setVisibility(View.GONE);
                SharedPreferences.Editor editor8 = demoPreferences.edit();
                editor8.putBoolean("demo_invite", true);
                editor8.apply();
                break;
            // Hides the start prompt and asks for the streak card, which still follows the
            // launch-count rule.
            case R.id.tvStartStreak:
                binding.streakProgress.startPrompt.setVisibility(View.GONE);
                alternateStreakCorrectQuestion(true);
                break;
            case R.id.rlStreakActivation:
                Logger.log(TAG, "onClick: cvStreakActivation");
                firebaseAnalytics.logEvent("Act_streaks_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
            // Opens the subscription screen with the banner's coupon as invite code and type_day
            // as ad text.
            case R.id.rlBannerAd:
                AppUtils.logInfinityScreenView(getActivity(),"Learn Tab Banner Ad");

                Bundle adBundle = new Bundle();
                adBundle.putString("Type", bannerType);
                firebaseAnalytics.logEvent("LearnTab_banner_ad_click", adBundle);

                Bundle bundle4 = new Bundle();
                bundle4.putString("catId", catId);
                bundle4.putString("catName", catName);
                bundle4.putString("courseId", "0");
                bundle4.putString("inviteCode", bannerCoupon);
                bundle4.putString("source", "Learn Tab Banner Ad");
                bundle4.putString("ad_text", bannerType + "_" + bannerDay);

                Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                i.putExtras(bundle4);
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
        }
    }

    /**
     * Builds the screen. Lists, colours, preferences, level counts, category and subscription
     * state are set before any adapter or request uses them; then listeners and adapters are
     * wired, the cached lists observed, the network loads started, and the cards chosen by launch
     * count, subscription and category.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLearnBinding.inflate(inflater);
        View view = binding.getRoot();

        gson = new Gson();

        handler = new Handler();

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
        // Arguments must be present; "scrollTo" asks for a scroll to the referral card after
        // layout.
        boolean isRating = b.getBoolean("scrollTo", false);

        weakTopicArrayList = new ArrayList<>();
        levelPreferences = getActivity().getSharedPreferences("user_level", Context.MODE_PRIVATE);
        // -1 marks counts not yet loaded; apiCallForLevelDetails runs while either is -1 and the
        // activation box waits for both.
        contentCount = levelPreferences.getInt("content", -1);
        testCount = levelPreferences.getInt("test", -1);

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        notificationPreferences = getActivity().getSharedPreferences("offline_notifications", Context.MODE_PRIVATE);
        demoPreferences = getActivity().getSharedPreferences("show_demo", Context.MODE_PRIVATE);
        defaultPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        streakPreferences = getActivity().getSharedPreferences("pref_streak_cache", Context.MODE_PRIVATE);
        weakTopicPreferences = getActivity().getSharedPreferences("pref_weak_topic", Context.MODE_PRIVATE);
        // "0" as fallback means no category has been chosen yet.
        catId = defaultPreferences.getString("catId", "0");
        catName = defaultPreferences.getString("catName", "0");

        activationComplete = defaultPreferences.getBoolean("user_activation_complete", false);
        userCacheManager = new UserSessionStore(getActivity());
        // Cached user data gives the first value; a non-null arguments bundle then wins, with a
        // missing key read as false.
        isSubscribed = userCacheManager.getUserData() != null && userCacheManager.getUserData().isSubscribed();
        if (getArguments() != null) {
            isSubscribed = getArguments().getBoolean("isSubscribed");
        }

        categories = new ArrayList<>();
        enrolledCourses = new ArrayList<>();
        recentlyViewedArrayList = new ArrayList<>();

        // The initial order sets step order: read_doc, attempt_test, watch_video, dynamic_test,
        // explore_course; setUpUserActivationBox later removes and re-adds some.
        activationPrefsMap = new LinkedHashMap<>();
        activationPrefsMap.put("user_activation_read_doc", defaultPreferences.getBoolean("user_activation_read_doc", false));
        activationPrefsMap.put("user_activation_attempt_test", defaultPreferences.getBoolean("user_activation_attempt_test", false));
        activationPrefsMap.put("user_activation_watch_video", defaultPreferences.getBoolean("user_activation_watch_video", false));
        activationPrefsMap.put("user_activation_dynamic_test", defaultPreferences.getBoolean("user_activation_dynamic_test", false));
        activationPrefsMap.put("user_activation_explore_course", defaultPreferences.getBoolean("user_activation_explore_course", false));

        // Swipe refresh reruns recently viewed, enrolled courses, recommendations, weak topics,
        // daily streak and banner; level details only while unknown.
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

        // Scroll depth is scrollY over the content height: 1,200 of 4,000 is 30 %, logging the 25
        // % event once. The else-if chain logs at most one depth per callback, 100 % when the view
        // can no longer scroll down.
        binding.mScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                double height = v.getChildAt(0).getHeight();
                double position = scrollY;
                double percentage = (position / height) * 100;
                if (percentage >= 25 && percentage < 50 && !scroll25) {
                    firebaseAnalytics.logEvent("Learn_Screen_25_Scroll", null);
                    scroll25 = true;
                } else if (percentage >= 50 && percentage < 100 && !scroll50) {
                    firebaseAnalytics.logEvent("Learn_Screen_50_Scroll", null);
                    scroll50 = true;
                } else if (!v.canScrollVertically(1) && !scroll100) {
                    firebaseAnalytics.logEvent("Learn_Screen_100_Scroll", null);
                    scroll100 = true;
                }

                // Each section counts as seen when getLocalVisibleRect reports part of it inside
                // the scroll view's bounds; each logs once.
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

                if (binding.tvStreakText.getLocalVisibleRect(scrollBounds)) {
                    if (!streakTextViewed) {
                        streakTextViewed = true;
                        firebaseAnalytics.logEvent("LearnScr_streaks_view", null);
                    }
                }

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

                if (binding.valmerixMoney.rootView.getLocalVisibleRect(scrollBounds)) {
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

        // A touch down cancels the pending check and a touch up re-arms it for 15 s; returning
        // false lets the touch go on to children.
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
        binding.recommendScale.recommendGroup.setOnCheckedChangeListener(this);

        // Course rows log the index and open the course; positions index enrolledCourses directly.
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


        binding.rvWeakTopics.setNestedScrollingEnabled(false);
        binding.rvRecommendedCourses.setNestedScrollingEnabled(false);
        binding.rvTrendingTests.setNestedScrollingEnabled(false);
        binding.rvTrendingContent.setNestedScrollingEnabled(false);
        binding.rvRecentContent.setNestedScrollingEnabled(false);
        binding.rvRecentTests.setNestedScrollingEnabled(false);
        binding.rvNewCourses.setNestedScrollingEnabled(false);

        // Chip adapter over the shared categories list with the first chip selected.
        CategoryAdapter categoryAdapter = new CategoryAdapter(categories, 0);
        binding.rvCourseCategories.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.rvCourseCategories.setAdapter(categoryAdapter);

        binding.rvPopularTests.setNestedScrollingEnabled(false);

        binding.rvFeaturedContent.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        binding.rvFeaturedContent.setNestedScrollingEnabled(false);
        featuredContentAdapter = new FeedAdapter(getActivity(), featuredContent);
        binding.rvFeaturedContent.setAdapter(featuredContentAdapter);

        // Scrolling each horizontal grid logs one event per instance.
        binding.rvRecommendedContent.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recommendedContentViewed) {
                    recommendedContentViewed = true;
                    firebaseAnalytics.logEvent("Learn_Screen_RecomContent_Scroll", null);
                }
            }
        });

        binding.rvRecommendedTests.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!recommendedTestViewed) {
                    recommendedTestViewed = true;
                    firebaseAnalytics.logEvent("Learn_Screen_RecommTest_Scroll", null);
                }
            }
        });

        binding.rating.ratingMessage.setGravity(Gravity.CENTER_HORIZONTAL);

        // Assigns and tests in one step; without a stored name, the courses heading comes from a
        // resource and firstName becomes "You".
        if (!TextUtils.isEmpty(firstName = AppUtils.getUserFirstName(getActivity()))) {
            binding.tvCoursesJoined.setText(String.format("Courses joined by %s", firstName));
            binding.whatToDo.tvToday.setText(String.format("%s, what do you want to do today?", firstName));
        } else {
            binding.tvCoursesJoined.setText(R.string.courses_joined_by_you);
            firstName = "You";
        }
        registerAllReceivers();


        binding.btnDone1.setOnClickListener(this);
        binding.btnDone2.setOnClickListener(this);
        binding.btnDone3.setOnClickListener(this);
        binding.btnDone4.setOnClickListener(this);
        binding.btnDone5.setOnClickListener(this);
        binding.btnDone6.setOnClickListener(this);
        binding.cvViewMore3.setOnClickListener(this);
        binding.cvViewmore1.setOnClickListener(this);
        binding.cvViewAll3.setOnClickListener(this);
        binding.cvViewMore2.setOnClickListener(this);
        binding.cvUploadYourContent.setOnClickListener(this);
        binding.cvViewAll1.setOnClickListener(this);
        binding.cvViewAll2.setOnClickListener(this);
        binding.cvExploreAllCourses.setOnClickListener(this);
        binding.tvStreakText.setOnClickListener(this);
        binding.cvJoinNewCourses.setOnClickListener(this);
        binding.rating.notNowButton.setOnClickListener(this);
        binding.rating.okayButton.setOnClickListener(this);
        binding.referral.btnShare.setOnClickListener(this);
        binding.whatToDo.ivReadDoc.setOnClickListener(this);
        binding.whatToDo.ivTakeTest.setOnClickListener(this);
        binding.whatToDo.ivCheckCourse.setOnClickListener(this);
        binding.referral.btnInvite.setOnClickListener(this);
        binding.tryValmeRix.ivClose.setOnClickListener(this);
        binding.cvUnAttemptedTest.setOnClickListener(this);
        binding.cvShareWithFriends.setOnClickListener(this);
        binding.cvLearnWithFriends.setOnClickListener(this);
        binding.streakProgress.cvStreakProgress.setOnClickListener(this);
        binding.streakActivation.streakActivationLayout.setOnClickListener(this);
        binding.recommendScale.commentSubmitText.setOnClickListener(this);
        binding.cvOtherOptions.setOnClickListener(this);
        binding.recommendScale.closeImage.setOnClickListener(this);
        binding.rlBannerAd.setOnClickListener(this);
        ((HomeActivity) getActivity()).setBackDialogListener(this);

        binding.placeholder.tvTryAgain.setOnClickListener(this);
        binding.userActivation.actionButton.setOnClickListener(this);


        appRaterPreferences = getActivity().getSharedPreferences("apprater", Context.MODE_PRIVATE);
        // launch_count is read before any launch-based choice below.
        launch_count = appRaterPreferences.getLong("launch_count", 0);

        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            // Lower-cased category names map to one analytics event each; unknown names log
            // nothing.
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


        // The prompt appears to users who gave a rating below 5, exactly 8 launches after the last
        // prompt, while not store-rated; last count 3 shows it at launch 11, which becomes the new
        // base, so the next is at 19.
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


        binding.tvRecommendedTest.setText("Recommended Tests for " + firstName);
        binding.tvRecommendedContent.setText("Recommended Content for " + firstName);

        if (contentCount == -1 || testCount == -1) {
            apiCallForLevelDetails();
        }

        // Loads the cached enrolled courses and recently viewed lists; observers are bound to the
        // view lifecycle, so they stop with the view.
        HomeListsViewModel viewModel = new HomeListsViewModel(getActivity());
        viewModel.loadLists("enrolled_courses");
        viewModel.loadLists("recently_viewed");

        viewModel.getCourseList().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Course>>() {
            @Override
            public void onChanged(ArrayList<Course> course) {
                if (course != null && course.size() != 0) {
                    enrolledCourses.clear();


                    enrolledCourses.addAll(course);

                    // Under 3 courses shows the join-more card; 3 to 5 show in full; over 5 show
                    // six rows with the sixth disabled and "View N more" for size − 5.
                    int finalSize;
                    if (enrolledCourses.size() < 3) {
                        finalSize = enrolledCourses.size();

                        binding.cvCourseCleaning.setVisibility(View.VISIBLE);
                        binding.ivCourseCleaning.setImageResource(R.drawable.ic_course_cleaning);
                        binding.tvCourseMessage.setText(R.string.less_courses);
                        binding.btnEnroll.setText(R.string.join_more_courses);
                        // This path opens the join screen with every course listed, unlike the
                        // network path.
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

                        binding.cvViewmore1.setVisibility(View.GONE);
                        binding.cvUploadYourContent.setVisibility(View.GONE);
                    } else {
                        finalSize = 6;

                        int count = enrolledCourses.size() - 5;

                        int nightModeFlags = mContext.getResources().getConfiguration().uiMode;

                        binding.cvViewmore1.setVisibility(View.VISIBLE);
                        binding.tvViewMore1.setText("View " + count + " more");

                        enrolledCourses.get(5).setRowEnabled(false);

                        binding.cvUploadYourContent.setVisibility(View.GONE);
                    }

                    enrolledCourseAdapter.setCount(finalSize);
                    enrolledCourseAdapter.notifyDataSetChanged();
                    ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                    binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                }
            }
        });

        // Cached recently viewed items, shown without the view-all placeholder; clicks index the
        // observed list.
        viewModel.getRecentlyViewedContent().observe(getViewLifecycleOwner(), new androidx.lifecycle.Observer<ArrayList<Content>>() {
            @Override
            public void onChanged(ArrayList<Content> contents) {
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
                            if (isAdded()) {
                                Bundle bundle2 = new Bundle();
                                bundle2.putString("Clicked_Index", String.valueOf(position));
                                firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", bundle2);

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


        // The scale shows to subscribers after 15 launches who have not rated; otherwise it hides
        // and the container blocks focus to its children.
        if (isSubscribed && launch_count >= 15 && !defaultPreferences.getBoolean("recommend_rating_given", false)) {
            recommend_scale.setVisibility(View.VISIBLE);
        } else {
            recommend_scale.setVisibility(View.GONE);
            binding.llContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        }

        // Share card text follows the same launch rule as the share click.
        if (launch_count == 1 || launch_count % 2 != 0) {
            binding.tvShareWithFriends.setText("Share App with a Friend");
        } else {
            if (isSubscribed) {
                binding.tvShareWithFriends.setText(R.string.share_app);
            } else {
                binding.tvShareWithFriends.setText("Earn ₹50 Learnova Money");
            }
        }

        // After 5 launches each open alternates between the promo card and the referral card
        // through a stored flag.
        if (launch_count > 5) {
            if (!AppUtils.getBooleanPref(getActivity(), "isTryValmeRixVisible")) {
                AppUtils.setBooleanPref(getActivity(), "isTryValmeRixVisible", true);

                binding.tryValmeRix.mCardView.setVisibility(View.VISIBLE);

                firebaseAnalytics.logEvent("LearnScr_SwitchER_view", null);

                binding.referral.cvReferralCard.setVisibility(View.GONE);
                binding.tryValmeRix.mCardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        firebaseAnalytics.logEvent("LearnScr_SwitchER_click", null);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        PackageManager manager = getActivity().getPackageManager();
                        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.learnova"));
                        if (intent.resolveActivity(manager) != null) {
                            startActivity(intent);
                        } else {
                            Toast.makeText(getActivity(), R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                        }
                    }
                });
            } else {
                AppUtils.setBooleanPref(getActivity(), "isTryValmeRixVisible", false);

                binding.tryValmeRix.mCardView.setVisibility(View.GONE);
                binding.referral.cvReferralCard.setVisibility(View.VISIBLE);
            }
        } else {
            binding.referral.cvReferralCard.setVisibility(View.GONE);
            binding.tryValmeRix.mCardView.setVisibility(View.GONE);
        }

        if (isRating) {
            // After 1 s, once laid out, it scrolls to the referral card and presses its invite
            // button.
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
        // The wallet card shows a nonzero balance to unsubscribed users and opens payment with the
        // balance applied.
        if (!TextUtils.isEmpty(eMoneyAmount) && !eMoneyAmount.equalsIgnoreCase("0") && !isSubscribed) {
            binding.valmerixMoney.rootView.setVisibility(View.VISIBLE);
            binding.valmerixMoney.walletAmountText.setText(Html.fromHtml("₹<b>" + eMoneyAmount + "<b>"));
            binding.valmerixMoney.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.logSubscriptionSource(getActivity(), "Learn Tab Total EMoney");
                    firebaseAnalytics.logEvent("LearnScr_Emoney_click", null);
                    Bundle bundle = new Bundle();
                    bundle.putString("catId", catId);
                    bundle.putString("catName", catName);
                    bundle.putString("courseId", "0");
                    bundle.putString("source", "Learn Tab Learnova Money");
                    bundle.putString("ad_text", binding.valmerixMoney.walletAmountText.getText().toString());
                    bundle.putBoolean("apply_emoney", true);
                    Intent intent = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                    intent.putExtras(bundle);
                    if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(intent);
                }
            });
        } else {
            binding.valmerixMoney.rootView.setVisibility(View.GONE);
        }


        // A stored category applies at once; the enrolled reply may later switch it.
        if (!TextUtils.isEmpty(catName) && !catName.equalsIgnoreCase("0")) {
            binding.userActivation.actionButton.setText(String.format("Get Started with %s", catName));
            setUpCategoryNameFunctions(catName);
        }

        showHideRenewal();

        // Runs the PayU prefetch until its flag is stored.
        if (!defaultPreferences.getBoolean("payu_date_fetched", false)) {
            payWithPayUBiz();
        }

        String darkMode = AppUtils.getDarkMode(getActivity());
        // Dark mode, chosen in settings or by the system night flag, gives three cards raw pixel
        // margins of 20, -10, 20 and 10.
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

    /**
     * Clears the context and dismisses any open dialog so it does not outlive the host.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }

    /**
     * Stops the offer or renewal timer, the inactivity check and the receivers; the banner timer
     * is cancelled in onPause.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        handler.removeCallbacks(inactivityRunnable);
        unRegisterBroadcastReceivers();
    }

    /**
     * Saves the offer countdown only while it runs: remaining seconds and the save time, committed
     * synchronously, so setCountDownTimer can subtract the time away.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (timeRemaining != 0 && countDownTimer != null) {
            Date inTime = new Date(System.currentTimeMillis());
            String currentTime =
                    new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US).format(inTime);
            defaultPreferences.edit().putLong("infinity_time_long", timeRemaining).commit();
            defaultPreferences.edit().putString("infinity_time_date", currentTime).commit();
            countDownTimer.cancel();
        }
        if (countDownTimer2 != null) {
            countDownTimer2.cancel();
        }
    }

    /**
     * Resumes streak data, the offer timer and the banner load; a visible banner with a cached
     * expiry under 2 days restarts its countdown.
     */
    @Override
    public void onResume() {
        super.onResume();
        fetchDailyData();
        setCountDownTimer();
        apiCallForBannerAds();
        if (binding.rlBannerAd.getVisibility() == View.VISIBLE) {
            DateFormat df = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
            String bannerData = defaultPreferences.getString("banner_data", "");
            if (!TextUtils.isEmpty(bannerData)) {
                BannerAd bannerAd = new Gson().fromJson(bannerData, new TypeToken<BannerAd>() {}.getType());
                String expireTime = bannerAd.getExpires();
                if (!TextUtils.isEmpty(expireTime)) {
                    try {
                        long endTime = df.parse(expireTime).getTime();
                        long currentTime = System.currentTimeMillis();
                        if (currentTime < endTime && endTime - currentTime < 172800000) {//less than 2 days
                            setCountDownTimerForBanner(endTime - currentTime);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Exit sheet mirroring the checklist: title, steps left, a button for the next step or the
     * finish action, numbered steps with done checks, and continue or quit. The local view1 to
     * view4 are the sheet's own connectors, not the fields.
     */
    @Override
    public void openBackDialog() {
        if(!isAdded() || getActivity() == null){
            return;
        }

        final BottomSheetDialog sheet = new BottomSheetDialog(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_exit_activation, null);

        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvContinue = view.findViewById(R.id.tvContinue);
        TextView tvTask1 = view.findViewById(R.id.tvTask1);
        TextView tvTask2 = view.findViewById(R.id.tvTask2);
        TextView tvTask3 = view.findViewById(R.id.tvTask3);
        TextView tvTask4 = view.findViewById(R.id.tvTask4);
        TextView tvTask5 = view.findViewById(R.id.tvTask5);
        TextView tvQuit = view.findViewById(R.id.tvQuit);
        TextView tvGo = view.findViewById(R.id.tvGo);
        ImageView ivCheck1 = view.findViewById(R.id.ivCheck1);
        ImageView ivCheck2 = view.findViewById(R.id.ivCheck2);
        ImageView ivCheck3 = view.findViewById(R.id.ivCheck3);
        ImageView ivCheck4 = view.findViewById(R.id.ivCheck4);
        ImageView ivCheck5 = view.findViewById(R.id.ivCheck5);
        View view1 = view.findViewById(R.id.view1);
        View view2 = view.findViewById(R.id.view2);
        View view3 = view.findViewById(R.id.view3);
        View view4 = view.findViewById(R.id.view4);

        tvTitle.setText("Leaving so soon?");
        int numberOfTruePrefs = getNumberOfTruePrefs();
        // Holds a count of open steps, not a percentage: 4 steps with 1 done gives 3 and the text
        // "You are just 3 Steps away from profile activation!".
        int percentIncomplete = activationPrefsMap.size() - numberOfTruePrefs;

        if (percentIncomplete == 0) {
            tvMessage.setText(R.string.you_are_all_set);
        } else {
            String stepsLeft;
            if (percentIncomplete == 1) {
                stepsLeft = "1 Step";
            } else {
                stepsLeft = percentIncomplete + " Steps";
            }
            tvMessage.setText("You are just One Step away from profile activation!".replace("One Step", stepsLeft));
        }

        String taskName = "";
        final String nextFalsePref = getNextFalsePref();
        final String type;
        switch (nextFalsePref) {
            case "user_activation_explore_course":
                type = "Course";
                break;
            case "user_activation_attempt_test":
                type = "Test";
                break;
            case "user_activation_watch_video":
                type = "Video";
                break;
            case "user_activation_read_doc":
                type = "Document";
                break;
            case "user_activation_dynamic_test":
                type = "Dynamic Test";
                break;
            default:
                type = "";
        }

        if (!TextUtils.isEmpty(nextFalsePref)) {
            // The key doubles as a string resource name for the button label.
            taskName = getString(getResources().getIdentifier(nextFalsePref, "string", getActivity().getPackageName()));
            tvGo.setText(taskName);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", bundle);
                    openRequiredUserActivationPopup(nextFalsePref);
                }
            });
        } else {
            tvGo.setText(R.string.complete_activation);
            tvGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sheet.dismiss();
                    binding.userActivation.completeLayout.setVisibility(View.VISIBLE);
                    activationComplete = true;
                    defaultPreferences.edit().putBoolean("user_activation_complete", true).apply();
                }
            });
        }

        // Falls through as in the box: n steps show n numbers and n − 1 connectors.
        switch (activationPrefsMap.size()) {
            case 5:
                tvTask5.setVisibility(View.VISIBLE);
                view4.setVisibility(View.VISIBLE);
            case 4:
                tvTask4.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
            case 3:
                tvTask3.setVisibility(View.VISIBLE);
                view2.setVisibility(View.VISIBLE);
            case 2:
                tvTask2.setVisibility(View.VISIBLE);
                view1.setVisibility(View.VISIBLE);
            case 1:
                tvTask1.setVisibility(View.VISIBLE);
        }

        int oneShownTaskVisibility = 1;
        if (tvTask1.getVisibility() == View.VISIBLE || ivCheck1.getVisibility() == View.VISIBLE) {
            tvTask1.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask2.getVisibility() == View.VISIBLE || ivCheck2.getVisibility() == View.VISIBLE) {
            tvTask2.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask3.getVisibility() == View.VISIBLE || ivCheck3.getVisibility() == View.VISIBLE) {
            tvTask3.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask4.getVisibility() == View.VISIBLE || ivCheck4.getVisibility() == View.VISIBLE) {
            tvTask4.setText(String.valueOf(oneShownTaskVisibility));
            oneShownTaskVisibility++;
        }
        if (tvTask5.getVisibility() == View.VISIBLE || ivCheck5.getVisibility() == View.VISIBLE) {
            tvTask5.setText(String.valueOf(oneShownTaskVisibility));
        }

        ArrayList<TextView> tvTasks = new ArrayList<>();
        tvTasks.add(tvTask1);
        tvTasks.add(tvTask2);
        tvTasks.add(tvTask3);
        tvTasks.add(tvTask4);
        tvTasks.add(tvTask5);
        for (TextView tvTask : tvTasks) {
            tvTask.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
            tvTask.setTextColor(black);
        }

        // Done steps show checks and coloured connectors; the next number is filled.
        if (numberOfTruePrefs == 0) {
            tvTask1.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask1.setTextColor(white);
        } else if (numberOfTruePrefs == 1) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            tvTask2.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask2.setTextColor(white);
        } else if (numberOfTruePrefs == 2) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            tvTask3.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask3.setTextColor(white);
        } else if (numberOfTruePrefs == 3) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            tvTask4.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask4.setTextColor(white);
        } else if (numberOfTruePrefs == 4) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            ivCheck4.setVisibility(View.VISIBLE);
            tvTask4.setVisibility(View.GONE);
            view4.setBackgroundColor(colorPrimary);
            tvTask5.setBackgroundResource(R.drawable.ic_circle_blue);
            tvTask5.setTextColor(white);
        } else if (numberOfTruePrefs == 5) {
            ivCheck1.setVisibility(View.VISIBLE);
            tvTask1.setVisibility(View.GONE);
            view1.setBackgroundColor(colorPrimary);
            ivCheck2.setVisibility(View.VISIBLE);
            tvTask2.setVisibility(View.GONE);
            view2.setBackgroundColor(colorPrimary);
            ivCheck3.setVisibility(View.VISIBLE);
            tvTask3.setVisibility(View.GONE);
            view3.setBackgroundColor(colorPrimary);
            ivCheck4.setVisibility(View.VISIBLE);
            tvTask4.setVisibility(View.GONE);
            view4.setBackgroundColor(colorPrimary);
            ivCheck5.setVisibility(View.VISIBLE);
            tvTask5.setVisibility(View.GONE);
        }

        ArrayList<View> views = new ArrayList<>();
        views.add(view1);
        views.add(view2);
        views.add(view3);
        views.add(view4);

        // Done keys move to the front, reversed, as in setUpUserActivationBox.
        final ArrayList<String> finalKeys = new ArrayList<>(activationPrefsMap.keySet());
        ArrayList<String> keys = new ArrayList<>(activationPrefsMap.keySet());
        for (String key : finalKeys) {
            if (defaultPreferences.getBoolean(key, false)) {
                keys.remove(key); //keep checked keys at top
                keys.add(0, key);
            }
        }

        // Key i is bound to task i and to the connector before it. Task 0 has no connector, so
        // previousView stays null. The map must hold at most five keys, or tvTasks.get throws.
        for (int i = 0; i < keys.size(); i++) {
            final String key = keys.get(i);
            final int position = i;
            TextView tvTask = tvTasks.get(i);
            View previousView = null;
            if (position != 0) {
                previousView = views.get(i - 1);
            }
            tvTask.setOnClickListener(new LearnFragmentPopupClickListener(
                    this, tvGo, getResources().getIdentifier(key, "string", getActivity().getPackageName()),
                    tvTask, sheet, key, tvTasks, numberOfTruePrefs, views, previousView, position
            ));
        }

        tvContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
            }
        });
        // Quit logs the next step's type and finishes the host activity.
        tvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded() && getActivity() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("type", type);
                    firebaseAnalytics.logEvent("Act_checklist_Exitpop_quit", bundle);
                    getActivity().finish();
                }
            }
        });

        sheet.setContentView(view);
        // Back cannot cancel the sheet, but a touch outside it can.
        sheet.setCancelable(false);
        sheet.setCanceledOnTouchOutside(true);
        try {
            // Shown and logged only while the activity is alive.
            if(getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                firebaseAnalytics.logEvent("Act_checklist_Exitpop_view", bundle);
                sheet.show();
            }
        } catch (Exception e) {
            //Do nothing
        }
    }

    /**
     * True while the checklist has more than one step, is not finished, both level counts are
     * known, and the user has read fewer than 8 items or taken fewer than 2 tests; 5 reads and 3
     * tests returns true.
     */
    @Override
    public boolean shouldOpenBackDialog() {
        int numberOfTruePrefs = getNumberOfTruePrefs();
        return activationPrefsMap.size() > 1 && numberOfTruePrefs <= activationPrefsMap.size() && !activationComplete && contentCount > -1 && testCount > -1
                && (contentCount < 8 || testCount < 2);
    }

    /**
     * Horizontal chip list over the fragment's categories. Tapping a chip selects it, redraws the
     * chips and filters the enrolled list by that name.
     */
    private class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {
        private ArrayList<String> categories;
        private int selectedPosition;

        CategoryAdapter(ArrayList<String> categories, int selectedPosition) {
            this.categories = categories;
            this.selectedPosition = selectedPosition;
        }

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_category, parent, false);
            return new CategoryViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull final CategoryViewHolder holder, final int position) {
            String category = categories.get(position);
            holder.categoryText.setText(category);

            holder.categoryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time; the check guards against the list having
                    // shrunk since.
                    if (position < LearnFragment.this.categories.size()) {
                        selectedCategory = position;
                        setSelectedPosition(selectedCategory);
                        notifyDataSetChanged();
                        enrolledCourseAdapter.setSelectedCategory(LearnFragment.this.categories.get(position));
                        enrolledCourseAdapter.notifyDataSetChanged();
                        ViewUtils.setListViewHeightBasedOnChildren(binding.lvEnrolledCourses);
                    }
                }
            });

            // Only the selected chip is drawn selected.
            if (position == selectedPosition) {
                holder.categoryText.setSelected(true);
            } else {
                holder.categoryText.setSelected(false);
            }
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty.
            return categories == null ? 0 : categories.size();
        }

        void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        class CategoryViewHolder extends RecyclerView.ViewHolder {
            final TextView categoryText;

            CategoryViewHolder(View v) {
                super(v);
                categoryText = (TextView) v.findViewById(R.id.tvCourseCategory);
                LinearLayout categoryLayout = (LinearLayout) v.findViewById(R.id.llCourseCategory);
            }
        }
    }

}
