/*
 * Runs the subscription purchase screen. It shows plan prices, first from a local cache and then
 * from the server, and lets the user pick a monthly, annual or two-year plan. Wallet money or a
 * coupon code can lower those prices, and the chosen plan is handed to the payment options screen.
 * paymentData is the shared record of prices: bindData draws it, while applyEmoney,
 * applyReferralCode and the remove-coupon handler overwrite its amounts in place and then click
 * the selected plan row again, so onClick copies the new amount into amountPaid and the pay
 * button. Every plan, price and coupon row exists twice, once near the top and once near the
 * bottom, and each change is written to both copies. The payment result arrives either through
 * onActivityResult or as a return link in the launching intent's data, and both paths show a
 * success or failure panel, cancel or schedule reminder alarms and notify the rest of the app.
 */
package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.util.CustomViewPager;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.DecimalFormat;
import java.util.ArrayList;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.Window;
import com.valmerix.databinding.DialogOkBinding;
import com.valmerix.datamodels.ReferralData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.Logger;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;
import com.valmerix.datamodels.AskSomeOnePaymentLinkModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.ViewUtils;
import com.google.gson.Gson;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.service.MyNotificationPublisher;
import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import androidx.recyclerview.widget.GridLayoutManager;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.util.CourseNavigator;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import androidx.annotation.NonNull;
import com.valmerix.adapter.PaymentOptionAdapter;
import com.valmerix.databinding.CancelReasonDialogBinding;
import com.valmerix.databinding.DialogGiftValmerixInfinityBinding;
import com.valmerix.databinding.GiftSuccessDialogBinding;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import com.valmerix.adapter.ReasonAdapter;
import com.valmerix.datamodels.Reason;
import com.valmerix.service.FailureStatusReceiver;
import com.facebook.appevents.AppEventsConstants;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Currency;
import android.view.KeyEvent;
import com.valmerix.adapter.CouponAdapter;
import com.valmerix.datamodels.Coupon;
import com.valmerix.util.LatoBoldEditText;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import androidx.lifecycle.Observer;
import androidx.preference.PreferenceManager;
import com.valmerix.viewmodels.HomeListsViewModel;
import java.util.List;
import android.widget.BaseExpandableListAdapter;
import android.widget.FrameLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.valmerix.util.LoginHelper;

/**
 * One activity acts as click listener for almost every button: onCreate registers this instance,
 * and onClick dispatches on the view id, so a new button needs both a registration and a case. The
 * lint suppressions cover String.format calls made without a locale and the synchronous commit()
 * calls used for the offer timer keys.
 */
@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    private static long lastClickTime;
    private LinearLayout backButton;
    private TextView productNameText;
    // Category id sent with every request; "0" or empty means unknown, and loadSubscriptionData
    // then fills it from the server reply.
    private String categoryId;
    private CardView joinButtonCard;
    private LinearLayout buyButton;
    private TextView proName1Text;
    private String categoryName;
    private LinearLayout buyButton2;
    private TextView durationText2Text;
    private String currencyCode;
    private LinearLayout reminderLayout2;
    private TextView durationText1Text;
    // Coupon code in force, or the invite code from the intent before the server has checked it.
    // The plan handlers show the coupon row only when this is non-empty and couponApplied is set,
    // and the code is passed to the payment screen.
    private String inviteCode;
    private LinearLayout fourthContainer;
    private TextView expiryText2Text;
    private LinearLayout timerContainer;
    private TextView expiryText1Text;
    // Attribution extras joined with ';' in onCreate or onNewIntent and sent as the url parameter
    // of the subscription details request.
    private String pageUrl;
    private TextView amountText2Text;
    private TextView amountText1Text;
    private String courseId;
    private TextView inviteCode2Text;
    private TextView termsView;
    // Transaction id of the latest payment attempt, taken from the payment result extras or from a
    // failure return link; cancelPaymentOnServer sends it, so it must be set before that call.
    private String orderId;
    private TextView applyCouponText;
    private TextView toolbarTitle;
    private String orderId2;
    private TextView heroTitle;
    private TextView heroSubtitle;
    private TextView tvTimer;
    private TextView monthlyPriceText;
    private TextView annualCostPriceText;
    private TextView monthlyOfferText;
    private int courseIndex;
    private TextView annualMessageText;
    private TextView monthlyMessageText;
    private RecyclerView referralList;
    private TextView monthlyShortMessageText;
    private TextView annualShortMessageText;
    private RecyclerView categoryCoursesList;
    private TextView monthlyPriceAlt;
    private TextView monthlyCostPriceText;
    private RecyclerView reasonsList;
    private TextView yearlyPriceText;
    private TextView annualCostPrice2Text;
    private View contentView;
    private TextView biYearlyOfferTypeText;
    private TextView yearlyPriceAlt;
    private View successStatusView;
    private TextView biYearlyStrkThroughText;
    private TextView monthlyOffer2Text;
    private View dividerView;
    private TextView biYearlyShortMessageText;
    private TextView biYearlyMessageText;
    private TextView biYearlyPriceText;
    private TextView biYearlyPriceAlt;
    private CountDownTimer countDownTimer;
    private TextView monthlyMessage2Text;
    private TextView monthlyShortMessage2Text;
    FirebaseAnalytics analytics;
    private TextView biYearlyDurationText;
    private TextView biYearlyStrikeThroughAlt;
    private boolean darkModeSubscription;
    private TextView biYearlyTypeMessageAlt;
    private TextView annualShortMessage2Text;
    private boolean isRedirected;
    private TextView biYearlyMessageAlt;
    private TextView couponPriceText;
    private boolean applyEmoney;
    private TextView giftToSomeoneText;
    private TextView couponAppliedText;
    private boolean courseTakenOnce;
    private TextView viewAllText;
    private TextView invitedCodeText;
    private TextView applyReferral2Text;
    private TextView categoryText;
    private boolean alreadySubscribed;
    private TextView validMessageText;
    private boolean showAllCourses;
    private TextView applyReferralText;
    private boolean couponPending;
    private TextView errorMsg2Text;
    private NestedScrollView scrollView;
    private TextView validMessage2Text;
    // Courses shown in the grid. bindData clears and refills this same list, and CourseAdapter
    // keeps a reference to it rather than a copy, so both always see the same entries.
    private ArrayList<Course> courseList;
    private NonScrollExpandableListView faqList;
    private TextView couponApplied2Text;
    // Slides for the banner pager, filled once in onCreate. The auto-scroll task and the dot
    // indicator both read its size.
    private ArrayList<Slider> sliderList;
    UserSessionStore userSession;
    private TextView couponDetail2Text;
    private CustomViewPager viewPager;
    private RelativeLayout loadingLayout;
    private TextView alsoIncludedText;
    // Main-thread handler that runs sliderAutoScrollTask; onDestroy removes the pending task from
    // it.
    private Handler handler;
    private RelativeLayout contentLayout;
    private TextView infinityMessageText;
    private boolean couponActive;
    private ProgressWheel progressWheel;
    private TextView infinityMessage2Text;
    private TextView monthlyOfferText2;
    private ProgressWheel secondaryProgressWheel;
    private TextView infinityMessageText2;
    private TextView biennialBadge2;
    private AppEventsLogger appEventsLogger;
    private ImageView backImage;
    private TextView biennialBadge1;
    private TextView proName2Text;
    private Button retryButton;
    private LinearLayout bottomLayout;
    private TextView renewText2;
    private TextView reminderTextA;
    private Button applyCouponButton;
    private LinearLayout couponLayout;
    private TextView extendMessageText;
    private TextView adTextView;
    private String nextClassName;
    private LinearLayout couponLayout2;
    private TextView amountText;
    private TextView infinityIcon;
    private LinearLayout applyReferral1;
    private TextView emoneyAmountText;
    // Latest subscription data, from the cache or the server. Its amount fields are overwritten
    // when wallet money or a coupon is applied, so the plan click handlers always read the price
    // on screen. loadSubscriptionData compares it with fresh server data to decide whether to
    // rebind.
    private SubscriptionPaymentData paymentData;
    // Share text built by the refer handler from the code the server returns.
    private String pendingReferralCode = "";
    private LinearLayout applyReferral2;
    private TextView heroTitleAlt;
    private SharedPreferences prefs;
    private LinearLayout infinityMessageLayout;
    private TextView amountText1;
    // Struck-through list price of the selected plan, passed to the payment screen next to
    // amountPaid.
    private double actualAmount;
    private WebView webView;
    private LinearLayout successMessageLayout;
    private TextView benefitsTitleText;
    AlertDialog alertDialog;
    private CardView cardView1;
    private LinearLayout reasonsLayout;
    private TextView benefitsTitleText2;
    AlertDialog alertDialog2;
    private CardView cardView2;
    private LinearLayout reminderContainer;
    private TextView messageText;
    // Dark mode preference read in onCreate. Together with uiMode it decides the FAQ card margins
    // and whether the sixth FAQ entry is locked.
    private String darkModeSetting;
    private CourseAdapter courseAdapter;
    private LinearLayout paymentOptionsSection;
    private TextView messageText2;
    // Loader message from the intent. When non-empty, loadSubscriptionData shows a branded loader
    // whose text must contain a newline, and both hiding the loader and auto-applying a code wait
    // 3 seconds. bindData and the failure path reset it to empty.
    private String loaderType;
    // Moment the screen opened; saveSubscriptionPageEvent sends this with every event instead of
    // the time of the tap.
    private long pageOpenTime;
    private LinearLayout dotsLayout;
    private TextView failureHeadingText;
    // Plan end dates from the server, passed on as subscriptionValidDate according to
    // purchaseType.
    private String monthlyEndDate;
    // Shared by the coupon-applied popup, the wallet popup and the payment-link dialog. Each new
    // one dismisses or replaces the last, and onDestroy dismisses whatever is left.
    private Dialog couponDialog;
    private LinearLayout annualLayout;
    private TextView reminderTextTitles;
    private String biYearlyEndDate;
    private FaqExpandableAdapter faqAdapter;
    private LinearLayout monthlyLayout;
    private TextView failureSubtitleText;
    private String annualValidDate;
    private ArrayList<String> selectedReasons;
    // Feedback choices, matched by index with cancelReasonHints; both arrays must keep the same length
    // and order.
    final String[] cancelReasons = {"I want something else", "I am not able to afford this", "I will buy later",
            "Show me the payment options", "Other Reasons"};
    // Hint for the reason at the same index in cancelReasons; the empty entry pairs with "Show me the
    // payment options", which has no hint.
    final String[] cancelReasonHints = {"What else do you need?", "What amount are you able to afford?",
            "Prices might rise soon! Any idea by when will you buy?", "",
            "Please specify your reason so that we can help you serve better\u2026"};
    // Saving of the selected plan from the last wallet application. applyEmoney copies one of the
    // three savings fields below into it and shows it in the popup.
    double originalPrice = 0.0;
    // Two-year saving from wallet money: the old amount minus the after-wallet figure, e.g. 3000
    // before and "2600" after gives 400.
    double biYearlySavings = 0.0;
    // Yearly saving from wallet money, computed in applyEmoney as the old yearly amount minus the
    // after-wallet yearly price.
    double finalPrice = 0.0;
    // Monthly saving from wallet money, computed the same way from the monthly amounts.
    double finalAmount = 0.0;
    // Price of the selected plan. Each plan click copies it from paymentData, and it is sent to
    // the payment screen and logged as the purchase value.
    private double amountPaid = 0.0;
    private String appliedReferralCodeText = "";
    private String couponCodeText = "";
    // Plan sent to the server and the payment screen: 1 monthly, 2 annual, 4 two-year, with 3 read
    // as two-year as well. It stays -1 until a plan row is clicked.
    private int purchaseType = -1;
    private DecimalFormat priceFormat = new DecimalFormat("#.#");
    // Set once the server accepts a coupon and cleared by the remove-coupon texts. While it is
    // set, applyEmoney changes no price because the coupon prices come from the offer.
    private boolean couponApplied = false;
    private boolean dialogShown = false;
    // Advances the slider every 4 seconds, wrapping back to the first page
    private Runnable sliderAutoScrollTask = new Runnable() {
        @Override
        public void run() {
            int currentItem = viewPager.getCurrentItem();
            // Before the last slide, step forward; on the last slide, jump back to index 0. With
            // five slides the pages run 0, 1, 2, 3, 4, 0.
            if (currentItem < sliderList.size() - 1) {
                ViewPager pager = viewPager;
                currentItem++;
                pager.setCurrentItem(currentItem);
            } else {
                viewPager.setCurrentItem(0);
            }
            // Reposting itself keeps the loop alive; onDestroy removes it so it stops with the
            // screen.
            handler.postDelayed(sliderAutoScrollTask, 4000L);
        }
    };
    // Code saved under valid_coupon_code by an earlier accepted apply. It is read at the end of
    // onCreate and re-applied after each data load unless an invite code is present.
    private String appliedReferralCode = "";
    private TextView biYearlyStrikeAlt;
    private TextView biYearlyStrike;
    private TextView priceText;
    private boolean scrollToSection;
    private TextView currencyLabelText;
    private TextView applyWallet3Text;
    private TextView applyWalletText;
    private TextView backPressCount;
    private TextView couponOffLabel;
    private LinearLayout monthlyOption;
    private LinearLayout monthlyLayout2;
    private TextView couponOffSavings;
    private LinearLayout annualLayout2;
    private LinearLayout biYearlyOption;
    private LinearLayout biYearlyDivider;
    private LinearLayout contentLayout2;
    private String couponDiscountText = "";
    // Last code sent to the apply request, set before the server's answer is known.
    // requestDirectPaymentLink sends it, and removing a coupon clears it.
    private String appliedReferralCode2 = "";
    private String contactUsFlag;
    private boolean categoryCoursesViewed;
    private boolean useEmoney;
    private TextView amountText2, successTxnIdText, successStatementText;
    private LinearLayout categoryCoursesLayout;
    private View paymentSuccessView;
    private TextView mailText, callText;
    private TextView discountText;
    // Set when a problem report returns status 200; it keeps the back-press survey from showing
    // again on this screen instance.
    private boolean hasShownFeedbackDialog = false;
    private TextView monthlyCostPrice2Text;
    private TextView annualMessage2Text;
    private TextView emoneyAmountText2;
    private TextView amountView, whatsAppText;
    private TextView emoneyAmountText3;
    private TextView renewText;
    private TextView subscribedHint, daysLeftText, hoursLeftText;
    private TextView minutesLeftText, secondsLeftText;
    private TextView joinedUsersText;
    private TextView newMessageText;
    private LinearLayout emoneyContainer;
    private ArrayList<String> faqQuestions;
    private TextView headerText;
    private TextView backPressActionButton;
    private TextView inviteCodeText, failureTxnIdText, failureStatementText, failureAmountText;
    private View failureStatusView;
    private TextView askToPayText;
    // Night-mode bits of the current configuration, kept for the FAQ adapter's lock rule.
    private int uiMode;
    // Time of the last ACTION_DOWN on the video view, used to tell a tap from a drag.
    private long touchDownTime;

    // Rebuilds the slider indicator dots, highlighting the current position
    private void updateSliderDots(int currentPos) {
        // Dots are rebuilt from scratch on every page change, one hollow circle per slide, so
        // their count always matches sliderList.
        int dotsCount = (sliderList).size();
        TextView[] dots = new TextView[dotsCount];
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new TextView(this);
            dots[i].setText(AppUtils.fromHtmlCompat("&#9675;"));
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.gray));
            dots[i].setPadding(0, 0, 7, 0);
            dotsLayout.addView(dots[i]);
        }

        // currentPos must be below dotsCount. onPageSelected passes a pager position, which stays
        // within the adapter's count, and an empty list is skipped.
        if (dotsCount > 0) {
            dots[currentPos].setTextColor(ContextCompat.getColor(this, R.color.red));
        }
    }


  // Validates a coupon, referral or gift code for the current category and applies the server's
  // answer. amount is the fixed discount label from the coupon list; it is empty when the code was
  // typed or auto-applied. A gift code makes the user a member and reloads. An accepted code
  // rewrites prices in paymentData and on screen, then shows a popup. Anything else shows an
  // invalid-code dialog. An exception while handling the reply ends in a generic error dialog, and
  // a network failure does nothing.
  private void applyReferralCode(String code, String amount) {
    CommonParams commonParams = new CommonParams.Builder()
        .add("token", userSession.getToken())
        .add("apiKey", "YOUR_API_KEY")
        .add("ReferralCode", code)
        .add("categoryId", categoryId)
        .build();

    Logger.log("ReferralCode>", code);

    RestClient.getNewApiInterface().applyReferral(commonParams.getMap())
        .enqueue(new ResponseResolver<ReferralData>(this, true, true,
            "ApplyReferral", commonParams.toString()) {
          @Override
          public void success(ReferralData referralData) {
            // Recorded before the reply is checked, so a link requested through Ask to Pay carries
            // the last code tried even if the server rejected it.
            appliedReferralCode2 = code;
            try {
              if (referralData.isGiftSubCodeApplied()) {
                analytics.logEvent("Sub_offer_applied_popup_view", null);
                View alertView = LayoutInflater.from(SubscriptionPaymentActivity.this).inflate(R.layout.dialog_custom_alert, null);
                TextView messageTextView = alertView.findViewById(R.id.message);
                messageTextView.setText("Gift code applied. You are now a member of ValmeRix Infinity.");
                Button okButton = alertView.findViewById(R.id.btnPositive);
                AlertDialog.Builder infinityAlertDialog = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
                infinityAlertDialog.setCancelable(false);
                infinityAlertDialog.setView(alertView);
                // alertDialog is shared with other dialogs, so the OK handler dismisses whatever
                // the field holds when it is tapped.
                alertDialog = infinityAlertDialog.show();
                okButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Reloads prices, refreshes the stored user record and sends the local
                    // purchase broadcast, then closes.
                    loadSubscriptionData();
                    refreshUserInfo();
                    broadcastPurchased();
                    alertDialog.dismiss();
                  }
                });
              } else if (referralData.isCodeApplied()) {
                // Re-applying the saved code while the yearly amount already equals the offer's
                // minimum pay amount clears the saved code and stops here, leaving the screen as
                // it is.
                if (appliedReferralCode.equalsIgnoreCase(code) && paymentData.getOneYearAmount() == referralData.getInfinityOfferPrice().getYearlyMinPayAmount()) {
                  prefs.edit().remove("valid_coupon_code").apply();
                  return;
                }
                // Saving the code lets onCreate read it into appliedReferralCode next time, so the
                // next data load applies it again.
                prefs.edit().putString("valid_coupon_code", code).apply();
                inviteCode = code;
                couponApplied = true;
                couponDiscountText = amount;
                couponLayout.setVisibility(View.VISIBLE);
                couponLayout2.setVisibility(View.VISIBLE);
                applyReferralText.setVisibility(View.GONE);
                applyReferral2Text.setVisibility(View.GONE);
                couponAppliedText.setText(AppUtils.fromHtmlCompat("</b></font>" + code.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
                couponApplied2Text.setText(AppUtils.fromHtmlCompat("</b></font>" + code.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
                // Uses the amount passed in. For typed or auto-applied codes it is empty at this
                // point, and the branches further down replace the label.
                backPressCount.setText(paymentData.getShowCurrencySymbol() + amount + " off");
                couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + amount + " off");
                couponAppliedText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
                couponApplied2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);

                // An empty, "0" or non-numeric wallet balance counts as no ValmeRix money. Prices
                // then come from the offer's plain yearly, monthly and bi-yearly figures, with the
                // old price struck through. Otherwise the "after use emoney" strings are used as
                // sent.
                if (TextUtils.isEmpty(paymentData.getTotalEmoney()) || paymentData.getTotalEmoney().equalsIgnoreCase("0")
                    || !AppUtils.isNumeric(paymentData.getTotalEmoney())) {
                  Logger.log("valmerixMoney is 0", "true");
                  double biYearlyPrice = paymentData.getBiYearlySubscriptionAmount();
                  double yearlyPrice = paymentData.getOneYearAmount();
                  Logger.log("biYearlyCourseCostPriceWithoutAnyOffer2", "" + paymentData.getBiYearlySubscriptionAmount());
                  Logger.log("AfterUseMoney2", "" + paymentData.getFinalBiYearlyPriceAfterUseEmoney());
                  Logger.log("yearlyMoney2", "" + referralData.getInfinityOfferPrice().getYearlyprice());
                  // The old yearly price is struck through only when it is non-zero and above the
                  // offer price, e.g. 2400 over an offer of 1999.
                  if (yearlyPrice != 0 && yearlyPrice > referralData.getInfinityOfferPrice().getYearlyprice()) {
                    String totalEmoneyUsedWithCurrency = paymentData.getShowCurrencySymbol() + priceFormat.format(yearlyPrice);
                    SpannableString spannableString = new SpannableString(totalEmoneyUsedWithCurrency);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, totalEmoneyUsedWithCurrency.length(), 0);
                    annualCostPriceText.setText(spannableString);
                    annualCostPrice2Text.setText(spannableString);
                  }
                  // Same rule for the two-year price against the offer's two-year figure.
                  if (biYearlyPrice != 0 && biYearlyPrice > referralData.getInfinityOfferPrice().getBiyearlyprice()) {
                    String totalEmoneyUsedWithCurrency = paymentData.getShowCurrencySymbol() + priceFormat.format(biYearlyPrice);
                    SpannableString spannableString = new SpannableString(totalEmoneyUsedWithCurrency);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, totalEmoneyUsedWithCurrency.length(), 0);
                    biYearlyStrike.setText(spannableString);
                    biYearlyStrikeAlt.setText(spannableString);
                  }
                  yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getYearlyprice())));
                  yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getYearlyprice())));

                  monthlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getMonthlyprice())));
                  monthlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getMonthlyprice())));

                  // The two-year row stays only when the current data has a two-year price, and
                  // the offer price then replaces it.
                  if (paymentData.getBiYearlySubscriptionAmount() != 0) {
                    paymentData.setBiYearlySubscriptionAmount(referralData.getInfinityOfferPrice().getBiyearlyprice());
                    biYearlyOption.setVisibility(View.VISIBLE);
                    biYearlyDivider.setVisibility(View.VISIBLE);
                    biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getBiyearlyprice())));
                    biYearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(referralData.getInfinityOfferPrice().getBiyearlyprice())));
                  } else {
                    biYearlyOption.setVisibility(View.GONE);
                    biYearlyDivider.setVisibility(View.GONE);
                  }
                  // Writing the offer prices into paymentData is what makes the plan click below,
                  // and later the pay button, charge the discounted amount.
                  paymentData.setOneYearAmount(referralData.getInfinityOfferPrice().getYearlyprice());
                  paymentData.setOneMonthAmount(referralData.getInfinityOfferPrice().getMonthlyprice());
                } else {
                  // The after-wallet strings are shown as sent, without priceFormat. They are
                  // parsed into paymentData only when non-empty, not "0" and numeric, and an
                  // unusable two-year figure hides that row.
                  if (paymentData.getBiYearlySubscriptionAmount() != 0 && !TextUtils.isEmpty(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()) && !referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney())) {
                    paymentData.setBiYearlySubscriptionAmount(Double.parseDouble(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()));
                    biYearlyOption.setVisibility(View.VISIBLE);
                    biYearlyDivider.setVisibility(View.VISIBLE);
                    biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()));
                    biYearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()));
                  } else {
                    biYearlyOption.setVisibility(View.GONE);
                    biYearlyDivider.setVisibility(View.GONE);
                  }
                  if (!TextUtils.isEmpty(referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney()) && !referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney())) {
                    paymentData.setOneYearAmount(Double.parseDouble(referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney()));
                    yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney()));
                    yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalYearlyPriceAfterUseEmoney()));
                  }
                  if (!TextUtils.isEmpty(referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney()) && !referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney())) {
                    paymentData.setOneMonthAmount(Double.parseDouble(referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney()));
                    monthlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney()));
                    monthlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), referralData.getInfinityOfferPrice().getFinalMonthlyPriceAfterUseEmoney()));
                  }
                  // Labels both wallet rows as applied, since these prices already include wallet
                  // money.
                  applyWalletText.setText(R.string.applied);
                  applyWallet3Text.setText(R.string.applied);
                }
                // Clicking the selected row again makes onClick copy the new price into amountPaid
                // and the pay button. Both copies are clicked so both stay selected, and a
                // subscribed user always falls to the annual row.
                if (monthlyOption.isSelected() || monthlyLayout2.isSelected()) {
                  monthlyOption.performClick();
                  monthlyLayout2.performClick();
                } else if (annualLayout.isSelected() || annualLayout2.isSelected() || alreadySubscribed) {
                  annualLayout.performClick();
                  annualLayout2.performClick();
                } else if (biYearlyOption.isSelected() || biYearlyDivider.isSelected()) {
                  biYearlyOption.performClick();
                  biYearlyDivider.performClick();
                }
                @SuppressLint("InflateParams")
                View btmView = View.inflate(SubscriptionPaymentActivity.this, R.layout.dialog_coupon_applied, null);
                TextView couponDetailsText = btmView.findViewById(R.id.tvCouponName);
                TextView discountText = btmView.findViewById(R.id.tvCouponDiscount);
                TextView descpText = btmView.findViewById(R.id.tvMessage);
                TextView savingsText = btmView.findViewById(R.id.tvSavings);
                TextView applyCouponButton = btmView.findViewById(R.id.tvOkay);
                String description;
                // Coupon's own share of the yearly discount, used below to split the saving
                // between the coupon and wallet money.
                double couponDiscount = referralData.getInfinityOfferPrice().getYearlyCouponDiscount();
                // A server message replaces the breakdown. The "off" labels are hidden when no
                // discount label was passed in.
                if (!TextUtils.isEmpty(referralData.getMessage())) {
                  savingsText.setVisibility(View.GONE);
                  couponDetailsText.setVisibility(View.GONE);
                  discountText.setVisibility(View.GONE);
                  description = referralData.getMessage();
                  if (couponDiscountText.isEmpty()) {
                    backPressCount.setVisibility(View.GONE);
                    couponDetail2Text.setVisibility(View.GONE);
                    couponOffLabel.setVisibility(View.GONE);
                    couponOffSavings.setVisibility(View.GONE);
                  }
                } else {

                  // The breakdown shows only when the yearly amount is not yet at the offer's
                  // minimum and the coupon is worth more than 5; otherwise the popup says several
                  // offers were combined.
                  if (paymentData.getOneYearAmount() != referralData.getInfinityOfferPrice().getYearlyMinPayAmount() && !(couponDiscount <= 5)) {
                    description = "";
                    couponDetailsText.setText(String.format("Code %s applied!", code.toUpperCase()));

                    // The part of the total discount not covered by the coupon is shown as wallet
                    // money, floored at zero. Example: a total of 700 and a coupon of 500 leave
                    // 200.
                    double remainingDiscount = referralData.getInfinityOfferPrice().getYearlyTotalDiscount() - couponDiscount;

                    if (remainingDiscount < 0) {
                      remainingDiscount = 0;
                    }
                    if (remainingDiscount != 0) {
                      double totalDiscount = referralData.getInfinityOfferPrice().getYearlyTotalDiscount();
                      // The label becomes the total discount minus the wallet balance, e.g. 700.0
                      // and 200 give 500. The cast applies to the total before the subtraction, so
                      // 700.9 also gives 500.
                      int couponOffAmount = (int) totalDiscount - Integer.parseInt(paymentData.getTotalEmoney());
                      couponDiscountText = String.valueOf(couponOffAmount);
                      backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      Logger.log("couponOffAmount", couponDiscountText);
                      discountText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(totalDiscount)));
                      savingsText.setText(String.format("Total Savings with this coupon\n(includes %s%s ValmeRix money)", paymentData.getShowCurrencySymbol(), priceFormat.format(remainingDiscount)));
                    } else {
                      // The whole discount came from the coupon, so it is shown as it is.
                      couponDiscountText = priceFormat.format(couponDiscount);
                      backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      discountText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(couponDiscount)));
                    }

                  } else {
                    savingsText.setVisibility(View.GONE);
                    couponDetailsText.setText("Multiple Offers applied!");
                    discountText.setVisibility(View.GONE);
                    description = "We have auto detected best offers and clubbed them together to give you the maximum discount possible. You have now reached the minimum price possible.";
                    if (couponDiscountText.isEmpty()) {
                      backPressCount.setVisibility(View.GONE);
                      couponDetail2Text.setVisibility(View.GONE);
                      couponOffLabel.setVisibility(View.GONE);
                      couponOffSavings.setVisibility(View.GONE);
                    }
                  }
                }

                // Copies the pay button's amount and plan text, so it must run after the reselect
                // above has refreshed them.
                applyCouponButton.setText(amountText.getText() + " " + currencyLabelText.getText());

                applyCouponButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    analytics.logEvent("Sub_offer_applied_popup_join_click", null);
                    // Clicking the join card runs the proceed-to-pay case of onClick, which opens
                    // payment options.
                    joinButtonCard.performClick();
                    couponDialog.dismiss();
                  }
                });

                if (!TextUtils.isEmpty(description)) {
                  descpText.setVisibility(View.VISIBLE);
                  descpText.setText(AppUtils.fromHtmlCompat(description));
                } else {
                  descpText.setVisibility(View.GONE);
                }

                // Only one coupon popup exists at a time: a showing one is closed before the new
                // one replaces the field.
                if (couponDialog != null && couponDialog.isShowing()) {
                  couponDialog.dismiss();
                  couponDialog = null;
                }
                couponDialog = new Dialog(SubscriptionPaymentActivity.this);
                couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                couponDialog.setContentView(btmView);
                couponDialog.setCancelable(true);
                if (couponDialog.getWindow() != null) {
                  // A transparent window background means only the inflated layout is drawn.
                  couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }

                try {
                  // Showing a dialog on a finishing or destroyed activity would fail, so the popup
                  // is skipped then.
                  if (!isFinishing() && !isDestroyed()) {
                    analytics.logEvent("Sub_offer_applied_popup_view", null);
                    couponDialog.show();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }


              } else {
                // An invalid reply for the saved code, as when loadSubscriptionData re-applies it,
                // only drops the saved code and shows no error dialog.
                if (prefs.getString("valid_coupon_code", "").equalsIgnoreCase(code)) {
                  prefs.edit().remove("valid_coupon_code").apply();
                  return;
                }
                analytics.logEvent("Sub_offer_applied_popup_failure", null);

                Dialog dialog1 = new Dialog(SubscriptionPaymentActivity.this);
                DialogOkBinding dialogOkBinding = DialogOkBinding.inflate(getLayoutInflater());
                dialog1.setCancelable(true);
                dialog1.setContentView(dialogOkBinding.getRoot());

                String message = "The referral code you are applying has either expired or is invalid.";
                dialogOkBinding.messageText.setText(message);

                dialogOkBinding.okButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view) {
                    dialog1.dismiss();
                  }
                });
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog1.show();

                // Clears any icon on both apply-code texts after a rejection.
                applyReferralText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                applyReferral2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
              }
            } catch (Exception e) {
              // Any exception from handling the reply, such as a number that fails to parse, ends
              // here with a generic error dialog.
              AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
              builder.setTitle(R.string.error);
              builder.setMessage(R.string.something_went_wrong);
              builder.setPositiveButton(R.string.okay, (dialog, which) -> dialog.dismiss());
              alertDialog = builder.create();
              try {
                if (!isFinishing() && !isDestroyed()) {
                  alertDialog.show();
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          }

          // A network failure leaves the screen and the saved code unchanged.
          @Override
          public void failure(APIError error) {

          }
        });
  }

    // Asks the server for a payment link that someone else can pay through. The request carries
    // the category, the chosen plan (purchaseType, -1 if none was picked) and the last code tried.
    // The returned link goes to showCancelReasonDialog, which shows it with copy and share
    // buttons.
    private void requestDirectPaymentLink() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("RefferalCode", appliedReferralCode2)
                .add("catId", categoryId).add("catName", categoryName).add("PurchasedType", purchaseType)
                .build();
        Logger.log("RefferalCode", appliedReferralCode2 + "");
        Logger.log("catId", categoryId);
        Logger.log("catName", categoryName);
        Logger.log("PurchasedType", String.valueOf(purchaseType));
        RestClient.getNewApiInterface()
                .createDirectPaymentLink(params.getMap())
                .enqueue(new ResponseResolver<AskSomeOnePaymentLinkModel>(this, true, true, "CreateDirectPaymentLink", params.toString()) {
                    @Override
                    public void success(AskSomeOnePaymentLinkModel r) {
                        showCancelReasonDialog(r.getUrlLink());
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Fetches subscription details for the category, course and attribution string, after choosing
    // a loader. A non-empty loaderType gets the branded loader, a first load with no data gets the
    // quote loader, and a refresh over existing data shows none. On success the reply is cached
    // and bound only if it differs from paymentData; then a code and wallet money are applied and
    // the contact prompt may open. On failure the old data is rebound, or a retry message shows if
    // there is none.
    private void loadSubscriptionData() {
        if (!TextUtils.isEmpty(loaderType)) {
            loadingLayout.setVisibility(View.VISIBLE);

            // Resize logo for the loader
            backImage.getLayoutParams().width = ViewUtils.dpToPx(this, 220);
            backImage.getLayoutParams().height = ViewUtils.dpToPx(this, 138);
            backImage.setImageResource(R.mipmap.ic_infinity_newer);
            // Font styling
            Typeface customFontRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
            Typeface customFontBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
            SpannableString spannableString = new SpannableString(loaderType);
            // loaderType must contain a newline: otherwise indexOf gives -1 and setSpan throws.
            // Text before the newline is bold at double size and the rest is regular.
            spannableString.setSpan(new CustomTypefaceSpan("", customFontBold), 0, loaderType.indexOf("\n"), 0);
            spannableString.setSpan(new CustomTypefaceSpan("", customFontRegular), loaderType.indexOf("\n"), loaderType.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, loaderType.indexOf("\n"), 0);
            couponPriceText.setText(spannableString);
            couponPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            // Show processing spinner
            secondaryProgressWheel.setVisibility(View.VISIBLE);
            secondaryProgressWheel.startSpinning();

        } else if (null == paymentData) {
            loadingLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(AppUtils.getNextQuote(this));
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.startSpinning();
        }

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catid", categoryId)
                .add("catname", categoryName)
                .add("course", courseId)
                .add("url", pageUrl)
                .build();
        Logger.log("apiCallForSubscriptionData:", params.toString());
        RestClient.getNewApiInterface()
                .getSubscriptionDetails(params.getMap())
                .enqueue(new ResponseResolver<SubscriptionPaymentData>(this, "GetSubscriptionDetails", params.toString()) {
                    @Override
                    public void success(SubscriptionPaymentData products) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        // The server's category id and name fill in only what the intent left
                        // empty or "0"; values from the intent are never replaced.
                        if (products.getCatId() != 0 && (TextUtils.isEmpty(categoryId)||categoryId.equalsIgnoreCase("0"))) {
                            categoryId = String.valueOf(products.getCatId());
                        }
                        if(!TextUtils.isEmpty(products.getCatName()) && !products.getCatName().equalsIgnoreCase("0")) {
                            if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                                categoryName = products.getCatName();
                                // The screen view is logged only when the category name is filled
                                // in from this reply.
                                AppUtils.trackScreen(SubscriptionPaymentActivity.this, "Subscription: " + categoryName);
                                Bundle bundle = new Bundle();
                                bundle.putString("CategoryName", categoryName);
                                analytics.logEvent("Subscription_Screen_View", bundle);
                            }
                        }

                        // Serialized forms are compared, so the screen is rebound only when
                        // something changed. Prices that wallet money or a coupon rewrote in
                        // paymentData also count as a change, so such a reply redraws the server
                        // prices before the code and wallet steps below run again.
                        if (!new Gson().toJson(paymentData).equals(new Gson().toJson(products))) {
                            if (products.isShowTimer()) {
                                // The offer's remaining seconds are stored together with the
                                // moment they were read, using commit() so both keys are written
                                // before the bind. Without a timer both are reset to 0 and empty.
                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                                Date date = new Date(System.currentTimeMillis());
                                long presetTime = (long) products.getRemainingSeconds();
                                prefs.edit().putLong("infinity_time_long", presetTime).commit();
                                prefs.edit().putString("infinity_time_date", formatter.format(date)).commit();
                            } else {
                                prefs.edit().putLong("infinity_time_long", 0).commit();
                                prefs.edit().putString("infinity_time_date", "").commit();
                            }
                            // Cached under the key that onCreate's view model loads, so the next
                            // open draws these prices before the network answers.
                            AppUtils.saveList(SubscriptionPaymentActivity.this, "infinity_data", new Gson().toJson(products));
                            paymentData = products;
                            bindData(paymentData);
                        }

                        // With the branded loader, auto-applying a code waits the same 3 seconds
                        // that bindData waits before hiding the loader.
                        if (!TextUtils.isEmpty(loaderType)) {
                            new Handler().postDelayed(() -> {
                                secondaryProgressWheel.setVisibility(View.GONE);
                                secondaryProgressWheel.stopSpinning();

                                // An invite code from the intent wins over the saved code, and the
                                // saved code is not re-applied for users who already subscribed.
                                if (!TextUtils.isEmpty(inviteCode)) {
                                    applyReferralCode(inviteCode, "");
                                } else if (!TextUtils.isEmpty(appliedReferralCode) && !products.isAlreadySubscribed()) {
                                    applyReferralCode(appliedReferralCode, "");
                                }
                            }, 3000);
                        } else {
                            if (!TextUtils.isEmpty(inviteCode)) {
                                applyReferralCode(inviteCode, "");
                            } else if (!TextUtils.isEmpty(appliedReferralCode) && !products.isAlreadySubscribed()) {
                                applyReferralCode(appliedReferralCode, "");
                            }
                        }
                        // Keeps the end date of an active subscription in preferences.
                        if (products.isAlreadySubscribed()) {
                            String dateString = products.getSubscriptionEndDate();
                            prefs.edit().putString("infinity_end_date", dateString).apply();
                        }

                        // && binds tighter than ||. Wallet money is applied when there is a
                        // balance and no saved coupon. The apply request above is asynchronous, so
                        // this runs before its reply, and an accepted coupon later overwrites
                        // these prices. The savings popup is used only without the branded loader;
                        // otherwise a toast shows.
                        if ((useEmoney || paymentData != null && !TextUtils.isEmpty(paymentData.getTotalEmoney())) && TextUtils.isEmpty(appliedReferralCode))
                            applyEmoney(TextUtils.isEmpty(loaderType));

                        // The contactUs extra set to "1" opens a help prompt after loading, whose
                        // buttons reuse the call and email click handlers.
                        if (!TextUtils.isEmpty(contactUsFlag) && contactUsFlag.equalsIgnoreCase("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
                            builder.setTitle("Facing Problems?");
                            builder.setMessage("Get in touch with us and we'll help you");
                            builder.setNegativeButton(R.string.call_us, (dialog, which) -> callText.performClick());
                            builder.setPositiveButton(R.string.email_us, (dialog, which) -> mailText.performClick());
                            builder.setCancelable(true);
                            alertDialog = builder.create();
                            try {
                                if (!isFinishing() && !isDestroyed()) {
                                    alertDialog.show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // With nothing to show, the loader text becomes the error and the btnOk
                        // button, whose click reloads, becomes a retry button. With earlier data
                        // the screen is just rebound.
                        if (paymentData == null) {
                            couponPriceText.setText(error.getMessage());
                            applyCouponButton.setText(getString(R.string.retry));
                            applyCouponButton.setVisibility(View.VISIBLE);
                            progressWheel.stopSpinning();
                            progressWheel.setVisibility(View.GONE);
                            secondaryProgressWheel.stopSpinning();
                            secondaryProgressWheel.setVisibility(View.GONE);
                        } else {
                            bindData(paymentData);
                        }
                        // Cleared so a later load does not bring the branded loader back.
                        loaderType = "";
                    }
                });
    }

    // Called after a successful payment result to learn whether the purchase was a gift. A gift
    // opens the gift summary dialog. Otherwise the success panel shows the order id and amount,
    // and the user data is refreshed. Other screens are notified, the purchase reminder is
    // cancelled, and a user without a verified phone is asked for one.
    private void fetchGiftCoupon(String transactionId) {
        loadingLayout.setVisibility(View.VISIBLE);
        couponPriceText.setText(AppUtils.getNextQuote(this));
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.startSpinning();
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("transactionId", transactionId)
                .build();
        RestClient.getNewApiInterface()
                .fetchGiftCouponAfterPaymentSuccess(params.getMap())
                .enqueue(new ResponseResolver<TransactionStatusModel>(this, true, true, "FetchGiftCouponAfterPaymentSuccess", params.toString()) {
                    @Override
                    public void success(TransactionStatusModel response) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                        if (response.getIsGift()) {
                            showGiftSuccessDialog(response);
                        } else {
                            Toast.makeText(SubscriptionPaymentActivity.this, "Transaction Successful", Toast.LENGTH_LONG).show();
                            // orderId and amountPaid are the values that onActivityResult and the
                            // plan click set before and during the payment.
                            successTxnIdText.setText(String.format("Transaction Id: %s", orderId));
                            amountText2.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                            String phone = paymentData != null && !TextUtils.isEmpty(paymentData.getContactNumber()) ? paymentData.getContactNumber() : "5550123456";
                            successStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.success_statement, phone)));
                            paymentSuccessView.setVisibility(View.VISIBLE);
                            amountText.setVisibility(View.GONE);

                            refreshUserInfo();
                            broadcastPurchased();
                            Bundle bundle = new Bundle();
                            bundle.putString("CatName", categoryName);
                            analytics.logEvent("Success_Screen_Visit", bundle);

                            // Cancels the 15-minute reminder scheduled by openPaymentOptions. Both
                            // use request code 1140 and the same receiver class, which is what
                            // makes the PendingIntents match.
                            cancelReminder();
                            UserData userData = userSession.getUserData();
                            if (userData != null && !userData.isMobileVerified()) {
                                Intent intent = new Intent(SubscriptionPaymentActivity.this, PhoneVerifyActivity.class);
                                intent.putExtra("isSuccess", true);
                                intent.putExtra("header", "Please share your contact details to receive the confirmation message");
                                startActivity(intent);
                            }
                        }
                    }

                    // A failure only hides the loader; no result panel is shown.
                    @Override
                    public void failure(APIError error) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

    // Reloads the user record from the server and stores it in the session. Failures are ignored,
    // so the stored record stays as it was.
    private void refreshUserInfo() {
        CommonParams params = new CommonParams.Builder()
                .add("apiKey", "YOUR_API_KEY")
                .add("userid", userSession.getUserId())
                .add("token", userSession.getToken())
                .build();
        RestClient.getNewApiInterface()
                .getUserInfo(params.getMap())
                .enqueue(new ResponseResolver<UserData>(this, "GetUserInfo", params.toString()) {
                    @Override
                    public void success(UserData data) {
                        if (data != null) {
                            // The server's own record decides the subscription: a return link or
                            // a result code alone grants nothing.
                            userSession.saveUserData(data);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Silent failure for user info refresh
                    }
                });
    }

    // Fetches the user's own coupon code, returned in the message field, and stores it in the
    // saved user record. onCreate calls this only when no code is stored, and an empty message
    // changes nothing.
    private void fetchUserCouponCode() {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .build();
        RestClient.getNewApiInterface()
                .getUserSpecificCouponCode(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "GetUserSpecificCouponCode", params.toString()) {
                    @Override
                    public void success(StatusMessage data) {
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            UserData userData = userSession.getUserData();
                            if (userData != null) {
                                userData.setCouponCode(data.getMessage());
                                userSession.saveUserData(userData);
                            }
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Silent failure for coupon code fetch
                    }
                });
    }

    // Sends a page interaction to the server. The date is the page open time, not the tap time,
    // formatted as US month/day/year with AM/PM. catId comes from the catId preference rather than
    // this screen's categoryId, and the result is ignored.
    private void saveSubscriptionPageEvent(String actionText, String actionType) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        String dateString = formatter.format(new Date(pageOpenTime));
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("actionText", actionText)
                .add("actionType", actionType)
                .add("catId", prefs.getString("catId", "0"))
                .add("pageOpenDateTime", dateString)
                .build();
        RestClient.getNewApiInterface()
                .saveSubscriptionPageEvents(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "SaveSubscriptioPageEvent", params.toString()) {
                    @Override
                    public void success(StatusMessage data) {
                        // Event saved successfully
                    }

                    @Override
                    public void failure(APIError error) {
                        // Silent failure for event saving
                    }
                });
    }

    // Submits a payment problem report. Any reply closes both shared dialogs. Status 200 shows a
    // confirmation and sets hasShownFeedbackDialog so the back-press survey stays hidden; any
    // other status, or a failure, clears that flag again. sendUpdate only picks the confirmation
    // wording.
    final void submitPaymentIssue(int stepOneValue, int stepTwoValue, String textData, boolean sendUpdate) {
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("stepOneValue", stepOneValue)
                .add("stepTwoValue", stepTwoValue)
                .add("textData", textData)
                .build();

        RestClient.getNewApiInterface()
                .submitProblemDuringPayment(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "FacingProblemDuringPayment", params.toString()) {
                    @Override
                    public void failure(APIError error) {
                        hasShownFeedbackDialog = false;
                    }

                    @Override
                    public void success(StatusMessage statusMessage) {
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (alertDialog2 != null) {
                            alertDialog2.dismiss();
                        }

                        if (statusMessage.getStatus() == 200) {
                            hasShownFeedbackDialog = true;
                            String strToastText = sendUpdate
                                    ? "We have received your request and we will be sending you an update on your registered mobile number shortly"
                                    : "We will contact you as soon as possible";
                            CommonDialog.getInstance(SubscriptionPaymentActivity.this).showDialog("Issue Submitted", strToastText, SubscriptionPaymentActivity.this.getString(R.string.okay_got_it), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onPositiveClick() {
                                }
                            });
                        } else {
                            hasShownFeedbackDialog = false;
                        }
                    }
                });
    }

    // Lowers plan prices using the server's after-wallet figures, then clicks the selected plan
    // again so amountPaid follows. It returns early when there is no numeric non-zero balance.
    // While a coupon is applied it marks the wallet applied but changes no price. isCoupon true
    // shows a savings popup for the selected plan, and false shows a toast.
    private void applyEmoney(boolean isCoupon) {
        if (paymentData == null || TextUtils.isEmpty(paymentData.getTotalEmoney())
                || paymentData.getTotalEmoney().equalsIgnoreCase("0") || !AppUtils.isNumeric(paymentData.getTotalEmoney())) {
            return;
        }

        applyWalletText.setText(R.string.applied);
        applyWallet3Text.setText(R.string.applied);

        applyEmoney = true;
        // Coupon prices already account for the wallet, so subtracting again is skipped.
        if (couponApplied) return;
        if (paymentData.getBiYearlySubscriptionAmount() != 0 && !TextUtils.isEmpty(paymentData.getFinalBiYearlyPriceAfterUseEmoney())
                && !paymentData.getFinalBiYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(paymentData.getFinalBiYearlyPriceAfterUseEmoney())) {
            // The saving is the old amount minus the new one, e.g. 3000 before and "2600" after
            // save 400.
            biYearlySavings = paymentData.getBiYearlySubscriptionAmount() - Double.parseDouble(paymentData.getFinalBiYearlyPriceAfterUseEmoney());
            paymentData.setBiYearlySubscriptionAmount(Double.parseDouble(paymentData.getFinalBiYearlyPriceAfterUseEmoney()));
            biYearlyOption.setVisibility(View.VISIBLE);
            biYearlyDivider.setVisibility(View.VISIBLE);
            biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalBiYearlyPriceAfterUseEmoney()));
            biYearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalBiYearlyPriceAfterUseEmoney()));
        } else {
            biYearlyOption.setVisibility(View.GONE);
            biYearlyDivider.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(paymentData.getFinalYearlyPriceAfterUseEmoney()) && !paymentData.getFinalYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") &&
                AppUtils.isNumeric(paymentData.getFinalYearlyPriceAfterUseEmoney())) {
            // A repeat call changes nothing: the yearly amount already equals the after-wallet
            // figure, so the saving is 0. Example: 2000 and "1800" give 200 the first time, then
            // 1800 and "1800" give 0.
            finalPrice = paymentData.getOneYearAmount() - Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney());
            paymentData.setOneYearAmount(Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney()));
            yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalYearlyPriceAfterUseEmoney()));
            yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalYearlyPriceAfterUseEmoney()));
        }

        if (!TextUtils.isEmpty(paymentData.getFinalMonthlyPriceAfterUseEmoney()) && !paymentData.getFinalMonthlyPriceAfterUseEmoney().equalsIgnoreCase("0") &&
                AppUtils.isNumeric(paymentData.getFinalMonthlyPriceAfterUseEmoney())) {
            finalAmount = paymentData.getOneMonthAmount() - Double.parseDouble(paymentData.getFinalMonthlyPriceAfterUseEmoney());
            paymentData.setOneMonthAmount(Double.parseDouble(paymentData.getFinalMonthlyPriceAfterUseEmoney()));
            monthlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalMonthlyPriceAfterUseEmoney()));
            monthlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalMonthlyPriceAfterUseEmoney()));
        }

        // Re-select the currently chosen plan so it picks up the reduced price
        if (monthlyOption.isSelected() || monthlyLayout2.isSelected()) {
            monthlyOption.performClick();
            monthlyLayout2.performClick();
            // Savings come from whichever plan ends up selected; with no selection, originalPrice
            // keeps its previous value.
            originalPrice = finalAmount;

        } else if (annualLayout.isSelected() || annualLayout2.isSelected()) {
            annualLayout.performClick();
            annualLayout2.performClick();
            originalPrice = finalPrice;
        } else if (biYearlyOption.isSelected() || biYearlyDivider.isSelected()) {
            biYearlyOption.performClick();
            biYearlyDivider.performClick();
            originalPrice = biYearlySavings;
        }
        if (isCoupon) {
            // No popup when the selected plan saved nothing, as on a repeat call.
            if (originalPrice <= 0) return;
            showCouponApplied(originalPrice);
        } else {
            Toast.makeText(this, "Studyhub Money applied!", Toast.LENGTH_LONG).show();
        }
    }

    // Cancels five alarms aimed at MyNotificationPublisher. An alarm is matched by receiver class
    // and request code, not by extras, so these bare intents also cancel alarms that were set with
    // extras under the same codes. onCreate runs this on every open.
    private void cancelPaymentReminders() {
        Intent intentRemind = new Intent(this, MyNotificationPublisher.class);

        PendingIntent pendingIntentR1 = PendingIntent.getBroadcast(this, 373, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentR2 = PendingIntent.getBroadcast(this, 374, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentR3 = PendingIntent.getBroadcast(this, 375, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentR4 = PendingIntent.getBroadcast(this, 376, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        PendingIntent pendingIntentR5 = PendingIntent.getBroadcast(this, 377, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntentR1);
            alarmManager.cancel(pendingIntentR2);
            alarmManager.cancel(pendingIntentR3);
            alarmManager.cancel(pendingIntentR4);
            alarmManager.cancel(pendingIntentR5);
        }


    }

    // Cancels the purchase reminder that openPaymentOptions schedules under the same request code
    // 1140.
    private void cancelReminder() {
        Intent intentRemind = new Intent(this, MyNotificationPublisher.class);
        PendingIntent pendingIntentR = PendingIntent.getBroadcast(this, 1140, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntentR);
        }
    }

    // Puts the text on the clipboard as plain text and confirms it in a toast.
    private void copyToClipboard(String mobileNumber) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("message", String.valueOf(mobileNumber));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied " + mobileNumber, Toast.LENGTH_SHORT).show();
    }

    // Draws a whole SubscriptionPaymentData onto the screen. It clears the plan selection,
    // rebuilds the FAQ and course grid, fills prices and struck-through prices, and selects a
    // default plan by clicking it. It then shows either the non-member view with the offer timer,
    // or the member view with referral info and a renewal countdown. Without both a monthly and a
    // yearly price it keeps the loader up with an error instead.
    private void bindData(SubscriptionPaymentData paymentData){
        // Set before the default plan click below, because applyReferralCode and onBackPressed
        // read it.
        alreadySubscribed = paymentData.isAlreadySubscribed();
        // Defaults to INR; onActivityResult passes it to Currency.getInstance when a purchase is
        // logged, so it must be an ISO 4217 code.
        currencyCode = TextUtils.isEmpty(paymentData.getShowCurrencyType())?"INR":paymentData.getShowCurrencyType();
        retryButton.setOnClickListener(this);
        // Cleared here because the course block below appends to this same list.
        courseList.clear();
        // Nothing stays selected, so the default click further down decides the plan.
        annualLayout.setSelected(false);
        monthlyOption.setSelected(false);
        biYearlyOption.setSelected(false);
        annualLayout2.setSelected(false);
        monthlyLayout2.setSelected(false);
        biYearlyDivider.setSelected(false);
        prefs.edit().putString("invite_amount", paymentData.getInviteAmount()).apply();

        if (!TextUtils.isEmpty(paymentData.getContactNumber()))
            callText.setVisibility(View.VISIBLE);
        else
            callText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(paymentData.getWhatsAppNumber()))
            whatsAppText.setVisibility(View.VISIBLE);
        else
            whatsAppText.setVisibility(View.GONE);

        // The FAQ and the course grid are built only when the category has courses; otherwise the
        // course block is hidden.
        if (paymentData.getCatCourseElasticList()!=null && paymentData.getCatCourseElasticList().size()!=0) {

            String[] questions = getResources().getStringArray(R.array.questions);
            String[] answers = getResources().getStringArray(R.array.answers);

            faqQuestions = new ArrayList<>(Arrays.asList(questions));
            ArrayList<String> faqAnswers = new ArrayList<>(Arrays.asList(answers));

            // Category "0" drops the third FAQ entry and its answer, which needs both arrays to
            // hold at least three items in the same order.
            if (paymentData.getCatName().equalsIgnoreCase("0")) {
                faqQuestions.remove(2);
                faqAnswers.remove(2);
            } else {
                for (int i = 0; i < faqQuestions.size(); i++) {
                    // replaceAll reads the category name as a replacement pattern, so a name
                    // containing '$' or a backslash is not copied literally.
                    String question = faqQuestions.get(i).replaceAll("NEET", paymentData.getCatName());
                    faqQuestions.set(i, question);
                }

                for (int i = 0; i < faqAnswers.size(); i++) {
                    String answer = faqAnswers.get(i);
                    answer = answer.replaceAll("NEET", paymentData.getCatName());
                    faqAnswers.set(i, answer);
                }
            }

            if (paymentData.getWhatYouGet() != null && paymentData.getWhatYouGet().size()!=0) {
                // The extra question's answer is an HTML list built from the category's whatYouGet
                // items.
                faqQuestions.add(String.format("What all is included for %s under ValmeRix Infinity?", paymentData.getCatName()));

                StringBuilder answer = new StringBuilder();
                answer.append("<ul>");
                for (String str : paymentData.getWhatYouGet()) {
                    answer.append("<li>").append("&nbsp;").append(str).append("\n").append("\n").append("</li>");
                }

                faqAnswers.add(answer.toString());
            }

            // Page mode: the adapter shows the count set just below, not the list size.
            faqAdapter = new FaqExpandableAdapter(faqQuestions, faqAnswers, false);
            faqList.setAdapter(faqAdapter);

            // The page shows at most six questions. Example: 8 questions show 6, with the sixth
            // locked by the adapter, until the view-more card reveals all 8.
            if (faqQuestions.size() > 6) {
                showAllCourses = true;
                faqAdapter.setGroupCount(6);
            } else {
                showAllCourses = false;
                faqAdapter.setGroupCount(faqQuestions.size());
            }

            faqAdapter.notifyDataSetChanged();

            categoryCoursesLayout.setVisibility(View.VISIBLE);
            categoryText.setText(String.format("%s Courses for you under\nValmeRix Infinity", paymentData.getCatName()));
            // Appends a closing "450+ other courses" tile to the screen's own course list, which
            // is cleared on every bind. The tile has no course id, so the click handler ignores
            // it.
            courseList.addAll(paymentData.getCatCourseElasticList());
            courseList.add(new Course("And 450+ courses of other categories", "https://lh3.googleusercontent.com/-G5e0hIS4Pr4/W2RQV0yvofI/AAAAAAAAmw8/nwtnxdRq4DMg7p8WSKvhPAI5FMSIgeaqQCL0BGAYYCw/h152/2018-08-03.png", 0, 0, 0));

            // Positions outside the list and the closing tile without a course id are ignored.
            courseAdapter = new CourseAdapter(courseList, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (position >= 0 && position < courseList.size()) {
                        analytics.logEvent("Sub_courses_for_you_click", null);
                        Course course = courseList.get(position);

                        if (TextUtils.isEmpty(course.getCourseId()))
                            return;

                        CourseNavigator.openCourse(SubscriptionPaymentActivity.this, course.getCourseId());
                    }
                }
            });

            // The grid shows nine tiles at most. Example: 12 courses plus the closing tile make
            // 13, so 9 show and the card reads "View 4 more".
            int itemCount = courseList.size() > 9 ? 9 : courseList.size();
            if (courseList.size() > 9) {
                viewAllText.setText(String.format("View %s more", courseList.size() - 9));
                cardView1.setVisibility(View.VISIBLE);
            } else {
                cardView1.setVisibility(View.GONE);
            }

            courseAdapter.setItemCount(itemCount);
            // Three columns, so nine tiles fill three rows.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

            categoryCoursesList.setLayoutManager(gridLayoutManager);
            categoryCoursesList.setAdapter(courseAdapter);
        } else {
            categoryCoursesLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(paymentData.getCatName()) || paymentData.getCatName().equalsIgnoreCase("0")) {
            heroTitle.setText(R.string.unlock_all_message);
            heroSubtitle.setText(R.string.unlock_all_message);
        } else {
            try {
                String className = paymentData.getCatName();
                // For "Class N" names, the next class is unlocked too. Example: "Class 9" sets
                // "Class 10". "Class 12" hides the note, and so does a second word that is not a
                // number, through the catch.
                if (className.contains("Class") && className.split(" ").length > 1) {
                    int classNumber = Integer.parseInt(className.split(" ")[1]);
                    if (classNumber <= 11) {
                        String nextClassName = "Class " + (classNumber + 1);
                        this.nextClassName = nextClassName;
                        alsoIncludedText.setText(String.format("*Unlocks all Courses for %s as well", nextClassName));
                        alsoIncludedText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.handleDeepLink(new Uri.Builder()
                                        .scheme("https")
                                        .authority("valmerix.in")
                                        .appendPath("search")
                                        .appendPath(SubscriptionPaymentActivity.this.nextClassName)
                                        .fragment("course").build(), SubscriptionPaymentActivity.this, "Infinity");
                            }
                        });
                    } else {
                        alsoIncludedText.setVisibility(View.GONE);
                    }
                } else {
                    alsoIncludedText.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                alsoIncludedText.setVisibility(View.GONE);
            }
        }

        // The wallet rows show only for a numeric non-zero balance, which is also saved under
        // total_emoney.
        if (TextUtils.isEmpty(paymentData.getTotalEmoney()) || paymentData.getTotalEmoney().equalsIgnoreCase("0") || !AppUtils.isNumeric(paymentData.getTotalEmoney())) {
            bottomLayout.setVisibility(View.GONE);
            emoneyContainer.setVisibility(View.GONE);
        } else {
            prefs.edit().putString("total_emoney", paymentData.getTotalEmoney()).apply();
            bottomLayout.setVisibility(View.VISIBLE);
            emoneyContainer.setVisibility(View.VISIBLE);
            emoneyAmountText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getTotalEmoney()));
            emoneyAmountText3.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getTotalEmoney()));
            emoneyAmountText2.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getTotalEmoney()));

            emoneyAmountText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
            emoneyAmountText2.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
        }

        // Both the monthly and the yearly price must be non-zero; otherwise the else branch at the
        // end keeps the loader up with an error.
        if (paymentData.getOneMonthAmount() != 0 && paymentData.getOneYearAmount() != 0) {
            yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getOneYearAmount())));
            yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getOneYearAmount())));
            monthlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getOneMonthAmount())));
            monthlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getOneMonthAmount())));

            if (paymentData.getBiYearlySubscriptionAmount() != 0) {
                biYearlyOption.setVisibility(View.VISIBLE);
                biYearlyDivider.setVisibility(View.VISIBLE);
                biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getBiYearlySubscriptionAmount())));
                biYearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(paymentData.getBiYearlySubscriptionAmount())));
            } else {
                biYearlyOption.setVisibility(View.GONE);
                biYearlyDivider.setVisibility(View.GONE);
            }

            // A struck-through price appears only when the showing price is above the real one,
            // e.g. 4000 over 3200; otherwise the old text stays.
            if (paymentData.getBiYearlySubscriptionShowingAmount() != 0 && paymentData.getBiYearlySubscriptionShowingAmount() > paymentData.getBiYearlySubscriptionAmount()) {
                String value2 = "₹" + priceFormat.format(paymentData.getBiYearlySubscriptionShowingAmount());
                SpannableString spannableString2 = new SpannableString(value2);
                spannableString2.setSpan(new StrikethroughSpan(), 0, value2.length(), 0);

                biYearlyStrike.setText(spannableString2);
                biYearlyStrikeAlt.setText(spannableString2);
            }

            if (paymentData.getOneMonthShowingAmount() != 0 && paymentData.getOneMonthShowingAmount() > paymentData.getOneMonthAmount()) {
                String value2 = "₹" + priceFormat.format(paymentData.getOneMonthShowingAmount());
                SpannableString spannableString2 = new SpannableString(value2);
                spannableString2.setSpan(new StrikethroughSpan(), 0, value2.length(), 0);

                monthlyCostPriceText.setText(spannableString2);
                monthlyCostPrice2Text.setText(spannableString2);
            }

            if (paymentData.getOneYearShowingAmount() != 0 && paymentData.getOneYearShowingAmount() > paymentData.getOneYearAmount()) {
                String value2 = "₹" + priceFormat.format(paymentData.getOneYearShowingAmount());
                SpannableString spannableString2 = new SpannableString(value2);
                spannableString2.setSpan(new StrikethroughSpan(), 0, value2.length(), 0);

                annualCostPriceText.setText(spannableString2);
                annualCostPrice2Text.setText(spannableString2);
            }

            if (!TextUtils.isEmpty(paymentData.getMonthlyOffer())) {
                monthlyOfferText.setText(paymentData.getMonthlyOffer());
                monthlyOfferText.setVisibility(View.VISIBLE);

                monthlyOffer2Text.setText(paymentData.getMonthlyOffer());
                monthlyOffer2Text.setVisibility(View.VISIBLE);
            } else {
                monthlyOfferText.setVisibility(View.GONE);
                monthlyOffer2Text.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(paymentData.getMonthlySTypeMessage())) {
                monthlyShortMessageText.setText(paymentData.getMonthlySTypeMessage());
                monthlyShortMessage2Text.setText(paymentData.getMonthlySTypeMessage());
            }

            if (!TextUtils.isEmpty(paymentData.getYearlySTypeMessage())) {
                annualShortMessageText.setText(paymentData.getYearlySTypeMessage());
                annualShortMessage2Text.setText(paymentData.getYearlySTypeMessage());
            }

            if (!TextUtils.isEmpty(paymentData.getBiyearlySTypeMessage())) {
                biYearlyDurationText.setText(paymentData.getBiyearlySTypeMessage());
                biYearlyTypeMessageAlt.setText(paymentData.getBiyearlySTypeMessage());
            }

            if (!TextUtils.isEmpty(paymentData.getMonthlyMessage())){
                monthlyMessageText.setText(paymentData.getMonthlyMessage());
                monthlyMessage2Text.setText(paymentData.getMonthlyMessage());
            }

            if (!TextUtils.isEmpty(paymentData.getYearlyMessage())) {
                annualMessageText.setText(paymentData.getYearlyMessage());
                annualMessage2Text.setText(paymentData.getYearlyMessage());
            }

            if (!TextUtils.isEmpty(paymentData.getBiyearlyMessage()))
            {
                amountView.setText(String.format("%s", paymentData.getBiyearlyMessage()));
                biYearlyMessageAlt.setText(String.format("%s", paymentData.getBiyearlyMessage()));
                Logger.log("getBiyearlyMessageLine2", paymentData.getBiyearlyMessage());
            }

            // Categories whose name contains "Class" start on the two-year plan with its badge,
            // and all others start on annual. performClick runs the full onClick case, including
            // its analytics and page event.
            if (!TextUtils.isEmpty(this.paymentData.getCatName())&&this.paymentData.getCatName().contains("Class")) {
                String biyearlyMessageLine2 = "";
                if (!TextUtils.isEmpty(paymentData.getBiyearlyMessageLine2())) {
                    biyearlyMessageLine2 = paymentData.getBiyearlyMessageLine2();
                }

                biYearlyOption.performClick();
                biennialBadge1.setText(String.format("Popular now among %s students ・  %s", this.paymentData.getCatName(), biyearlyMessageLine2));
                biennialBadge1.setVisibility(View.VISIBLE);

                biennialBadge2.setText(String.format("Popular now among %s students ・ %s", this.paymentData.getCatName(), biyearlyMessageLine2));
                biennialBadge2.setVisibility(View.VISIBLE);
            } else {
                biennialBadge1.setVisibility(View.GONE);
                biennialBadge2.setVisibility(View.GONE);
                annualLayout.performClick();
            }

            monthlyEndDate = paymentData.getMonthlyEndDate();
            annualValidDate = paymentData.getYearlyEndDate();
            biYearlyEndDate = paymentData.getBiYearlyEndDate();

            if (!alreadySubscribed) {
                successMessageLayout.setVisibility(View.GONE);
                contentLayout2.setVisibility(View.GONE);

                // Shows how many users joined in the last hour, hidden when that number is zero.
                if (paymentData.getJoinedInLastOneHour() != 0) {
                    joinedUsersText.setVisibility(View.VISIBLE);
                    joinedUsersText.setText(String.format(Locale.ENGLISH, "%d users joined in the last hour", paymentData.getJoinedInLastOneHour()));
                } else {
                    joinedUsersText.setVisibility(View.GONE);
                }

                // With the branded loader, the loader stays 3 more seconds before it hides and
                // loaderType is cleared.
                if (!TextUtils.isEmpty(loaderType)) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            loadingLayout.setVisibility(View.GONE);
                            loaderType = "";
                        }
                    }, 3000);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }

                // The offer countdown runs only when the server marks a timer and at most 172800
                // seconds (48 hours) remain. A running timer is cancelled first, so two timers
                // never write to the label.
                if (paymentData.isShowTimer() && paymentData.getRemainingSeconds() <= 172800) {
                    timerContainer.setVisibility(View.VISIBLE);
                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    countDownTimer = new CountDownTimer(1000L * (long) paymentData.getRemainingSeconds(), 1000) {
                        public void onTick(long millisUntilFinished) {
                            // Hours are not wrapped at 24, so 3725 seconds read "01h 02m 05s" and
                            // 90000 seconds read "25h 00m 00s".
                            String remainingTime = String.format(Locale.ENGLISH, "%s ending in %02dh %02dm %02ds", paymentData.getYearlyOffer(), TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            tvTimer.setText(remainingTime);
                        }

                        public void onFinish() {
                            // When the offer ends, the data is loaded again, which rebinds with
                            // the new prices.
                            loadSubscriptionData();
                        }
                    }.start();
                } else {
                    timerContainer.setVisibility(View.GONE);
                }

            } else {
                // For a member, the local user record is marked subscribed once, and other screens
                // are told through the purchase broadcast.
                if (userSession.getUserData()!=null && !userSession.getUserData().isSubscribed()) {
                    userSession.getUserData().setSubscribed(true);
                    broadcastPurchased();
                }

                contentLayout2.setVisibility(View.VISIBLE);

                // Members see their referral details in place of the plan choices.
                showReferralInfo(paymentData);

                reasonsLayout.setVisibility(View.GONE);
                fourthContainer.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.GONE);

                if (scrollToSection) {
                    // Posted so the offset is read after layout; the target is the grandparent's
                    // top plus the referral block's own top.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int parentHeight = ((View) contentLayout2.getParent().getParent()).getTop() + contentLayout2.getTop();
                            scrollView.smoothScrollTo(0, parentHeight);
                        }
                    });
                }
                joinedUsersText.setVisibility(View.GONE);
                extendMessageText.setVisibility(View.VISIBLE);

                reminderTextA.setText(AppUtils.fromHtmlCompat("You are now an<font color='#C19E3A'><br>ValmeRix Infinity<br></font>member."));
                renewText.setText(AppUtils.fromHtmlCompat("You are now an<font color='#C19E3A'><br>ValmeRix Infinity<br></font>member."));
                infinityMessageLayout.setVisibility(View.VISIBLE);
                // Both copies of the member message show the end date.
                validMessageText.setText("Valid till " + paymentData.getSubscriptionEndDate());
                infinityMessage2Text.setText("Valid till " + paymentData.getSubscriptionEndDate());
                heroTitle.setVisibility(View.GONE);
                heroSubtitle.setVisibility(View.GONE);
                subscribedHint.setVisibility(View.GONE);

                newMessageText.setText(AppUtils.fromHtmlCompat("ValmeRix wishes you a great result in the upcoming exam. If you face any problems - feel free to mail us on <b>support@valmerix.in</b>"));
                successMessageLayout.setVisibility(View.VISIBLE);

                String subscriptionEndDate = paymentData.getSubscriptionEndDate();

                if (!TextUtils.isEmpty(subscriptionEndDate)) {
                    try {
                        // The end date must match "MMM dd, yyyy" in the device locale; a parse
                        // failure is caught below and hides the reminder.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                        Date date = format.parse(subscriptionEndDate);
                        long dateMillis = date.getTime() - System.currentTimeMillis();
                        // Integer division truncates, so 20.9 days count as 20. A past date gives
                        // a negative number, which also shows the reminder.
                        int daysLeft = (int) (dateMillis / (1000 * 60 * 60 * 24));

                        // Renewal reminder with a countdown when the subscription ends within 20 days
                        if (daysLeft <= 20) {
                            contentView.setVisibility(View.VISIBLE);
                            reminderContainer.setVisibility(View.VISIBLE);
                            adTextView.setVisibility(View.VISIBLE);
                            renewText.setVisibility(View.GONE);
                            successMessageLayout.setVisibility(View.GONE);
                            heroTitle.setVisibility(View.GONE);
                            heroSubtitle.setVisibility(View.GONE);

                            // Cancels any earlier timer before replacing the field. If
                            // dateMillis is negative, the timer finishes right away and shows all
                            // zeros.
                            if (countDownTimer != null)
                                countDownTimer.cancel();
                            countDownTimer = new CountDownTimer(dateMillis, 1000) {
                                @Override
                                public void onFinish() {
                                    daysLeftText.setText(getString(R.string.time_left_format, 0, "Days"));
                                    hoursLeftText.setText(getString(R.string.time_left_format, 0, "Hours"));
                                    minutesLeftText.setText(getString(R.string.time_left_format, 0, "Minutes"));
                                    secondsLeftText.setText(getString(R.string.time_left_format_without_colon, 0, "Seconds"));
                                }

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // Shows days, then the leftover hours, minutes and seconds.
                                    // Example: 90061000 ms reads 1 day, 1 hour, 1 minute and 1
                                    // second.
                                    daysLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toDays(millisUntilFinished), "Days"));
                                    hoursLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)), "Hours"));
                                    minutesLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), "Minutes"));
                                    secondsLeftText.setText(getString(R.string.time_left_format_without_colon, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), "Seconds"));
                                }
                            }.start();

                            // Tapping the reminder reopens this screen for renewal, passing the
                            // reminder's text as ad_text for attribution.
                            contentView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logInfinityScreenView(SubscriptionPaymentActivity.this, "Learn Tab Renew Reminder");
                                    Bundle upgradePlanBundle = new Bundle();
                                    upgradePlanBundle.putString("catId", categoryId);
                                    upgradePlanBundle.putString("catName", categoryName);
                                    upgradePlanBundle.putString("courseId", "0");
                                    upgradePlanBundle.putString("source", "Learn Tab Renew Reminder");
                                    upgradePlanBundle.putString("ad_text", adTextView.getText().toString());
                                    Intent intent = new Intent(SubscriptionPaymentActivity.this, SubscriptionPaymentActivity.class);
                                    intent.putExtras(upgradePlanBundle);

                                    // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance
                                    // forward, which then receives the new extras through
                                    // onNewIntent.
                                    if (ContextCompat.checkSelfPermission(SubscriptionPaymentActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    startActivity(intent);
                                }
                            });
                        } else {
                            contentView.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        contentView.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // A missing monthly or yearly price leaves the loader up with an error text, and no
            // plan is drawn.
            loadingLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(R.string.something_went_wrong);
        }
    }

    // Shows the payment link from requestDirectPaymentLink with copy, share and close buttons,
    // each of which closes the dialog. It takes over the shared couponDialog field.
    private void showCancelReasonDialog(String reason) {
        couponDialog = new Dialog(this);
        CancelReasonDialogBinding binding = CancelReasonDialogBinding.inflate(getLayoutInflater());
        couponDialog.setCancelable(true);
        couponDialog.setContentView(binding.getRoot());

        String textValue = reason;
        binding.reasonText.setText(textValue);

        binding.copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the text the dialog shows, which is the link passed in.
                copyToClipboard(binding.reasonText.getText().toString());
                couponDialog.dismiss();
            }
        });

        binding.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String textValue = binding.reasonText.getText().toString();
                sharePaymentLink(textValue);
                couponDialog.dismiss();
            }
        });

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                couponDialog.dismiss();
            }
        });

        couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        try {
            if (!isFinishing() && !isDestroyed()) {
                couponDialog.show();
            }
        }catch (Exception ignored){}
    }

    // Offers a call or a WhatsApp chat. Each option closes the dialog and reuses the screen's own
    // call or WhatsApp click handler. Cancelling clicks the contact-us text, which reopens the
    // help dialog, and any earlier dialog held in alertDialog2 is closed first.
    final void showCallWhatsAppDialog(){
        if(alertDialog2 !=null && alertDialog2.isShowing()){
            alertDialog2.dismiss();
        }
        View view2 = LayoutInflater.from(this)
                .inflate(R.layout.dialog_call_whatsapp, null);
        LinearLayout llTitle = view2.findViewById(R.id.llTitle);
        int margins = ViewUtils.systemDpToPx(15);
        llTitle.setPaddingRelative(margins, margins, margins, 0);

        TextView tvCall2 = view2.findViewById(R.id.tvCall2);
        TextView tvWhatsApp2 = view2.findViewById(R.id.tvWhatsApp2);
        tvCall2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                callText.performClick();
            }
        });
        tvWhatsApp2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                whatsAppText.performClick();
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view2);
        alert.setCancelable(true);
        alertDialog2 = alert.create();
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Shows every FAQ entry in a dialog with a search box and a free-text problem form. The list
    // is built the same way as in bindData but in list mode, so nothing is capped or locked.
    // faqQuestions is replaced with the dialog's list, which the view-more handler later reads for
    // its count.
    private void showFaqDialog() {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_infinity_faq, null);

        NonScrollExpandableListView elvFrequentQuestions = view.findViewById(R.id.elvFrequentQuestions);
        LinearLayout llDifferentQuestion = view.findViewById(R.id.llDifferentQuestion);
        TextView tvSubmitProblem = view.findViewById(R.id.tvSubmitProblem);
        TextView tvAskDifferent = view.findViewById(R.id.tvAskDifferent);
        TextView tvCheckFaq = view.findViewById(R.id.tvCheckFaq);
        EditText etComment = view.findViewById(R.id.etComment);

        String[] questionsArray = getResources().getStringArray(R.array.questions);
        faqQuestions = new ArrayList<>(Arrays.asList(questionsArray));
        String[] answersArray = getResources().getStringArray(R.array.answers);
        ArrayList<String> answersList = new ArrayList<>(Arrays.asList(answersArray));

        if (paymentData.getCatName().equalsIgnoreCase("0")) {
            faqQuestions.remove(2);
            answersList.remove(2);
        } else {
            for (int i = 0; i < faqQuestions.size(); i++) {
                String replacedText = faqQuestions.get(i).replaceAll("NEET", paymentData.getCatName());
                faqQuestions.set(i, replacedText);
            }
            for (int i = 0; i < answersList.size(); i++) {
                String replacedText = answersList.get(i).replaceAll("NEET", paymentData.getCatName());
                answersList.set(i, replacedText);
            }
        }

        if (paymentData.getWhatYouGet() != null && paymentData.getWhatYouGet().size() != 0) {
            faqQuestions.add(String.format("What all is included for %s under ValmeRix Infinity?", paymentData.getCatName()));
            StringBuilder answerText = new StringBuilder();
            answerText.append("<ul>");
            for (String answer : paymentData.getWhatYouGet()) {
                answerText.append("<li>&nbsp;").append(answer).append("\n\n</li>");
            }
            answersList.add(answerText.toString());
        }

        // Copies are taken before any filtering. The adapter holds the working lists, so search
        // clears and refills those lists in place.
        ArrayList<String> originalQuestions = new ArrayList<>(faqQuestions);
        ArrayList<String> originalAnswers = new ArrayList<>(answersList);
        faqAdapter = new FaqExpandableAdapter(faqQuestions, answersList, true);
        elvFrequentQuestions.setAdapter(faqAdapter);
        faqAdapter.setGroupCount(faqQuestions.size());
        faqAdapter.notifyDataSetChanged();

        EditText etSearch = view.findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchedKeyword = s.toString().trim();
                if (!TextUtils.isEmpty(searchedKeyword)) {
                    faqQuestions.clear();
                    answersList.clear();
                    // Case-insensitive substring match on the questions only; the answer at the
                    // same index is copied with each match so the pairs stay aligned. Example:
                    // "refund" keeps every question containing "Refund".
                    for (int i = 0; i < originalQuestions.size(); i++) {
                        String question = originalQuestions.get(i);
                        if (question.toLowerCase().contains(searchedKeyword.toLowerCase())) {
                            faqQuestions.add(question);
                            String answer = originalAnswers.get(i);
                            answersList.add(answer);
                        }
                    }
                    faqAdapter.notifyDataSetChanged();
                } else {
                    faqQuestions.clear();
                    // An empty search restores the full list.
                    faqQuestions.addAll(originalQuestions);
                    answersList.clear();
                    answersList.addAll(originalAnswers);
                    faqAdapter.notifyDataSetChanged();
                }
            }
        });

        tvAskDifferent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching to the free-text form clears the search and restores the full list for
                // when the user comes back.
                elvFrequentQuestions.setVisibility(View.GONE);
                etSearch.setVisibility(View.GONE);
                tvAskDifferent.setVisibility(View.GONE);
                llDifferentQuestion.setVisibility(View.VISIBLE);
                etSearch.setText("");
                faqQuestions.clear();
                faqQuestions.addAll(originalQuestions);
                answersList.clear();
                answersList.addAll(originalAnswers);
                faqAdapter.notifyDataSetChanged();
            }
        });

        tvSubmitProblem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank text is refused; otherwise the problem is sent with step values 4 and 0
                // and the general confirmation wording.
                if (!TextUtils.isEmpty(etComment.getText().toString().trim()))
                    submitPaymentIssue(4, 0, etComment.getText().toString().trim(), false);
                else
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please explain your problem", Toast.LENGTH_LONG).show();
            }
        });

        tvCheckFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setVisibility(View.VISIBLE);
                elvFrequentQuestions.setVisibility(View.VISIBLE);
                tvAskDifferent.setVisibility(View.VISIBLE);
                llDifferentQuestion.setVisibility(View.GONE);
            }
        });



        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alert.setCancelable(true);
        alertDialog2 = alert.create();
        // Cancelling reopens the help dialog through the contact-us click.
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Collects the recipient's name, email and phone for a gift purchase. Each field only has to
    // be non-empty; then the dialog closes and payment options open with these values as gift
    // extras.
    private void showGiftFormDialog() {
        final Dialog dialog = new Dialog(this);
        DialogGiftValmerixInfinityBinding binding = DialogGiftValmerixInfinityBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());
        binding.proceedToPayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (binding.etGiftName.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter name", Toast.LENGTH_SHORT).show();
                } else if (binding.etGiftEmail.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter email", Toast.LENGTH_SHORT).show();
                } else if (binding.etGiftContactNumber.getText().toString().isEmpty()) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Please enter contact number", Toast.LENGTH_SHORT).show();
                } else {
                    dialog.dismiss();
                    openPaymentOptions(binding.etGiftName.getText().toString(),
                            binding.etGiftEmail.getText().toString(),
                            binding.etGiftContactNumber.getText().toString());
                }
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.show();
    }

    // Shows who received the gift and the gift code, with buttons to share it, share it on
    // WhatsApp or continue.
    private void showGiftSuccessDialog(final TransactionStatusModel status) {
        Logger.log("amount", status.getAmount());
        Logger.log("name", status.getGiftSubName());
        Logger.log("email", status.getGiftSubEmailId());
        Logger.log("phone", status.getGiftSubphn());
        Logger.log("coupon", status.getGiftSubCoupon());

        final Dialog dialog = new Dialog(this);
        GiftSuccessDialogBinding binding = GiftSuccessDialogBinding.inflate(getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setContentView(binding.getRoot());

        SpannableString spannableString;

        binding.tvSubscriptionGiftedTo.setText(String.format("You have successfully gifted ValmeRix infinity subscription to %s!", status.getGiftSubName()));
        binding.tvGiftedToEmail.setText(String.format("Email: %s", status.getGiftSubEmailId()));
        binding.tvGiftedToPhone.setText(String.format("Ph: %s", status.getGiftSubphn()));
        binding.tvShareCode.setText(String.format("Gifting code: %s ", status.getGiftSubCoupon()));


        // Stays empty when purchaseType matches none of the cases below, including -1.
        String shareText = "";

        // The gift message names the validity of the purchased plan
        switch (purchaseType) {
            case 1:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 1 Month and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
            case 2:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 1 Year and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
            case 3:
            case 4:
                shareText = String.format("%s%s%s", "I am gifting you ValmeRix Infinity for your better understanding of concepts. You can use this gift code: "
                        , status.getGiftSubCoupon(), " valid for 2 Years and be a part of ValmeRix Infinity.  "
                        + status.getSubscriptionPageLink());
                break;
        }
        ((TextView) binding.getRoot().findViewById(R.id.tvReferralCodeArea)).setText(String.format("Share this code with %s ", status.getGiftSubName()));
        binding.tvLoginWithEmail.setText(String.format("1. Tell %s to Login to ValmeRix with their email id  ", status.getGiftSubName()));
        String useCodeText = String.format("2. Open the link: %s or go to subscription page on the app", status.getSubscriptionPageLink());
        // Only the link is clickable: the span runs from just after the first ':' to the first
        // "or", which covers the link as long as the link itself contains no "or".
        spannableString = new SpannableString(useCodeText);
        spannableString.setSpan(new ClickableSpan() {
                                    @Override
                                    public void onClick(@NonNull View widget) {
                                        String link = status.getSubscriptionPageLink();
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(link));
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void updateDrawState(@NonNull TextPaint ds) {
                                        super.updateDrawState(ds);
                                        ds.setUnderlineText(true);
                                    }
                                }, useCodeText.indexOf(":") + 1, useCodeText.indexOf("or"),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        binding.tvUseCode.setText(spannableString);
        binding.tvUseCode.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the tap flash on the link.
        binding.tvUseCode.setHighlightColor(android.graphics.Color.TRANSPARENT);


        final String finalShareText = shareText;
        binding.ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalShareText);
                // Checks that some app can take shared text before opening the chooser.
                if (shareIntent.resolveActivity(getPackageManager()) != null) {
                    startActivity(Intent.createChooser(shareIntent, "Share using"));
                } else {
                    Toast.makeText(SubscriptionPaymentActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }
            }
        });
        binding.ivWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Targets the WhatsApp package; ActivityNotFoundException means that app is not
                // installed.
                shareIntent.setPackage("com.whatsapp");
                shareIntent.putExtra(Intent.EXTRA_TEXT, finalShareText);
                try {
                    startActivity(shareIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(SubscriptionPaymentActivity.this, "Whatsapp have not been installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        binding.btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Closes this screen with RESULT_OK for the caller.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, 0);
            }
        });
        binding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.show();
    }

    // Help dialog for purchase or payment-option problems; forInfinity picks the header and the
    // problem list. The chosen index lives in a one-element array so the item listener can change
    // it and ContactOptionClickListener can read it.
    private void showContactDialog(boolean forInfinity) {
        View view = LayoutInflater.from(this)
                .inflate(R.layout.dialog_contact_us, null);
        LinearLayout llBankDetails = view.findViewById(R.id.llBankDetails);

        EditText etComment = view.findViewById(R.id.etComment);
        TextView tvSubmitProblem = view.findViewById(R.id.tvSubmitProblem);

        TextView tvHeader = view.findViewById(R.id.tvHeader);
        TextView tvSubHeader = view.findViewById(R.id.tvSubHeader);
        TextView tvExtraCharges = view.findViewById(R.id.tvExtraCharges);
        TextView tvCallWhatsApp = view.findViewById(R.id.tvCallWhatsApp);
        TextView tvCheckFaq = view.findViewById(R.id.tvCheckFaq);
        ListView lvOptions = view.findViewById(R.id.lvOptions);
        tvSubHeader.setText("Please select a problem:");

        String[] allIssues;
        if (forInfinity) {
            tvHeader.setText("Not able to Purchase Infinity");
            allIssues = getResources().getStringArray(R.array.infinity_problems);
        } else {
            tvHeader.setText("Facing problem with Payment Options");
            allIssues = getResources().getStringArray(R.array.payment_option_problems);
        }
        final int[] selectedIssueIndex = {0};
        String[] finalAllIssues = allIssues;
        final PaymentOptionAdapter adapter = new PaymentOptionAdapter(this, new ArrayList<>(Arrays.asList(allIssues)), true);
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                selectedIssueIndex[0] = i;
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
                tvSubmitProblem.setVisibility(View.VISIBLE);
                // Item 1 asks for bank details, and items 0, 2 and 3 submit a problem. Any other
                // index only shows the submit text, keeping its previous label.
                switch (i) {
                    case 0:
                    case 2:
                    case 3:
                        tvSubmitProblem.setText(R.string.submit_problem);
                        tvExtraCharges.setVisibility(View.GONE);
                        break;
                    case 1:
                        tvSubmitProblem.setText("Get Bank Details");
                        tvExtraCharges.setVisibility(View.GONE);
                        break;
                }
            }
        });
        tvSubmitProblem.setOnClickListener(new ContactOptionClickListener(this, selectedIssueIndex, lvOptions, etComment, tvCheckFaq, tvSubHeader, tvHeader, tvSubmitProblem, forInfinity, llBankDetails,tvCallWhatsApp, finalAllIssues));

        tvCheckFaq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches from this dialog to the FAQ dialog.
                alertDialog2.dismiss();
                showFaqDialog();
            }
        });

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setView(view);
        alert.setCancelable(true);
        alertDialog2 = alert.create();
        alertDialog2.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                backPressActionButton.performClick();
            }
        });
        try {
            if (!isFinishing() && !isDestroyed()) {
                alertDialog2.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens the payment screen with the category, the chosen plan, the code, the paid and showing
    // amounts, and gift details (empty for a normal purchase), under request code 100, which
    // onActivityResult checks. subscriptionValidDate follows purchaseType: every value other than
    // 1 or 2, including -1, takes the two-year date. A purchase reminder is scheduled afterwards.
    private void openPaymentOptions(String GiftName, String GiftEmail, String GiftPhone) {
        Intent intent = new Intent(SubscriptionPaymentActivity.this, PaymentOptionActivity.class);
        intent.putExtra("catId", categoryId);
        intent.putExtra("catName", categoryName);
        intent.putExtra("courseId",courseId);
        intent.putExtra("purchaseType", purchaseType);
        intent.putExtra("inviteCode", inviteCode);
        intent.putExtra("finalAmount", amountPaid);
        intent.putExtra("actualAmount", actualAmount);
        intent.putExtra("GiftEmail", GiftEmail);
        intent.putExtra("GiftName", GiftName);
        intent.putExtra("GiftPhn", GiftPhone);
        Logger.log("purchaseType>", purchaseType+"");
        if (purchaseType == 1) {
            intent.putExtra("subscriptionValidDate", monthlyEndDate);
            Logger.log("EndDate>", monthlyEndDate+"");
        }
        else if (purchaseType == 2) {
            intent.putExtra("subscriptionValidDate", annualValidDate);
            Logger.log("EndDate>", annualValidDate+"");
        }
        else {
            intent.putExtra("subscriptionValidDate", biYearlyEndDate);
            Logger.log("EndDate>", biYearlyEndDate+"");
        }
        startActivityForResult(intent, 100);

        // Remind the user to finish the purchase in 15 minutes
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis() + 900000);

            int notificationId = 1140;
            Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
            Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
            notificationIntent.putExtra("catId", categoryId);
            notificationIntent.putExtra("catName", categoryName);
            notificationIntent.putExtra("intent", intent1);
            notificationIntent.putExtra("title", "Smarter Learning = Smarter You \uD83D\uDE0E");
            notificationIntent.putExtra("text", "Don't let the offer go. Tap to complete your purchase now.");
            notificationIntent.putExtra("icon", R.mipmap.notification_large);
            // notificationId is also the PendingIntent request code, which lets cancelReminder
            // cancel this alarm.
            notificationIntent.putExtra(MyNotificationPublisher.notificationIdKey, notificationId);

            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            if (alarmManager != null) {
                // Cancelling first leaves a single pending reminder, and FLAG_UPDATE_CURRENT puts
                // the latest extras on it.
                alarmManager.cancel(pendingIntent);

                alarmManager.set(
                        AlarmManager.RTC_WAKEUP,
                        calendar.getTimeInMillis(),
                        pendingIntent
                );
            }
        } catch (Exception ignored){

        }
    }

    // Reports a failed or cancelled payment for orderId with the given reason; the reply is
    // ignored.
    private void cancelPaymentOnServer(String message){
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("OrderId", orderId)
                .add("Message", message)
                .build();

        RestClient.getNewApiInterface().paymentCancelledByUser(params.getMap()).enqueue(new ResponseResolver<StatusMessage>(SubscriptionPaymentActivity.this, "CancelledPaymentByUser", params.toString()) {
            @Override
            public void success(StatusMessage body) {

            }

            @Override
            public void failure(APIError error) {

            }
        });
    }

    // Sends the local content_purchased broadcast so receivers in this app can react to a
    // purchase.
    private void broadcastPurchased() {
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    // Sets a one-hour alarm for FailureStatusReceiver; cancelling first keeps at most one pending.
    private void scheduleFailureReminder(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + 60 * 60 * 1000);

        Intent intent = new Intent(this, FailureStatusReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                -273,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);

            alarmManager.set(
                    AlarmManager.RTC_WAKEUP,
                    calendar.getTimeInMillis(),
                    pendingIntent
            );
        }
    }

    // Fills the member's referral block with their invite code and reward amount, plus a list of
    // referral steps built from two resource arrays.
    private void showReferralInfo(SubscriptionPaymentData paymentData){
        inviteCodeText.setText(AppUtils.fromHtmlCompat(String.format("Share your invite code <b>%s</b><br>Earn Rs %s for every friend you invite", paymentData.getReferralCode(), paymentData.getInviteAmount())));

        TypedArray arr = getResources().obtainTypedArray(R.array.referral_icons);
        String[] strings = getResources().getStringArray(R.array.referral_string);

        // Icon ids are copied out before recycle(). The icon array needs at least as many items as
        // the string array.
        int[] images = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            images[i] = arr.getResourceId(i, 0);
        }

        ArrayList<Reason> arrayList = new ArrayList<>();

        // Literal replacement of "20" in the second and third steps with the server's invite
        // amount, so the string array needs at least three items.
        strings[1] = strings[1].replace("20", paymentData.getInviteAmount());
        strings[2] = strings[2].replace("20", paymentData.getInviteAmount());

        for (int index = 0; index < strings.length; index++) {
            arrayList.add(new Reason(images[index], strings[index]));
        }
        arr.recycle();

        referralList.setLayoutManager(new LinearLayoutManager(this));

        ReasonAdapter referralAdapter = new ReasonAdapter(this, arrayList);
        referralList.setAdapter(referralAdapter);
    }

    // Shares the link as plain text through the system chooser.
    private void sharePaymentLink(String url) {
        String shareLinkText = "Payment Link: " + url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareLinkText);
        startActivity(Intent.createChooser(intent, "Payment Link"));
    }

    // Popup for wallet savings built on the coupon-applied layout. Its button repeats the pay
    // amount and plan text and starts the payment.
    private void showCouponApplied(double amount) {
        View view = View.inflate(this, R.layout.dialog_coupon_applied, null);
        TextView tvCouponName = view.findViewById(R.id.tvCouponName);
        TextView tvCouponDiscount = view.findViewById(R.id.tvCouponDiscount);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvSavings = view.findViewById(R.id.tvSavings);
        TextView tvOkay = view.findViewById(R.id.tvOkay);
        tvMessage.setVisibility(View.GONE);
        tvCouponName.setText("ValmeRix Money applied!");
        // priceFormat "#.#" keeps at most one decimal and drops trailing zeros, so 50.0 shows as
        // "50" and 12.345 as "12.3".
        tvCouponDiscount.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(amount)));
        tvSavings.setText("Saved by applying ValmeRix Money");
        tvOkay.setText(amountText.getText()+" "+currencyLabelText.getText());
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                joinButtonCard.performClick();
                couponDialog.dismiss();
            }
        });

        if (couponDialog != null && couponDialog.isShowing()) {
            couponDialog.dismiss();
            couponDialog = null;
        }
        couponDialog = new Dialog(this);
        couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        couponDialog.setContentView(view);
        couponDialog.setCancelable(true);
        if (couponDialog.getWindow() != null) {
            couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        try {
            if(!isFinishing() && !isDestroyed()) {
                couponDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Asks for details after a back-press survey choice, showing the hint for that reason. which
    // indexes cancelReasonHints, so it must be in range; the survey passes only valid indexes
    // other than 3.
    private void showReasonDialog(int which) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        EditText userInputEditText = dialogView.findViewById(R.id.etUserInput);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_valmerix_50dp);
        builder.setTitle(R.string.valmerix);
        builder.setCancelable(false);
        builder.setMessage(cancelReasonHints[which]);
        builder.setView(dialogView);
        builder.setPositiveButton(R.string.submit, null);
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Skip leaves the screen without sending anything.
                finish();
                alertDialog.dismiss();
            }
        });

        alertDialog = builder.create();

        alertDialog.setOnShowListener(new FeedbackDialogShowListener(this, userInputEditText, which));

        try {
            if(!isFinishing() && !isDestroyed()) {
                alertDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Calls WebView.onPause through reflection; any failure is printed and ignored.
    private void pauseWebView() {
        try {
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the resources' asset manager, which loadSubscriptionData uses to load the Lato
    // fonts.
    @Override
    public AssetManager getAssets() {
        return getResources().getAssets();
    }

    // Handles the payment screen's result (request 100) and request 555. The transaction id comes
    // back as txnId. RESULT_OK (-1) logs the purchase and asks fetchGiftCoupon for the final
    // panel. Code 3 and RESULT_CANCELED (0) both show the failure panel, report to the server with
    // different reasons, set failed_status and schedule the one-hour reminder. Any other code only
    // updates orderId.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (data != null && data.getExtras() != null) {
                orderId = (data.getExtras()).getString("txnId", "");
            }

            Bundle bundle = new Bundle();
            Bundle fbBundle = new Bundle();
            // Value and currency come from amountPaid and currencyCode as they were when payment
            // started.
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amountPaid);
            // Currency.getInstance throws on a code that is not ISO 4217, so the currencyCode
            // chosen in bindData matters here.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode.toUpperCase());
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
            if (!TextUtils.isEmpty(inviteCode)) {
                bundle.putString(FirebaseAnalytics.Param.COUPON, inviteCode);
            }

            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"ValmeRix Infinity");
            fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "ValmeRix Infinity");
            // purchaseType 3 and 4 are both reported as two-year.
            switch (purchaseType) {
                case 1:
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Monthly");
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Monthly");
                    break;
                case 2:
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Annual");
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Annual");
                    break;
                case 3:
                case 4:
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Biennial");
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Biennial");
                    break;
            }
            bundle.putString("CatName", categoryName);
            fbBundle.putString("CatName", categoryName);

            String contact = (paymentData != null && !TextUtils.isEmpty(paymentData.getContactNumber())) ? paymentData.getContactNumber() : "5550123456";

            if (resultCode == -1) {
                // The purchase is logged to both analytics libraries only on RESULT_OK.
                appEventsLogger.logPurchase(BigDecimal.valueOf(amountPaid), Currency.getInstance(currencyCode.toUpperCase()), fbBundle);

                analytics.logEvent(FirebaseAnalytics.Event.PURCHASE, bundle);

                fetchGiftCoupon(orderId);
            } else if (resultCode == 3) {
                UserData user = userSession.getUserData();

                if (user != null && !user.isMobileVerified()) {
                    Intent intent = new Intent(this, PhoneVerifyActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("header", "Please share your contact details so that we can get back to you");
                    startActivity(intent);
                }

                Toast.makeText(this, "Transaction Failed", Toast.LENGTH_LONG).show();
                failureTxnIdText.setText(String.format("Transaction Id: %s", orderId));
                failureAmountText.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, contact)));
                failureStatusView.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);
                cancelPaymentOnServer("Transaction Failed");
                prefs.edit().putBoolean("failed_status", true).apply();
                scheduleFailureReminder();

                appEventsLogger.logEvent("Transaction Failed", fbBundle);

                analytics.logEvent("Transaction_Failed", bundle);
            } else if (resultCode == 0) {
                UserData user = userSession.getUserData();

                if (user != null && !user.isMobileVerified()) {
                    Intent intent = new Intent(this, PhoneVerifyActivity.class);
                    intent.putExtra("isSuccess", false);
                    intent.putExtra("header", "Please share your contact details so that we can get back to you");
                    startActivity(intent);
                }

                Toast.makeText(this, "Transaction Failed", Toast.LENGTH_LONG).show();
                failureTxnIdText.setText(String.format("Transaction Id: %s", orderId));
                failureAmountText.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, contact)));
                failureStatusView.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);
                cancelPaymentOnServer("Transaction Cancelled");
                prefs.edit().putBoolean("failed_status", true).apply();
                scheduleFailureReminder();
            }
        } else if (requestCode == 555 && resultCode == -1) {
            openPaymentOptions("", "", "");
        }
    }

    // Back first closes an open help dialog and reopens the main help dialog. For non-members,
    // exits are counted in infinity_back_pressed. When the count is a positive multiple of 5, no
    // result panel shows and no problem was sent, a survey asks why instead of finishing. Example:
    // stored counts 0 to 4 exit and add one; a stored 5 opens the survey and becomes 6; 10 opens
    // it again. Members always leave directly.
    @Override
    public void onBackPressed() {
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
            backPressActionButton.performClick();
            return;
        }
        if (!alreadySubscribed) {
            long backPressed = prefs.getLong("infinity_back_pressed", 0);
            // On every fifth back press, ask the user why they are leaving
            if (backPressed > 0 && backPressed % 5 == 0 && paymentSuccessView.getVisibility() == View.GONE && failureStatusView.getVisibility() == View.GONE && !hasShownFeedbackDialog) {
                backPressed++;
                prefs.edit().putLong("infinity_back_pressed", backPressed).apply();

                View titleView = LayoutInflater.from(this).inflate(R.layout.dialog_title, null);
                ((TextView) titleView.findViewById(R.id.tvHeader)).setText("Facing Problems in Joining Infinity?");
                ((TextView) titleView.findViewById(R.id.tvSubHeader)).setText("Please select a reason stopping you");

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCustomTitle(titleView);
                builder.setCancelable(false);
                ArrayList<String> arrayList = new ArrayList<>(Arrays.asList(cancelReasons));
                PaymentOptionAdapter paymentOptionAdapter = new PaymentOptionAdapter(this, arrayList, true);
                builder.setAdapter(paymentOptionAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The adapter lists cancelReasons, so the index check only guards against
                        // stray values.
                        if (i > -1 && i < cancelReasons.length) {
                            alertDialog.dismiss();

                            // Choice 3 goes straight to payment; the other choices ask for details
                            // with their hint.
                            if (i == 3) {
                                joinButtonCard.performClick();
                            } else {
                                showReasonDialog(i);
                            }
                        }
                    }
                });
                alertDialog = builder.create();

                try {
                    if(!isFinishing() && !isDestroyed()) {
                        alertDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                backPressed++;
                prefs.edit().putLong("infinity_back_pressed", backPressed).apply();
                finish();
            }
        } else {
            finish();
        }
    }

  // Dispatches every registered click by view id. Plan rows select both copies, copy the plan's
  // price from paymentData into amountPaid and update the pay button. The pay cards apply wallet
  // money and open payment. Other cases start sharing, contact, gift and coupon flows.
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.llWallet:
      case R.id.llWallet3:
      case R.id.tvApplyWallet:
      case R.id.tvApplyWallet3:
        // Wallet rows and their apply texts apply the balance and show the savings popup.
        applyEmoney(true);
        break;
      case R.id.tvClaim:
        // Referral reward claim; only the reply's status is shown, as a toast.
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        RestClient.getNewApiInterface().claimForReferral(params.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, true,
                        true, "ClaimForReferral", params.toString()) {
                  @Override
                  public void success(StatusMessage message) {
                    if (message.getStatus() == 200) {
                      Toast.makeText(SubscriptionPaymentActivity.this,
                              "We have received your request and will contact you soon",
                              Toast.LENGTH_LONG).show();
                    } else {
                      Toast.makeText(SubscriptionPaymentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                  }

                  @Override
                  public void failure(APIError error) {

                  }
                });
        break;
      case R.id.tvMail:
        // Logs the tap, then opens a mail app only if one can handle the address.
        saveSubscriptionPageEvent(mailText.getText().toString(), "Sub_contact_us_email");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@learnhub.example"));
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(emailIntent);
        }
        break;
      case R.id.tvShare1:
      case R.id.tvShare3:
        // Sharing reads the member's referral code, so paymentData must be loaded.
        String userConfiguredText1 = "I just joined LearnHub Infinity! You should try it too. You can also use my code " +
                paymentData.getReferralCode() + " for a sweet discount as well. https://learnhub.example/Subscription?invite=" + paymentData.getReferralCode();
        Intent shareBody = new Intent(Intent.ACTION_SEND);
        shareBody.setType("text/plain");
        shareBody.putExtra(Intent.EXTRA_TEXT, userConfiguredText1);
        startActivity(Intent.createChooser(shareBody, "Share using"));
        break;
      case R.id.tvCall:
      case R.id.tvCall2:
        Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
        String sippy_number = paymentData != null && !TextUtils.isEmpty(paymentData.getContactNumber()) ?
                paymentData.getContactNumber() : "5550100000";
        phoneIntent.setData(Uri.parse("tel:" + sippy_number));
        if (phoneIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(phoneIntent);
        }
        break;
      case R.id.tvRefer:
        CommonParams requestParams = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        // Gets the user's code fresh from the server and shares an install message that ends with
        // it.
        RestClient.getNewApiInterface().getUserSpecificCouponCode(requestParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this,
                        true, true, "GetUserSpecificCouponInstallLink", requestParams.toString()) {
                  @Override
                  public void success(StatusMessage message) {
                    if (!TextUtils.isEmpty(message.getMessage())) {
                      pendingReferralCode = "Hey, I am using the LearnHub app for learning videos, tests & discussions. " +
                              "I am sure you would love it too! It will be fun together, just try it out: https://play.google.com/store/apps/details?id=com.learnhub&referrer=" + message.getMessage();
                      Intent shIntent = new Intent(Intent.ACTION_SEND);
                      shIntent.setType("text/plain");
                      shIntent.putExtra(Intent.EXTRA_TEXT, pendingReferralCode);
                      SubscriptionPaymentActivity.this.startActivity(Intent.createChooser(shIntent, "Share using"));
                    } else {
                      Toast.makeText(SubscriptionPaymentActivity.this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                    }
                  }

                  @Override
                  public void failure(APIError error) {

                  }
                });
        break;
      case R.id.tvAskToPay:
        analytics.logEvent("Sub_ask_to_pay", null);
        requestDirectPaymentLink();
        break;
      case R.id.btnOk:
        loadSubscriptionData();
        break;
      case R.id.cvViewAll:
        // Shows every course, including the closing tile, and hides the view-all card.
        courseAdapter.setItemCount(courseList.size());
        courseAdapter.notifyDataSetChanged();
        cardView1.setVisibility(View.GONE);
        analytics.logEvent("Sub_view_more_btn", null);
        saveSubscriptionPageEvent(getString(R.string.view_more), "Sub_view_more_btn");
        break;
      case R.id.cvViewmore1:
        cardView2.setVisibility(View.GONE);
        // Lifts the six-question cap and the lock on the sixth question, since the adapter reads
        // showAllCourses.
        showAllCourses = false;
        faqAdapter.setGroupCount(faqQuestions != null ? faqQuestions.size() : 0);
        faqAdapter.notifyDataSetChanged();
        break;
      case R.id.llMonthly:
      case R.id.llMonthly2:
        // INVISIBLE rather than GONE keeps the badges' layout space.
        biennialBadge1.setVisibility(View.INVISIBLE);
        biennialBadge2.setVisibility(View.INVISIBLE);
        if (v.getId() == R.id.llMonthly) {
          analytics.logEvent("Sub_plan_monthly", null);
        } else {
          analytics.logEvent("Sub_plan_monthly_end", null);
        }
        saveSubscriptionPageEvent(monthlyMessageText.getText().toString(), "Sub_plan_monthly");
        biYearlyOption.setSelected(false);
        annualLayout.setSelected(false);
        monthlyOption.setSelected(true);
        biYearlyDivider.setSelected(false);
        annualLayout2.setSelected(false);
        monthlyLayout2.setSelected(true);
        // paymentData already carries any wallet or coupon price, so this is the amount to charge.
        amountPaid = paymentData != null ? paymentData.getOneMonthAmount() : 0;
        actualAmount = paymentData != null ? paymentData.getOneMonthShowingAmount() : 0;
        String periodText = null;
        // Plan label rule: a message containing "Till" or "till" becomes that message plus "
        // plan". Exactly "monthly" in any case, or no message, gives "For 1 Month plan". Any other
        // message leaves periodText null and clears the label. Example: "Till exam" gives "Till
        // exam plan".
        if (paymentData != null && !TextUtils.isEmpty(paymentData.getMonthlySTypeMessage())) {
          String monthlyMessage = paymentData.getMonthlySTypeMessage();
          if (monthlyMessage.contains("Till") || monthlyMessage.contains("till")) {
            periodText = monthlyMessage + " plan";
          } else if (monthlyMessage.equalsIgnoreCase("monthly")) {
            periodText = "For 1 Month plan";
          }
        } else {
          periodText = "For 1 Month plan";
        }
        String formattedAmount = paymentData.getShowCurrencySymbol() + priceFormat.format(amountPaid);
        amountText.setText(formattedAmount);
        currencyLabelText.setText(periodText);
        purchaseType = 1;

        // Coupons don't cover the monthly plan, so an applied coupon's row is swapped for the
        // monthly warning. The coupon stays applied and its row returns when another plan is
        // picked.
        if (!TextUtils.isEmpty(inviteCode) && couponApplied) {
          applyReferralText.setVisibility(View.VISIBLE);
          applyReferral2Text.setVisibility(View.VISIBLE);
          couponLayout.setVisibility(View.GONE);
          couponLayout2.setVisibility(View.GONE);
          applyReferralText.setText(R.string.referral_code_monthly_warning);
          applyReferral2Text.setText(R.string.referral_code_monthly_warning);
          applyReferralText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
          applyReferral2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
        }

        heroTitle.setText(String.format("Unlimited Tests, Videos and\nNotes for %s", categoryName));
        heroSubtitle.setText(String.format("Unlock all that you need for %s", categoryName));
        break;
      case R.id.llAnnual:
      case R.id.llAnnual2:
        biennialBadge1.setVisibility(View.INVISIBLE);
        biennialBadge2.setVisibility(View.INVISIBLE);
        if (v.getId() == R.id.llAnnual) {
          analytics.logEvent("Sub_plan_yearly", null);
        } else {
          analytics.logEvent("Sub_plan_yearly_end", null);
        }
        saveSubscriptionPageEvent(yearlyPriceAlt.getText().toString(), "Sub_plan_yearly");
        biYearlyOption.setSelected(false);
        monthlyOption.setSelected(false);
        annualLayout.setSelected(true);
        biYearlyDivider.setSelected(false);
        monthlyLayout2.setSelected(false);
        annualLayout2.setSelected(true);
        amountPaid = paymentData != null ? paymentData.getOneYearAmount() : 0;
        actualAmount = paymentData != null ? paymentData.getOneYearShowingAmount() : 0;
        // Annual label from the short message on screen: "yearly" becomes the one-year string, and
        // anything else loses "For ". Example: "For 1 Year" gives "For 1 Year plan".
        String yearlyDuration = annualShortMessageText.getText().toString();
        if (yearlyDuration.equalsIgnoreCase("yearly")) {
          yearlyDuration = getString(R.string.one_year);
        } else {
          yearlyDuration = yearlyDuration.replace("For ", "");
        }
        String periodText1 = "For " + yearlyDuration + " plan";
        String formattedAmount1 = paymentData.getShowCurrencySymbol() + priceFormat.format(amountPaid);
        amountText.setText(formattedAmount1);
        currencyLabelText.setText(periodText1);
        purchaseType = 2;

        // Brings the coupon row back when switching from monthly with a coupon applied.
        if (!TextUtils.isEmpty(inviteCode) && couponApplied) {
          couponLayout.setVisibility(View.VISIBLE);
          couponLayout2.setVisibility(View.VISIBLE);
          applyReferralText.setVisibility(View.GONE);
          applyReferral2Text.setVisibility(View.GONE);
          couponAppliedText.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          couponApplied2Text.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponAppliedText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
          couponApplied2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
        }

        heroTitle.setText(String.format("Unlimited Tests, Videos and\nNotes for %s", categoryName));
        heroSubtitle.setText(String.format("Unlock all that you need for %s", categoryName));
        double Payable = Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney());
        double e_money = Double.parseDouble(paymentData.getTotalEmoney());
        double finalAmount = paymentData.getOneYearAmount();
        Logger.log("OneYearAmount", ""+paymentData.getOneYearAmount());
        Logger.log("Emoney", ""+paymentData.getTotalEmoney());
        Logger.log("FinalAmount", ""+paymentData.getFinalYearlyPriceAfterUseEmoney());
        break;
      case R.id.llBiennial:
      case R.id.llBiennial2:
        biennialBadge1.setVisibility(View.VISIBLE);
        biennialBadge2.setVisibility(View.VISIBLE);
        if (v.getId() == R.id.llBiennial) {
          analytics.logEvent("Sub_plan_biyearly", null);
        } else {
          analytics.logEvent("Sub_plan_biyearly_end", null);
        }
        saveSubscriptionPageEvent(biYearlyPriceAlt.getText().toString(), "Sub_plan_biyearly");
        monthlyOption.setSelected(false);
        annualLayout.setSelected(false);
        biYearlyOption.setSelected(true);
        monthlyLayout2.setSelected(false);
        annualLayout2.setSelected(false);
        biYearlyDivider.setSelected(true);
        amountPaid = paymentData != null ? paymentData.getBiYearlySubscriptionAmount() : 0;
        actualAmount = paymentData != null ? paymentData.getBiYearlySubscriptionShowingAmount() : 0;
        // The two-year label reuses the short message without "For ", e.g. "For 2 Years" gives
        // "For 2 Years plan".
        String biYearlyDuration = biYearlyDurationText.getText().toString().replace("For ", "");
        String formattedAmount2 = paymentData.getShowCurrencySymbol() + priceFormat.format(amountPaid);
        String periodText2 = "For " + biYearlyDuration + " plan";

        amountText.setText(formattedAmount2);
        currencyLabelText.setText(periodText2);
        // Two-year purchases are sent as type 4.
        purchaseType = 4;

        if (!TextUtils.isEmpty(inviteCode) && couponApplied) {
          couponLayout.setVisibility(View.VISIBLE);
          couponLayout2.setVisibility(View.VISIBLE);
          applyReferralText.setVisibility(View.GONE);
          applyReferral2Text.setVisibility(View.GONE);
          couponAppliedText.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          couponApplied2Text.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponAppliedText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
          couponApplied2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
        }

        // The hero names the next class too for class categories below Class 12 that have a known
        // next class, e.g. "Class 10 and Class 11".
        if (!TextUtils.isEmpty(nextClassName) && !TextUtils.isEmpty(categoryName)
                && categoryName.contains("Class") && !categoryName.equalsIgnoreCase("Class 12")) {
          heroTitle.setText(String.format("Unlimited Tests, Videos and\nNotes for %s and %s", categoryName, nextClassName));
          heroSubtitle.setText(String.format("Unlock all that you need for %s and %s", categoryName, nextClassName));
        } else {
          heroTitle.setText(String.format("Unlimited Tests, Videos and\nNotes for %s", categoryName));
          heroSubtitle.setText(String.format("Unlock all that you need for %s", categoryName));
        }
        break;
      case R.id.cvProceedToPay:
      case R.id.btnRetry:
        analytics.logEvent("Sub_bottom_join_for_floating_click", null);
        saveSubscriptionPageEvent(amountText.getText().toString(), "Sub_bottom_join_for_floating_click");
        // When wallet money applies, it clicks the selected plan again, so amountPaid is current
        // before the check below.
        applyEmoney(false);
        // A selected plan with a zero price is refused with a toast.
        if (amountPaid == 0 && purchaseType != -1) {
          Toast.makeText(this, "Please select an option first", Toast.LENGTH_LONG).show();
        } else {
          openPaymentOptions("", "", "");
        }
        break;
      case R.id.btnContinue:
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(0, 0);
        break;
      case R.id.tvWhatsApp:
      case R.id.tvWhatsApp2:
        saveSubscriptionPageEvent(whatsAppText.getText().toString(), "Sub_contact_us_whatsapp");
        Intent whatsAppIntent = new Intent(Intent.ACTION_VIEW);
        String whatsAppNumber = paymentData != null && !TextUtils.isEmpty(paymentData.getWhatsAppNumber()) ?
                paymentData.getWhatsAppNumber() : "915550100000";
        whatsAppIntent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + whatsAppNumber));
        if (whatsAppIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(whatsAppIntent);
        } else {
          Toast.makeText(this, "Please install WhatsApp to use this", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.tvWhatsApp1:
      case R.id.tvWhatsApp3:
        // The referral code comes from paymentData, and the share goes only to the WhatsApp app
        // when it is installed.
        String whatsappMessage = "I just joined LearnHub Infinity! You should try it too. You can also use my code " +
                paymentData.getReferralCode() + " for a sweet discount as well. https://learnhub.example/Subscription?invite=" + paymentData.getReferralCode();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, whatsappMessage);
        shareIntent.setPackage("com.whatsapp");
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(shareIntent);
        } else {
          Toast.makeText(this, "Please install WhatsApp to use this", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.tvContactUs:
        // "Need help?" dialog with four entries: purchase problems, payment-option problems, the
        // FAQ, or a free-text message. It is shown through the shared alertDialog field.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_contact_us, null);
        final EditText commentInput = (EditText) view.findViewById(R.id.etComment);
        TextView submitButton = (TextView) view.findViewById(R.id.tvSubmitProblem);
        TextView headerText = (TextView) view.findViewById(R.id.tvHeader);
        TextView subHeaderText = (TextView) view.findViewById(R.id.tvSubHeader);
        TextView checkFaqText = (TextView) view.findViewById(R.id.tvCheckFaq);
        final ListView optionsList = (ListView) view.findViewById(R.id.lvOptions);
        headerText.setText("Need help?");
        subHeaderText.setText("Please select a problem:");
        final String[] helpOptions = getResources().getStringArray(R.array.need_help);
        ArrayList<String> helpList = new ArrayList<>(Arrays.asList(helpOptions));
        optionsList.setAdapter(new PaymentOptionAdapter(this, helpList, true));
        optionsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            switch (i) {
              case 0:
                alertDialog.dismiss();
                showContactDialog(true);
                break;
              case 1:
                alertDialog.dismiss();
                showContactDialog(false);
                break;
              case 2:
                alertDialog.dismiss();
                showFaqDialog();
                break;
              case 3:
                optionsList.setVisibility(View.GONE);
                commentInput.setVisibility(View.VISIBLE);
                checkFaqText.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                subHeaderText.setVisibility(View.GONE);
                headerText.setText("How can we help you?");
                break;
              default:
                break;
            }

            Bundle bundle = new Bundle();
            // helpOptions[i] assumes the list shows only the need_help entries, so i stays in
            // range.
            bundle.putString("Option", helpOptions[i]);
            analytics.logEvent("Sub_contact_us_popup_click", bundle);
          }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (!TextUtils.isEmpty(commentInput.getText().toString().trim())) {
              submitPaymentIssue(4, 0, commentInput.getText().toString().trim(), false);
            } else {
              Toast.makeText(SubscriptionPaymentActivity.this, "Please explain your problem", Toast.LENGTH_LONG).show();
            }
          }
        });
        checkFaqText.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
            showFaqDialog();
          }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        builder.setCancelable(true);
        alertDialog = builder.create();
        // Back inside the free-text form returns to the option list instead of closing. The
        // listener returns true for every key.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
          @Override
          public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
              if (commentInput.getVisibility() == View.VISIBLE) {
                headerText.setText("Need help?");
                subHeaderText.setText("Please select a problem:");
                subHeaderText.setVisibility(View.VISIBLE);
                optionsList.setVisibility(View.VISIBLE);
                commentInput.setVisibility(View.GONE);
                submitButton.setVisibility(View.GONE);
                checkFaqText.setVisibility(View.GONE);
              } else {
                alertDialog.dismiss();
              }
            }
            return true;
          }
        });
        try {
          if (!isFinishing() && !isDestroyed()) {
            analytics.logEvent("Sub_contact_us_popup_view", null);
            alertDialog.show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      case R.id.tvGiftToSomeone:
        analytics.logEvent("Sub_gift_infinity", null);
        showGiftFormDialog();
        break;
      case R.id.tvRemoveCoupon:
      case R.id.tvRemoveCoupon2:
        // Removes the coupon and falls back to the server's after-wallet prices. Those strings
        // must be numeric or parseDouble throws. Only the yearly and two-year amounts in
        // paymentData are reset; the monthly amount is left as it is.
        analytics.logEvent("Sub_coupon_remove", null);
        couponApplied = false;
        inviteCode = "";
        appliedReferralCode2 = "";
        applyReferralText.setVisibility(View.VISIBLE);
        applyReferral2Text.setVisibility(View.VISIBLE);
        couponLayout.setVisibility(View.GONE);
        couponLayout2.setVisibility(View.GONE);

        if (paymentData != null) {
          yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalYearlyPriceAfterUseEmoney()));
          yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalYearlyPriceAfterUseEmoney()));
          biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalBiYearlyPriceAfterUseEmoney()));
          biYearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalBiYearlyPriceAfterUseEmoney()));

          paymentData.setOneYearAmount(Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney()));
          paymentData.setBiYearlySubscriptionAmount(Double.parseDouble(paymentData.getFinalBiYearlyPriceAfterUseEmoney()));

          if (purchaseType == 1) {
            String planAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalMonthlyPriceAfterUseEmoney();
            amountText.setText(planAmount);
            currencyLabelText.setText("For 1 year plan");
          }

          if (purchaseType == 2) {
            String planAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalYearlyPriceAfterUseEmoney();
            amountText.setText(planAmount);
            currencyLabelText.setText("For 1 year plan");
          }

          if (purchaseType == 4) {
            String planAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalBiYearlyPriceAfterUseEmoney();
            amountText.setText(planAmount);
            currencyLabelText.setText("For 2 year plan");
          }
        }
        break;
      case R.id.tvCouponApplied:
      case R.id.tvCouponApplied2:
      case R.id.tvApplyReferral:
      case R.id.tvApplyReferral2:
        // Coupons can't be applied to the monthly plan
        if (monthlyOption.isSelected() || monthlyLayout2.isSelected()) {
          // The notice text comes from the dialog layout; no message is set here.
          final Dialog dialog = new Dialog(this);
          final DialogOkBinding binding = DialogOkBinding.inflate(getLayoutInflater());
          dialog.setCancelable(true);
          dialog.setContentView(binding.getRoot());

          binding.okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dialog.dismiss();
            }
          });

          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
          dialog.show();
          return;
        }

        // The top and bottom entry points log different events.
        if (v.getId() == R.id.tvApplyReferral) {
          analytics.logEvent("Sub_input_have_a_referral_code", null);
        } else {
          analytics.logEvent("Sub_input_have_a_referral_code_end", null);
        }
        saveSubscriptionPageEvent(applyReferralText.getText().toString(), "Sub_input_have_a_referral_code");
        View dialogView = View.inflate(this, R.layout.dialog_apply_coupon, null);
        final LatoBoldEditText couponEditText = (LatoBoldEditText) dialogView.findViewById(R.id.etCoupon);
        final TextView orText = (TextView) dialogView.findViewById(R.id.tvOR);
        final RecyclerView couponsRecycler = (RecyclerView) dialogView.findViewById(R.id.rvCoupons);
        couponsRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Offers for the user's currency load while the dialog is already showing; the list and
        // the "or" divider appear only if any come back.
        CommonParams couponParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("currentCurrencyType", paymentData.getShowCurrencyType())
                .build();
        RestClient.getNewApiInterface().getAvailableCoupons(couponParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Coupon>>(this,
                        "getAvailableCouponsDetails", couponParams.toString()) {
                  @Override
                  public void success(final ArrayList<Coupon> list) {
                    if (list.size() != 0) {
                      orText.setVisibility(View.VISIBLE);
                      couponsRecycler.setVisibility(View.VISIBLE);
                      couponsRecycler.setAdapter(new CouponAdapter(SubscriptionPaymentActivity.this, list, new ItemClickListener() {
                        @Override
                        public void onItemClick(View view, int pos) {
                          if (pos > -1 && pos < list.size()) {
                            String couponCode = list.get(pos).getCouponCode();
                            // A picked coupon is applied with its fixed discount as the label
                            // text, and the entry dialog closes.
                            String couponDiscountString = String.valueOf(list.get(pos).getFixedDiscountAmount());
                            applyReferralCode(couponCode, couponDiscountString);
                            alertDialog.dismiss();
                          }
                        }
                      }));
                    } else {
                      orText.setVisibility(View.GONE);
                      couponsRecycler.setVisibility(View.GONE);
                    }
                  }

                  @Override
                  public void failure(APIError error) {
                    orText.setVisibility(View.GONE);
                    couponsRecycler.setVisibility(View.GONE);
                  }
                });
        TextView buttonApplyCoupon = (TextView) dialogView.findViewById(R.id.tvApplyCoupon);
        buttonApplyCoupon.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            String couponCode = couponEditText.getText().toString().trim();
            // A typed code is trimmed and applied only when non-empty, with no discount label.
            if (!TextUtils.isEmpty(couponCode)) {
              alertDialog.dismiss();
              applyReferralCode(couponCode, "");
              analytics.logEvent("Sub_input_have_a_referral_code_apply", null);
            }
          }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        alertDialog = alertDialogBuilder.create();
        try {
          if (!isFinishing() && !isDestroyed()) {
            alertDialog.show();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
        break;
      default:
        break;
    }
  }

    // Reads the extras, inflates the layout, finds views, and sets up the video, the slider and
    // the click listeners. It then either handles a payment return link from the intent data, or
    // loads cached and fresh subscription data. It ends by fetching the user's code if missing,
    // cancelling pending reminders and reading the saved coupon code.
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



        if (getIntent().getExtras() == null && getIntent().getData() != null) getIntent().putExtras(new Bundle());   // a payment return link has no extras
        // With neither extras nor a data link there is nothing to show, so the screen closes.
        if(getIntent().getExtras() == null){
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Missing ids and names default to "0", which loadSubscriptionData treats as unknown.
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
        // Example: url "home" and source "push" give "home;push;".
        pageUrl = sb.toString();

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {
            // If inflation throws InflateException, the layout without the video view is used, so
            // webView can be null from here on.
            setContentView(R.layout.activity_subscription_payment);
        } catch (InflateException e) {
            setContentView(R.layout.activity_subscription_payment_no_webview);
        }

        scrollView = findViewById(R.id.mScroll);
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (nestedScrollView, x, y, oldX, oldY) -> {
            // Percentage of the scrollable range: y over (content height minus viewport height).
            // Example: content 3000, viewport 1000 and y 500 give 25.
            double scrollPercentage = (double) y / (nestedScrollView.getChildAt(0).getHeight() - nestedScrollView.getHeight()) * 100;

            // Each milestone is logged once per screen instance; these three booleans only serve
            // as the once-only flags.
            if (scrollPercentage >= 25 && scrollPercentage < 50 && !isRedirected) {
                analytics.logEvent("Subscription_Screen_25_Scroll", null);
                isRedirected = true;
            } else if (scrollPercentage >= 50 && scrollPercentage < 100 && !couponActive) {
                analytics.logEvent("Subscription_Screen_50_Scroll", null);
                couponActive = true;
            } else if (scrollPercentage >= 100 && !couponPending) {
                analytics.logEvent("Subscription_Screen_100_Scroll", null);
                couponPending = true;
            }

            Logger.log("tvApplyReferral", "visible");
            Rect rect = new Rect();
            scrollView.getHitRect(rect);
            // Once the apply-code text comes into view, the floating pay bar is shown and stays
            // shown.
            if (applyReferralText.getLocalVisibleRect(rect)) {
                contentLayout.setVisibility(View.VISIBLE);
                joinButtonCard.setVisibility(View.VISIBLE);
            }
            // Logged once, the first time the course grid appears on screen.
            if (categoryCoursesLayout.getLocalVisibleRect(rect) && !categoryCoursesViewed) {
                analytics.logEvent("Sub_courses_for_you", null);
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

        // Only the night-mode bits of the configuration are kept.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode == Configuration.UI_MODE_NIGHT_NO) {
            analytics.logEvent("Day_mode_subscription_view",null);
        }

        // Dark mode from either the app setting or the system changes the FAQ view-more card's
        // margins, given in pixels.
        if(darkModeSetting.equalsIgnoreCase("dark_mode_yes") || uiMode == Configuration.UI_MODE_NIGHT_YES){
            LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams1.setMargins(20, -10, 20, 10);
            cardView2.setLayoutParams(layoutParams1);
        }

        webView = findViewById(R.id.wvVideo);
        // The fallback layout has no video view, hence the null check.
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
            // JavaScript is on for the embedded video; zoom works by pinch gestures without
            // on-screen buttons.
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
                        // An up event within the system tap timeout of the down event counts as a
                        // tap.
                        if (System.currentTimeMillis() - touchDownTime < ViewConfiguration.getTapTimeout()) {
                            analytics.logEvent("Sub_video_what_is_valmerix_infinity",null);
                            saveSubscriptionPageEvent("What is StudyPro Premium", "Sub_video_what_is_valmerix_infinity");
                        }
                    }
                    // Returning the view's own handling result keeps scrolling and zooming working
                    // as usual.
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

        // The adapter keeps a reference to sliderList, the same list the dots and the auto-scroll
        // read.
        SliderPagerAdapter sliderAdapter = new SliderPagerAdapter(sliderList);
        viewPager.setAdapter(sliderAdapter);
        viewPager.setOffscreenPageLimit(3);

        // Dots must be drawn once for page 0, since the listener fires only on page changes.
        updateSliderDots(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSliderDots(position);
            }
        });

        // First auto-advance 4 seconds after opening.
        handler.postDelayed(sliderAutoScrollTask, 4000L);

        // This instance handles each of these clicks in onClick by view id.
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

        // Underlined "remove" text for both coupon rows.
        couponOffLabel.setText(AppUtils.fromHtmlCompat("<u>"+ getString(R.string.remove) +"</u>"));
        couponOffSavings.setText(AppUtils.fromHtmlCompat("<u>"+ getString(R.string.remove) +"</u>"));


        if(getIntent().getData() != null) {
            // Returned from the payment gateway: the path tells success or failure
            Uri redirectedUrl = getIntent().getData();
            // Success links need more than five path segments: the transaction id is segment 3 and
            // the amount is segment 5, so success/a/b/T1/c/250 shows T1 and 250.
            List<String> path = redirectedUrl.getPathSegments();

            Logger.log(SubscriptionPaymentActivity.class.getSimpleName(), "PayPal return: " + redirectedUrl.toString());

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

                // Refresh, broadcast and reminder cancel mirror the in-app success path in
                // fetchGiftCoupon.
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

                String transactionId = orderId = path.get(1);   // the order cancelled on the server below
                String amount = path.get(3);

                Toast.makeText(this, "Transaction Failed", Toast.LENGTH_LONG).show();
                
                prefs.edit().putBoolean("failed_status", true).apply();
                // Sets failed_status and the one-hour reminder, as the in-app failure path does.
                scheduleFailureReminder();

                failureTxnIdText.setText(String.format("Transaction Id: %s", transactionId));
                failureAmountText.setText(String.format("Amount: ₹%s", amount));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, "9000000000")));

                failureStatusView.setVisibility(View.VISIBLE);

                cancelPaymentOnServer("Transaction Failed");

                // Retry on this panel hides it and loads the plans, until bindData sets this
                // activity back as the button's listener.
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        failureStatusView.setVisibility(View.GONE);
                        loadSubscriptionData();
                    }
                });
            }
        }else {
            // Cached data under "infinity_data" is drawn at once if present, then
            // loadSubscriptionData fetches fresh data; every value the LiveData delivers starts
            // another fetch.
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

        // Fetches the user's own code only when none is stored.
        if (userSession.getUserData() == null || TextUtils.isEmpty(userSession.getUserData().getCouponCode())) {
            fetchUserCouponCode();
        }

        // Pending reminders are cancelled every time the screen is created.
        cancelPaymentReminders();
        // Read last but in time: LiveData delivers to the observer only once the activity is
        // started, so the fetch that re-applies this code begins after onCreate returns.
        appliedReferralCode = prefs.getString("valid_coupon_code", "");
        
    }

    @Override
    public void onDestroy() {
        // The timer, slider and dialogs are stopped here so they do not keep firing or stay
        // attached to a window that is being destroyed.
        if (countDownTimer != null)
            countDownTimer.cancel();
        if (handler != null)
            handler.removeCallbacks(sliderAutoScrollTask);
        if (couponDialog != null)
            couponDialog.dismiss();
        if (alertDialog != null)
            alertDialog.dismiss();
        if (alertDialog2 != null)
            alertDialog2.dismiss();
        LoginHelper.release();

        // Clears the fullscreen flag set in onCreate.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new launch of the running screen scrolls to the top, re-reads the same extras as
        // onCreate and reloads; with no extras the old values stay.
        super.onNewIntent(intent);

        if (scrollView != null)
            scrollView.smoothScrollTo(0, 0);

        if (intent.getExtras() != null) {
            categoryId = intent.getExtras().getString("catId", "0");
            categoryName = intent.getExtras().getString("catName", "0");
            courseId = intent.getExtras().getString("courseId", "0");
            scrollToSection = intent.getExtras().getBoolean("scrollTo", false);
            inviteCode = intent.getExtras().getString("inviteCode", "");
            // campaign attribution extras, joined into pageUrl
            String url = intent.getExtras().getString("url", "");
            String source = intent.getExtras().getString("source", "");
            String medium = intent.getExtras().getString("medium", "");
            String campaign = intent.getExtras().getString("campaign", "");
            String ref = intent.getExtras().getString("referrer", "");
            String adText = intent.getExtras().getString("ad_text", "");
            String adId = intent.getExtras().getString("id", "");

            loaderType = intent.getExtras().getString("loader", "");
            applyEmoney = intent.getExtras().getBoolean("apply_emoney");
            contactUsFlag = intent.getExtras().getString("contactUs", "0");
            StringBuilder pageURL = new StringBuilder();
            if (!TextUtils.isEmpty(url))
                pageURL.append(url).append(";");
            if (!TextUtils.isEmpty(source))
                pageURL.append(source).append(";");
            if (!TextUtils.isEmpty(medium))
                pageURL.append(medium).append(";");
            if (!TextUtils.isEmpty(campaign))
                pageURL.append(campaign).append(";");
            if (!TextUtils.isEmpty(ref))
                pageURL.append(ref).append(";");
            if (!TextUtils.isEmpty(adText))
                pageURL.append(adText).append(";");
            if (!TextUtils.isEmpty(adId))
                pageURL.append(adId).append(";");
            pageUrl = pageURL.toString();
        }

        loadSubscriptionData();
    }

    @Override
    protected void onPause() {
        // pauseTimers is process-wide and pauses timers of every WebView in the app; onResume
        // resumes them.
        super.onPause();
        if (webView != null) {
            pauseWebView();
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    // Pager adapter for the banner slides. Each page is inflated on demand, added to the container
    // and returned as its own key, so isViewFromObject compares identity and destroyItem removes
    // the view.
    private class SliderPagerAdapter extends PagerAdapter {
        private final ArrayList<Slider> slides;

        SliderPagerAdapter(ArrayList<Slider> slides) {
            this.slides = slides;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return slides.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup parent, int position) {
            View view = LayoutInflater.from(SubscriptionPaymentActivity.this).inflate(R.layout.item_view_about_slider, parent, false);
            TextView tvSlideText = view.findViewById(R.id.tvAbout);
            ImageView ivSlideImage = (view.findViewById(R.id.ivAbout));
            Slider currentSlide = slides.get(position);
            tvSlideText.setText(currentSlide.getMainText());

            if (!isFinishing())
                Glide.with(SubscriptionPaymentActivity.this).load(currentSlide.getImageResource()).into(ivSlideImage);
            parent.addView(view);
            return view;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }
    }

    // Expandable FAQ list with one answer per question, matched by index. In list mode (the FAQ
    // dialog) the count is the list size; on the page it is whatever setGroupCount set, so the
    // page can show a prefix. On the page, with the cap on and a light theme, the sixth question
    // is drawn faded and disabled, with no children, so it cannot open.
    private class FaqExpandableAdapter extends BaseExpandableListAdapter {
        private ArrayList<String> groups, answers;
        private boolean isGroupListMode;
        /**
         * Count shown in page mode; it must not exceed groups.size().
         */
        int groupCount;

        FaqExpandableAdapter(ArrayList<String> groups, ArrayList<String> answers, boolean isGroupListMode) {
            this.groups = groups;
            this.answers = answers;
            this.isGroupListMode = isGroupListMode;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return false;
        }

        @Override
        public String getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            if (isGroupListMode)
                return groups == null ? 0 : groups.size();
            else
                return groupCount;
        }

        public void setGroupCount(int groupCount) {
            this.groupCount = groupCount;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inf = LayoutInflater.from(SubscriptionPaymentActivity.this);
                view = inf.inflate(R.layout.item_view_faq_group, parent, false);
            }
            FrameLayout rlParent = view.findViewById(R.id.rlParent);
            FrameLayout mCardView = (CardView) view.findViewById(R.id.mCardView);

            if (isGroupListMode)
                mCardView.setBackgroundColor(getResources().getColor(R.color.dialog_white));
            else
                mCardView.setBackgroundColor(getResources().getColor(R.color.white));

            // the sixth question is shown faded and locked in this mode
            if (showAllCourses && groupPosition == 5 && !isGroupListMode && (darkModeSetting.equalsIgnoreCase("dark_mode_no") || uiMode == Configuration.UI_MODE_NIGHT_NO)) {
                // This test must stay the exact opposite of the one in getChildrenCount, so a
                // locked row never has an answer to open.
                rlParent.setEnabled(false);
                rlParent.setForeground(ContextCompat.getDrawable(SubscriptionPaymentActivity.this, R.drawable.ic_white_gradient));
            } else {
                rlParent.setEnabled(true);
                rlParent.setForeground(null);
            }

            TextView title = view.findViewById(R.id.tvFaqQuestion);
            String question = getGroup(groupPosition);
            title.setText(question);
            ImageView ivArrow = view.findViewById(R.id.ivArrow);
            // Expanding logs the question under a fixed key per position, and positions past 11
            // log an empty key. The view is also rebuilt on redraws, so an expanded row can log
            // more than once.
            if (isExpanded) {
                ivArrow.setImageResource(R.drawable.ic_keyboard_arrow_up_20dp_orange);
                String key = "";
                switch (groupPosition) {
                    case 0:
                        key = "Sub_faq_what_is_valmerix_infinity";
                        break;
                    case 1:
                        key = "Sub_faq_is_there_a_limit";
                        break;
                    case 2:
                        key = "Sub_faq_what_is_level_of";
                        break;
                    case 3:
                        key = "Sub_faq_does_valmerix_offer";
                        break;
                    case 4:
                        key = "Sub_faq_will_all_of_the_courses";
                        break;
                    case 5:
                        key = "Sub_faq_do_i_need_to_buy";
                        break;
                    case 6:
                        key = "Sub_faq_should_i_join";
                        break;
                    case 7:
                        key = "Sub_faq_which_all_payment";
                        break;
                    case 8:
                        key = "Sub_faq_i_wasnt_able_to";
                        break;
                    case 9:
                        key = "Sub_faq_can_valmerix_be_used";
                        break;
                    case 10:
                        key = "Sub_faq_why_are_we_charging";
                        break;
                    case 11:
                        key = "Sub_faq_what_all_is_included";
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("Question", key);
                analytics.logEvent("Sub_faq", bundle);
                saveSubscriptionPageEvent(question, key);
            } else
                ivArrow.setImageResource(R.drawable.ic_arrow_down_orange);

            return view;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public String getChild(int groupPosition, int childPosition) {
            return answers.get(groupPosition);
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater inf = LayoutInflater.from(SubscriptionPaymentActivity.this);
                view = inf.inflate(R.layout.item_view_faq_answer, parent, false);
            }
            TextView txtListChild = view.findViewById(R.id.tvFaqAnswer);
            // Line breaks become <br> before HTML parsing, which would otherwise drop them.
            // Trimming removes leading and trailing blanks, and text that fails to parse is shown
            // raw.
            String dataString = getChild(groupPosition, childPosition).replaceAll("\n", "<br>");

            try {
                Spanned sp = AppUtils.fromHtmlCompat(dataString);
                txtListChild.setText(AppUtils.trimSequence(sp, 0, sp.length()));
            } catch (Exception e) {
                txtListChild.setText(dataString);
            }
            // Makes links inside answers tappable.
            txtListChild.setMovementMethod(LinkMovementMethod.getInstance());
            return view;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            if (!showAllCourses || groupPosition != 5 || isGroupListMode || (!darkModeSetting.equalsIgnoreCase("dark_mode_no") && uiMode != Configuration.UI_MODE_NIGHT_NO))
                return 1;
            return 0;
        }
    }

    // Grid adapter over the screen's course list with a shown count that is set separately, so
    // bindData can show the first nine tiles and the view-all card can show the rest.
    private class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.CourseViewHolder> {
        private ArrayList<Course> courses;
        private ItemClickListener clickListener;
        private int itemCount;

        @NonNull
        @Override
        public CourseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_course_vertical, parent, false);
            final CourseViewHolder holder = new CourseViewHolder(view);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition can be -1 during layout changes; the click listener's
                    // range check drops it.
                    clickListener.onItemClick(v, holder.getAdapterPosition());
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull CourseViewHolder holder, int position) {
            Course course = courses.get(position);
            if (!isFinishing())
                ((RequestBuilder) ((RequestBuilder) Glide.with(SubscriptionPaymentActivity.this).load(course.getImage()).centerCrop()).placeholder(R.mipmap.no_image_icon)).into(holder.imageView);
            holder.titleView.setText(course.getTitle());
            // The includes text is built from the document, quiz and video counts, and its
            // "Includes: " prefix is dropped.
            String includes = AppUtils.getIncludesText(String.valueOf(course.getDocCount()), String.valueOf(course.getQuizCount()), String.valueOf(course.getVidCount()));
            holder.courseCountView.setText(includes.replace("Includes: ", ""));
        }

        public void setItemCount(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        CourseAdapter(ArrayList<Course> courses, ItemClickListener clickListener) {
            this.courses = courses;
            this.clickListener = clickListener;
            // Starts at the full list size; bindData then lowers it to nine at most.
            itemCount = courses == null ? 0 : courses.size();
        }

        class CourseViewHolder extends RecyclerView.ViewHolder {
            TextView titleView, courseCountView;
            ImageView imageView;

            CourseViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.tvTitle);
                courseCountView = itemView.findViewById(R.id.tvCourseCount);
                CardView mCardView = itemView.findViewById(R.id.mCardView);
                imageView = itemView.findViewById(R.id.ivCourseImage);
            }
        }
    }
}
