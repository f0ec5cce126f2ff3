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

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {
    // Static, so the last click time is shared by all instances of this activity and outlives any
    // single one.
    private static long lastClickTime;
    private LinearLayout backButton;
    private TextView productNameText;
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
    private String inviteCode;
    private LinearLayout fourthContainer;
    private TextView expiryText2Text;
    private LinearLayout timerContainer;
    private TextView expiryText1Text;
    private String pageUrl;
    private TextView amountText2Text;
    private TextView amountText1Text;
    private String courseId;
    private TextView inviteCode2Text;
    private TextView termsView;
    private String orderId;
    private TextView applyCouponText;
    private TextView toolbarTitle;
    private String orderId2;
    private TextView heroTitle;
    private TextView heroSubtitle;
    private TextView timerText;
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
    FirebaseAnalytics firebaseAnalytics;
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
    private ArrayList<Course> courseList;
    private NonScrollExpandableListView faqList;
    private TextView couponApplied2Text;
    private ArrayList<Slider> sliderList;
    UserSessionStore userSession;
    private TextView couponDetail2Text;
    private CustomViewPager viewPager;
    private RelativeLayout loadingLayout;
    private TextView alsoIncludedText;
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
    private SubscriptionPaymentData paymentData;
    private String pendingReferralCode;
    private LinearLayout applyReferral2;
    private TextView heroTitleAlt;
    private SharedPreferences prefs;
    private LinearLayout infinityMessageLayout;
    private TextView amountText1;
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
    private String darkModeSetting;
    private CourseAdapter courseAdapter;
    private LinearLayout paymentOptionsSection;
    private TextView messageText2;
    private String loaderType;
    private long pageOpenTime;
    private LinearLayout dotsLayout;
    private TextView failureHeadingText;
    private String monthlyEndDate;
    private Dialog couponDialog;
    private LinearLayout annualLayout;
    private TextView reminderTextTitles;
    private String biYearlyEndDate;
    private FaqAdapter faqAdapter;
    private LinearLayout monthlyLayout;
    private TextView failureSubtitleText;
    private String annualValidDate;
    private ArrayList<String> selectedReasons;
    // Feedback choices, matched by index with reasonHints; both arrays must keep the same length
    // and order.
    final String[] reasons = {"I want something else", "I am not able to afford this", "I will buy later",
            "Show me the payment options", "Other Reasons"};
    // Hint for the reason at the same index in reasons; the empty entry pairs with "Show me the
    // payment options", which has no hint.
    final String[] reasonHints = {"What else do you need?", "What amount are you able to afford?",
            "Prices might rise soon! Any idea by when will you buy?", "",
            "Please specify your reason so that we can help you serve better\u2026"};
    double originalPrice = 0.0;
    double biYearlySavings = 0.0;
    double finalPrice = 0.0;
    double finalAmount = 0.0;
    private double amountPaid = 0.0;
    private String appliedReferralCodeText = "";
    private String couponCodeText = "";
    // -1 means no purchase type has been chosen yet.
    private int purchaseType = -1;
    // Keeps at most one decimal digit and drops trailing zeros, e.g. 499.0 formats as "499" and
    // 12.345 as "12.3".
    private DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private boolean couponApplied = false;
    private boolean dialogShown = false;
    // Advances the slider every 4 seconds, wrapping back to the first page
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps to page 0 after the last slide; with an empty sliderList, size() - 1 is -1, so
            // the else branch runs and keeps requesting page 0.
            int currentItem = viewPager.getCurrentItem();
            if (currentItem < sliderList.size() - 1) {
                ViewPager pager = viewPager;
                currentItem++;
                pager.setCurrentItem(currentItem);
            } else {
                viewPager.setCurrentItem(0);
            }
            // Re-posts itself on the same handler, so the cycle runs until the callback is
            // removed; posting it twice makes two chains and doubles the advance rate.
            handler.postDelayed(sliderRunnable, 4000L);
        }
    };
    private String appliedReferralCode = "";

    // Rebuilds the slider indicator dots, highlighting the current position
    private void updateSliderDots(int currentPos) {
        // Runs on every page change, so every dot is discarded and rebuilt each time instead of
        // recolouring one; dotsCount follows sliderList at the moment of the call.
        int dotsCount = (sliderList).size();
        TextView[] dots = new TextView[dotsCount];
        // Clearing first keeps exactly dotsCount dots in the layout; without it each call would
        // append another full row.
        dotsLayout.removeAllViews();
        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new TextView(this);
            // Every dot starts as a gray hollow circle, and only the current one is recoloured
            // below.
            dots[i].setText(AppUtils.fromHtmlCompat("&#9675;"));
            dots[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            dots[i].setTextColor(ContextCompat.getColor(this, R.color.gray));
            // Padding of 7 pixels on the right only separates neighbouring dots without adding
            // space after the last one's left edge.
            dots[i].setPadding(0, 0, 7, 0);
            dotsLayout.addView(dots[i]);
        }

        // Guards the empty slider case, where dots has length 0 and any index would throw.
        // currentPos must still be within 0..dotsCount-1, or indexing throws
        // ArrayIndexOutOfBoundsException.
        if (dotsCount > 0) {
            dots[currentPos].setTextColor(ContextCompat.getColor(this, R.color.red));
        }
    }
}
