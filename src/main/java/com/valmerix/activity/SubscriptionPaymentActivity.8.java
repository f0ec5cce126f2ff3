package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.adapter.CouponAdapter;
import com.valmerix.adapter.PaymentOptionAdapter;
import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.databinding.DialogOkBinding;
import com.valmerix.datamodels.Coupon;
import com.valmerix.datamodels.Course;
import com.valmerix.datamodels.Slider;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomViewPager;
import com.valmerix.util.LatoBoldEditText;
import com.valmerix.util.Logger;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Single-screen subscription checkout: plan selection (monthly, yearly, two-year), coupon and
 * referral entry, wallet money, contact and help dialogs, and sharing of the user's referral code.
 * All plan state lives in purchaseType, amountPaid and actualAmount, which the plan cases keep in
 * step with the two mirrored sets of plan views.
 */
@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

  UserSessionStore userSession;
  FirebaseAnalytics analytics;
  final String[] exitReasons = {"I want something else", "I am not able to afford this", "I will buy later",
          "Show me the payment options", "Other Reasons"};
  // Plan code chosen by the user: -1 means no plan picked yet, 1 monthly, 2 yearly, 4 two-year.
  // Other cases branch on these exact values, so a new plan needs its own code and matching
  // branches.
  private int purchaseType = -1;
  // couponApplied together with a non-empty inviteCode decides whether the coupon row or the
  // "apply referral" prompt is shown when the plan changes.
  private boolean couponApplied = false, showAllCourses, categoryCoursesViewed, alreadySubscribed;
  AlertDialog alertDialog;
  double originalPrice = 0;
  double finalPrice = 0;
  // amountPaid is the price charged for the selected plan and actualAmount the price shown before
  // discount; both are copied from paymentData whenever a plan is selected.
  private double actualAmount, amountPaid = 0;
  private String couponDiscountText = "", inviteCode, appliedReferralCode2 = "", pendingReferralCode = "", nextClassName, loaderType;
  private TextView priceText, yearlyPriceText, yearlyPriceText2, yearlyPriceAlt, biYearlyPriceText, biYearlyPriceText2, biYearlyPriceAlt, priceLabel,
          currencyLabelText, monthlyMessageText, yearlyDurationText, biYearlyDurationText, backPressCount, couponDetail2Text, couponAppliedText,
          couponApplied2Text, applyReferralText, applyReferral2Text, biennialBadge1, biennialBadge2, amountText, whatsAppText, emailText, heroTitle, heroSubtitle;
  private LinearLayout monthlyOption, annualLayout, biYearlyOption, biYearlyDivider, couponLayout, couponLayout2, bottomLayout, monthlyLayout2, annualLayout2, contentLayout2;
  private CardView cardView1, cardView2;
  private ArrayList<Course> courseList;
  private CourseAdapter courseAdapter;
  // "#.#" keeps at most one decimal digit and drops a trailing zero, so 499.0 shows as "499" and
  // 499.55 as "499.6".
  private DecimalFormat priceFormat = new DecimalFormat("#.#");
  private ArrayList<Slider> sliderList;
  private NonScrollExpandableListView faqListView;
  private ProgressWheel progressWheel;
  private WebView webView;
  private View contentView;
  private CustomViewPager viewPager;
  private SubscriptionPaymentData paymentData;
  private NestedScrollView scrollView;
  private FaqExpandableAdapter faqAdapter;
  private ArrayList<String> faqQuestions;
  private CountDownTimer countDownTimer;
  private String categoryName;

  // Single click handler for every tappable view on the screen; several view ids share a case
  // where the same action sits in two places on the page (top and end, or two layouts).
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.llWallet:
      case R.id.llWallet3:
      case R.id.tvApplyWallet:
      case R.id.tvApplyWallet3:
        // true applies wallet money on user request; the proceed-to-pay case calls this with false
        // before opening payment options.
        applyEmoney(true);
        break;
      case R.id.tvClaim:
        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").build();
        // Result is only reported through a toast; a failed call shows nothing to the user.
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
        saveSubscriptionPageEvent(emailText.getText().toString(), "Sub_contact_us_email");
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:support@learnhub.example"));
        if (emailIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(emailIntent);
        }
        break;
      case R.id.tvShare1:
      case R.id.tvShare3:
        // paymentData is read without a null check here, so these share buttons depend on the
        // subscription data having loaded.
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
        // Falls back to a fixed number when the loaded data has no contact number or has not
        // loaded yet.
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
        RestClient.getNewApiInterface().getUserSpecificCouponCode(requestParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this,
                        true, true, "GetUserSpecificCouponInstallLink", requestParams.toString()) {
                  @Override
                  public void success(StatusMessage message) {
                    if (!TextUtils.isEmpty(message.getMessage())) {
                      // The server message is the referrer value placed in the store link; an
                      // empty message is treated as failure.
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
        // Showing every course is done by raising the adapter's item count to the full list size
        // rather than replacing the data.
        courseAdapter.setItemCount(courseList.size());
        courseAdapter.notifyDataSetChanged();
        cardView1.setVisibility(View.GONE);
        analytics.logEvent("Sub_view_more_btn", null);
        saveSubscriptionPageEvent(getString(R.string.view_more), "Sub_view_more_btn");
        break;
      case R.id.cvViewmore1:
        cardView2.setVisibility(View.GONE);
        showAllCourses = false;
        // A null question list gives zero groups instead of failing.
        faqAdapter.setGroupCount(faqQuestions != null ? faqQuestions.size() : 0);
        faqAdapter.notifyDataSetChanged();
        break;
      // The monthly, annual and two-year cases each select their option in both plan blocks and
      // clear the other two, so the top and bottom of the page always agree on the chosen plan.
      case R.id.llMonthly:
      case R.id.llMonthly2:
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
        // With no payment data the amount becomes 0, which the proceed-to-pay check reads as "no
        // price" for a selected plan.
        amountPaid = paymentData != null ? paymentData.getOneMonthAmount() : 0;
        actualAmount = paymentData != null ? paymentData.getOneMonthShowingAmount() : 0;
        // Stays null when the server message is neither a "till" date nor "monthly", leaving the
        // period label empty.
        String periodText = null;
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
        // paymentData is dereferenced unguarded here even though the lines above allow it to be
        // null.
        String formattedAmount = paymentData.getShowCurrencySymbol() + priceFormat.format(amountPaid);
        amountText.setText(formattedAmount);
        currencyLabelText.setText(periodText);
        purchaseType = 1;

        // An applied coupon does not carry over to the monthly plan: its row is hidden and the
        // monthly warning replaces the apply prompt.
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
        analytics.logEvent("Sub_plan_yearly", null);
        saveSubscriptionPageEvent(yearlyPriceAlt.getText().toString(), "Sub_plan_yearly");
        biYearlyOption.setSelected(false);
        monthlyOption.setSelected(false);
        annualLayout.setSelected(true);
        biYearlyDivider.setSelected(false);
        monthlyLayout2.setSelected(false);
        annualLayout2.setSelected(true);
        amountPaid = paymentData != null ? paymentData.getOneYearAmount() : 0;
        actualAmount = paymentData != null ? paymentData.getOneYearShowingAmount() : 0;
        // The period label is built from the visible yearly duration text: "yearly" maps to the
        // one-year string, otherwise a leading "For " is removed so it is not repeated, e.g. "For
        // 18 Months" becomes "For 18 Months plan".
        String yearlyDuration = yearlyDurationText.getText().toString();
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

        if (!TextUtils.isEmpty(inviteCode) && couponApplied) {
          couponLayout.setVisibility(View.VISIBLE);
          couponLayout2.setVisibility(View.VISIBLE);
          applyReferralText.setVisibility(View.GONE);
          applyReferral2Text.setVisibility(View.GONE);
          // Reselecting a discounted plan restores the applied-coupon row that the monthly plan
          // hid.
          couponAppliedText.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          couponApplied2Text.setText(AppUtils.fromHtmlCompat("</b></font>" + inviteCode.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
          backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
          couponAppliedText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
          couponApplied2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_blue_tick_15dp, 0, 0, 0);
        }

        heroTitle.setText(String.format("Unlimited Tests, Videos and\nNotes for %s", categoryName));
        heroSubtitle.setText(String.format("Unlock all that you need for %s", categoryName));
        // These parse the server price strings and throw NumberFormatException if either is empty
        // or not numeric; the results are only logged.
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
        // Any "For " prefix is removed so the label reads "For <duration> plan" once.
        String biYearlyDuration = biYearlyDurationText.getText().toString().replace("For ", "");
        String formattedAmount2 = paymentData.getShowCurrencySymbol() + priceFormat.format(amountPaid);
        String periodText2 = "For " + biYearlyDuration + " plan";

        amountText.setText(formattedAmount2);
        currencyLabelText.setText(periodText2);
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

        // For a class category other than "Class 12", the two-year plan is described as covering
        // the next class too.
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
        applyEmoney(false);
        // Blocks payment only when a plan is selected but priced at 0; with purchaseType still -1
        // the payment options open anyway.
        if (amountPaid == 0 && purchaseType != -1) {
          Toast.makeText(this, "Please select an option first", Toast.LENGTH_LONG).show();
        } else {
          openPaymentOptions("", "", "");
        }
        break;
      case R.id.btnContinue:
        // RESULT_OK tells the calling screen the subscription flow finished.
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
        String whatsappMessage = "I just joined LearnHub Infinity! You should try it too. You can also use my code " +
                paymentData.getReferralCode() + " for a sweet discount as well. https://learnhub.example/Subscription?invite=" + paymentData.getReferralCode();
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, whatsappMessage);
        // Restricting the intent to the WhatsApp package makes resolveActivity return null when it
        // is not installed, which triggers the toast.
        shareIntent.setPackage("com.whatsapp");
        if (shareIntent.resolveActivity(getPackageManager()) != null) {
          startActivity(shareIntent);
        } else {
          Toast.makeText(this, "Please install WhatsApp to use this", Toast.LENGTH_LONG).show();
        }
        break;
      case R.id.tvContactUs:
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
            // Positions follow the order of the need_help string array; reordering that array
            // changes which action each row runs.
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

            // Runs for every row, including rows outside the cases above, and indexes helpOptions
            // by the clicked position.
            Bundle bundle = new Bundle();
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
        // Back from the comment form returns to the option list instead of closing the dialog;
        // returning true consumes every key event, so the dialog handles back itself.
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
        // The dialog is only shown while the activity is alive, since showing a window for a
        // finishing or destroyed activity throws.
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
        analytics.logEvent("Sub_coupon_remove", null);
        // Removing the coupon resets the wallet-adjusted prices as the plan amounts, so a later
        // plan selection uses the undiscounted amounts.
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
          yearlyPriceText2.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalYearlyPriceAfterUseEmoney()));
          biYearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalBiYearlyPriceAfterUseEmoney()));
          biYearlyPriceText2.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(),
                  paymentData.getFinalBiYearlyPriceAfterUseEmoney()));

          // Overwrites the stored yearly and two-year amounts with the parsed strings; an empty or
          // non-numeric string throws here.
          paymentData.setOneYearAmount(Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney()));
          paymentData.setBiYearlySubscriptionAmount(Double.parseDouble(paymentData.getFinalBiYearlyPriceAfterUseEmoney()));

          // Only the label of the currently selected plan is rewritten; with no plan selected the
          // bottom amount is left as it was.
          if (purchaseType == 1) {
            String foratmedAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalMonthlyPriceAfterUseEmoney();
            amountText.setText(foratmedAmount);
            currencyLabelText.setText("For 1 year plan");
          }

          if (purchaseType == 2) {
            String foratmedAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalYearlyPriceAfterUseEmoney();
            amountText.setText(foratmedAmount);
            currencyLabelText.setText("For 1 year plan");
          }

          if (purchaseType == 4) {
            String foratmedAmount = paymentData.getShowCurrencySymbol() + paymentData.getFinalBiYearlyPriceAfterUseEmoney();
            amountText.setText(foratmedAmount);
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

        // Both the coupon row and the apply prompt open this dialog, so an applied coupon can be
        // swapped for another.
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
        CommonParams couponParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("currentCurrencyType", paymentData.getShowCurrencyType())
                .build();
        // The coupon list loads after the dialog is built; the typed-code field works whether or
        // not the request succeeds.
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
                          // Bounds check guards against a stale position from the adapter before
                          // the list is indexed.
                          if (pos > -1 && pos < list.size()) {
                            String couponCode = list.get(pos).getCouponCode();
                            // A picked coupon passes its fixed discount so it can be shown; a
                            // typed code passes an empty string because its discount is not yet
                            // known.
                            String couponDiscountString = String.valueOf(list.get(pos).getFixedDiscountAmount());
                            applyCoupon(couponCode, couponDiscountString);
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
            if (!TextUtils.isEmpty(couponCode)) {
              alertDialog.dismiss();
              applyCoupon(couponCode, "");
              analytics.logEvent("Sub_input_have_a_referral_code_apply", null);
            }
          }
        });
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setCancelable(true);
        // alertDialog is shared with the contact-us dialog; whichever opened last is the one later
        // dismiss calls close.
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
}
