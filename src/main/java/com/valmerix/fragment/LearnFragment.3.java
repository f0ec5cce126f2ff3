package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RadioGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.RecentlyViewedAdapter;
import com.valmerix.adapter.HorizontalContentAdapter;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.adapter.WeakTopicAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.ShowDynamicTest;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.UserData;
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

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

	FragmentLearnBinding binding;
	FirebaseAnalytics firebaseAnalytics;
	private Gson gson;
	private ArrayList<Content> activationContent, recommendedContent, recentlyViewedArrayList, popularContent;
	private HorizontalContentAdapter mContentRecyclerAdapter;
	private TestListAdapter mTestRecyclerAdapter;
	private ArrayList<Test> recommendedTest, popularTest;
	private SharedPreferences defaultPreferences;
	private ArrayList<Course> recommendedCourses;
	private UserSessionStore userCacheManager;
	private ArrayList<WeakTopic> weakTopicArrayList;
	private WeakTopicAdapter weakTopicAdapter;
	private SharedPreferences weakTopicPreferences;
	private boolean showDynamicTest = false;

	/**
	 * Loads recently viewed content, caches the raw list under "recently_viewed", and shows it as
	 * a horizontal row that ends with a "view all" item. An empty or null response hides the row.
	 */
	private void apiCallForRecentlyViewed() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("apiKey", "YOUR_API_KEY")
				.add("token", userCacheManager.getToken())
				.build();
		RestClient.getNewApiInterface().getRecentlyViewedContent(commonParams.getMap()).enqueue(new ResponseResolver<ArrayList<Content>>(getActivity(), "Recent_ViewedContent", commonParams.toString()) {
			@Override
			public void success(final ArrayList<Content> arrayList) {
				// A response can arrive after the fragment is detached. The UI and activity are
				// touched only while it is still added.
				if (isAdded()) {
					if (arrayList != null && arrayList.size() != 0) {
						insertIntoDB("recently_viewed", gson.toJson(arrayList));

						recentlyViewedArrayList.clear();
						recentlyViewedArrayList.addAll(arrayList);
						// Trailing empty item acts as the "view all" entry
						recentlyViewedArrayList.add(new Content());

						binding.llRecentlyViewed.setVisibility(View.VISIBLE);
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						linearLayoutManager.y2(RecyclerView.HORIZONTAL);
						binding.rvRecentlyViewed.setLayoutManager(linearLayoutManager);
						binding.rvRecentlyViewed.setAdapter(new RecentlyViewedAdapter(recentlyViewedArrayList, getContext(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {
									// The last position is the empty "view all" item added above.
									// Every earlier position is a real item.
									if (position == (recentlyViewedArrayList.size() - 1)) {
										Bundle bundle = new Bundle();
										// Only this path sets "viewed", so the target screen can
										// tell it was opened from recently viewed rather than from
										// recommended content.
										bundle.putString("recommended_content", gson.toJson(recommendedContent));
										bundle.putString("trending_content", gson.toJson(popularContent));
										bundle.putBoolean("viewed", true);
										startActivity(new Intent(getActivity(), RecommendedDocActivity.class).putExtras(bundle));
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("Clicked_Index", String.valueOf(position));
										firebaseAnalytics.logEvent("Learn_Screen_RecentViewed_Click", bundle);
										// Positions below the trailing "view all" item line up
										// one-to-one with the response list, so indexing the
										// original list is in range here.
										Content content = arrayList.get(position);
										Intent intent = new Intent(getActivity(), ContentPageActivity.class);
										Bundle args = new Bundle();
										args.putLong("conId", content.getConId());
										args.putString("contentType", content.getType());
										args.putString("click_src", "Learn Tab Recently Viewed");
										args.putString("click_src_name", "Learn Tab");
										intent.putExtras(args);
										startActivity(intent);
										AppUtils.logDocOrVideoView(getActivity(), "Learn Tab Recently Viewed", content.getType());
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
				// On failure the row is hidden only if nothing is shown yet. Items from an earlier
				// success stay visible.
				if (null == recentlyViewedArrayList || recentlyViewedArrayList.size() == 0) {
					binding.llRecentlyViewed.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Sends the user's rating and message for the recommendations with a fixed feedback type of 1.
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
				// The flag is stored only after the server accepts the rating. A failed call
				// leaves it unset.
				defaultPreferences.edit().putBoolean("recommend_rating_given", true).apply();
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

	/**
	 * Fills the recommended content, test and course sections. Each one is shown, cached and used
	 * for a weekly notification independently, and a section with no items is hidden.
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

					// Cleared before the emptiness check, so an empty response also empties the
					// list forwarded to the "view all" screens.
					recommendedContent.clear();
					if (recommendation.getContent() != null && recommendation.getContent().size() != 0) {
						binding.whatToDo.sectionOne.setVisibility(View.VISIBLE);
						insertIntoDB("recommended_content", new Gson().toJson(recommendation.getContent()));

						// The copy is taken before the trailing item is appended, so the list
						// passed to the "view all" screen holds real items only. The adapter's
						// list holds them plus the extra item.
						recommendedContent.addAll(recommendation.getContent());
						// Trailing empty item acts as the "view all" entry
						recommendation.getContent().add(new Content());

						binding.llRecommendedContent.setVisibility(View.VISIBLE);
						// A two-row grid scrolling horizontally, so items fill columns of two.
						GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.HORIZONTAL, false);
						binding.rvRecommendedContent.setLayoutManager(linearLayoutManager);
						mContentRecyclerAdapter = new HorizontalContentAdapter(getActivity(), recommendation.getContent(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {
									// The size includes the appended item, so the last position is
									// always the "view all" cell and never a real content item.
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
										AppUtils.logDocOrVideoView(getActivity(), "Learn Tab Recommended Content", content.getType());
									}
								}
							}
						});
						binding.rvRecommendedContent.setAdapter(mContentRecyclerAdapter);

						// Reschedule the weekly notification only when the top item changed
						Content content1 = recommendation.getContent().get(0);
						// The whole first item is compared as JSON, so a change in any field
						// reschedules. A difference only in letter case does not.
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

						// Same order as for content: copy the real tests first, then append an
						// empty Test as the "view all" cell the adapter shows last.
						recommendedTest.addAll(recommendation.getTest());
						recommendation.getTest().add(new Test());

						binding.llRecommendedTests.setVisibility(View.VISIBLE);
						binding.whatToDo.sectionTwo.setVisibility(View.VISIBLE);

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
										CourseNavigator.openTest(getActivity(), test.getId(), "", test.getCourseId());
									}
								}
							}
						});
						binding.rvRecommendedTests.setAdapter(mTestRecyclerAdapter);

						Test test = recommendation.getTest().get(0);
						String tempTest = new Gson().toJson(test);
						String oldTest = defaultPreferences.getString("weekly_test", "");
						if (TextUtils.isEmpty(oldTest) || !tempTest.equalsIgnoreCase(oldTest)) {
							defaultPreferences.edit().putString("weekly_test", tempTest).apply();
							scheduleTestNotification(getActivity(), test);
						}
					} else {
						binding.llRecommendedTests.setVisibility(View.GONE);
						// With no tests, an empty JSON array is stored under "recommended_tests",
						// replacing any earlier value.
						String tempContent = gson.toJson(new ArrayList<Test>());
						defaultPreferences.edit().putString("recommended_tests", tempContent).apply();
					}

					recommendedCourses.clear();
					if (recommendation.getCourses() != null && recommendation.getCourses().size() != 0) {
						recommendedCourses.addAll(recommendation.getCourses());

						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						binding.rvRecommendedCourses.setLayoutManager(linearLayoutManager);
						binding.rvRecommendedCourses.setAdapter(new EnrollCourseAdapter(false, recommendation.getCourses(), new ItemClickListener() {
							@Override
							public void onItemClick(View v, int position) {
								if (isAdded()) {

									Course course = recommendation.getCourses().get(position);
									CourseNavigator.openCourse(getActivity(), course.getCourseId());
								}
							}
						}));

						// The first course drives the weekly course notification, using the same
						// changed-only check as content and tests.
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

					// The calls run in a chain: recommendations, then content for the activation
					// box, then the dynamic test flag, which finally sets up the box. Each step
					// starts only after the previous one succeeds.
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
				// Any failure hides every recommendation section together with the new and recent
				// sections.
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
	 * Collects the content for the user activation box, then asks whether the dynamic test button
	 * should appear.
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
	 * Shows at most five weak topics and stores them with the time they were fetched in
	 * weakTopicPreferences.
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
			public void success(ArrayList<WeakTopic> arrayList) {
				if (isAdded() && getActivity() != null) {
					if (arrayList != null && arrayList.size() != 0) {
						// Keep only the first five weak topics
						if (arrayList.size() > 5) {
							// The sublist is copied, so the stored and displayed list no longer
							// depends on the larger response list.
							arrayList = new ArrayList<>(arrayList.subList(0, 5));
						}

						Date currentTime = new Date(System.currentTimeMillis());
						// Locale.US keeps the month name and AM/PM marker in English whatever the
						// device language is.
						SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM/dd/yyyy hh:mm:ss a", Locale.US);
						String showTime = simpleDateFormat1.format(currentTime);

						// The time and the list are written in two separate edits, so each is
						// applied on its own.
						weakTopicPreferences.edit().putString("date_weak_topic", showTime).apply();
						weakTopicPreferences.edit().putString("list_weak_topic", new Gson().toJson(arrayList)).apply();

						weakTopicArrayList.clear();
						weakTopicArrayList.addAll(arrayList);
						weakTopicAdapter.refreshItems();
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
	 * Fetches the user's personal coupon code, shows it in bold in the referral box and saves it
	 * in the cached user data.
	 */
	private void apiCallToCreateCouponCode() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().getUserSpecificCouponCode(commonParams.getMap()).enqueue(new ResponseResolver<StatusMessage>(getActivity(), "GetUserSpecificCouponCode",commonParams.toString()) {
			@Override
			public void success(final StatusMessage s) {
				if (!TextUtils.isEmpty(s.getMessage())) {

					String showText="or Share Code: "+AppUtils.fromHtmlCompat("<b>"+s.getMessage()+"<b>");
					Spannable s1 = new SpannableString(showText);
					// The prefix "or Share Code: " is 15 characters, so a span starting at 13 also
					// bolds the colon and the space before the code. String concatenation keeps
					// only the text of the HTML result, so bold has to be applied again with a
					// StyleSpan.
					s1.setSpan(new StyleSpan(Typeface.BOLD), 13, showText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

					binding.referral.codeText.setText(s1);
					binding.referral.codeText.setMovementMethod(LinkMovementMethod.getInstance());

					UserData userData = userCacheManager.getUserData();
					// Without cached user data the code is only displayed, not stored.
					if (null != userData) {
						userData.setCouponCode(s.getMessage());
						userCacheManager.saveUserData(userData);
					}
				}
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

	private void apiCallToShowHideDynamicTestButton() {
		CommonParams commonParams = new CommonParams.Builder()
				.add("token", userCacheManager.getToken())
				.add("apiKey", "YOUR_API_KEY")
				.build();
		RestClient.getNewApiInterface().showDynamicTest(commonParams.getMap()).enqueue(new ResponseResolver<ShowDynamicTest>(getActivity(), "DynamicTest_show", commonParams.toString()) {
			@Override
			public void success(final ShowDynamicTest s) {
				if (isAdded()) {
					// The flag is stored before the box is set up, so setUpUserActivationBox sees
					// the current value.
					showDynamicTest = s.isIsDynamicTestButtonShow();
					setUpUserActivationBox();
				}
			}

			@Override
			public void failure(APIError error) {

			}
		});
	}

}
