package com.valmerix.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.ContentPageActivity;
import com.valmerix.activity.CourseActivity;
import com.valmerix.activity.DynamicPopularTestActivity;
import com.valmerix.activity.HomeActivity;
import com.valmerix.adapter.ContentAdapter;
import com.valmerix.adapter.EnrollCourseAdapter;
import com.valmerix.adapter.NewTestAdapter;
import com.valmerix.asynctask.CourseCacheTask;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.constant.DateFormats;
import com.valmerix.databinding.FragmentLearnBinding;
import com.valmerix.datamodels.Content;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Test;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.sqlite.ContentPageContract;
import com.valmerix.sqlite.CourseContract;
import com.valmerix.sqlite.StreakContract;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PostData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;

@SuppressLint("ApplySharedPref,ClickableViewAccessibility")
public class LearnFragment extends Fragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, HomeActivity.BackDialogListener, Serializable {

    private LinkedHashMap<String, Boolean> activationPrefsMap;
    private SharedPreferences defaultPreferences;
    private AlertDialog alertDialog;
    private ArrayList<Content> activationContent;
    FragmentLearnBinding binding;
    private Context mContext;
    private ArrayList<Test> recommendedTest;
    private ArrayList<Course> enrolledCourses;
    private SharedPreferences appRaterPreferences;
    FirebaseAnalytics firebaseAnalytics;
    private String catId;
    private String catName;
    private UserSessionStore userCacheManager;
    private View view1;
    private View view2;

    private void fetchDailyData() {
        if (!isAdded() || getActivity() == null)
            return;

        Date date = new Date(System.currentTimeMillis());
        String formattedDate = DateFormats.dateFormat.format(date);

        String[] projection = {"date", "duration", "streak_count", "total_learning_days"};
        Cursor cursor = getActivity().getContentResolver().query(StreakContract.DailyStreaks.CONTENT_URI, projection, null, null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            Uri uri = StreakContract.DailyStreaks.CONTENT_URI;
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
        CommonParams commonParams = new CommonParams.Builder().add("token", userCacheManager.getToken())

                .add("apiKey", "YOUR_API_KEY").add("CourseId", "0").add("contentType", "")
                .add("ContentId", "").add("CatId", catId).add("CatName", catName).add("PurchasedType", 2).add("ReferralCode", "").add("PaymentThrough", "Netbanking").build();
        RestClient.getNewApiInterface().getPayUBizData(commonParams.getMap()).enqueue(new ResponseResolver<PaymentData>(this.getActivity(), "Subscription_PayUBiz", commonParams.toString()) {
            @Override
            public void success(PaymentData paymentData) {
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

                PayuHashes buildPayuHashes = AppUtils.buildPayuHashes(paymentParams, paymentData.getSalt());
                paymentParams.setHash(buildPayuHashes.c());
                final PayuConfig payuConfig = new PayuConfig();
                payuConfig.d(0);
                MerchantWebService merchantWebService = new MerchantWebService();
                merchantWebService.s(paymentParams.getKey());
                merchantWebService.o("payment_related_details_for_mobile_sdk");
                merchantWebService.t(paymentParams.getUserCredentials() == null ? "default" : paymentParams.getUserCredentials());
                merchantWebService.r(buildPayuHashes.d());

                PostData postData = new MerchantWebServicePostParams(merchantWebService).getMerchantWebServicePostParams();

                if (postData.getCode() == 0) {
                    payuConfig.c(postData.getResult());
                    new GetPaymentRelatedDetailsTask(new PaymentRelatedDetailsListener() {
                        @Override
                        public void onPaymentRelatedDetailsResponse(PayuResponse payuResponse) {
                            defaultPreferences.edit().putBoolean("payu_date_fetched", true).commit();
                        }
                    }).execute(payuConfig);
                }
            }

            @Override
            public void failure(APIError aPIError) {
            }
        });
    }

    private String getNextFalsePref() {
        for (String key : activationPrefsMap.keySet()) {
            if (!defaultPreferences.getBoolean(key, false)) {
                return key;
            }
        }
        return "";
    }

    final void openRequiredUserActivationPopup(String str) {
        if (getActivity() == null || !isAdded())
            return;
        String description = "";

        boolean showPopup = true;
        final View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recommended_list, null);

        final TextView tvHeader = inflate.findViewById(R.id.tvHeader);
        final RecyclerView rvRecommendedList = inflate.findViewById(R.id.rvRecommendedList);
        rvRecommendedList.setLayoutManager(new LinearLayoutManager(getActivity()));

        switch (str) {
            case "user_activation_watch_video":
                tvHeader.setText(binding.tvActivationLearnTitle.getText());
                ArrayList<Content> arrayList = new ArrayList<>();
                for (Content next : activationContent) {
                    if (!TextUtils.isEmpty(next.getType()) && (next.getType().equalsIgnoreCase("c") || next.getType().equalsIgnoreCase("v"))) {
                        arrayList.add(next);
                    }
                }
                arrayList = new ArrayList<>(arrayList.subList(0, Math.min(arrayList.size(), 5)));

                final ArrayList<Content> finalTests1 = arrayList;
                rvRecommendedList.setAdapter(new ContentAdapter(getActivity(), arrayList, false, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        if (LearnFragment.this.isAdded()) {
                            LearnFragment.this.alertDialog.dismiss();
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

                            AppUtils.logDocOrVideoView(getActivity(), "Learn Tab Activation Video", content.getType());
                        }
                    }
                }));
                description = "video";
                break;
            case "user_activation_read_doc":
                tvHeader.setText(binding.tvActivationLearnTitle.getText());
                arrayList = new ArrayList<>();
                for (Content next : activationContent) {
                    if (!TextUtils.isEmpty(next.getType()) && (next.getType().equalsIgnoreCase("t") || next.getType().equalsIgnoreCase("p"))) {
                        arrayList.add(next);
                    }
                }
                arrayList = new ArrayList<>(arrayList.subList(0, Math.min(arrayList.size(), 5)));
                final ArrayList<Content> finalTests = arrayList;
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

                            AppUtils.logDocOrVideoView(getActivity(), "Learn Tab Activation Document", content.getType());
                        }
                    }
                }));
                description = "document";
                break;
            case "user_activation_attempt_test":
                tvHeader.setText(binding.tvActivationTestTitle.getText());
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
                            CourseNavigator.openTestPage(getActivity(), test.getId(), "", test.getCourseId());
                        }
                    }
                }));
                description = "test";
                break;
            case "user_activation_explore_course":
                tvHeader.setText(binding.tvActivationCourseTitle.getText());
                rvRecommendedList.setAdapter(new EnrollCourseAdapter(true, enrolledCourses, new ItemClickListener() {
                    @Override
                    public void onItemClick(View view, int i) {
                        alertDialog.dismiss();
                        activationPrefsMap.put("user_activation_explore_course", true);
                        defaultPreferences.edit().putBoolean("user_activation_explore_course", true).apply();
                        setUpUserActivationBox();

                        Course course = enrolledCourses.get(i);
                        CourseNavigator.openCoursePage(getActivity(), course.getCourseId());
                    }
                }));
                description = "course";
                break;
            case "user_activation_dynamic_test":
                startActivity(new Intent(getActivity(), DynamicPopularTestActivity.class));
                showPopup = false;
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putString("type", description);
        firebaseAnalytics.logEvent("act_checklist_popup_view", bundle);
        alertDialog = new AlertDialog.Builder(getActivity()).setView(inflate).setCancelable(true).create();
        try {
            if (!getActivity().isFinishing() && !getActivity().isDestroyed() && showPopup)
                alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Schedules reminders for the recommended courses, 10 and 60 minutes from now.
    private void forceOpenCourseNotification(Context context, Course existingCourse, Course newCourse) {
        int requestCode = 3464;

        Intent intent = new Intent(context, CourseActivity.class);
        Intent intent2 = new Intent(context, MyNotificationPublisher.class);
        intent2.putExtra("courseId", existingCourse.getCourseId());
        intent2.putExtra("intent", intent);
        intent2.putExtra("title", "Recommended Course for You!");
        intent2.putExtra("text", existingCourse.getTitle());
        intent2.putExtra("icon", R.drawable.course_noti);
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
                    Toast.makeText(mContext, R.string.something_went_wrong, 1).show();
                }
                break;
            case 1:
                firebaseAnalytics.logEvent("Share_with_friend_whatsapp", bundle);
                shareIntent.setPackage("com.whatsapp");
                if (shareIntent.resolveActivity(pm) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "WhatsApp application not installed.", 1).show();
                }
                break;
            case 2:
                shareIntent.setPackage("com.facebook.katana");
                if (shareIntent.resolveActivity(pm) != null) {
                    startActivity(shareIntent);
                } else {
                    Toast.makeText(mContext, "Facebook application not installed.", 1).show();
                }
                break;
        }
    }

    private void insertIntoDB(String str, String str2) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("list_name", str);
            contentValues.put("list_data", str2);
            ContentValues contentValues2 = contentValues;
            String[] projection = {"list_name"};
            Uri uri = ContentPageContract.DiscussOffline.CONTENT_URI;
            Uri withAppendedPath = Uri.withAppendedPath(uri, str);
            Cursor query = getActivity().getContentResolver().query(withAppendedPath, projection, null, null, null);
            if (query == null || query.getCount() == 0) {
                getActivity().getContentResolver().insert(uri, contentValues2);
                return;
            }
            query.close();
            getActivity().getContentResolver().update(withAppendedPath, contentValues, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doNotShowAgain() {
        SharedPreferences.Editor editor = appRaterPreferences.edit();
        editor.putBoolean("dontaskagain", true);
        editor.apply();
    }

    private void registerAllReceivers() {
        if (getActivity() == null)
            return;

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(purchaseReceiver, new IntentFilter("content_purchased"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(activationReceiver, new IntentFilter("user_activated"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(profileUpdatedReceiver, new IntentFilter("profile_updated"));
    }

    private int getNumberOfTruePrefs() {
        int count = 0;
        for (String key : activationPrefsMap.keySet()) {
            if (defaultPreferences.getBoolean(key, false)) {
                count++;
            }
        }
        return count;
    }

    private void checkAndDownloadCourses(ArrayList<Course> courses) {
        ArrayList<String> arrayList = new ArrayList<>();
        for (int i = 0, arrayListSize = Math.min(courses.size(), 5); i < arrayListSize; i++) {
            String courseId = courses.get(i).getCourseId();
            Uri uri = Uri.withAppendedPath(CourseContract.Courses.CONTENT_URI, courseId);
            Cursor query = getActivity().getContentResolver().query(uri, new String[]{"_id", "course_id"}, null, null, null);
            if (query == null || query.getCount() == 0) {
                arrayList.add(courseId);
            } else {
                query.close();
            }
        }
        if (arrayList.size() != 0) {
            new CourseCacheTask(mContext, userCacheManager.getToken()).execute(arrayList.toArray(new String[0]));
        }
    }

    public static LearnFragment getInstance(Bundle args) {
        LearnFragment fragment = new LearnFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static String ordinal(int i) {
        String[] sufixes = new String[] { "th", "st", "nd", "rd", "th", "th", "th", "th", "th", "th" };
        switch (i % 100) {
            case 11:
            case 12:
            case 13:
                return i + "th";
            default:
                return i + sufixes[i % 10];
        }
    }
}
