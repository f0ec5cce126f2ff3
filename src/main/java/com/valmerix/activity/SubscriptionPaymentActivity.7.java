package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.valmerix.adapter.PaymentOptionAdapter;
import com.valmerix.adapter.ReferralAdapter;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Reason;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.FailureStatusReceiver;
import com.valmerix.service.MyNotificationPublisher;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.AppUtils;
import com.valmerix.util.Logger;
import com.valmerix.util.UserSessionStore;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Currency;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private RelativeLayout parentLayout;

    private LinearLayout contentLayout;

    private NestedScrollView scrollView;

    private TextView amountText, currencyLabelText, inviteCodeText, transactionIdText, failureStatementText,
            failureAmountText, backPressActionButton, courseTitle, courseName;

    private RecyclerView referralList;

    private Button applyCouponButton, retryButton;

    private CardView joinButtonCard;

    private View paymentSuccessView, failureStatusView;

    private ProgressWheel progressWheel;

    private WebView webView;

    private AppEventsLogger appEventsLogger;
    FirebaseAnalytics analytics;

    private String categoryName, categoryId, loaderType, courseId, orderId, monthlyEndDate,
            annualValidDate, biYearlyEndDate, currencyCode, inviteCode;
    private String purchaseSource = "";

    private SubscriptionPaymentData paymentData;

    private boolean alreadySubscribed;

    private SharedPreferences prefs;

    private Dialog couponDialog;

    UserSessionStore userSession;

    final String[] cancelReasons = {"I want something else", "I am not able to afford this",
            "I will buy later",
            "Show me the payment options", "Other Reasons"};

    final String[] cancelReasonHints = {"What else do you need?",
            "What amount are you able to " +
                    "afford?",
            "Prices might rise soon! " +
                    "Any idea by when will you buy?",
            "",
            "Please specify your " +
                    "reason so that we can help you " +
                    "serve better\u2026"};

    AlertDialog alertDialog, alertDialog2;

    double originalPrice = 0;
    double finalPrice = 0;

    private double actualAmount;
    private double amountPaid = 0;
    private int purchaseType = -1;

    private DecimalFormat decimalFormat = new DecimalFormat("#.#");

    private boolean hasShownFeedbackDialog = false;
    private Handler handler;

    // Starts the payment screen with the current plan, amounts and gift details, then schedules a
    // reminder in case the purchase is not finished.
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
        // purchaseType 1 sends the monthly end date and 2 the annual one; any other value,
        // including the initial -1, falls through to the bi-yearly date.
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
        // Request code 100 is the one onActivityResult treats as a payment result.
        startActivityForResult(intent, 100);

        // Remind the user to finish the purchase in 15 minutes
        try {
            Calendar calendar = Calendar.getInstance();
            // 900000 ms is 15 minutes: 15 * 60 * 1000.
            calendar.setTimeInMillis(System.currentTimeMillis() + 900000);

            // This id is both the broadcast request code and the notification id handed to
            // MyNotificationPublisher, so a second reminder replaces the first rather than adding
            // another.
            int notificationId = 1140;
            // The notification opens this activity again, with the category extras set below so
            // the same category can be shown.
            Intent intent1 = new Intent(this, SubscriptionPaymentActivity.class);
            Intent notificationIntent = new Intent(this, MyNotificationPublisher.class);
            notificationIntent.putExtra("catId", categoryId);
            notificationIntent.putExtra("catName", categoryName);
            notificationIntent.putExtra("intent", intent1);
            notificationIntent.putExtra("title", "Smarter Learning = Smarter You \uD83D\uDE0E");
            notificationIntent.putExtra("text", "Don't let the offer go. Tap to complete your purchase now.");
            notificationIntent.putExtra("icon", R.mipmap.notification_large);
            notificationIntent.putExtra(MyNotificationPublisher.notificationIdKey, notificationId);

            // Request code 1140 plus FLAG_UPDATE_CURRENT makes this the same PendingIntent each
            // time, so the extras are replaced and cancel() below matches the earlier alarm.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, notificationId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
            // The alarm is re-armed on every call, so reopening the payment options moves the one
            // reminder 15 minutes past the latest visit instead of stacking several.
            if (alarmManager != null) {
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

    // Tells the server the order was dropped, with the reason text; both outcomes are ignored, so
    // a failed call leaves the screen unchanged.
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

    private void broadcastPurchased() {
        Intent intent = new Intent("content_purchased");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void scheduleFailureReminder(){
        Calendar calendar = Calendar.getInstance();
        // One hour from now: 60 * 60 * 1000 = 3600000 ms.
        calendar.setTimeInMillis(System.currentTimeMillis() + 60 * 60 * 1000);

        Intent intent = new Intent(this, FailureStatusReceiver.class);
        // The fixed request code -273 keeps a single failure reminder; cancelling first and
        // setting again pushes it to an hour after the latest failure or cancel.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                this,
                -273,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT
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

    private void showReferralInfo(SubscriptionPaymentData paymentData){
        inviteCodeText.setText(AppUtils.fromHtmlCompat(String.format("Share your invite code <b>%s</b><br>Earn Rs %s for every friend you invite", paymentData.getReferralCode(), paymentData.getInviteAmount())));

        TypedArray arr = getResources().obtainTypedArray(R.array.referral_icons);
        String[] strings = getResources().getStringArray(R.array.referral_string);

        int[] images = new int[arr.length()];
        for (int i = 0; i < arr.length(); i++) {
            images[i] = arr.getResourceId(i, 0);
        }

        ArrayList<Reason> arrayList = new ArrayList<>();

        // Each of these two entries has the literal "20" swapped for the server's invite amount;
        // every "20" in them is replaced, not just the first.
        strings[1] = strings[1].replace("20", paymentData.getInviteAmount());
        strings[2] = strings[2].replace("20", paymentData.getInviteAmount());

        // strings and referral_icons are paired by index, so referral_icons needs at least as many
        // entries as referral_string or images[index] will go out of bounds.
        for (int index = 0; index < strings.length; index++) {
            arrayList.add(new Reason(images[index], strings[index]));
        }
        // The TypedArray is recycled only after its ids are copied into images, because it must
        // not be read after recycle().
        arr.recycle();

        referralList.setLayoutManager(new LinearLayoutManager(this));

        ReferralAdapter referralAdapter = new ReferralAdapter(this, arrayList);
        referralList.setAdapter(referralAdapter);
    }

    private void sharePaymentLink(String url) {
        String shareLinkText = "Payment Link: " + url;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, shareLinkText);
        startActivity(Intent.createChooser(intent, "Payment Link"));
    }

    private void showCouponApplied(double amount) {
        View view = View.inflate(this, R.layout.dialog_coupon_applied, null);
        TextView tvCouponName = view.findViewById(R.id.tvCouponName);
        TextView tvCouponDiscount = view.findViewById(R.id.tvCouponDiscount);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvSavings = view.findViewById(R.id.tvSavings);
        TextView tvOkay = view.findViewById(R.id.tvOkay);
        tvMessage.setVisibility(View.GONE);
        tvCouponName.setText("ValmeRix Money applied!");
        // decimalFormat "#.#" keeps at most one decimal and drops trailing zeros, so 50.0 shows as
        // "50" and 12.345 as "12.3".
        tvCouponDiscount.setText(String.format("%s%s", paymentData.getShowCurrencySymbol(), decimalFormat.format(amount)));
        tvSavings.setText("Saved by applying ValmeRix Money");
        tvOkay.setText(amountText.getText()+" "+currencyLabelText.getText());
        tvOkay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's label holds the new amount, and tapping it goes on to join just
                // like the join card.
                joinButtonCard.performClick();
                couponDialog.dismiss();
            }
        });

        // Any coupon dialog still on screen is closed first so the new one does not sit on top of
        // it and leak.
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
            // Showing a dialog once the activity is finishing or destroyed throws a window token
            // error, so those states are skipped.
            if(!isFinishing() && !isDestroyed()) {
                couponDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showReasonDialog(int which) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_answer, null);
        EditText userInputEditText = dialogView.findViewById(R.id.etUserInput);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_valmerix_50dp);
        builder.setTitle(R.string.valmerix);
        builder.setCancelable(false);
        // which indexes cancelReasonHints, which has the same five slots as cancelReasons.
        builder.setMessage(cancelReasonHints[which]);
        builder.setView(dialogView);
        // The submit listener is null here so the button does not close the dialog by itself;
        // FeedbackDialogShowListener sets up the button once it is shown.
        builder.setPositiveButton(R.string.submit, null);
        builder.setNegativeButton(R.string.skip, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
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

    private void pauseWebView() {
        try {
            // onPause is called through reflection, and any failure is only printed, so the screen
            // keeps going if the call cannot be made.
            Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webView, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AssetManager getAssets() {
        // Asset lookups go through the current Resources so they match the resources the activity
        // uses.
        return getResources().getAssets();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100) {
            if (data != null && data.getExtras() != null) {
                // The transaction id from the payment screen replaces orderId; with no extras the
                // previous orderId is kept.
                orderId = (data.getExtras()).getString("txnId", "");
            }

            Bundle bundle = new Bundle();
            Bundle fbBundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, amountPaid);
            // currencyCode must be set by now; a null value here throws before any event is
            // logged.
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode.toUpperCase());
            bundle.putString(FirebaseAnalytics.Param.TRANSACTION_ID, orderId);
            if (!TextUtils.isEmpty(inviteCode)) {
                bundle.putString(FirebaseAnalytics.Param.COUPON, inviteCode);
            }

            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME,"ValmeRix Infinity");
            fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT, "ValmeRix Infinity");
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
                    bundle.putString(FirebaseAnalytics.Param.ITEM_VARIANT, "Biennial");
                    fbBundle.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "Biennial");
                    break;
            }
            bundle.putString("CatName", categoryName);
            fbBundle.putString("CatName", categoryName);

            // When there is no contact number from the server, this fixed number is used in the
            // failure message.
            String contact = (paymentData != null && !TextUtils.isEmpty(paymentData.getContactNumber())) ? paymentData.getContactNumber() : "5550123456";

            // -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED; 3 is a custom code for a failed
            // transaction.
            if (resultCode == -1) {
                // Currency.getInstance needs an ISO 4217 code, so an unknown currencyCode throws
                // here.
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
                transactionIdText.setText(String.format("Transaction Id: %s", orderId));
                // The failure branches read paymentData without a null check, unlike the contact
                // lookup above.
                failureAmountText.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, contact)));
                failureStatusView.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);
                cancelPaymentOnServer("Transaction Failed");
                // failed_status is saved so later screens can see the last attempt failed, and
                // scheduleFailureReminder sends a follow-up after an hour.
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
                transactionIdText.setText(String.format("Transaction Id: %s", orderId));
                failureAmountText.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                failureStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.failure_statement, contact)));
                failureStatusView.setVisibility(View.VISIBLE);
                amountText.setVisibility(View.GONE);
                // Cancel goes through the same failure screen as a failed payment, but the server
                // gets a different message and no failure event is logged.
                cancelPaymentOnServer("Transaction Cancelled");
                prefs.edit().putBoolean("failed_status", true).apply();
                scheduleFailureReminder();
            }
        } else if (requestCode == 555 && resultCode == -1) {
            openPaymentOptions("", "", "");
        }
    }

    @Override
    public void onBackPressed() {
        // With alertDialog2 showing, back closes it and runs the back action button in place of
        // the usual back handling.
        if (alertDialog2 != null && alertDialog2.isShowing()) {
            alertDialog2.dismiss();
            backPressActionButton.performClick();
            return;
        }
        if (!alreadySubscribed) {
            long backPressed = prefs.getLong("infinity_back_pressed", 0);
            // On every fifth back press, ask the user why they are leaving
            if (backPressed > 0 && backPressed % 5 == 0 && paymentSuccessView.getVisibility() == View.GONE && failureStatusView.getVisibility() == View.GONE && !hasShownFeedbackDialog) {
                // The counter still goes up when the prompt is shown, so the next back press
                // leaves the screen instead of asking again.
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
                        // The index is checked against cancelReasons so a position outside the
                        // list is ignored.
                        if (i > -1 && i < cancelReasons.length) {
                            alertDialog.dismiss();

                            // Reason 3, "Show me the payment options", has an empty hint, so it
                            // goes straight to the join flow and no text box is shown.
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
            // Users who already have the subscription leave at once, and no back presses are
            // counted.
            finish();
        }
    }

}
