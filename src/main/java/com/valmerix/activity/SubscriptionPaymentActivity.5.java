package com.valmerix.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CourseNavigator;
import com.valmerix.util.Logger;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private SubscriptionPaymentData paymentData;
    private TextView monthlyMessageText, annualMessageText, biYearlyMessageAlt;
    private TextView monthlyPriceText, yearlyPriceText, biYearlyPriceText;
    private TextView monthlyPriceAlt, yearlyPriceAlt, biYearlyPriceAlt;
    private TextView monthlyOfferText, monthlyOffer2Text, monthlyCostPriceText, monthlyCostPrice2Text;
    private TextView annualCostPriceText, annualCostPrice2Text, validMessageText, infinityMessage2Text;
    private TextView monthlyShortMessageText, annualShortMessageText, monthlyShortMessage2Text;
    private TextView annualShortMessage2Text, monthlyMessage2Text, annualMessage2Text;
    private TextView reminderTextA, emoneyAmountText, emoneyAmountText2;
    private TextView categoryText, alsoIncludedText, amountView, callButton, whatsAppText;
    private TextView emoneyAmountText3, biYearlyDurationText, biYearlyStrike;
    private TextView timerText, biYearlyTypeMessageAlt, renewText, heroTitle;
    private TextView heroSubtitle, subscribedHint, daysLeftText, hoursLeftText;
    private TextView minutesLeftText, secondsLeftText, adTextView, viewAllText, priceText;
    private TextView footerText, joinedUsersText, couponPriceText, extendMessageText;
    private TextView biennialBadge1, biennialBadge2, renewalTimerTitle, renewalInfoText;
    private TextView biYearlyStrikeAlt, newMessageText;
    private LinearLayout timerContainer;
    private NonScrollExpandableListView faqList;

    final String[] cancelReasons = {
            "I want something else",
            "I am not able to afford this",
            "I will buy later",
            "Show me the payment options",
            "Other Reasons"
    };
    double originalPrice = 0.0;
    private double actualAmount;
    private NestedScrollView scrollView;
    private String loaderType, nextClassName, categoryName, currencyCode, categoryId;
    private boolean couponPending, alreadySubscribed, scrollToSection;
    private RelativeLayout loadingLayout;
    private DecimalFormat priceFormat = new DecimalFormat("#.#");
    private LinearLayout bottomLayout, monthlyOption, biYearlyOption, annualLayout;
    private LinearLayout monthlyLayout2, annualLayout2, biYearlyDivider, emoneyContainer;
    private LinearLayout successMessageLayout;
    private LinearLayout infinityMessageLayout, contentLayout2, reminderContainer, fourthContainer, reasonsLayout;
    private LinearLayout categoryCoursesLayout;
    private RecyclerView categoryCoursesList;
    private FaqExpandableAdapter faqAdapter;
    private ArrayList<Course> courseList;
    private CourseAdapter courseAdapter;
    private ArrayList<String> faqQuestions;
    private Button applyCouponButton, retryButton;
    private WebView webView;
    private CardView cardView1;
    private View bannerText;
    private boolean showAllCourses;
    private CountDownTimer countDownTimer;
    private SharedPreferences prefs;
    private Handler handler;
    private ArrayList<Slider> sliderList;
    private AppEventsLogger appEventsLogger;
    UserSessionStore userSession;

    // Logs the analytics event when a category course tile is tapped; it is read inside the
    // adapter's click callback.
    FirebaseAnalytics analytics;
    private String monthlyEndDate;
    private String annualValidDate;
    private String biYearlyEndDate;

    // Fills the whole payment screen from one server response. It resets the plan selection and
    // the course list first, so it can run again, for example after the offer timer ends and
    // reloads, without stale rows or a leftover selected plan.
    private void bindData(SubscriptionPaymentData paymentData){
        alreadySubscribed = paymentData.isAlreadySubscribed();
        // When the response gives no currency type, INR is used as the default.
        currencyCode = TextUtils.isEmpty(paymentData.getShowCurrencyType())?"INR":paymentData.getShowCurrencyType();
        retryButton.setOnClickListener(this);
        // Must run before the category list is appended below; otherwise a second bind would show
        // the courses twice.
        courseList.clear();
        annualLayout.setSelected(false);
        monthlyOption.setSelected(false);
        biYearlyOption.setSelected(false);
        annualLayout2.setSelected(false);
        monthlyLayout2.setSelected(false);
        biYearlyDivider.setSelected(false);
        // Stored for other screens to read. A null invite amount is also written as is.
        prefs.edit().putString("invite_amount", paymentData.getInviteAmount()).apply();

        if (!TextUtils.isEmpty(paymentData.getContactNumber()))
            callButton.setVisibility(View.VISIBLE);
        else
            callButton.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(paymentData.getWhatsAppNumber()))
            whatsAppText.setVisibility(View.VISIBLE);
        else
            whatsAppText.setVisibility(View.GONE);

        // The FAQ list and the course grid are shown only when the response includes category
        // courses; an empty or missing list hides the whole category section.
        if (paymentData.getCatCourseElasticList()!=null && paymentData.getCatCourseElasticList().size()!=0) {

            String[] questions = getResources().getStringArray(R.array.questions);
            String[] answers = getResources().getStringArray(R.array.answers);

            faqQuestions = new ArrayList<>(Arrays.asList(questions));
            ArrayList<String> faqAnswers = new ArrayList<>(Arrays.asList(answers));

            // A category name of "0" means no specific category. In that case the third FAQ entry
            // is dropped from both lists at the same index, which keeps questions and answers
            // paired; this needs at least three entries in each array.
            if (paymentData.getCatName().equalsIgnoreCase("0")) {
                faqQuestions.remove(2);
                faqAnswers.remove(2);
            } else {
                for (int i = 0; i < faqQuestions.size(); i++) {
                    // replaceAll treats its second argument as a regex replacement string, so a
                    // category name containing '$' or '\' would throw or be altered here.
                    String question = faqQuestions.get(i).replaceAll("NEET", paymentData.getCatName());
                    faqQuestions.set(i, question);
                }

                for (int i = 0; i < faqAnswers.size(); i++) {
                    String answer = faqAnswers.get(i);
                    answer = answer.replaceAll("NEET", paymentData.getCatName());
                    faqAnswers.set(i, answer);
                }
            }

            // Adds one extra FAQ whose answer is an HTML bullet list built from the "what you get"
            // items; the adapter is expected to render it as HTML.
            if (paymentData.getWhatYouGet() != null && paymentData.getWhatYouGet().size()!=0) {
                faqQuestions.add(String.format("What all is included for %s under ValmeRix Infinity?", paymentData.getCatName()));

                StringBuilder answer = new StringBuilder();
                answer.append("<ul>");
                for (String str : paymentData.getWhatYouGet()) {
                    answer.append("<li>").append("&nbsp;").append(str).append("\n").append("\n").append("</li>");
                }

                faqAnswers.add(answer.toString());
            }

            faqAdapter = new FaqExpandableAdapter(faqQuestions, faqAnswers, false);
            faqList.setAdapter(faqAdapter);

            // Only the first 6 FAQs show at first. For example, 8 questions show 6, while 5
            // questions show all 5. showAllCourses records that some are hidden.
            if (faqQuestions.size() > 6) {
                showAllCourses = true;
                faqAdapter.setVisibleCount(6);
            } else {
                showAllCourses = false;
                faqAdapter.setVisibleCount(faqQuestions.size());
            }

            faqAdapter.notifyDataSetChanged();

            categoryCoursesLayout.setVisibility(View.VISIBLE);
            categoryText.setText(String.format("%s Courses for you under\nValmeRix Infinity", paymentData.getCatName()));
            // Appends a closing "450+ other courses" tile to the response's own list, so that list
            // grows by one on every bind of the same data object. The tile has no course id, so
            // the click handler ignores it.
            paymentData.getCatCourseElasticList().add(new Course("And 450+ courses of other categories", "https://lh3.googleusercontent.com/-G5e0hIS4Pr4/W2RQV0yvofI/AAAAAAAAmw8/nwtnxdRq4DMg7p8WSKvhPAI5FMSIgeaqQCL0BGAYYCw/h152/2018-08-03.png", 0, 0, 0));
            courseList.addAll(paymentData.getCatCourseElasticList());

            courseAdapter = new CourseAdapter(courseList, new ItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Guards against stale positions, for example a click arriving while the list
                    // is being rebuilt.
                    if (position >= 0 && position < courseList.size()) {
                        analytics.logEvent("Sub_courses_for_you_click", null);
                        Course course = courseList.get(position);

                        if (TextUtils.isEmpty(course.getCourseId()))
                            return;

                        CourseNavigator.openCourse(SubscriptionPaymentActivity.this, course.getCourseId());
                    }
                }
            });

            // The grid shows at most 9 tiles (3 rows of 3). For example, 12 courses show 9 and
            // "View 3 more".
            int itemCount = courseList.size() > 9 ? 9 : courseList.size();
            if (courseList.size() > 9) {
                viewAllText.setText(String.format("View %s more", courseList.size() - 9));
                cardView1.setVisibility(View.VISIBLE);
            } else {
                cardView1.setVisibility(View.GONE);
            }

            courseAdapter.setVisibleCount(itemCount);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

            categoryCoursesList.setLayoutManager(gridLayoutManager);
            categoryCoursesList.setAdapter(courseAdapter);
        } else {
            categoryCoursesLayout.setVisibility(View.GONE);
        }

        // An empty category name or "0" means no category, so the generic unlock message is used
        // for both the title and the subtitle.
        if (TextUtils.isEmpty(paymentData.getCatName()) || paymentData.getCatName().equalsIgnoreCase("0")) {
            heroTitle.setText(R.string.unlock_all_message);
            heroSubtitle.setText(R.string.unlock_all_message);
        } else {
            try {
                String className = paymentData.getCatName();
                // Names like "Class 10" also unlock the next class. The second space-separated
                // token must be a number; anything else throws and lands in the catch, which hides
                // the hint.
                if (className.contains("Class") && className.split(" ").length > 1) {
                    int classNumber = Integer.parseInt(className.split(" ")[1]);
                    // Only classes up to 11 get a next class, so "Class 11" gives "Class 12" and
                    // "Class 12" gets no hint.
                    if (classNumber <= 11) {
                        String nextClassName = "Class " + (classNumber + 1);
                        // Stored in a field because the click listener reads the field when the
                        // user taps, not at bind time.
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

        // The e-money block is shown only for a non-empty, non-"0" numeric balance. The order of
        // checks matters: the null/empty test guards the two calls after it.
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

        // Both the monthly and the yearly price must be non-zero. Otherwise the response counts as
        // invalid and the else branch at the end shows the loader with an error.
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

            // The struck-through "original" price appears only when it is above the sale price. If
            // not, the old text stays from the layout or an earlier bind. It always uses the ₹
            // symbol, not the response's currency symbol.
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

            // Class categories preselect the two-year plan and show the "popular" badges; all
            // other categories preselect the annual plan. performClick sends the choice through
            // onClick so its selection logic runs.
            if (!TextUtils.isEmpty(this.paymentData.getCatName())&&this.paymentData.getCatName().contains("Class")) {
                String biyearlyMessageLine2 = "";
                if (!TextUtils.isEmpty(paymentData.getBiyearlyMessageLine2())) {
                    biyearlyMessageLine2 = paymentData.getBiyearlyMessageLine2();
                }

                // Called after the selection flags were cleared at the start, so exactly one plan
                // ends up selected.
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

                if (paymentData.getJoinedInLastOneHour() != 0) {
                    joinedUsersText.setVisibility(View.VISIBLE);
                    joinedUsersText.setText(String.format(Locale.ENGLISH, "%d users joined in the last hour", paymentData.getJoinedInLastOneHour()));
                } else {
                    joinedUsersText.setVisibility(View.GONE);
                }

                // A non-empty loaderType keeps the loading overlay up for 3 seconds before hiding
                // it, then clears the type so later binds hide it at once.
                if (!TextUtils.isEmpty(loaderType)) {
                    // The delayed runnable holds the activity and may run after it is finished.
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

                // The offer timer shows only when there are at most 172800 seconds (48 hours)
                // left.
                if (paymentData.isShowTimer() && paymentData.getRemainingSeconds() <= 172800) {
                    timerContainer.setVisibility(View.VISIBLE);
                    // Cancels the previous timer so that rebinding does not leave two timers
                    // writing to the same text.
                    if (countDownTimer != null)
                        countDownTimer.cancel();

                    // Seconds are widened to long before multiplying, so large values do not
                    // overflow int milliseconds.
                    countDownTimer = new CountDownTimer(1000L * (long) paymentData.getRemainingSeconds(), 1000) {
                        public void onTick(long millisUntilFinished) {
                            // The hours value is not reduced modulo 24, so 30 hours left shows as
                            // "30h 00m 00s".
                            String remainingTime = String.format(Locale.ENGLISH, paymentData.getYearlyOffer()+" ending in %02dh %02dm %02ds", TimeUnit.MILLISECONDS.toHours(millisUntilFinished), TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                            timerText.setText(remainingTime);
                        }

                        public void onFinish() {
                            // When the offer expires, the data is fetched again, which rebinds the
                            // screen with the new prices.
                            loadSubscriptionData();
                        }
                    }.start();
                } else {
                    timerContainer.setVisibility(View.GONE);
                }

            } else {
                // Marks the cached user as subscribed and broadcasts once. The isSubscribed check
                // stops the broadcast from repeating on every rebind.
                if (userSession.getCurrentUser()!=null && !userSession.getCurrentUser().isSubscribed()) {
                    userSession.getCurrentUser().setSubscribed(true);
                    broadcastPurchased();
                }

                contentLayout2.setVisibility(View.VISIBLE);

                showReferralInfo(paymentData);

                reasonsLayout.setVisibility(View.GONE);
                fourthContainer.setVisibility(View.GONE);

                loadingLayout.setVisibility(View.GONE);

                // Posted so the scroll runs after layout, when getTop returns real positions. The
                // offset adds the grandparent's top to the child's top because contentLayout2's
                // own top is relative to its parent.
                if (scrollToSection) {
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            int parentHeight = ((View) contentLayout2.getParent().getParent()).getTop() + contentLayout2.getTop();
                            scrollView.N(0, parentHeight);
                        }
                    });
                }
                joinedUsersText.setVisibility(View.GONE);
                extendMessageText.setVisibility(View.VISIBLE);

                reminderTextA.setText(AppUtils.fromHtmlCompat("You are now an<font color='#C19E3A'><br>ValmeRix Infinity<br></font>member."));
                renewText.setText(AppUtils.fromHtmlCompat("You are now an<font color='#C19E3A'><br>ValmeRix Infinity<br></font>member."));
                infinityMessageLayout.setVisibility(View.VISIBLE);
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
                        // The end date must look like "Jan 05, 2025". No locale is given, so month
                        // names are parsed in the device's default locale, and a mismatch throws
                        // and hides the banner.
                        SimpleDateFormat format = new SimpleDateFormat("MMM dd, yyyy");
                        Date date = format.parse(subscriptionEndDate);
                        long dateMillis = date.getTime() - System.currentTimeMillis();
                        // Integer division truncates toward zero, so 20.9 days left gives 20. A
                        // date already passed gives zero or a negative number, which also passes
                        // the check below.
                        int daysLeft = (int) (dateMillis / (1000 * 60 * 60 * 24));

                        // Renewal reminder with a countdown when the subscription ends within 20 days
                        if (daysLeft <= 20) {
                            bannerText.setVisibility(View.VISIBLE);
                            reminderContainer.setVisibility(View.VISIBLE);
                            renewalTimerTitle.setVisibility(View.VISIBLE);
                            renewalInfoText.setVisibility(View.GONE);
                            successMessageLayout.setVisibility(View.GONE);
                            heroTitle.setVisibility(View.GONE);
                            heroSubtitle.setVisibility(View.GONE);

                            // Replaces the field without cancelling an earlier timer. If
                            // dateMillis is negative, the timer finishes right away and shows all
                            // zeros.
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
                                    daysLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toDays(millisUntilFinished), "Days"));
                                    // Each unit is the total minus the larger units. For example,
                                    // 1 day 3 h 5 min gives 27 h − 24 h = 3 h.
                                    hoursLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)), "Hours"));
                                    minutesLeftText.setText(getString(R.string.time_left_format, TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)), "Minutes"));
                                    secondsLeftText.setText(getString(R.string.time_left_format_without_colon, TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)), "Seconds"));
                                }
                            }.start();

                            bannerText.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppUtils.logInfinityScreenView(SubscriptionPaymentActivity.this, "Learn Tab Renew Reminder");
                                    Bundle upgradePlanBundle = new Bundle();
                                    upgradePlanBundle.putString("catId", categoryId);
                                    upgradePlanBundle.putString("catName", categoryName);
                                    upgradePlanBundle.putString("courseId", "0");
                                    upgradePlanBundle.putString("source", "Learn Tab Renew Reminder");
                                    upgradePlanBundle.putString("ad_text", adTextView.getText().toString());
                                    // Opens a new instance of this screen as the renewal entry,
                                    // passing the category and source for analytics.
                                    Intent intent = new Intent(SubscriptionPaymentActivity.this, SubscriptionPaymentActivity.class);
                                    intent.putExtras(upgradePlanBundle);

                                    // REORDER_TO_FRONT is set only when the permission check
                                    // passes; otherwise a new instance is always stacked on top.
                                    if (ContextCompat.checkSelfPermission(SubscriptionPaymentActivity.this, Manifest.permission.REORDER_TASKS) == PackageManager.PERMISSION_GRANTED)
                                        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                                    startActivity(intent);
                                }
                            });
                        } else {
                            bannerText.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        bannerText.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            // Reached when a main price is zero. The loader stays visible and shows the error text
            // instead of the plan options.
            loadingLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(R.string.something_went_wrong);
        }
    }

}
