package com.valmerix.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.valmerix.activity.FriendsActivity1;
import com.valmerix.activity.FriendsActivity2;
import com.valmerix.activity.HomeActivity;
import com.valmerix.activity.RecommendedCourseActivity;
import com.valmerix.activity.RecommendedDocActivity;
import com.valmerix.activity.RecommendedTestActivity;
import com.valmerix.activity.StreakDetailsActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.activity.UploadActivity;
import com.valmerix.adapter.CourseListAdapter2;
import com.valmerix.adapter.HorizontalContentAdapter;
import com.valmerix.adapter.TestListAdapter;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.Test;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Single click handler for the learn tab; every clickable view is routed through onClick by view
 * id, and dismissals are persisted in preferences.
 */
@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {
    /**
     * The tag is taken from HomeActivity, so this fragment's log lines appear under HomeActivity's
     * name.
     */
    private static final String TAG = HomeActivity.class.getSimpleName();

    private Context mContext;
    FragmentLearnBinding binding;
    private SharedPreferences defaultPreferences, appRaterPreferences;
    private SharedPreferences demoPreferences;

    private ArrayList<Course> recommendedCourses;
    private ArrayList<Course> enrolledCourses;
    private CourseListAdapter2 enrolledCourseAdapter;
    private ArrayList<Test> recommendedTest, popularTest;
    private TestListAdapter mTestRecyclerAdapter;
    private ArrayList<Content> recommendedContent, popularContent;
    private HorizontalContentAdapter mContentRecyclerAdapter;
    private Gson gson;
    FirebaseAnalytics firebaseAnalytics;
    private long launch_count;
    private int recommendRating,contentCount,testCount;
    private UserSessionStore userCacheManager;

    private View rating, recommend_scale, tryValmeRix;
    private boolean facebookConnected;

    private String catId, catName, bannerType, bannerDay;
    private String bannerCoupon;

    @Override
    public void onClick(View view) {
        // Nearly every branch starts an activity or uses the host activity, which fails while the
        // fragment is detached, so clicks are ignored until it is attached.
        if(getActivity() == null)
            return;

        switch (view.getId()) {
            case R.id.cvStreak:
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
                // The fourth test is flagged enabled before serializing, so the JSON handed over
                // carries the flag; the size check avoids an index error on lists shorter than
                // four.
                if(recommendedTest.size() >= 4)
                    recommendedTest.get(3).setEnabled(true);
                Gson gson1 = new Gson();
                firebaseAnalytics.logEvent("LearnScr_header_tests_click", null);
                Bundle bundle = new Bundle();
                // Lists travel as JSON strings, so RecommendedTestActivity must read them under
                // these same keys and parse them back.
                bundle.putString("recommended_test", gson1.toJson(recommendedTest));
                bundle.putString("popular_test", gson1.toJson(popularTest));
                startActivity(new Intent(getActivity(), RecommendedTestActivity.class).putExtras(bundle));
                break;
            case R.id.ivReadDoc:
                // Same rule as for tests: the fourth item is enabled only when at least four
                // exist, and before toJson.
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
                this.gson = new Gson();
                Bundle mbundle = new Bundle();
                mbundle.putString("recommended_course", this.gson.toJson(recommendedCourses));
                startActivity(new Intent(getActivity(), RecommendedCourseActivity.class).putExtras(mbundle));
                break;
            case R.id.tvNotNow:
                Bundle bundle1 = new Bundle();
                bundle1.putString("Screen_Name", "Learn Tab");
                firebaseAnalytics.logEvent("PlayStore_Rating_Dismiss", bundle1);
                // Only hides the card; nothing is stored, so the prompt can appear again later.
                rating.setVisibility(View.GONE);
                break;
            case R.id.tvOkay:
                rating.setVisibility(View.GONE);

                // play_store_rated is written before the Play Store opens; apply() saves in the
                // background and does not block the click.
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
                // referral_dialog_count is shared with the WhatsApp row. The first five taps
                // across both rows show the demo, and later taps share directly. Example: a stored
                // 4 becomes 5 and shows the demo; the next tap reads 5 and calls
                // createShareIntent.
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
                // The Facebook row skips the counter and always shares directly.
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
                // demo_invite is stored before the chooser opens, so the card counts as done even
                // if the user backs out of the chooser.
                SharedPreferences.Editor editor1 = demoPreferences.edit();
                editor1.putBoolean("demo_invite", true);
                editor1.apply();
                String inviteLink = getString(R.string.invite_link);
                Intent whatsappIntent = new Intent(Intent.ACTION_SEND);
                whatsappIntent.setType("text/plain");
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, inviteLink);
                startActivity(Intent.createChooser(whatsappIntent, "Share using"));
                binding.inviteLayout.setVisibility(View.GONE);
                break;
            case R.id.tvInviteFacebook:
                startActivity(new Intent(getActivity(), FriendsActivity1.class));
                break;
            case R.id.tvInviteGoogle:
                startActivity(new Intent(getActivity(), FriendsActivity2.class));
                break;
            case R.id.cvViewmore1:
                // Index 5 is read without a size check, so this branch needs at least six enrolled
                // courses.
                enrolledCourses.get(5).setRowEnabled(true);
                binding.viewMoreCourses.setVisibility(View.GONE);
                binding.moreCoursesLayout.setVisibility(View.VISIBLE);
                enrolledCourseAdapter.setVisibleCount(enrolledCourses.size());
                enrolledCourseAdapter.notifyDataSetChanged();
                // List height is recomputed after notifyDataSetChanged so the newly visible rows
                // are included in the measurement.
                ViewUtils.setListViewHeightBasedOnChildren(binding.enrolledCoursesList);

                firebaseAnalytics.logEvent("LearnScr_view_more_courses", null);
                break;
            case R.id.cvViewMore2:
                // Index 3 is read without a size check, so this branch needs at least four
                // recommended tests; the same holds for content below.
                recommendedTest.get(3).setEnabled(true);
                firebaseAnalytics.logEvent("LearnScr_view_more_rec_test", null);
                binding.viewMoreTests.setVisibility(View.GONE);
                binding.moreTestsLayout.setVisibility(View.VISIBLE);
                mTestRecyclerAdapter.refresh();
                break;
            case R.id.cvViewMore3:
                recommendedContent.get(3).setEnabled(true);
                firebaseAnalytics.logEvent("LearnScr_view_more_rec_content", null);
                binding.viewMoreContent.setVisibility(View.GONE);
                binding.moreContentLayout.setVisibility(View.VISIBLE);
                mContentRecyclerAdapter.refresh();
                break;
            case R.id.tvStreakText:
                firebaseAnalytics.logEvent("LearnScr_streaks_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
            case R.id.tvTryAgain:
                apiCallForRecentlyViewed();
                apiCallForEnrolledCourses();
                apiCallForRecommendations();
                // Retry reruns every loader, but level details are requested again only while
                // either count is still -1.
                if (contentCount == -1 || testCount == -1) apiCallForLevelDetails();
                showWeakTopics();
                fetchDailyData();
                apiCallForBannerAds();
                break;
            case R.id.btnDone1:
                // Each Done button hides its demo card and stores its demo_* key as true. The
                // first three then pass the next card and its key to AppUtils.hideDemoCard.
                binding.demoRecentlyViewed.setVisibility(View.GONE);
                SharedPreferences.Editor editor2 = demoPreferences.edit();
                editor2.putBoolean("demo_recently_viewed", true);
                editor2.apply();
                AppUtils.hideDemoCard(mContext, binding.demoRecommendedCourses, "demo_recommended_courses");
                break;
            case R.id.btnDone2:
                binding.demoEnrolledCourses.setVisibility(View.GONE);
                SharedPreferences.Editor editor3 = demoPreferences.edit();
                editor3.putBoolean("demo_enrolled_courses", true);
                editor3.apply();
                AppUtils.hideDemoCard(mContext, binding.demoRecommendedCourses, "demo_recommended_courses");
                break;
            case R.id.btnDone3:
                binding.demoRecommendedCourses.setVisibility(View.GONE);
                SharedPreferences.Editor editor4 = demoPreferences.edit();
                editor4.putBoolean("demo_recommended_courses", true);
                editor4.apply();
                // The recent-content demo is passed on only while that section is on screen.
                if(binding.recentContentLayout.getVisibility() == View.VISIBLE)
                    AppUtils.hideDemoCard(mContext, binding.demoRecentContent, "demo_recent_content");
                break;
            case R.id.btnDone4:
                binding.demoTrendingTests.setVisibility(View.GONE);
                SharedPreferences.Editor editor5 = demoPreferences.edit();
                editor5.putBoolean("demo_trending_tests", true);
                editor5.apply();
                break;
            case R.id.btnDone5:
                binding.demoRecentContent.setVisibility(View.GONE);
                SharedPreferences.Editor editor6 = demoPreferences.edit();
                editor6.putBoolean("demo_recent_content", true);
                editor6.apply();
                break;
            case R.id.btnDone6:
                binding.demoLeaveLearn.setVisibility(View.GONE);
                SharedPreferences.Editor editor7 = demoPreferences.edit();
                editor7.putBoolean("demo_leave_learn", true);
                editor7.apply();
                break;
            case R.id.tvGo:
                openRequiredUserActivationPopup(getNextFalsePref());
                break;
            case R.id.tvCommentSubmit:
                // The card closes and the success toast shows before the rating request is sent,
                // so the toast appears whatever the request returns.
                String message = binding.recommendLayout.commentInput.getText().toString().trim();
                recommend_scale.setVisibility(View.GONE);
                Toast.makeText(getActivity(), R.string.feedback_success_message, Toast.LENGTH_LONG).show();
                apiCallForRecommendationRating(recommendRating, message);
                break;
            case R.id.tvApplyCoupon:
                // The code is not trimmed; only null or zero-length text skips the request, and
                // whitespace is sent as typed.
                final String coupon = binding.couponLayout.couponInput.getText().toString();

                if (!TextUtils.isEmpty(coupon)) {
                    String androidId = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

                    // Falls back to an empty string when no advertiser id has been stored.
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
                                    // The response arrives asynchronously, and binding, getString
                                    // and the dialog need the fragment still attached.
                                    if(!isAdded())
                                        return;
                                    // The server message is shown whatever the status; only status
                                    // 200 hides the coupon card and records referral_applied.
                                    if (!TextUtils.isEmpty(result.getMessage()))
                                        CommonDialog.getInstance(getActivity()).showDialog(null, result.getMessage(), getString(R.string.okay), false, new CommonDialog.DialogCallback() {
                                            @Override
                                            public void onConfirm() {

                                            }
                                        });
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
                // Called right after startActivity so the fade animations apply to this
                // transition.
                getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                break;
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
                                // The referral code arrives in the message field and is appended
                                // as the referrer parameter; an empty message gives a toast
                                // instead of a share sheet.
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
            case R.id.tvCancel:
            case R.id.tvCancelFacebook:
            case R.id.tvCancelGoogle:
                binding.inviteLayout.setVisibility(View.GONE);
                SharedPreferences.Editor editor8 = demoPreferences.edit();
                editor8.putBoolean("demo_invite", true);
                editor8.apply();
                break;
            case R.id.tvStartStreak:
                binding.streakStartLayout.container.setVisibility(View.GONE);
                alternateStreakCorrectQuestion(true);
                break;
            case R.id.rlStreakActivation:
                Logger.debug(TAG, "onClick: cvStreakActivation");
                firebaseAnalytics.logEvent("Act_streaks_click", null);
                startActivity(new Intent(getActivity(), StreakDetailsActivity.class));
                break;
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
                // Joined with an underscore. Example: type "offer" and day "2" give "offer_2", and
                // two nulls give "null_null".
                bundle4.putString("ad_text", bannerType + "_" + bannerDay);

                Intent i = new Intent(getActivity(), SubscriptionPaymentActivity.class);
                i.putExtras(bundle4);
                // Reorder-to-front is requested only when REORDER_TASKS is granted; otherwise the
                // payment screen starts with default flags.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                    i.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(i);
                break;
        }
    }
}
