package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.adapter.HorizontalContentAdapter;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.BannerAd;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.WeakTopic;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment
		implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

    private UserSessionStore userCacheManager;
	FragmentLearnBinding binding;
	/**
	 * Log lines from this fragment appear under HomeActivity's tag.
	 */
	private static final String TAG = HomeActivity.class.getSimpleName();
	private AlertDialog alertDialog;
	private boolean scroll25, scroll50, scroll100;
	private TestListAdapter mTestRecyclerAdapter;

	private boolean isSubscribed;

	private CountDownTimer countDownTimer, countDownTimer2;

	public NestedScrollView mScroll;
	private int selectedCategory;
	private ArrayList<String> categories;
	private ArrayList<Course> enrolledCourses, recommendedCourses;
	private HorizontalContentAdapter mContentRecyclerAdapter;
	private ArrayList<Feed> featuredContent;
	private ArrayList<WeakTopic> weakTopicArrayList;
	private WeakTopicAdapter weakTopicAdapter;

	private ArrayList<Content> popularContent;
	private ArrayList<Content> recentlyViewedArrayList;
	private ArrayList<Content> activationContent;
	private ArrayList<Content> recommendedContent;
	private ArrayList<Test> popularTest;
	private ArrayList<Test> recommendedTest;
	private FeedAdapter featuredContentAdapter;
	private View view1, view2, view3, view4;

	private View rating;
	private View referral;
	private SharedPreferences appRaterPreferences;
	private int recommendRating;
	private View recommend_scale;
	FirebaseAnalytics firebaseAnalytics;
	private boolean facebookConnected, emoneyViewed, streakTextViewed, streakCardViewed, weakTopicsViewed, recentlyViewed,
			referralViewed, otherOptionsViewed, dynamicTestViewed, recommendedTestViewed, recommendedContentViewed,
			enrolledCoursesViewed, viewAllViewed;
	private boolean activationComplete = false;
	int black, white, colorPrimary, grayLighter;
	private Gson gson;
	private LinkedHashMap<String, Boolean> activationPrefsMap;
	private Handler handler;

	private SharedPreferences streakPreferences, notificationPreferences, defaultPreferences, levelPreferences,
			weakTopicPreferences, demoPreferences;
	private int enrolledCallCount = 1;
	private CourseListAdapter2 enrolledCourseAdapter;

	private int contentCount, testCount;
	private long launch_count;
	private int correctQuestions = -1;
	private boolean showDynamicTest = false;
	private String catId;
	private String catName;
	private Context mContext;
	private long timeRemaining;
	private String bannerDay;
	private String bannerCoupon;
	private String bannerType;
	private View infinity, renew, tryValmeRix;
	private String firstName = "";

	private BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Dropping the cached banner together with setting isSubscribed means
			// apiCallForBannerAds returns at once afterwards. commit() makes the removal take
			// effect before this method returns.
			isSubscribed = true;
			binding.infinity.rootView.setVisibility(View.GONE);
			binding.valmerixMoney.rootView.setVisibility(View.GONE);
			renew.setVisibility(View.GONE);
			binding.rlBannerAd.setVisibility(View.GONE);
			defaultPreferences.edit().remove("banner_data").commit();
		}
	};

	private BroadcastReceiver profileUpdatedReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			firstName = AppUtils.getUserFirstName(getActivity());
			binding.tvCoursesJoined.setText(String.format("Courses joined by %s", firstName));
			binding.whatToDo.greetingText.setText(String.format("%s, what do you want to do today?", firstName));
		}
	};

	private BroadcastReceiver activationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String option = intent.getStringExtra("option");
			// The flag is recorded even while the fragment is detached. The box is redrawn only
			// when the fragment is attached.
			activationPrefsMap.put(option, true);

			if (isAdded()) {
				setUpUserActivationBox();
			}
		}
	};

	private void alternateStreakCorrectQuestion(boolean streakCardVisible) {
		if (streakCardVisible) {
			// The activation card appears on two launches out of three, unless the streak bar is
			// full. Launch counts 1 and 2 show it, and 3 shows the correct-answers card.
			if ((launch_count % 3 != 0) && binding.streakActivation.progressBar.getProgress() != 100) {
				binding.streakActivation.rootView.setVisibility(View.VISIBLE);
				binding.streakProgress.activationHint.setVisibility(View.GONE);
				binding.correctQuestions.rootView.setVisibility(View.GONE);
			} else {
				switchCorrectQuestionsPosition();
				// Only one of the activation hint and the correct-answers card is shown at a time.
				if (binding.streakProgress.activationHint.getVisibility()== View.VISIBLE){
					binding.correctQuestions.rootView.setVisibility(View.GONE);
				}else {
					binding.correctQuestions.rootView.setVisibility(View.VISIBLE);
				}
				// -1 marks "not yet loaded", so preferences are read only once.
				if (correctQuestions == -1) {
					correctQuestions = levelPreferences.getInt("correct_answers", 0);
				}
				// The field is overwritten with the progress inside the current level of 10. With
				// 23 correct answers it becomes 3, and the text asks for 7 more.
				correctQuestions = correctQuestions % 10;
				final int moreCorrectAnswers = 10 - correctQuestions;
				binding.correctQuestions.levelUpText.setText(
						"Give " + moreCorrectAnswers + " more Correct Answers in Tests to Level Up!");
				binding.correctQuestions.rootView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// With fewer than 4 tests, the card opens recommended tests instead of
						// unattempted ones.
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

	private Runnable inactivityRunnable = new Runnable() {
		@Override
		public void run() {
			String title = "Wake Up!";
			String message = "You've been inactive for a while, so we are checking if you are still here";
			String yesButtonText = "Yes, I'm here";
			boolean callLogout = false;
			CommonDialog.create(getActivity()).show(title, message, yesButtonText, callLogout,
					new CommonDialog.DialogCallback() {
						@Override
						public void onConfirm() {
							// Confirming re-arms the same check 15 seconds later.
							handler.postDelayed(inactivityRunnable, 15000);
						}
					});
		}
	};

	/**
	 * Subscribed users never read or fetch banner data.
	 */
	private void apiCallForBannerAds() {
		if (isSubscribed)
			return;
		// Locale.US keeps the "a" AM/PM marker parseable whatever the device language is. The text
		// is read in the device's default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
		String banner_data = defaultPreferences.getString("banner_data", "");
		// An unexpired cached banner is shown and returns before any network call. An expired,
		// unparsable or expiry-less cache falls through to the request below, and the cached image
		// stays visible until the response arrives.
		if (!TextUtils.isEmpty(banner_data)) {
			Gson gson = new Gson();
			BannerAd bannerAd = gson.fromJson(banner_data, new TypeToken<BannerAd>() {
			}.getType());
			bannerDay = bannerAd.getDay();
			bannerCoupon = bannerAd.getCoupon();
			bannerType = bannerAd.getType();
			String image = bannerAd.getImage();
			if (!TextUtils.isEmpty(image)) {
				binding.rlBannerAd.setVisibility(View.VISIBLE);
				Logger.debug("bannerVisible1", "bannerVisible1");
				Bundle bundle = new Bundle();
				bundle.putString("Type", bannerType);
				firebaseAnalytics.logEvent("LearnTab_banner_ad_view", bundle);
				Picasso.get().load(image).into(binding.ivBannerAd1);
			} else {
				binding.rlBannerAd.setVisibility(View.GONE);
			}
			String time = bannerAd.getExpires();
			Logger.debug("time>>", "" + time);
			if (!TextUtils.isEmpty(time)) {
				try {
					long bannerExpireTimestamp = sdf.parse(time).getTime();
					long currentTimeStamp = System.currentTimeMillis();
					if (currentTimeStamp < bannerExpireTimestamp) {
						long timeDifference = bannerExpireTimestamp - currentTimeStamp;
						// 172,800,000 ms is 48 hours, which still fits in an int. The countdown
						// runs only within the last two days before expiry.
						long twoDayMillis = 48 * 60 * 60 * 1000;
						if (timeDifference < twoDayMillis) {
							setCountDownTimerForBanner(timeDifference);
							Logger.debug("timeDifference", "" + timeDifference);
						}
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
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
							// A missing expiry makes parse throw. The catch then leaves the banner
							// as it was, and the response is not cached.
							long bannerExpireTimestamp = sdf.parse(time).getTime();
							long currentTimeStamp = System.currentTimeMillis();
							// Only an unexpired banner with an image is cached. Any other outcome,
							// including a failed call, hides the banner and drops the cache.
							if (currentTimeStamp < bannerExpireTimestamp) {
								defaultPreferences.edit().putString("banner_data", new Gson().toJson(bannerAd))
										.apply();
								bannerType = bannerAd.getType();
								bannerDay = bannerAd.getDay();
								bannerCoupon = bannerAd.getCoupon();
								binding.rlBannerAd.setVisibility(View.VISIBLE);
								Logger.debug("bannerVisible2", "bannerVisible2");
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

	private void apiCallForCurrentDayData() {
		Date currentDate = new Date(System.currentTimeMillis());
		// Both strings come from the same instant. date is stored locally, and apiDate is sent to
		// the server.
		final String date = DateFormats.dateFormat.format(currentDate);
		String apiDate = DateFormats.apiDateFormat.format(currentDate);
		final String apiToken = userCacheManager.getToken();
		final CommonParams commonParams = new CommonParams.Builder().add("token", apiToken)
				.add("apiKey", "YOUR_API_KEY").add("date", apiDate).build();
		ResponseResolver<DailyStreakData> mCall = new ResponseResolver<DailyStreakData>(getActivity(), "DailyStreakData",
				commonParams.toString()) {
			@Override
			public void success(DailyStreakData data) {
				// The response can arrive after the fragment is detached, when getActivity() and
				// the views can no longer be used.
				if (!isAdded()) {
					return;
				}
				final String totalSeconds = data.getReadTime();
				final String count = data.getStreakcount();
				final String day = data.getTotallearningdays();
				// If any field is empty, the cards keep their previous state and nothing is
				// written to the provider or to preferences. A "0" value keeps the default of 0
				// below. Non-numeric text makes the parse calls throw, and nothing here catches
				// it.
				if (TextUtils.isEmpty(totalSeconds) || TextUtils.isEmpty(count) || TextUtils.isEmpty(day)) {
					return;
				}
				long duration = 0;
				int streakCount = 0, totalLearningDays = 0;
				if (!TextUtils.isEmpty(totalSeconds) && !totalSeconds.equalsIgnoreCase("0")) {
					duration = Long.parseLong(totalSeconds);
				}
				if (!TextUtils.isEmpty(count) && !count.equalsIgnoreCase("0")) {
					streakCount = Integer.parseInt(count);
				}
				if (!TextUtils.isEmpty(day) && !day.equalsIgnoreCase("0")) {
					totalLearningDays = Integer.parseInt(day);
				}
				// Despite the name, this holds whole minutes: 125 seconds shows "2".
				String seconds = String.valueOf(duration / 60);
				binding.streakProgress.minutesText.setText(seconds);
				// percent of the 10-minute daily goal
				final float progress = duration / 6;
				if (progress >= 100) {
					binding.streakProgress.progressBar.setProgress(100);
					binding.streakActivation.rootView.setVisibility(View.GONE);
					binding.streakProgress.completedText.setText(R.string.streak_completed);
					binding.streakProgress.leftText.setVisibility(View.INVISIBLE);
				} else {
					binding.streakProgress.progressBar.setProgress((int) progress);
					binding.streakActivation.progressBar.setProgress((int) progress);
					int completedMin = (int) duration / 60;
					// The cast applies to (600 - duration), and the division then truncates. For
					// 125 seconds this is 475 / 60 = 7, while completedMin is 2, so the two labels
					// can sum to less than 10.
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
						binding.streakActivation.leftLabel.setVisibility(View.INVISIBLE);
					} else if (remainingMin == 1) {
						binding.streakProgress.leftText.setVisibility(View.VISIBLE);
						binding.streakActivation.leftLabel.setVisibility(View.VISIBLE);
						binding.streakProgress.leftText.setText(remainingMin + " min Left");
						binding.streakActivation.leftLabel.setText(remainingMin + " min Left");
					} else {
						binding.streakProgress.leftText.setVisibility(View.VISIBLE);
						binding.streakActivation.leftLabel.setVisibility(View.VISIBLE);
						binding.streakProgress.leftText.setText(remainingMin + " mins Left");
						binding.streakActivation.leftLabel.setText(remainingMin + " mins Left");
					}
				}
				if (streakCount != 0) {
					binding.tvDemoStartCourses.setText(count + " Day Streak");
					binding.tvDemoStartCourses.setVisibility(View.VISIBLE);
					binding.streakActivation.streakLabel.setVisibility(View.GONE);
					binding.streakProgress.activationHint.setVisibility(View.GONE);
				} else {
					binding.streakProgress.streakText.setTypeface(null, Typeface.NORMAL);
					binding.streakProgress.streakText
							.setTextColor(ContextCompat.getColor(getActivity(), R.color.default_textview));
					binding.streakActivation.streakLabel.setVisibility(View.GONE);
					binding.streakProgress.streakText.setVisibility(View.GONE);
					binding.tvDemoStartCourses.setVisibility(View.GONE);
					// The hint is shown only when the activation progress container is hidden.
					if (binding.streakActivation.progressContainer.getVisibility() == View.GONE) {
						binding.streakProgress.activationHint.setVisibility(View.VISIBLE);
					}
					binding.streakProgress.streakText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
				}
				Calendar calendar = Calendar.getInstance();
				calendar.setTimeInMillis(System.currentTimeMillis());
				// The row id is the day of the year, so the same calendar day always maps to the
				// same id, including in a later year. For example, 1 February is 32.
				int id = calendar.get(Calendar.DAY_OF_YEAR);
				ContentValues contentValues = new ContentValues();
				contentValues.put("_id", id);
				contentValues.put("date", date);
				contentValues.put("duration", duration);
				contentValues.put("streak_count", streakCount);
				// This is always stored as 0 here.
				contentValues.put("longest_streak", 0);
				contentValues.put("total_learning_days", totalLearningDays);
				Uri uri = getActivity().getContentResolver().insert(StreakContract.DailyStreaks.contentUri, contentValues);
				if (uri != null) {
					Logger.info(TAG, "Uri: " + uri);
				}
				SharedPreferences.Editor editor = streakPreferences.edit();
				editor.putString("streak_date", date);
				editor.putLong("streak_duration", duration);
				// commit() writes synchronously, so the stored date and duration are on disk
				// before the callback returns.
				editor.commit();
			}

			@Override
			public void failure(APIError error) {
			}
		};
		RestClient.getNewApiInterface().getDailyStreakData(commonParams.getMap()).enqueue(mCall);
	}
}
