package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import com.valmerix.clat.R;
import com.valmerix.databinding.DialogOkBinding;
import com.valmerix.datamodels.ReferralData;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.google.firebase.analytics.FirebaseAnalytics;
import java.text.DecimalFormat;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

  private TextView monthlyPriceAlt;
  private CardView joinButtonCard;
  private TextView yearlyPriceAlt;
  private TextView biYearlyPriceAlt;
  private String appliedReferralCode;
  private LinearLayout couponLayout;
  private TextView annualCostPrice2Text;
  private LinearLayout couponLayout2;
  private TextView biYearlyStrikeAlt;
  private TextView monthlyPriceText;
  private TextView yearlyPriceText;
  private TextView biYearlyPriceText;
  private TextView annualCostPriceText;
  private TextView biYearlyStrike;
  private TextView amountText;
  private TextView priceText;
  private TextView paymentHeading;
  private View contentView;
  private CountDownTimer countDownTimer;
  FirebaseAnalytics analytics;
  private boolean scrollToSection;
  private TextView applyReferralText;
  private TextView applyReferral2Text;
  private boolean alreadySubscribed;
  private TextView currencyLabelText;
  private TextView applyWallet3Text;
  private boolean couponPending;
  private NestedScrollView scrollView;
  UserSessionStore userSession;
  private Handler handler;
  private TextView couponAppliedText;
  private TextView applyWalletText;
  private TextView backPressCount;
  private TextView couponOffLabel;
  private Button applyCouponButton;
  private LinearLayout monthlyOption;
  private TextView couponApplied2Text;
  private LinearLayout monthlyLayout2;
  private TextView couponDetail2Text;
  private String loaderType;
  private LinearLayout annualLayout;
  private TextView couponOffSavings;
  private LinearLayout annualLayout2;
  private SubscriptionPaymentData paymentData;
  private LinearLayout biYearlyOption;
  private SharedPreferences prefs;
  private LinearLayout biYearlyDivider;
  AlertDialog alertDialog;
  private LinearLayout reasonsLayout;
  private LinearLayout bottomLayout;
  private String categoryId;
  private Dialog couponDialog;
  private LinearLayout contentLayout2;
  private String inviteCode;
  // These reasons are kept in display order.
  final String[] cancelReasons = {"I want something else", "I am not able to afford this", "I will buy later",
      "Show me the payment options", "Other Reasons"};
  double originalPrice = 0.0;
  private String couponDiscountText = "";
  private String appliedReferralCode2 = "";
  // "#.#" keeps at most one decimal and drops a trailing zero: 499.0 shows as "499" and 499.56 as
  // "499.6".
  private DecimalFormat priceFormat = new DecimalFormat("#.#");
  private boolean couponApplied = false;

  // Sends the code to the referral API and updates the plan prices, coupon labels and dialogs from
  // the reply. A gift code grants membership outright. A valid coupon reprices the plans. Anything
  // else shows an invalid-code dialog. The amount argument is the first "off" figure shown, and
  // may be replaced below.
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
            // This is set before the reply is inspected, so it holds the code even when the code
            // is rejected.
            appliedReferralCode2 = code;
            try {
              if (referralData.isGiftSubCodeApplied()) {
                analytics.a("Sub_offer_applied_popup_view", null);
                View alertView = LayoutInflater.from(SubscriptionPaymentActivity.this).inflate(R.layout.dialog_custom_alert, null);
                TextView messageTextView = alertView.findViewById(R.id.message);
                messageTextView.setText("Gift code applied. You are now a member of ValmeRix Infinity.");
                Button okButton = alertView.findViewById(R.id.btnPositive);
                AlertDialog.Builder infinityAlertDialog = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
                infinityAlertDialog.d(false);
                infinityAlertDialog.u(alertView);
                alertDialog = infinityAlertDialog.v();
                okButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    // Reload prices, refresh the user record and broadcast the purchase before
                    // closing, so other screens see the new membership.
                    loadSubscriptionData();
                    refreshUserInfo();
                    broadcastPurchased();
                    alertDialog.dismiss();
                  }
                });
              } else if (referralData.isCodeApplied()) {
                // Re-applying the same code when the yearly amount already equals the minimum
                // payable changes nothing on screen and shows no dialog. It only drops the stored
                // code.
                if (appliedReferralCode.equalsIgnoreCase(code) && paymentData.getOneYearAmount() == referralData.getInfinityOfferPrice().getYearlyMinPayAmount()) {
                  // Removal here also makes a later rejection of this code show the invalid-code
                  // dialog again.
                  prefs.edit().remove("valid_coupon_code").apply();
                  return;
                }
                // Remembering the code lets a later rejection of this same code pass silently (see
                // the else branch below) instead of showing the invalid-code dialog.
                prefs.edit().putString("valid_coupon_code", code).apply();
                inviteCode = code;
                couponApplied = true;
                couponDiscountText = amount;
                couponLayout.setVisibility(View.VISIBLE);
                couponLayout2.setVisibility(View.VISIBLE);
                applyReferralText.setVisibility(View.GONE);
                applyReferral2Text.setVisibility(View.GONE);
                // The tags are closed before the code and reopened after it, so the code text sits
                // outside the bold black styling.
                couponAppliedText.setText(AppUtils.fromHtmlCompat("</b></font>" + code.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
                couponApplied2Text.setText(AppUtils.fromHtmlCompat("</b></font>" + code.toUpperCase() + " (Coupon Applied) <font color='#000000'><b>"));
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
                  // A strike-through is drawn only when the old price is nonzero and above the
                  // offer price, so an equal or cheaper old price keeps its previous label.
                  if (yearlyPrice != 0 && yearlyPrice > referralData.getInfinityOfferPrice().getYearlyprice()) {
                    String totalEmoneyUsedWithCurrency = paymentData.getShowCurrencySymbol() + priceFormat.format(yearlyPrice);
                    SpannableString spannableString = new SpannableString(totalEmoneyUsedWithCurrency);
                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    spannableString.setSpan(strikethroughSpan, 0, totalEmoneyUsedWithCurrency.length(), 0);
                    annualCostPriceText.setText(spannableString);
                    annualCostPrice2Text.setText(spannableString);
                  }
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

                  // Bi-yearly stays hidden when the loaded amount is zero, so an offer cannot
                  // bring back a plan the user was not offered.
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
                  // The offer prices overwrite paymentData only after the labels are drawn. Later
                  // plan clicks and the minimum-price check below read these new amounts.
                  paymentData.setOneYearAmount(referralData.getInfinityOfferPrice().getYearlyprice());
                  paymentData.setOneMonthAmount(referralData.getInfinityOfferPrice().getMonthlyprice());
                } else {
                  // Each "after emoney" string must be non-empty, not "0" and numeric before
                  // Double.parseDouble is called. A failing bi-yearly value hides that plan.
                  // Failing yearly or monthly values leave the earlier amount and label in place.
                  if (paymentData.getBiYearlySubscriptionAmount() != 0 && !TextUtils.isEmpty(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()) && !referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney())) {
                    paymentData.setBiYearlySubscriptionAmount(Double.parseDouble(referralData.getInfinityOfferPrice().getFinalBiYearlyPriceAfterUseEmoney()));
                    biYearlyOption.setVisibility(View.VISIBLE);
                    biYearlyDivider.setVisibility(View.VISIBLE);
                    // The string is shown as received, without priceFormat, so its decimals appear
                    // exactly as the server sent them.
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
                  applyWalletText.setText(R.string.applied);
                  applyWallet3Text.setText(R.string.applied);
                }
                // Clicking the selected plan again makes its handler recompute the total from the
                // new amounts. Both copies of each plan row are clicked so the two layouts stay in
                // the same state. A subscribed user falls to the annual plan.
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
                double couponDiscount = referralData.getInfinityOfferPrice().getYearlyCouponDiscount();
                if (!TextUtils.isEmpty(referralData.getMessage())) {
                  savingsText.setVisibility(View.GONE);
                  couponDetailsText.setVisibility(View.GONE);
                  discountText.setVisibility(View.GONE);
                  description = referralData.getMessage();
                  // An empty discount text means no "off" figure was ever set, so the off labels
                  // are hidden rather than left showing an empty amount.
                  if (couponDiscountText.isEmpty()) {
                    backPressCount.setVisibility(View.GONE);
                    couponDetail2Text.setVisibility(View.GONE);
                    couponOffLabel.setVisibility(View.GONE);
                    couponOffSavings.setVisibility(View.GONE);
                  }
                } else {

                  // Coupon details are shown only when the yearly price is above the minimum
                  // payable and the coupon's yearly discount is over 5. Otherwise the "Multiple
                  // Offers" text is used.
                  if (paymentData.getOneYearAmount() != referralData.getInfinityOfferPrice().getYearlyMinPayAmount() && !(couponDiscount <= 5)) {
                    description = "";
                    couponDetailsText.setText(String.format("Code %s applied!", code.toUpperCase()));

                    // This is the part of the total discount not covered by the coupon. A negative
                    // result is clamped to 0.
                    double remainingDiscount = referralData.getInfinityOfferPrice().getYearlyTotalDiscount() - couponDiscount;

                    if (remainingDiscount < 0) {
                      remainingDiscount = 0;
                    }
                    if (remainingDiscount != 0) {
                      double totalDiscount = referralData.getInfinityOfferPrice().getYearlyTotalDiscount();
                      // The cast applies to totalDiscount before the subtraction. For example,
                      // 300.7 with a wallet of "100" gives 300 - 100 = 200, shown as "200 off". A
                      // wallet string that is not an integer throws here, and the outer catch then
                      // shows the generic error dialog.
                      int couponOffAmount = (int) totalDiscount - Integer.parseInt(paymentData.getTotalEmoney());
                      couponDiscountText = String.valueOf(couponOffAmount);
                      backPressCount.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      couponDetail2Text.setText(paymentData.getShowCurrencySymbol() + couponDiscountText + " off");
                      Logger.log("couponOffAmount", couponDiscountText);
                      discountText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), priceFormat.format(totalDiscount)));
                      savingsText.setText(String.format("Total Savings with this coupon\n(includes %s%s ValmeRix money)", paymentData.getShowCurrencySymbol(), priceFormat.format(remainingDiscount)));
                    } else {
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

                // The join button copies the payable amount and currency label, so this must run
                // after the plan clicks above have refreshed them.
                applyCouponButton.setText(amountText.getText() + " " + currencyLabelText.getText());

                applyCouponButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    analytics.a("Sub_offer_applied_popup_join_click", null);
                    // Tapping join inside the dialog goes through the screen's own join card, so
                    // it follows the same purchase path as the main button.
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

                // Any open coupon dialog is closed first, so applying codes again does not stack
                // dialogs.
                if (couponDialog != null && couponDialog.isShowing()) {
                  couponDialog.dismiss();
                  couponDialog = null;
                }
                couponDialog = new Dialog(SubscriptionPaymentActivity.this);
                couponDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                couponDialog.setContentView(btmView);
                couponDialog.setCancelable(true);
                if (couponDialog.getWindow() != null) {
                  couponDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                }

                try {
                  // The dialog is shown only while the activity is alive, because showing it on a
                  // finishing or destroyed activity throws.
                  if (!isFinishing() && !isDestroyed()) {
                    analytics.a("Sub_offer_applied_popup_view", null);
                    couponDialog.show();
                  }
                } catch (Exception e) {
                  e.printStackTrace();
                }


              } else {
                // A rejection of the code stored as valid is silent. This covers the re-apply case
                // after the entry is removed. No failure event is logged.
                if (prefs.getString("valid_coupon_code", "").equalsIgnoreCase(code)) {
                  prefs.edit().remove("valid_coupon_code").apply();
                  return;
                }
                analytics.a("Sub_offer_applied_popup_failure", null);

                Dialog dialog1 = new Dialog(SubscriptionPaymentActivity.this);
                DialogOkBinding dialogOkBinding = DialogOkBinding.inflate(getLayoutInflater());
                dialog1.setCancelable(true);
                dialog1.setContentView(dialogOkBinding.getRoot());

                String message = "The referral code you are applying has either expired or is invalid.";
                dialogOkBinding.messageText.setText(message);

                dialogOkBinding.okButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View view123) {
                    dialog1.dismiss();
                  }
                });
                // The window background is made transparent so the layout's own rounded background
                // shows.
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog1.show();

                // Leading icons are cleared from the apply texts so no tick stays beside a
                // rejected code.
                applyReferralText.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                applyReferral2Text.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
              }
            } catch (Exception e) {
              AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
              builder.s(R.string.error);
              builder.h(R.string.something_went_wrong);
              builder.o(R.string.okay, (dialog, which) -> dialog.dismiss());
              alertDialog = builder.a();
              try {
                if (!isFinishing() && !isDestroyed()) {
                  alertDialog.show();
                }
              } catch (Exception ex) {
                ex.printStackTrace();
              }
            }
          }

          @Override
          public void failure(APIError error) {

          }
        });
  }

}
