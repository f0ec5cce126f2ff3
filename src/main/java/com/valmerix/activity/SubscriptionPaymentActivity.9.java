package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomViewPager;
import com.valmerix.util.Logger;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.viewmodels.HomeListsViewModel;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private CardView joinButtonCard, cardView1, cardView2;
    private RecyclerView categoryCoursesList, reasonsList, referralList;
    private RelativeLayout loadingLayout, contentLayout;
    private NestedScrollView scrollView;
    private Handler handler;
    private TextView monthlyPriceText, yearlyPriceText, biYearlyPriceText, monthlyPriceAlt, yearlyPriceAlt, biYearlyPriceAlt, monthlyCostPriceText, annualCostPriceText, biYearlyStrike, monthlyCostPrice2Text, annualCostPrice2Text, biYearlyStrikeAlt,
    amountText, couponPriceText, biennialBadge1, biennialBadge2, categoryText, backPressCount, currencyLabelText, successTxnIdText, amountText2, failureTxnIdText, failureAmountText, heroTitle, 
    heroSubtitle, infinityMessageText, validMessageText, infinityMessage2Text, priceText, subscribedHint, askToPayText, giftToSomeoneText, emoneyAmountText, emoneyAmountText2, monthlyShortMessageText, 
    annualShortMessageText, biYearlyDurationText, monthlyMessageText, annualMessageText, amountView, successStatementText, failureStatementText, emoneyAmountText3, monthlyOfferText, viewAllText, whatsAppText, alsoIncludedText,
    monthlyShortMessage2Text, annualShortMessage2Text, biYearlyTypeMessageAlt, monthlyMessage2Text, annualMessage2Text, biYearlyMessageAlt, monthlyOffer2Text, newMessageText, extendMessageText,
    daysLeftText, hoursLeftText, minutesLeftText, secondsLeftText, renewText, backPressActionButton, reminderTextA, adTextView;
    private Button applyCouponButton;
    private Button retryButton;
    private TextView callText;
    private TextView mailText;
    private TextView joinedUsersText;
    private TextView applyReferralText;
    private TextView applyReferral2Text;
    private TextView inviteCodeText;
    private TextView applyWalletText;
    private TextView applyWallet3Text;
    private TextView couponAppliedText;
    private TextView couponApplied2Text;
    private TextView couponOffLabel;
    private TextView couponOffSavings;
    private String contactUsFlag;
    private WebView webView;
    private CustomViewPager viewPager;
    private NonScrollExpandableListView faqList;
    final String[] cancelReasons = {"I want something else", "I am not able to afford this", "I will buy later", "Show me the payment options", "Other Reasons"};
    UserSessionStore userSession;
    private LinearLayout monthlyOption, annualLayout, biYearlyOption, monthlyLayout2, annualLayout2, biYearlyDivider, infinityMessageLayout, couponLayout, couponLayout2;
    private LinearLayout bottomLayout, successMessageLayout, dotsLayout, categoryCoursesLayout, contentLayout2, reasonsLayout, fourthContainer, emoneyContainer, reminderContainer;
    private LinearLayout timerContainer;

    FirebaseAnalytics analytics;
    private ProgressWheel progressWheel;
    private ProgressWheel secondaryProgressWheel;
    private TextView tvTimer;
    private String inviteCode;
    private String appliedReferralCode;
    private SubscriptionPaymentData paymentData;


    private ArrayList<Slider> sliderList;
    private ArrayList<Course> courseList;
    private String loaderType;

    private String pageUrl;

    private boolean isRedirected;
    private boolean couponActive;
    private boolean couponPending;
    private boolean categoryCoursesViewed;
    private static long pageOpenTime;
    private SharedPreferences prefs;
    double originalPrice = 0.0;
    private double actualAmount;
    private String categoryId, categoryName, courseId;
    private AppEventsLogger appEventsLogger;
    private boolean optionsExpanded = false;
    private boolean scrollToSection;
    private CountDownTimer countDownTimer;
    private boolean applyEmoney;
    private String darkModeSetting;
    private int uiMode;
    private long touchDownTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageOpenTime = System.currentTimeMillis();
        appEventsLogger = AppEventsLogger.newLogger(this);
        analytics = FirebaseAnalytics.getInstance(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        courseList = new ArrayList<>();
        handler = new Handler();
        userSession = new UserSessionStore(this);



        if(getIntent().getExtras() == null){
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        categoryId = getIntent().getExtras().getString("catId","0");
        categoryName = getIntent().getExtras().getString("catName","0");
        courseId = getIntent().getExtras().getString("courseId","0");
        scrollToSection = getIntent().getExtras().getBoolean("scrollTo",false);
        inviteCode = getIntent().getExtras().getString("inviteCode","");
        String url = getIntent().getExtras().getString("url","");
        String utmSource = getIntent().getExtras().getString("source","");
        String utmMedium = getIntent().getExtras().getString("medium","");
        String utmCampaign = getIntent().getExtras().getString("campaign","");
        String utmReferrer = getIntent().getExtras().getString("referrer","");
        String adText = getIntent().getExtras().getString("ad_text","");
        String couponId = getIntent().getExtras().getString("id","");
        loaderType = getIntent().getExtras().getString("loader","");
        applyEmoney = getIntent().getExtras().getBoolean("apply_emoney");
        contactUsFlag = getIntent().getExtras().getString("contactUs","0");

        // Non-empty campaign parameters, each followed by ';'
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(url)) {
            sb.append(url).append(";");
        }
        if (!TextUtils.isEmpty(utmSource)) {
            sb.append(utmSource).append(";");
        }
        if (!TextUtils.isEmpty(utmMedium)) {
            sb.append(utmMedium).append(";");
        }
        if (!TextUtils.isEmpty(utmCampaign)) {
            sb.append(utmCampaign).append(";");
        }
        if (!TextUtils.isEmpty(utmReferrer)) {
            sb.append(utmReferrer).append(";");
        }
        if (!TextUtils.isEmpty(adText)) {
            sb.append(adText).append(";");
        }
        if (!TextUtils.isEmpty(couponId)) {
            sb.append(couponId).append(";");
        }
        pageUrl = sb.toString();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            setContentView(R.layout.activity_subscription_payment);
        } catch (InflateException e) {
            setContentView(R.layout.activity_subscription_payment_no_webview);
        }

        scrollView = findViewById(R.id.mScroll);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, x, y, oldX, oldY) -> {
            double scrollPercentage = (double) y / nestedScrollView.getChildAt(0).getHeight() * 100;

            if (scrollPercentage >= 25 && scrollPercentage < 50 && !isRedirected) {
                analytics.a("Subscription_Screen_25_Scroll", null);
                isRedirected = true;
            } else if (scrollPercentage >= 50 && scrollPercentage < 100 && !couponActive) {
                analytics.a("Subscription_Screen_50_Scroll", null);
                couponActive = true;
            } else if (scrollPercentage == 100 && !couponPending) {
                analytics.a("Subscription_Screen_100_Scroll", null);
                couponPending = true;
            }

            Logger.log("tvApplyReferral", "visible");
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            if (applyReferralText.getLocalVisibleRect(rect)) {
                contentLayout.setVisibility(View.VISIBLE);
                joinButtonCard.setVisibility(View.VISIBLE);
            }
            if (categoryCoursesLayout.getLocalVisibleRect(rect) && !categoryCoursesViewed) {
                analytics.a("Sub_courses_for_you", null);
                categoryCoursesViewed = true;
            }
        });

        cardView1 = findViewById(R.id.cvViewAll);
        cardView2 = findViewById(R.id.cvViewmore1);
        
        paymentSuccessView = findViewById(R.id.paymentSuccess);
        failureStatusView = findViewById(R.id.paymentFailure);
        contentView = findViewById(R.id.renew);
        Button continueButton = findViewById(R.id.btnContinue);

        categoryCoursesList = findViewById(R.id.rvCategoryCourses);
        categoryCoursesList.setNestedScrollingEnabled(false);
        reasonsList = findViewById(R.id.rvReasons);
        reasonsList.setNestedScrollingEnabled(false);
        referralList = findViewById(R.id.rvReferral);
        referralList.setNestedScrollingEnabled(false);
        RecyclerView referredUsersList = findViewById(R.id.rvReferredUsers);
        referredUsersList.setNestedScrollingEnabled(false);
        RecyclerView whatYouGetList = findViewById(R.id.rvWhatYouGet);
        whatYouGetList.setNestedScrollingEnabled(false);

        faqList = findViewById(R.id.elvFrequentQuestions);

        applyCouponButton = findViewById(R.id.btnOk);
        retryButton = findViewById(R.id.btnRetry);

        loadingLayout = findViewById(R.id.rlPlaceholder);
        contentLayout = findViewById(R.id.rlProceedToPay);
        joinButtonCard = findViewById(R.id.cvProceedToPay);

        couponPriceText = findViewById(R.id.tvPlaceholder);
        backImage = findViewById(R.id.ivPlaceholder);

        progressWheel = findViewById(R.id.progress_wheel);
        secondaryProgressWheel = findViewById(R.id.progress_wheel_small);

        monthlyOption = findViewById(R.id.llMonthly);
        infinityMessageLayout = findViewById(R.id.llInfinityMessage);

        couponLayout = findViewById(R.id.llCoupon);
        couponAppliedText = findViewById(R.id.tvCouponApplied);
        backPressCount = findViewById(R.id.tvCouponDetail);
        couponOffLabel = findViewById(R.id.tvRemoveCoupon);

        couponLayout2 = findViewById(R.id.llCoupon2);
        couponApplied2Text = findViewById(R.id.tvCouponApplied2);
        couponDetail2Text = findViewById(R.id.tvCouponDetail2);
        couponOffSavings = findViewById(R.id.tvRemoveCoupon2);

        monthlyLayout2 = findViewById(R.id.llMonthly2);
        annualLayout = findViewById(R.id.llAnnual);
        annualLayout2 = findViewById(R.id.llAnnual2);
        biYearlyOption = findViewById(R.id.llBiennial);
        biYearlyDivider = findViewById(R.id.llBiennial2);

        categoryCoursesLayout = findViewById(R.id.llCategoryCourses);
        contentLayout2 = findViewById(R.id.llReferralProcess);
        reasonsLayout = findViewById(R.id.llReasons);
        fourthContainer = findViewById(R.id.llWhatYouGet);
        bottomLayout = findViewById(R.id.llWallet);
        LinearLayout paymentActivityContainer = findViewById(R.id.llVideo);
        successMessageLayout = findViewById(R.id.llSuccessMessage);
        LinearLayout paymentMessageLayout = findViewById(R.id.llWallet2);
        emoneyContainer = findViewById(R.id.llWallet3);
        reminderContainer = findViewById(R.id.llShare2);
        dotsLayout = findViewById(R.id.layoutDots);

        monthlyPriceText = findViewById(R.id.tvMonthlyPrice);
        yearlyPriceText = findViewById(R.id.tvAnnualPrice);
        biYearlyPriceText = findViewById(R.id.tvBiennialPrice);
        monthlyCostPriceText = findViewById(R.id.tvMonthlyCostPrice);
        annualCostPriceText = findViewById(R.id.tvAnnualCostPrice);
        biYearlyStrike = findViewById(R.id.tvBiennialCostPrice);

        monthlyPriceAlt = findViewById(R.id.tvMonthlyPrice2);
        yearlyPriceAlt = findViewById(R.id.tvAnnualPrice2);
        biYearlyPriceAlt = findViewById(R.id.tvBiennialPrice2);
        monthlyCostPrice2Text = findViewById(R.id.tvMonthlyCostPrice2);
        annualCostPrice2Text = findViewById(R.id.tvAnnualCostPrice2);
        biYearlyStrikeAlt = findViewById(R.id.tvBiennialCostPrice2);

        amountText = findViewById(R.id.tvPayNow);
        currencyLabelText = findViewById(R.id.tvPayNowText);
        TextView redeemButton = findViewById(R.id.proceedToPayment);

        biennialBadge1 = findViewById(R.id.tvPopular);
        biennialBadge2 = findViewById(R.id.tvPopular2);
        categoryText = findViewById(R.id.tvCategory);
        successTxnIdText = findViewById(R.id.tvSuccessTxnId);
        amountText2 = findViewById(R.id.tvSuccessAmount);
        failureTxnIdText = findViewById(R.id.tvFailureTxnId);
        failureAmountText = findViewById(R.id.tvFailureAmount);
        heroTitle = findViewById(R.id.tvUnlockMessage);
        heroSubtitle = findViewById(R.id.tvUnlockMessage2);
        infinityMessageText = findViewById(R.id.tvInfinityMessage);
        validMessageText = findViewById(R.id.tvValidMessage);
        infinityMessage2Text = findViewById(R.id.tvInfinityMessage2);
        priceText = findViewById(R.id.tvValidMessage2);
        subscribedHint = findViewById(R.id.tvUnlockTitleTop);

        askToPayText = findViewById(R.id.tvAskToPay);
        giftToSomeoneText = findViewById(R.id.tvGiftToSomeone);

        extendMessageText = findViewById(R.id.tvExtendMessage);
        tvTimer = findViewById(R.id.tvTimer);
        joinedUsersText = findViewById(R.id.tvUserJoined);
        applyReferralText = findViewById(R.id.tvApplyReferral);
        applyReferral2Text = findViewById(R.id.tvApplyReferral2);
        viewAllText = findViewById(R.id.tvViewAll);
        inviteCodeText = findViewById(R.id.tvReferralMessage);
        applyWalletText = findViewById(R.id.tvApplyWallet);
        applyWallet3Text = findViewById(R.id.tvApplyWallet3);
        emoneyAmountText = findViewById(R.id.tvWalletAmount);
        callText = findViewById(R.id.tvCall);
        mailText = findViewById(R.id.tvMail);
        whatsAppText = findViewById(R.id.tvWhatsApp);
        TextView callText2 = findViewById(R.id.tvCall2);
        TextView whatsAppButtonAlt = findViewById(R.id.tvWhatsApp2);
        alsoIncludedText = findViewById(R.id.tvAlsoIncluded);
        monthlyShortMessageText = findViewById(R.id.tvMonthlyShortMessage);
        annualShortMessageText = findViewById(R.id.tvAnnualShortMessage);
        biYearlyDurationText = findViewById(R.id.tvBiennialShortMessage);
        monthlyMessageText = findViewById(R.id.tvMonthlyMessage);
        annualMessageText = findViewById(R.id.tvAnnualMessage);
        amountView = findViewById(R.id.tvBiennialMessage);
        monthlyOfferText = findViewById(R.id.tvMonthlyOffer);
        monthlyShortMessage2Text = findViewById(R.id.tvMonthlyShortMessage2);
        annualShortMessage2Text = findViewById(R.id.tvAnnualShortMessage2);
        biYearlyTypeMessageAlt = findViewById(R.id.tvBiennialShortMessage2);
        monthlyMessage2Text = findViewById(R.id.tvMonthlyMessage2);
        annualMessage2Text = findViewById(R.id.tvAnnualMessage2);
        biYearlyMessageAlt = findViewById(R.id.tvBiennialMessage2);
        monthlyOffer2Text = findViewById(R.id.tvMonthlyOffer2);
        newMessageText = findViewById(R.id.tvNewMessage);
        successStatementText = findViewById(R.id.tvSuccessStatement);
        failureStatementText = findViewById(R.id.tvFailureStatement);
        TextView share1Text = findViewById(R.id.tvShare1);
        TextView share3Text = findViewById(R.id.tvShare3);
        TextView whatsApp1Text = findViewById(R.id.tvWhatsApp1);
        TextView whatsApp3Text = findViewById(R.id.tvWhatsApp3);
        emoneyAmountText3 = findViewById(R.id.tvWalletAmount2);
        adTextView = findViewById(R.id.tvTimeLeft);
        renewText = findViewById(R.id.tvRenew);
        reminderTextA = findViewById(R.id.tvShare2);
        TextView referText = findViewById(R.id.tvRefer);
        TextView claimText = findViewById(R.id.tvClaim);
        backPressActionButton = findViewById(R.id.tvContactUs);
        daysLeftText = findViewById(R.id.tvDays);
        hoursLeftText = findViewById(R.id.tvHours);
        minutesLeftText = findViewById(R.id.tvMinutes);
        secondsLeftText = findViewById(R.id.tvSeconds);
        timerContainer = findViewById(R.id.llTimer);
        emoneyAmountText2 = findViewById(R.id.tvWalletAmount3);

        darkModeSetting = AppUtils.getDarkMode(this);

        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            analytics.a("Day_mode_subscription_view",null);
        }

        if(darkModeSetting.equalsIgnoreCase("dark_mode_yes") || uiMode == Configuration.UI_MODE_NIGHT_YES){
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(20, -10, 20, 10);
            cardView2.setLayoutParams(layoutParams1);
        }

        webView = findViewById(R.id.wvVideo);
        if(webView != null) {
            // The video page stays put: every navigation inside it is swallowed
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    return true;
                }

                @TargetApi(24)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    return true;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    
                }
            });

            WebSettings settings = webView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setDisplayZoomControls(false);
            settings.setBuiltInZoomControls(true);

            webView.setScrollbarFadingEnabled(true);

            // A short press on the video counts as a tap and is logged
            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        touchDownTime = System.currentTimeMillis();
                    }else if(event.getAction() == MotionEvent.ACTION_UP){
                        if (System.currentTimeMillis() - touchDownTime < ViewConfiguration.getTapTimeout()) {
                            analytics.a("Sub_video_what_is_valmerix_infinity",null);
                            saveSubscriptionPageEvent("What is StudyPro Premium", "Sub_video_what_is_valmerix_infinity");
                        }
                    }
                    return v.onTouchEvent(event);
                }
            });
        }

        viewPager = findViewById(R.id.viewPager);
        sliderList = new ArrayList<>();
        sliderList.add(new Slider(R.mipmap.toi, "\"Your Personal Teacher is here\"", ""));
        sliderList.add(new Slider(R.mipmap.gp, "Winner of Google Award for Best App\n(Learning and Education).", ""));
        sliderList.add(new Slider(R.mipmap.dp, "\"Website for all your Study needs\"", ""));
        sliderList.add(new Slider(R.mipmap.fbp, "Winner of Prestigious Awards and selected in exclusive programs by Facebook, Amazon, IBM and others", ""));
        sliderList.add(new Slider(R.mipmap.mn, "Fastest Growing EdTech Platform with 5 Mn Users and 300Mn+ Visits", ""));

        SliderPagerAdapter sliderAdapter = new SliderPagerAdapter(sliderList);
        viewPager.setAdapter(sliderAdapter);
        viewPager.setOffscreenPageLimit(3);

        updateSliderDots(0);
        viewPager.c(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void c(int position) {
                updateSliderDots(position);
            }
        });

        handler.postDelayed(sliderAutoScrollTask, 4000L);

        applyCouponButton.setOnClickListener(this);
        biYearlyOption.setOnClickListener(this);
        biYearlyDivider.setOnClickListener(this);
        monthlyOption.setOnClickListener(this);
        monthlyLayout2.setOnClickListener(this);
        annualLayout.setOnClickListener(this);
        annualLayout2.setOnClickListener(this);
        joinButtonCard.setOnClickListener(this);
        applyReferralText.setOnClickListener(this);
        applyReferral2Text.setOnClickListener(this);
        couponAppliedText.setOnClickListener(this);
        couponApplied2Text.setOnClickListener(this);
        claimText.setOnClickListener(this);
        referText.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        applyWalletText.setOnClickListener(this);
        applyWallet3Text.setOnClickListener(this);
        callText.setOnClickListener(this);
        mailText.setOnClickListener(this);
        callText2.setOnClickListener(this);
        whatsAppText.setOnClickListener(this);
        whatsAppButtonAlt.setOnClickListener(this);
        share1Text.setOnClickListener(this);
        share3Text.setOnClickListener(this);
        whatsApp1Text.setOnClickListener(this);
        whatsApp3Text.setOnClickListener(this);
        cardView1.setOnClickListener(this);
        backPressActionButton.setOnClickListener(this);
        cardView2.setOnClickListener(this);
        askToPayText.setOnClickListener(this);
        giftToSomeoneText.setOnClickListener(this);
        couponOffLabel.setOnClickListener(this);
        couponOffSavings.setOnClickListener(this);

        couponOffLabel.setText(AppUtils.fromHtmlCompat("<u>"+ getString(R.string.remove) +"</u>"));
        couponOffSavings.setText(AppUtils.fromHtmlCompat("<u>"+ getString(R.string.remove) +"</u>"));


        if(getIntent().getData() != null) {
            // Returned from the payment gateway: the path tells success or failure
            Uri redirectedUrl = getIntent().getData();
            List<String> path = redirectedUrl.getPathSegments();

            Logger.d(SubscriptionPaymentActivity.class.getSimpleName(), "PayPal return: " + redirectedUrl.toString());

            if (path.size() > 5 && path.get(0).equalsIgnoreCase("success")){
                UserData userData = userSession.getUserData();
                if(userData != null && !userData.isMobileVerified()) {
                    Intent intent = new Intent(this, PhoneVerifyActivity.class);
                    intent.putExtra("isSuccess", true);
                    intent.putExtra("header", "Please share your contact details to receive the confirmation message");
                    startActivity(intent);
                }

                String transactionId = path.get(3);
                String amount = path.get(5);

                Toast.makeText(this, "Transaction Successful", Toast.LENGTH_LONG).show();
                successTxnIdText.setText(String.format("Transaction Id: %s", transactionId));
                amountText2.setText(String.format("Amount: ₹%s", amount));
                successStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.success_statement, "9000000000")));
                paymentSuccessView.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);

                refreshUserInfo();
                broadcastPurchased();
                cancelReminder();
            }else if (path.size() > 3 && path.get(0).equalsIgnoreCase("failure")){
                UserData userData = userSession.getUserData();
                if(userData != null && !userData.isMobileVerified()) {
                    Intent intent = new Intent(this, PhoneVerifyActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("header", "Please share your contact details so that we can get back to you");
                    startActivity(intent);
                }

                String transactionId = path.get(1);
                String amount = path.get(3);

                Toast.makeText(this, "Transaction Failed", Toast.LENGTH_LONG).show();
                
                prefs.edit().putBoolean("failed_status", true).apply();
                scheduleFailureReminder();

                failureTxnIdText.setText(String.format("Transaction Id: %s", transactionId));
                failureAmountText.setText(String.format("Amount: ₹%s", amount));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, "9000000000")));

                failureStatusView.setVisibility(View.VISIBLE);

                cancelPaymentOnServer("Transaction Failed");

                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failureStatusView.setVisibility(View.GONE);
                        loadSubscriptionData();
                    }
                });
            }
        }else {
            HomeListsViewModel viewModel = new HomeListsViewModel(this);
            viewModel.loadLists("infinity_data");
            viewModel.getSubscriptionPayment().observe(this, new Observer<SubscriptionPaymentData>() {
                @Override
                public void onChanged(SubscriptionPaymentData t) {
                    if (t != null) {
                        paymentData = t;
                        bindData(paymentData);
                    }
                    loadSubscriptionData();
                }
            });
        }

        if (userSession.getUserData() == null || TextUtils.isEmpty(userSession.getUserData().getCouponCode())) {
            fetchUserCouponCode();
        }

        cancelPaymentReminders();
        appliedReferralCode = prefs.getString("valid_coupon_code", "");
        
    }
    private View paymentSuccessView;
    private View failureStatusView;
    private View contentView;
    private TextView couponDetail2Text;
    private ImageView backImage;

}
