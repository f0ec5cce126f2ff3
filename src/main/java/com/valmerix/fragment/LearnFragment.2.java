package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.JoinNewCourseActivity;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.FeedAdapter;
import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.CourseDictionary;
import com.valmerix.datamodels.DailyStreakData;
import com.valmerix.datamodels.Feed;
import com.valmerix.datamodels.HomeFeedResponse;
import com.valmerix.datamodels.LevelDetails;
import com.valmerix.datamodels.Recommendation;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.OfflineNotificationPublisher;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.CommonUtil;
import com.valmerix.util.Logger;
import com.valmerix.util.OfflineNotification;
import com.valmerix.util.OfflineNotificationObject;
import com.valmerix.util.UiUtil;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, Serializable, HomeActivity.BackDialogListener {

    private Context mContext;
    FragmentLearnBinding binding;
    /**
     * correctQuestions stays -1 until level details load, while contentCount and testCount start
     * at 0.
     */
    private int correctQuestions = -1, contentCount, testCount;
    private SharedPreferences defaultPreferences, notificationPreferences, levelPreferences;
    private ArrayList<Feed> featuredContent;
    private ArrayList<Course> enrolledCourses;
    private ArrayList<String> categories;
    private Gson gson;
    private CourseListAdapter2 enrolledCourseAdapter;
    private FeedAdapter featuredContentAdapter;
    FirebaseAnalytics firebaseAnalytics;
    private UserSessionStore userCacheManager;
    /**
     * Takes only the values 1 and 2 and counts empty enrolled-course responses.
     */
    private int enrolledCallCount = 1;
    private String catId, catName;
    private ArrayList<Content> popularContent;
    private ArrayList<Test> popularTest;
    /**
     * Log lines from this fragment are tagged with HomeActivity's name.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Loads enrolled courses, caches them, picks the most common category, and sets up the course
     * list, its placeholder and the join prompts.
     */
    private void apiCallForEnrolledCourses() {
        // The loading placeholder appears only when nothing is on screen yet, so a refresh over an
        // existing list does not blank it.
        if (enrolledCourses.size() == 0) {
            binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);
            binding.placeholder.tvPlaceholderMessage.setText(CommonUtil.getLoadingMessage(getActivity()));
            binding.placeholder.progressWheel.e();
            binding.placeholder.progressWheel.setVisibility(View.VISIBLE);
            binding.placeholder.noInternetView.setVisibility(View.GONE);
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
                binding.swipeRefreshLayout.setRefreshing(false);
                binding.placeholder.progressWheel.f();
                binding.placeholder.progressWheel.setVisibility(View.GONE);
                // On failure a list already shown is kept and the error is displayed only when
                // there is nothing to show.
                if (enrolledCourses != null && enrolledCourses.size() != 0) {
                    binding.placeholder.llPlaceholder.setVisibility(View.GONE);
                } else {
                    binding.placeholder.llPlaceholder.setVisibility(View.VISIBLE);
                    if (error.isNoInternet()) {
                        binding.placeholder.noInternetView.setVisibility(View.VISIBLE);
                    } else {
                        binding.placeholder.tvPlaceholderMessage.setText(error.getMessage());
                        binding.placeholder.noInternetView.setVisibility(View.GONE);
                    }
                    binding.llEnrolledCourses.setVisibility(View.GONE);
                }
            }

            @Override
            public void success(CourseDictionary dictionary) {
                // The response can arrive after the fragment is detached, when getActivity() and
                // the views are no longer usable.
                if (isAdded()) {
                    if (dictionary != null) {
                        ArrayList<Course> purchasedCourses = dictionary.getPurchasedCourses();
                        // The list is cached before the emptiness check, so an empty or null
                        // response also overwrites the stored value; Gson writes null as "null".
                        insertIntoDB("enrolled_courses", gson.toJson(purchasedCourses));
                        if (purchasedCourses != null && purchasedCourses.size() != 0) {
                            checkAndDownloadCourses(purchasedCourses);
                            // This fires only for a user with no content read and no tests
                            // attempted. Until level details arrive both counts are 0. The flag
                            // set below limits it to once per stored preferences.
                            if (contentCount <= 0 && testCount <= 0
                                    && !defaultPreferences.getBoolean("initial_course_notification", false)) {
                                forceOpenCourseNotification(LearnFragment.this.getActivity(), purchasedCourses.get(0),
                                        purchasedCourses.size() > 1 ? purchasedCourses.get(1) : null);
                                defaultPreferences.edit().putBoolean("initial_course_notification", true).apply();
                            }

                            HashMap<String, Integer> categoryIdCounts = new HashMap<>();
                            HashMap<String, Integer> categoryNameCounts = new HashMap<>();
                            categories.clear();
                            defaultPreferences.edit().putInt("enrolled_courses_size", purchasedCourses.size()).apply();
                            for (Course course : purchasedCourses) {
                                // The list holds distinct names in first-seen order, compared
                                // case-sensitively.
                                if (!TextUtils.isEmpty(course.getCatName())
                                        && !categories.contains(course.getCatName())) {
                                    categories.add(course.getCatName());
                                }
                                // Only courses with both a category name and an id are counted
                                // toward the top category.
                                if (!TextUtils.isEmpty(course.getCatName()) && !TextUtils.isEmpty(course.getCatId())) {
                                    int idCount = categoryIdCounts.get(course.getCatNameId()) == null ? 0
                                            : categoryIdCounts.get(course.getCatNameId());
                                    categoryIdCounts.put(course.getCatNameId(), idCount + 1);
                                    int nameCount = categoryNameCounts.get(course.getCatName()) == null ? 0
                                            : categoryNameCounts.get(course.getCatName());
                                    categoryNameCounts.put(course.getCatName(), nameCount + 1);
                                }
                            }

                            // The category ("name+id") shared by most enrolled courses
                            Map.Entry<String, Integer> topCategory = null;
                            for (Map.Entry<String, Integer> entry : categoryIdCounts.entrySet()) {
                                // The strict ">" keeps the first entry seen on a tie, and HashMap
                                // iteration order is unspecified, so among equally common
                                // categories any one may win.
                                if (topCategory == null || entry.getValue().compareTo(topCategory.getValue()) > 0) {
                                    topCategory = entry;
                                }
                            }
                            String topCatName = "";
                            String topCatId = "";
                            if (topCategory != null) {
                                // The count key is expected to hold "name+id"; "+" is escaped
                                // because split takes a regex and a bare "+" is a quantifier. The
                                // name is taken from before the first "+" and the id from between
                                // the first and second.
                                String[] parts = topCategory.getKey().split("\\+");
                                topCatName = parts[0];
                                topCatId = parts[1];
                            }
                            // The category switches only when the winner has a non-empty name and
                            // id, neither is "0", and either differs from the current one. catName
                            // and catId must be non-null here.
                            if (!TextUtils.isEmpty(topCatName) && !topCatName.equalsIgnoreCase("0")
                                    && !TextUtils.isEmpty(topCatId) && !topCatId.equalsIgnoreCase("0")
                                    && (!catName.equalsIgnoreCase(topCatName) || !catId.equalsIgnoreCase(topCatId))) {
                                catName = topCatName;
                                catId = topCatId;
                                HomeActivity.setCategoryName(catName);
                                binding.getStartedLayout.tvGetStarted.setText("Get Started for " + catName);
                                setUpCategoryNameFunctions(catName);
                            }

                            enrolledCourses.clear();
                            enrolledCourses.addAll(purchasedCourses);
                            // Fewer than 3 enrolled courses shows a prompt to join more.
                            if (enrolledCourses.size() < 3) {
                                binding.llFewCourses.setVisibility(View.VISIBLE);
                                binding.ivFewCourses.setImageResource(R.drawable.ic_course_cleaning);
                                binding.tvFewCourses.setText(R.string.less_courses);
                                binding.btnJoinMoreCourses.setText(R.string.join_more_courses);
                                binding.btnJoinMoreCourses.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(LearnFragment.this.getActivity(),
                                                JoinNewCourseActivity.class);
                                        intent.putExtra("show_all_courses", false);
                                        intent.putExtra("default_selection", false);
                                        // NEW_TASK with CLEAR_TASK empties the current task, so
                                        // Back from the join screen does not return here.
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        LearnFragment.this.startActivity(intent);
                                    }
                                });
                            }

                            int visibleCount;
                            if (enrolledCourses.size() <= 5) {
                                visibleCount = enrolledCourses.size();
                                binding.llViewAllCourses.setVisibility(View.GONE);
                                binding.tvFilterAll.setVisibility(View.GONE);
                            } else {
                                // With 8 courses the adapter is given 6 and the label reads "View
                                // 3 more" (8 - 5).
                                visibleCount = 6;
                                binding.tvFilterAll.setVisibility(View.GONE);
                                int moreCount = enrolledCourses.size() - 5;
                                int uiMode = mContext.getResources().getConfiguration().uiMode;
                                binding.llViewAllCourses.setVisibility(View.VISIBLE);
                                binding.tvViewMoreCourses.setText("View " + moreCount + " more");
                                firebaseAnalytics.logEvent("LearnScr_view_all_courses_btn_visibl", null);
                            }
                            enrolledCourseAdapter.setVisibleCount(visibleCount);
                            enrolledCourseAdapter.notifyDataSetChanged();
                            UiUtil.animateView(binding.rvEnrolledCourses);
                            binding.llEnrolledCourses.setVisibility(View.VISIBLE);
                            // A simulated click resets the list to the "all" filter after new data
                            // is loaded.
                            if (!enrolledCourseAdapter.getSelectedFilter().equalsIgnoreCase("all")) {
                                binding.tvFilterAll.performClick();
                            }
                        } else {
                            binding.llEnrolledCourses.setVisibility(View.GONE);
                            // An empty course list is retried once. The counter is bumped after
                            // the call starts, which is fine because the response arrives
                            // asynchronously. A second empty result sends the user to join a
                            // course and resets the counter.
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
                    binding.swipeRefreshLayout.setRefreshing(false);
                    binding.placeholder.progressWheel.f();
                    binding.placeholder.progressWheel.setVisibility(View.GONE);
                    binding.placeholder.llPlaceholder.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Loads featured content and shows the section only when at least one titled item remains.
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

                // Items with neither a title nor a question title are removed through the
                // iterator, which avoids ConcurrentModificationException. This edits the response
                // list in place.
                if (responseBody.getFeedList() != null) {
                    Iterator<Feed> iterator = responseBody.getFeedList().iterator();
                    while (iterator.hasNext()) {
                        Feed next = iterator.next();
                        if (TextUtils.isEmpty(next.getTitle()) && TextUtils.isEmpty(next.getQTitle())) {
                            iterator.remove();
                        }
                    }
                }

                // The old items are cleared before the check, so an empty response hides the
                // section instead of leaving stale entries.
                featuredContent.clear();
                if (responseBody.getFeedList() != null && responseBody.getFeedList().size() != 0) {
                    featuredContent.addAll(responseBody.getFeedList());
                    featuredContentAdapter.refresh();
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
     * Stores read, attempted and correct counts both in preferences and in fields.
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
                // commit() writes synchronously, so the values are on disk before this returns.
                // The fields below also feed the first-course notification check.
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
                    // Both lists are cleared even when the response has none, so old
                    // recommendations never survive a refresh.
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
     * Stores the deduplicated offline notifications and schedules an alarm for the first one at
     * its given time.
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
                // An empty list returns early, so the previously stored "offline_data" and any
                // alarm already set stay in place.
                if (notificationObject.getOfflineNotifications().size() == 0) return;

                // LinkedHashSet drops duplicate notifications as judged by OfflineNotification's
                // equals and hashCode, and keeps the first occurrence in server order.
                LinkedHashSet<OfflineNotification> notifications = new LinkedHashSet<>(notificationObject.getOfflineNotifications());
                notificationObject.getOfflineNotifications().clear();
                notificationObject.setOfflineNotifications(new ArrayList<>(notifications));

                String offlineNoti = gson.toJson(notificationObject.getOfflineNotifications());
                notificationPreferences.edit().putString("offline_data", offlineNoti).apply();

                try {
                    OfflineNotification notification = notificationObject.getOfflineNotifications().get(0);

                    @SuppressLint("SimpleDateFormat")
                    DateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    // The first notification is scheduled here, so the next one to send is at
                    // index 1. This is written before the time is parsed, so it is 1 even when
                    // parsing fails and no alarm is set.
                    defaultPreferences.edit().putInt("next_notification_index", 1).apply();

                    Intent notificationIntent = new Intent(LearnFragment.this.getActivity(), OfflineNotificationPublisher.class);
                    notificationIntent.putExtra("link", notification.getLinks());
                    notificationIntent.putExtra("desc", notification.getDescription());
                    notificationIntent.putExtra("title", notification.getTitle());
                    notificationIntent.putExtra("image", notification.getImg());
                    notificationIntent.putExtra("type", notification.getType());
                    Date date = format.parse(notification.getTime());

                    // A fixed request code with an intent that has the same target makes every
                    // call refer to the same PendingIntent; extras do not count toward that
                    // identity. Cancelling first means only the latest first notification stays
                    // scheduled.
                    int requestCode = 600;
                    PendingIntent pendingIntent =
                            PendingIntent.getBroadcast(LearnFragment.this.getActivity(), requestCode, notificationIntent, PendingIntent.FLAG_ONE_SHOT);
                    AlarmManager alarmManager = (AlarmManager) (LearnFragment.this.getActivity().getSystemService(Context.ALARM_SERVICE));
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        // RTC_WAKEUP measures wall-clock time and wakes the device; a time already
                        // past fires almost at once.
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
     * Fetches yesterday's streak data, writes it to the streak provider and updates the streak
     * views.
     */
    private void apiCallForPreviousDayData() {
        // 86400000 ms is 24 × 60 × 60 × 1000, one day back from now.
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

                // Any missing field skips the whole update. A value of "0" skips parsing and
                // leaves the default 0.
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
                calendar.setTimeInMillis(System.currentTimeMillis());
                // The row id is today's day of year (1–366), while the stored date is the previous
                // day's. The same id recurs each year.
                day = calendar.get(Calendar.DAY_OF_YEAR);

                ContentValues values = new ContentValues();
                values.put("_id", day);
                values.put("date", DateFormats.dateFormat.format(previousDay));
                values.put("duration", readTime);
                values.put("streak_count", streakCount);
                // Longest streak is always written as 0 here.
                values.put("longest_streak", 0);
                values.put("total_learning_days", totalLearning);

                Uri result = LearnFragment.this.getActivity().getContentResolver().insert(StreakContract.DailyStreaks.contentUri, values);
                if (result != null) {
                    Logger.d(TAG, "Uri: " + result);
                }

                // The raw server string is shown, so a count of "5" reads "5 Day Streak".
                if (streakCount != 0) {
                    binding.tvDemoStartCourses.setText(count + " Day Streak");
                    binding.tvDemoStartCourses.setVisibility(View.VISIBLE);
                    binding.streakActivation.tvActivation.setVisibility(View.GONE);
                    binding.streakProgress.llProgress.setVisibility(View.GONE);
                } else {
                    binding.streakProgress.tvStreakText.setTypeface(null, Typeface.NORMAL);
                    binding.streakProgress.tvStreakText.setTextColor(ContextCompat.getColor(LearnFragment.this.getActivity(), R.color.default_textview));

                    binding.tvDemoStartCourses.setVisibility(View.GONE);
                    binding.streakActivation.tvActivation.setVisibility(View.GONE);

                    binding.streakProgress.tvStreakText.setVisibility(View.GONE);
                    // Progress is shown only while the activation layout is hidden, so the two
                    // never appear together.
                    if (binding.streakActivation.llActivation.getVisibility() == View.GONE) {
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


}
