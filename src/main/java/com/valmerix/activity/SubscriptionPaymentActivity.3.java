package com.valmerix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.AskSomeOnePaymentLinkModel;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.datamodels.TransactionStatusModel;
import com.valmerix.datamodels.UserData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.AppUtils;
import com.valmerix.util.CustomTypefaceSpan;
import com.valmerix.util.Logger;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class SubscriptionPaymentActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backImage;
    private ProgressWheel progressWheel, secondaryProgressWheel;
    private RelativeLayout loadingLayout;
    private LinearLayout bottomLayout;
    private NonScrollExpandableListView faqList;
    private String contactUsFlag;
    private boolean scrollToSection, categoryCoursesViewed;
    private NestedScrollView scrollView;
    private LinearLayout annualLayout2;

    private TextView yearlyPriceText, biYearlyStrike, amountText;
    private Button applyCouponButton;

    private String pageUrl, courseId, categoryId, categoryName, orderId;
    private SubscriptionPaymentData paymentData;

    private String appliedReferralCode;

    private boolean useEmoney;

    final String[] cancelReasons = {"I want something else", "I am not able to afford this", "I will buy later", "Show me the payment options", "Other Reasons"};
    UserSessionStore userSession;
    FirebaseAnalytics analytics;
    AlertDialog alertDialog;
    private static long pageOpenTime;
    double originalPrice = 0, finalPrice = 0;

    private TextView backPressCount;
    private TextView offerText;
    private TextView couponPriceText, amountText2, successTxnIdText, successStatementText;
    private Handler handler;
    private String inviteCode;
    private LinearLayout categoryCoursesLayout;
    private String loaderType;
    private View contentView, paymentSuccessView;
    private double amountPaid = 0;
    private boolean isRedirected;
    private boolean couponPending;
    private SharedPreferences prefs;
    private TextView emailText, callButton;
    private CountDownTimer countDownTimer;
    private String appliedReferralCode2 = "";
    private int purchaseType = -1;
    private DecimalFormat priceFormat = new DecimalFormat("#.#");

    private boolean couponApplied = false;

    // Asks the server for a direct payment link using the second referral code (empty by default)
    // and purchaseType, which is -1 until it is set.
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
                        // On success, the payment link returned by the server is passed straight
                        // to the cancel-reason dialog. Failure is ignored, and no dialog is shown.
                        showCancelReasonDialog(r.getUrlLink());
                    }

                    @Override
                    public void failure(APIError error) {

                    }
                });
    }

    // Loads subscription details. It shows a styled loader when loaderType is set, a quote loader
    // only when no data is cached yet, and nothing otherwise, so a refresh over existing data
    // stays silent.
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
            // Assumes loaderType holds a line break: the bold, double-size span covers the text
            // before the first "\n" and the regular span covers the rest. If there is no "\n",
            // indexOf returns -1 and setSpan gets an invalid range.
            spannableString.setSpan(new CustomTypefaceSpan("", customFontBold), 0, loaderType.indexOf("\n"), 0);
            spannableString.setSpan(new CustomTypefaceSpan("", customFontRegular), loaderType.indexOf("\n"), loaderType.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(2f), 0, loaderType.indexOf("\n"), 0);
            couponPriceText.setText(spannableString);
            couponPriceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            // Show processing spinner
            secondaryProgressWheel.setVisibility(View.VISIBLE);
            secondaryProgressWheel.spin();

        } else if (null == paymentData) {
            loadingLayout.setVisibility(View.VISIBLE);
            couponPriceText.setText(AppUtils.getNextQuote(this));
            progressWheel.setVisibility(View.VISIBLE);
            progressWheel.spin();
        }

        CommonParams params = new CommonParams.Builder()
                .add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY")
                .add("catid", categoryId)
                .add("catname", categoryName)
                .add("course", courseId)
                .add("url", pageUrl)
                .build();
        Logger.logDebug("apiCallForSubscriptionData:", params.toString());
        RestClient.getNewApiInterface()
                .getSubscriptionDetails(params.getMap())
                .enqueue(new ResponseResolver<SubscriptionPaymentData>(this, "GetSubscriptionDetails", params.toString()) {
                    @Override
                    public void success(SubscriptionPaymentData products) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);

                        // A server category id is taken only when the caller passed none or "0",
                        // so an id supplied by the caller is never overwritten.
                        if (products.getCatId() != 0 && (TextUtils.isEmpty(categoryId)||categoryId.equalsIgnoreCase("0"))) {
                            categoryId = String.valueOf(products.getCatId());
                        }
                        if(!TextUtils.isEmpty(products.getCatName()) && !products.getCatName().equalsIgnoreCase("0")) {
                            // The screen-view tracking and the Subscription_Screen_View event fire
                            // only when the name comes from the server. A name passed in by the
                            // caller is not tracked here.
                            if (TextUtils.isEmpty(categoryName) || categoryName.equalsIgnoreCase("0")) {
                                categoryName = products.getCatName();
                                AppUtils.trackScreen(SubscriptionPaymentActivity.this, "Subscription: " + categoryName);
                                Bundle bundle = new Bundle();
                                bundle.putString("CategoryName", categoryName);
                                analytics.logEvent("Subscription_Screen_View", bundle);
                            }
                        }

                        // Serialises both objects with Gson and compares the JSON, so the timer
                        // prefs, the saved "infinity_data" cache and bindData run only when the
                        // server payload differs from what is already shown. On the first response
                        // paymentData is null, Gson gives "null", and the branch always runs.
                        if (!new Gson().toJson(paymentData).equals(new Gson().toJson(products))) {
                            if (products.isShowTimer()) {
                                // The timer start is stored as a US-locale, 12-hour "MM/dd/yyyy
                                // hh:mm:ss a" string next to the remaining seconds. A reader of
                                // "infinity_time_date" has to parse it with the same pattern and
                                // locale.
                                SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                                Date date = new Date(System.currentTimeMillis());
                                long presetTime = (long) products.getRemainingSeconds();
                                // Each value uses its own edit().commit(), so the two writes are
                                // separate synchronous disk writes and are not atomic together.
                                prefs.edit().putLong("infinity_time_long", presetTime).commit();
                                prefs.edit().putString("infinity_time_date", formatter.format(date)).commit();
                            } else {
                                // When no timer is shown, both keys are reset to 0 and "" so an
                                // older countdown is not restored from prefs.
                                prefs.edit().putLong("infinity_time_long", 0).commit();
                                prefs.edit().putString("infinity_time_date", "").commit();
                            }
                            AppUtils.saveList(SubscriptionPaymentActivity.this, "infinity_data", new Gson().toJson(products));
                            paymentData = products;
                            bindData(paymentData);
                        }

                        // With a loader message visible, the spinner stays up and payment launch
                        // waits 3000 ms so the message can be read. Without one, the launch
                        // happens at once. Both paths use the same choice: the invite code wins
                        // over the referral code, and the referral code is used only when the user
                        // is not already subscribed.
                        if (!TextUtils.isEmpty(loaderType)) {
                            new Handler().postDelayed(() -> {
                                secondaryProgressWheel.setVisibility(View.GONE);
                                secondaryProgressWheel.stopSpinning();

                                if (!TextUtils.isEmpty(inviteCode)) {
                                    launchPaymentPage(inviteCode, "");
                                } else if (!TextUtils.isEmpty(appliedReferralCode) && !products.isAlreadySubscribed()) {
                                    launchPaymentPage(appliedReferralCode, "");
                                }
                            }, 3000);
                        } else {
                            if (!TextUtils.isEmpty(inviteCode)) {
                                launchPaymentPage(inviteCode, "");
                            } else if (!TextUtils.isEmpty(appliedReferralCode) && !products.isAlreadySubscribed()) {
                                launchPaymentPage(appliedReferralCode, "");
                            }
                        }
                        if (products.isAlreadySubscribed()) {
                            String dateString = products.getSubscriptionEndDate();
                            prefs.edit().putString("infinity_end_date", dateString).apply();
                        }

                        // E-money is applied only when no referral code is set, either because
                        // useEmoney was requested or because the data reports a non-empty total.
                        // The argument is true only when no loader message was shown.
                        if ((useEmoney || paymentData != null && !TextUtils.isEmpty(paymentData.getTotalEmoney())) && TextUtils.isEmpty(appliedReferralCode))
                            applyEmoney(TextUtils.isEmpty(loaderType));

                        if (!TextUtils.isEmpty(contactUsFlag) && contactUsFlag.equalsIgnoreCase("1")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(SubscriptionPaymentActivity.this);
                            builder.setTitle("Facing Problems?");
                            builder.setMessage("Get in touch with us and we'll help you");
                            builder.setNegativeButton(R.string.call_us, (dialog, which) -> callButton.performClick());
                            builder.setPositiveButton(R.string.email_us, (dialog, which) -> emailText.performClick());
                            builder.setCancelable(true);
                            alertDialog = builder.create();
                            try {
                                // The response can arrive after the activity has started
                                // finishing. Showing a dialog then would throw, so the call is
                                // guarded and wrapped.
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
                        // With no data loaded yet, the loader turns into an error state and the
                        // coupon button becomes a Retry button. When data already exists, the last
                        // data is bound again instead.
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
                        // The loader message is cleared after a failure so a retry uses the plain
                        // quote loader and not the styled one.
                        loaderType = "";
                    }
                });
    }

    // Fetches the coupon after a payment succeeds. Gift purchases get a dialog; other purchases
    // switch to the success view.
    private void fetchGiftCoupon(String transactionId) {
        loadingLayout.setVisibility(View.VISIBLE);
        couponPriceText.setText(AppUtils.getNextQuote(this));
        progressWheel.setVisibility(View.VISIBLE);
        progressWheel.spin();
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
                            successTxnIdText.setText(String.format("Transaction Id: %s", orderId));
                            // paymentData is dereferenced here before the null check on the next
                            // line, so this branch relies on the subscription data having loaded
                            // earlier.
                            amountText2.setText(String.format("Amount: %s%s", paymentData.getShowCurrencySymbol(), amountPaid));
                            // Falls back to the fixed number when the data has no contact number.
                            String phone = paymentData != null && !TextUtils.isEmpty(paymentData.getContactNumber()) ? paymentData.getContactNumber() : "5550123456";
                            successStatementText.setText(AppUtils.fromHtmlCompat(getString(R.string.success_statement, phone)));
                            paymentSuccessView.setVisibility(View.VISIBLE);
                            amountText.setVisibility(View.GONE);

                            refreshUserInfo();
                            broadcastPurchased();
                            Bundle bundle = new Bundle();
                            bundle.putString("CatName", categoryName);
                            analytics.logEvent("Success_Screen_Visit", bundle);

                            // After a non-gift success, user info is refreshed, the purchase is
                            // broadcast and the reminder is cancelled. Users without a verified
                            // mobile number are then sent to phone verification.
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

                    @Override
                    public void failure(APIError error) {
                        progressWheel.stopSpinning();
                        progressWheel.setVisibility(View.GONE);
                        loadingLayout.setVisibility(View.GONE);
                    }
                });
    }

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
                            // Forces the subscribed flag on the refreshed data, because this runs
                            // only after a confirmed payment and the server copy may not show the
                            // subscription yet.
                            if (!data.isSubscribed()) data.setSubscribed(true);
                            userSession.saveUserData(data);
                        }
                    }

                    @Override
                    public void failure(APIError error) {
                        // Silent failure for user info refresh
                    }
                });
    }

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
                        // An empty message means no user-specific coupon, and the stored user data
                        // is left untouched.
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

    // Logs a subscription-page action with the page open time. Failures are ignored.
    private void saveSubscriptionPageEvent(String actionText, String actionType) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
        // Uses the static pageOpenTime. If it was never set it is 0, and the formatted value is
        // the epoch instant.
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
}
