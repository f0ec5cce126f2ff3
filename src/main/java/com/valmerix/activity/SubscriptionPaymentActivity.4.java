package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c;
import com.valmerix.clat.R;
import com.valmerix.commondialog.CommonDialog;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.AppUtils;
import com.valmerix.util.UserSessionStore;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    double originalPrice = 0, biYearlySavings = 0, finalPrice = 0, finalAmount = 0;
    c alertDialog, alertDialog2;
    private WebView webView;
    private String currencyCode;
    private TextView monthlyPriceText, yearlyPriceText, biYearlyPriceText;
    private LinearLayout monthlyLayout2, annualLayout, biYearlyOption, annualLayout2, monthlyOption, biYearlyDivider;
    private boolean applyEmoney, couponApplied = false;
    private SubscriptionPaymentData paymentData;
    private TextView discountText;
    private TextView yearlyPriceAlt;
    private TextView monthlyPriceAlt;
    private TextView biYearlyPriceAlt;
    private TextView applyWallet3Text, applyWalletText;
    private boolean couponActive, alreadySubscribed, hasShownFeedbackDialog = false, isRedirected;
    UserSessionStore userSession;

    // The two step values and the text are sent as given, together with the session token, to the
    // payment-problem endpoint.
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
                        // Clearing the flag on a failed request lets the user submit the issue
                        // again.
                        hasShownFeedbackDialog = false;
                    }

                    @Override
                    public void success(StatusMessage statusMessage) {
                        // Both feedback dialogs are closed before the confirmation, so they are
                        // not left stacked behind it.
                        if (alertDialog != null) {
                            alertDialog.dismiss();
                        }
                        if (alertDialog2 != null) {
                            alertDialog2.dismiss();
                        }

                        // Only status 200 counts as submitted. Any other status clears the flag,
                        // just as a failure does.
                        if (statusMessage.getStatus() == 200) {
                            hasShownFeedbackDialog = true;
                            // sendUpdate only picks the wording of the confirmation. It is not
                            // sent in the request.
                            String strToastText = sendUpdate
                                    ? "We have received your request and we will be sending you an update on your registered mobile number shortly"
                                    : "We will contact you as soon as possible";
                            CommonDialog.from(SubscriptionPaymentActivity.this).showDialog("Issue Submitted", strToastText, SubscriptionPaymentActivity.this.getString(R.string.okay_got_it), false, new CommonDialog.DialogCallback() {
                                @Override
                                public void onButtonClick() {
                                }
                            });
                        } else {
                            hasShownFeedbackDialog = false;
                        }
                    }
                });
    }

    private void applyEmoney(boolean isCoupon) {
        // This does nothing when there is no payment data, or when the wallet total is empty, "0"
        // or not numeric. In that case the apply labels and the applyEmoney flag stay untouched.
        if (paymentData == null || TextUtils.isEmpty(paymentData.getTotalEmoney())
                || paymentData.getTotalEmoney().equalsIgnoreCase("0") || !AppUtils.isNumeric(paymentData.getTotalEmoney())) {
            return;
        }

        applyWalletText.setText(R.string.applied);
        applyWallet3Text.setText(R.string.applied);

        applyEmoney = true;
        // With a coupon applied, the wallet is marked applied and the flag is set, but no prices
        // are changed here.
        if (couponApplied) return;
        // The bi-yearly plan is shown only when it has a nonzero amount and a usable post-wallet
        // price. Otherwise its option and divider are hidden.
        if (paymentData.getBiYearlySubscriptionAmount() != 0 && !TextUtils.isEmpty(paymentData.getFinalBiYearlyPriceAfterUseEmoney())
                && !paymentData.getFinalBiYearlyPriceAfterUseEmoney().equalsIgnoreCase("0") && AppUtils.isNumeric(paymentData.getFinalBiYearlyPriceAfterUseEmoney())) {
            // The saving is taken before the plan amount is overwritten with the post-wallet
            // price. For example, 1200 reduced to 1000 gives a saving of 200. Because the amount
            // is replaced in paymentData, a second call measures the saving from the already
            // reduced amount.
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
            // Despite its name, finalPrice holds the yearly saving (old amount minus the
            // post-wallet price), not a price.
            finalPrice = paymentData.getOneYearAmount() - Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney());
            paymentData.setOneYearAmount(Double.parseDouble(paymentData.getFinalYearlyPriceAfterUseEmoney()));
            yearlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalYearlyPriceAfterUseEmoney()));
            yearlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalYearlyPriceAfterUseEmoney()));
        }

        if (!TextUtils.isEmpty(paymentData.getFinalMonthlyPriceAfterUseEmoney()) && !paymentData.getFinalMonthlyPriceAfterUseEmoney().equalsIgnoreCase("0") &&
                AppUtils.isNumeric(paymentData.getFinalMonthlyPriceAfterUseEmoney())) {
            // Despite its name, finalAmount holds the monthly saving, computed the same way as the
            // yearly one.
            finalAmount = paymentData.getOneMonthAmount() - Double.parseDouble(paymentData.getFinalMonthlyPriceAfterUseEmoney());
            paymentData.setOneMonthAmount(Double.parseDouble(paymentData.getFinalMonthlyPriceAfterUseEmoney()));
            monthlyPriceText.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalMonthlyPriceAfterUseEmoney()));
            monthlyPriceAlt.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), paymentData.getFinalMonthlyPriceAfterUseEmoney()));
        }

        // Re-select the currently chosen plan so it picks up the reduced price
        if (monthlyOption.isSelected() || monthlyLayout2.isSelected()) {
            // Both the primary and the alternate view of the selected plan are clicked, so each
            // layout refreshes with the new amount.
            monthlyOption.performClick();
            monthlyLayout2.performClick();
            // originalPrice ends up holding the selected plan's saving. If no plan is selected, it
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
            // The coupon message appears only for a positive saving. A zero or negative saving
            // ends the method silently, with no toast.
            if (originalPrice <= 0) return;
            showCouponApplied(originalPrice);
        } else {
            Toast.makeText(this, "Studyhub Money applied!", Toast.LENGTH_LONG).show();
        }
    }

    private void cancelPaymentReminders() {
        Intent intentRemind = new Intent(this, MyNotificationPublisher.class);

        // The request codes 373 to 377 and the intent target must match the ones used when the
        // reminders were scheduled. Otherwise these PendingIntents will not match and the alarms
        // stay set.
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

    private void cancelReminder() {
        Intent intentRemind = new Intent(this, MyNotificationPublisher.class);
        // Request code 1140 identifies this single reminder. It is kept apart from the 373 to 377
        // range cancelled in cancelPaymentReminders.
        PendingIntent pendingIntentR = PendingIntent.getBroadcast(this, 1140, intentRemind, PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntentR);
        }
    }

    private void copyToClipboard(String mobileNumber) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // String.valueOf turns a null number into the text "null", and that text is what gets
        // copied and shown.
        ClipData clip = ClipData.newPlainText("message", String.valueOf(mobileNumber));
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied " + mobileNumber, Toast.LENGTH_SHORT).show();
    }
}
