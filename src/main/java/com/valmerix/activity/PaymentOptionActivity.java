/*
 * Lets a user pick how to pay for a subscription and hands the choice to one of several payment
 * flows: PayU screens for cards, netbanking, UPI, Google Pay, PhonePe and wallets, the Paytm SDK,
 * or a server-made PayPal link opened after a currency dialog. Each flow first asks the server,
 * through RestClient, to create an order. The PayU and Paytm flows keep the returned transaction
 * id in orderId, and results passed back to the caller carry it as txnId. The PhonePe and wallet
 * flows run as an asynchronous chain: the order reply stores paymentParams, payuHashes and
 * payuConfig in fields, a payment-details task fills the wallet list and starts a
 * value-added-service task, and that callback may open the PhonePe screen. List choices live in
 * three index fields that the continue button, the sub-list and the back key read and reset.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.customViews.LoadingDialog;
import com.valmerix.datamodels.Currency;
import com.valmerix.datamodels.PaytmPaymentData;
import com.valmerix.datamodels.StatusMessage;
import com.valmerix.datamodels.UserData;
import com.valmerix.datamodels.payment.PaymentData;
import com.valmerix.retrofit2.APIError;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.ResponseResolver;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.service.FailureStatusReceiver;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LoginHelper;
import com.valmerix.util.Logger;
import com.valmerix.util.UrlLauncher;
import com.valmerix.util.UserSessionStore;
import com.valmerix.util.ViewUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Interfaces.PaymentRelatedDetailsListener;
import com.payu.india.Interfaces.ValueAddedServiceApiListener;
import com.payu.india.Model.MerchantWebService;
import com.payu.india.Model.PaymentDetails;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Model.PayuResponse;
import com.payu.india.Payu.Payu;
import com.payu.india.PostParams.MerchantWebServicePostParams;
import com.payu.india.Tasks.GetPaymentRelatedDetailsTask;
import com.payu.india.Tasks.ValueAddedServiceTask;
import com.payu.paymentparamhelper.PaymentParams;
import com.payu.paymentparamhelper.PaymentPostParams;
import com.payu.paymentparamhelper.PostData;
import com.payu.payuui.Activity.PayUBaseActivity;
import com.payu.payuui.Activity.PaymentsActivity;
import com.payu.phonepe.PhonePe;
import com.payu.phonepe.callbacks.PayUPhonePeCallback;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

public class PaymentOptionActivity extends BaseActivity implements PaymentRelatedDetailsListener, ValueAddedServiceApiListener {
    /**
     * Labels of the main list; their positions are the selectedMethodIndex values the continue
     * button switches on (0 card, 1 Google Pay, 2 PhonePe, 3 UPI/wallets, 4 netbanking, 5 Paytm, 6
     * PayPal), so reordering them means changing that switch too. PaymentOptionAdapter also picks
     * its icons by matching these texts.
     */
    private final String[] paymentMethodNames = new String[]{"Debit/Credit Card", "Google Pay/Tez", "PhonePe", "UPI, Wallets & Others", "NetBanking", "PayTm", "PayPal/International Cards"};
    /**
     * Labels of the second-level list shown for main option 3; positions 0 to 3 map to
     * startPayUBizPayment codes 2, 3, 4 and 5.
     */
    private final String[] upiOptionNames = new String[]{"UPI", "Google Pay/Tez", "PhonePe", "More Options"};
    /**
     * Each index is -1 while nothing is chosen; onBackPressed resets the wallet and sub-list
     * indexes to -1 when it hides their lists, and onValueAddedServiceApiResponse reads the method
     * and sub-list indexes to decide whether to open PhonePe.
     */
    private int selectedMethodIndex = -1, selectedOption2Index = -1, selectedWalletIndex = -1;
    /**
     * Amounts from the launching intent: actualAmount is the undiscounted price shown struck
     * through, and finalAmount is the one charged and logged; both stay 0.0 when the extras are
     * absent.
     */
    private double actualAmount, finalAmount;
    /**
     * Values 1, 2 and 4 select the plan labels used in analytics and in the price dialog; other
     * values skip those branches but are still sent to the server as PurchasedType.
     */
    private int purchaseType;
    private String courseId, categoryId, categoryName, referralCode,giftName,giftEmail,subscriptionValidDate;
    /**
     * Created only so onResume can restart WebView timers; stays null when construction fails.
     */
    private WebView webView;
    /**
     * Set in onCreate from the country code or the user's ISD code; it decides whether the
     * international layout is shown and which country code the PayPal request sends.
     */
    private boolean isInternationalUser = false;
    /**
     * orderId holds the transaction id of the last PayU or Paytm order the server created and is
     * returned to the caller as txnId. giftPhone starts empty but takes whatever the GiftPhn extra
     * holds once extras are present.
     */
    private String countryCode, orderId,giftPhone="";
    private PaymentOptionAdapter optionsAdapter, options2Adapter;
    private PaymentDetailsAdapter walletAdapter;
    /**
     * Backing list of the wallet ListView, shared with walletAdapter by reference; only the first
     * payment-details response fills it.
     */
    private ArrayList<PaymentDetails> paymentDetailsList;
    private ListView paymentOptionsList, paymentOptions2List, walletsList;
    private TextView walletsLabel;
    private FirebaseAnalytics firebaseAnalytics;
    private FirebaseCrashlytics crashlytics;
    private UserSessionStore userSession;
    private SharedPreferences preferences;
    /**
     * These three are stored only for PhonePe (option 4) and wallet (option 5) orders. The later
     * SDK callbacks, launchCashPayment and launchPhonePeIntent read them, so those paths need an
     * option 4 or 5 order to have succeeded first.
     */
    private PaymentParams paymentParams;
    private PayuHashes payuHashes;
    private PayuConfig payuConfig;
    /**
     * Latest payment-details response; its cash-card list supplies the bank code for the chosen
     * wallet.
     */
    private PayuResponse payuResponse;
    /**
     * Passed to PayU's PaymentsActivity; set by the PhonePe availability callback and by every run
     * of launchPhonePeIntent.
     */
    private boolean isPhonePeAvailable = false;
    /**
     * Shared by the currency dialog and the PhonePe error dialog; whichever was created last is
     * the one that onDestroy and the currency clicks dismiss.
     */
    private AlertDialog paymentDialog;
    private AppEventsLogger facebookLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppUtils.setStatusBarTheme(this);
        super.onCreate(savedInstanceState);
        // Constructing a WebView can throw when the system WebView is missing or being updated;
        // the error is dropped and webView stays null, which onResume checks.
        try {
            webView = new WebView(this);
        } catch (Exception ignored) {
        }
        setContentView(R.layout.activity_payment_option);
        // Registers this activity with the PayU SDK before any PayU task starts;
        // startPhonePePayment registers it again.
        Payu.setInstance(this);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("PayScr_view", null);
        AppEventsLogger.newLogger(this)
                .logEvent("PayScr View");
        crashlytics = com.google.firebase.FirebaseApp.getApps(this).isEmpty() ? null : FirebaseCrashlytics.getInstance();   // no Firebase project configured: no Crashlytics
        paymentDetailsList = new ArrayList<>();
        facebookLogger = AppEventsLogger.newLogger(this);

        userSession = new UserSessionStore(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        TextView title = findViewById(R.id.tvTitle), continueButton = findViewById(R.id.tvContinue);
        title.setText(R.string.select_a_payment_method);
        FrameLayout payPalCard = findViewById(R.id.cvPayPal), indianCard = findViewById(R.id.cvIndian);
        LinearLayout internationalLayout = findViewById(R.id.llInternational), userLayout = findViewById(R.id.llUser);
        userLayout.setGravity(Gravity.CENTER);
        // Centres the header row vertically in its RelativeLayout, stretches it to full width and
        // removes its end margin.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMarginEnd(0);
        userLayout.setLayoutParams(params);
        // Each fallback is the field's current value, so a missing extra leaves 0, 0.0 or null.
        // countryCode falls back to an empty string, and the validity and gift extras become null
        // when missing.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            purchaseType = bundle.getInt("purchaseType", purchaseType);
            courseId = bundle.getString("courseId", courseId);
            categoryId = bundle.getString("catId", categoryId);
            categoryName = bundle.getString("catName", categoryName);
            referralCode = bundle.getString("inviteCode", referralCode);
            actualAmount = bundle.getDouble("actualAmount", actualAmount);
            finalAmount = bundle.getDouble("finalAmount", finalAmount);
            countryCode = bundle.getString("countryCodeIso", "");
            subscriptionValidDate = bundle.getString("subscriptionValidDate");
            giftName = bundle.getString("GiftName");
            giftEmail = bundle.getString("GiftEmail");
            giftPhone = bundle.getString("GiftPhn");
            // The gift details logged here are sent with every order request below.
            Logger.log("GiftName",giftName);
            Logger.log("GiftEmail",giftEmail);
            Logger.log("GiftPhn",giftPhone);
        }
        walletsLabel = findViewById(R.id.tvWallets);
        walletsList = findViewById(R.id.lvWallets);
        walletAdapter = new PaymentDetailsAdapter(paymentDetailsList);
        walletsList.setAdapter(walletAdapter);
        // The wallet list is still empty here, so its height is set for zero rows;
        // onPaymentRelatedDetailsResponse recomputes it after filling the rows.
        ViewUtils.setListViewHeightBasedOnChildren(walletsList);
        // Choosing a wallet marks it and starts the cash-card payment at once; launchCashPayment
        // relies on the PayU params stored by an earlier option 5 order.
        walletsList.setOnItemClickListener((parent, view, position, id) -> {
            walletAdapter.setSelectedPosition(position);
            walletAdapter.notifyDataSetChanged();
            selectedWalletIndex = position;
            launchCashPayment(position);
        });

        // Logs an add-to-cart event once per screen open for plan types 1, 2 and 4, with
        // finalAmount as its value; other types log nothing.
        switch (purchaseType) {
            case 1: {
                logAddToCartEvent("Examplesoft Premium", "", "Monthly", "INR", finalAmount);
                break;
            }
            case 2: {
                logAddToCartEvent("Examplesoft Premium", "", "Annual", "INR", finalAmount);
                break;
            }
            case 4: {
                logAddToCartEvent("Examplesoft Premium", "", "Biennial", "INR", finalAmount);
                break;
            }
        }
        // The main list is built from paymentMethodNames in order, so list positions equal the
        // indexes the continue button expects.
        paymentOptionsList = findViewById(R.id.lvPaymentOptions);
        optionsAdapter = new PaymentOptionAdapter(this, new ArrayList<>(Arrays.asList(paymentMethodNames)));
        paymentOptionsList.setAdapter(optionsAdapter);
        ViewUtils.setListViewHeightBasedOnChildren(paymentOptionsList);
        // A tap marks the method and presses continue, so one tap both selects and proceeds.
        paymentOptionsList.setOnItemClickListener((parent, view, position, id) -> {
            optionsAdapter.setSelectedPosition(position);
            optionsAdapter.notifyDataSetChanged();
            selectedMethodIndex = position;
            continueButton.performClick();
        });
        // Its visibility is switched against the main list by continue option 3 and by
        // onBackPressed.
        paymentOptions2List = findViewById(R.id.lvPaymentOptions2);
        options2Adapter = new PaymentOptionAdapter(this, new ArrayList<>(Arrays.asList(upiOptionNames)));
        paymentOptions2List.setAdapter(options2Adapter);
        ViewUtils.setListViewHeightBasedOnChildren(paymentOptions2List);
        // Sub-list taps act at once, without the continue button. UPI starts code 2, Google Pay
        // and PhonePe first need a verified mobile number, and More Options reveals the wallet
        // list and asks the server for a wallet order.
        paymentOptions2List.setOnItemClickListener((parent, view, position, id) -> {
            UserData userData = userSession.getUserData();
            options2Adapter.setSelectedPosition(position);
            options2Adapter.notifyDataSetChanged();
            selectedOption2Index = position;
            switch (position) {
                case 0: {
                    startPayUBizPayment(2);
                    break;
                }
                case 1: {
                    if (userData != null && userData.isMobileVerified()) {
                        startPayUBizPayment(3);
                    } else {
                        LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Please enter phone number associated with Google Pay to proceed to next step");
                    }
                    break;
                }
                case 2: {
                    if (userData != null && userData.isMobileVerified()) {
                        startPayUBizPayment(4);
                    } else {
                        LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Please enter phone number associated with PhonePe to proceed to next step");
                    }
                    break;
                }
                case 3: {
                    // When the wallet list is already showing, another tap does nothing, so the
                    // wallet order and its details request are not repeated.
                    if (walletsList.getVisibility() == View.VISIBLE) {
                        break;
                    }
                    walletsLabel.setVisibility(View.VISIBLE);
                    walletsList.setVisibility(View.VISIBLE);
                    startPayUBizPayment(5);
                }
            }
        });
        // Dispatches on the main list choice; each branch either starts a payment, asks for phone
        // verification or, for option 3, moves to the sub-list.
        continueButton.setOnClickListener(v -> {
            UserData userData = userSession.getUserData();
            if (selectedMethodIndex != -1) {
                switch (selectedMethodIndex) {
                    case 0: {
                        firebaseAnalytics.logEvent("PayScr_DebitCredit", null);
                        startPayUBizPayment(0);
                        break;
                    }
                    case 1: {
                        if (userData != null && userData.isMobileVerified()) {
                            startPayUBizPayment(3);
                        } else {
                            LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Please enter phone number associated with Google Pay to proceed to next step");
                        }
                        break;
                    }
                    case 2: {
                        if (userData != null && userData.isMobileVerified()) {
                            startPayUBizPayment(4);
                        } else {
                            LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Please enter phone number associated with PhonePe to proceed to next step");
                        }
                        break;
                    }
                    // Option 3 works in steps. The first verified press swaps the main list for
                    // the sub-list. Later presses launch the chosen wallet if the wallet list is
                    // up and one is picked, or else the chosen sub-list option. An unverified user
                    // only gets the phone prompt.
                    case 3: {
                        firebaseAnalytics.logEvent("PayScr_Others", null);
                        if (userData != null && userData.isMobileVerified()) {
                            if (walletsList.getVisibility() == View.VISIBLE && selectedWalletIndex != -1) {
                                launchCashPayment(selectedWalletIndex);
                            } else if (paymentOptions2List.getVisibility() == View.VISIBLE && selectedOption2Index != -1) {
                                switch (selectedOption2Index) {
                                    case 0: {
                                        firebaseAnalytics.logEvent("PayScr_Others_UPI", null);
                                        startPayUBizPayment(2);
                                        break;
                                    }
                                    case 1: {
                                        firebaseAnalytics.logEvent("PayScr_Others_Gpay", null);
                                        startPayUBizPayment(3);
                                        break;
                                    }
                                    case 2: {
                                        firebaseAnalytics.logEvent("PayScr_Others_PhonePe", null);
                                        startPayUBizPayment(4);
                                        break;
                                    }
                                    case 3: {
                                        firebaseAnalytics.logEvent("PayScr_Others_more", null);
                                        startPayUBizPayment(5);
                                        break;
                                    }
                                }
                            } else {
                                paymentOptionsList.setVisibility(View.GONE);
                                paymentOptions2List.setVisibility(View.VISIBLE);
                            }
                        } else {
                            LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Phone number is required to process with the selected payment option.");
                        }
                        break;
                    }
                    case 4: {
                        firebaseAnalytics.logEvent("PayScr_NetBanking", null);
                        startPayUBizPayment(1);
                        break;
                    }
                    case 5: {
                        firebaseAnalytics.logEvent("PayScr_Paytm", null);
                        if (userData != null && userData.isMobileVerified()) {
                            startPaytmPayment();
                        } else {
                            LoginHelper.requestPhoneVerification(PaymentOptionActivity.this, "Please enter phone number associated with PayTM to proceed to next step");
                        }
                        break;
                    }
                    // PayPal first fetches currency conversions and waits for a currency choice in
                    // the dialog before any order is made.
                    case 6: {
                        firebaseAnalytics.logEvent("PayScr_paypal", null);
                        showCurrencyConversionDialog(finalAmount);
                        break;
                    }
                }


                // The checkout event is logged for plan types 1, 2 and 4 after any method is
                // handled, even when the handler only showed the phone prompt or swapped lists.
                switch (purchaseType) {
                    case 1: {
                        logInitiatedCheckoutEvent("ExampleSoft Premium", "", "Monthly", 1, false, "INR", finalAmount);
                        break;
                    }
                    case 2: {
                        logInitiatedCheckoutEvent("ExampleSoft Premium", "", "Annual", 1, false, "INR", finalAmount);
                        break;
                    }
                    case 4: {
                        logInitiatedCheckoutEvent("ExampleSoft Premium", "", "Biennial", 1, false, "INR", finalAmount);
                        break;
                    }
                }
            } else {
                // Continue with nothing chosen only shows a toast; selectedMethodIndex is set only
                // by a main list tap.
                Toast.makeText(PaymentOptionActivity.this, R.string.select_a_payment_method, Toast.LENGTH_SHORT)
                        .show();
            }
        });



        // A non-empty country code other than IN marks the user as international; failing that, a
        // non-empty ISD code other than 91 does. Empty values on both sides leave the user
        // domestic.
        if (!TextUtils.isEmpty(countryCode) && !countryCode.equalsIgnoreCase("IN")) {
            isInternationalUser = true;
        } else if (userSession.getUserData() != null && !TextUtils.isEmpty(userSession.getUserData().getIsdCode())
                && !userSession.getUserData().getIsdCode().equalsIgnoreCase("91")) {
            isInternationalUser = true;
        }
        // For international users the PayPal card is pushed down by a fifth of the screen height
        // minus 48dp. On a 1920 px screen at 3x density, available = 1920 - 144 = 1776 and dy =
        // (int) 355.2 = 355 px.
        if (isInternationalUser) {
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int availableHeight = size.y - ViewUtils.dpToPx(this, 48), dy = (int) (0.2 * availableHeight);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = ViewUtils.dpToPx(this, 8);
            layoutParams.setMargins(margin, dy, margin, margin);
            payPalCard.setLayoutParams(layoutParams);
            internationalLayout.setVisibility(View.VISIBLE);
            payPalCard.setOnClickListener(v -> showCurrencyConversionDialog(finalAmount));
            // Choosing the Indian card only hides the international layout and leaves the regular
            // method lists in use.
            indianCard.setOnClickListener(v -> internationalLayout.setVisibility(View.GONE));
        }
    }

    /**
     * Fetches converted prices for finalAmount and shows a dialog with an INR card on top and a
     * two-column grid of the other currencies. Picking either starts the PayPal order in that
     * currency. An empty or null list shows nothing, and failures get no handling here.
     */
    private void showCurrencyConversionDialog(final double finalAmount) {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("amount", finalAmount).build();
        RestClient.getNewApiInterface().getConvertionAmount(commonParams.getMap())
                .enqueue(new ResponseResolver<ArrayList<Currency>>(this, true, true, "GetConvertionAmount", commonParams.toString()) {
            @Override
            public void success(ArrayList<Currency> currencies) {
                if (currencies != null && currencies.size() != 0) {
                    // INR is dropped from the grid because it already has its own card, built from
                    // finalAmount rather than from the server list.
                    for (Iterator<Currency> iterator = currencies.iterator(); iterator.hasNext(); ) {
                        Currency currency = iterator.next();
                        if (currency.getCurrencyShortName().equalsIgnoreCase("inr")) {
                            iterator.remove();
                        }
                    }
                    // At most one decimal and no trailing zero: 499.0 shows as 499 and 12.34 as
                    // 12.3.
                    DecimalFormat df = new DecimalFormat("#.#");
                    final View view = View.inflate(PaymentOptionActivity.this, R.layout.dialog_payment_option, null);
                    final FrameLayout cvOption = view.findViewById(R.id.cvOption);
                    final RadioButton rbOption = view.findViewById(R.id.rbOption);
                    ((TextView) view.findViewById(R.id.tvShortName)).setText(String.format("%s INR", df.format(finalAmount)));
                    ((TextView) view.findViewById(R.id.tvFullName)).setText(R.string.indian_rupee);
                    // The INR card dismisses the dialog through the paymentDialog field, which is
                    // assigned below before the dialog can be shown.
                    cvOption.setOnClickListener(v -> {
                        rbOption.setChecked(true);
                        startPayPalPayment("INR");
                        paymentDialog.dismiss();
                    });
                    RecyclerView rvPaymentOptions = view.findViewById(R.id.rvPaymentOptions);
                    CurrencyAdapter currencyAdapter = new CurrencyAdapter(currencies);
                    rvPaymentOptions.setLayoutManager(new GridLayoutManager(PaymentOptionActivity.this, 2));
                    rvPaymentOptions.setAdapter(currencyAdapter);
                    TextView tvActualAmount = view.findViewById(R.id.tvActualAmount), tvPaymentAmountLabel = view.findViewById(R.id.tvActualAmountLabel), tvOrderTotal = view.findViewById(R.id.tvOrderTotal), tvPromotion = view.findViewById(R.id.tvPromotion), tvPromotionLabel = view.findViewById(R.id.tvPromotionLabel);
                    // Only plan types 1, 2 and 4 fill the price breakdown; other types leave these
                    // views as the layout defines them.
                    switch (purchaseType) {
                        case 1: {
                            // A monthly plan with no actual amount shows the final price without a
                            // strike and hides the discount row.
                            if (actualAmount == 0.0) {
                                tvActualAmount.setText(String.format("\u20B9%s", df.format(finalAmount)));
                                tvPromotion.setText("0%");
                                tvPromotion.setVisibility(View.GONE);
                                tvPromotionLabel.setVisibility(View.GONE);
                            } else {
                                String valueWithRs = String.format("\u20B9%s", df.format(actualAmount));
                                SpannableStringBuilder spanBuilder = new SpannableStringBuilder(valueWithRs);
                                spanBuilder.setSpan(new StrikethroughSpan(), 0, valueWithRs.length(), 0);
                                tvActualAmount.setText(spanBuilder);
                                // Discount percent: an actual of 1000 and a final of 800 give
                                // (1000 - 800) / 1000 * 100 = 20, shown as 20%; equal amounts give
                                // 0 and hide the row.
                                double promotion = (actualAmount - finalAmount) / actualAmount * 100.0;
                                if (promotion != 0.0) {
                                    tvPromotion.setText(String.format("%s%%", df.format(promotion)));
                                } else {
                                    tvPromotion.setVisibility(View.GONE);
                                    tvPromotionLabel.setVisibility(View.GONE);
                                }
                            }
                            break;
                        }
                        case 2:
                        case 4: {
                            // Annual and biennial plans always show the struck price and the
                            // discount percent.
                            String valueWithRs = String.format("\u20B9%s", df.format(actualAmount));
                            SpannableStringBuilder spanBuilder = new SpannableStringBuilder(valueWithRs);
                            spanBuilder.setSpan(new StrikethroughSpan(), 0, valueWithRs.length(), 0);
                            tvActualAmount.setText(spanBuilder);
                            tvPromotion.setText(String.format("%s%%", df.format((actualAmount - finalAmount) / actualAmount * 100.0)));
                        }
                    }
                    tvPaymentAmountLabel.setText(R.string.valmerix_infinity_colon);
                    tvOrderTotal.setText(String.format("\u20B9%s", df.format(finalAmount)));
                    paymentDialog = new AlertDialog.Builder(PaymentOptionActivity.this)
                            .setTitle("Select your payment method").setView(view).setCancelable(true).create();
                    // The conversion reply arrives asynchronously, so the dialog is shown only if
                    // the activity is still alive.
                    if (!isFinishing() && !isDestroyed()) {
                        paymentDialog.show();
                    }
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Asks the server for a PayPal order in the chosen currency and opens the returned URL; an
     * empty URL does nothing. The country code sent is US for international users and IN
     * otherwise.
     */
    private void startPayPalPayment(String currencyType) {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("CourseId", courseId).add("contentType", "")
                .add("ContentId", "").add("CatId", categoryId).add("CatName", categoryName)
                .add("PurchasedType", purchaseType).add("ReferralCode", referralCode)
                .add("currencyType", currencyType).add("counteryCode", isInternationalUser ? "US" : "IN")
                .add("GiftName",giftName).add("GiftEmail",giftEmail).add("GiftPhn",giftPhone)
                .build();
        RestClient.getNewApiInterface().paySubscriptionWithPayPal(commonParams.getMap())
                .enqueue(new ResponseResolver<PaymentData>(this, true, true, "Subscription_PayUBiz", commonParams.toString()) {
            @Override
            public void success(PaymentData paymentData) {
                if (!TextUtils.isEmpty(paymentData.getUrl())) {
                    UrlLauncher.openUrl(PaymentOptionActivity.this, paymentData.getUrl());
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Maps paymentOption (0 card, 1 netbanking, 2 UPI, 3 Google Pay, 4 PhonePe, 5 wallets) to a
     * PaymentThrough label, asks the server to create the order, then builds signed PayU params
     * from the reply. Codes 4 and 5 continue inside this activity through SDK tasks; the others
     * open PayUBaseActivity for request 100. Any other code sends an empty label.
     */
    private void startPayUBizPayment(final int paymentOption) {
        String paymentThroughValue = "";
        switch (paymentOption) {
            case 0: {
                paymentThroughValue = "Credit/Debit card";
                break;
            }
            case 1: {
                paymentThroughValue = "Netbanking";
                break;
            }
            case 2: {
                paymentThroughValue = "UPI";
                break;
            }
            case 3: {
                paymentThroughValue = "Google Pay";
                break;
            }
            case 4: {
                paymentThroughValue = "PhonePe";
                break;
            }
            case 5: {
                paymentThroughValue = "Wallets";
                break;
            }
        }
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("CourseId", courseId).add("contentType", "")
                .add("ContentId", "").add("CatId", categoryId).add("CatName", categoryName)
                .add("PurchasedType", purchaseType).add("ReferralCode", referralCode)
                .add("PaymentThrough", paymentThroughValue)
                .add("GiftName",giftName).add("GiftEmail",giftEmail).add("GiftPhn",giftPhone)
                .build();
        RestClient.getNewApiInterface().paySubscriptionWithPayUBiz(commonParams.getMap())
                .enqueue(new ResponseResolver<PaymentData>(this, true, true, "Subscription_PayUBiz", commonParams.toString()) {
            @Override
            public void success(PaymentData paymentData) {
                // A null reply, an empty amount or an amount of "0" stops here without any
                // message.
                if (paymentData == null || TextUtils.isEmpty(paymentData.getAmount()) || paymentData.getAmount().equals("0")) {
                    return;
                }
                PaymentParams paymentParams = new PaymentParams();
                paymentParams.setKey(paymentData.getKey());
                paymentParams.setAmount(paymentData.getAmount());
                paymentParams.setProductInfo(paymentData.getProductinfo());
                // Only the first word of the name is sent: "A B" gives "A".
                String[] split = paymentData.getName().split(" ");
                paymentParams.setFirstName(split[0]);
                // Runs of plus signs are removed from the email, so "a+b" becomes "ab".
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
                // Kept so onActivityResult can return it as txnId.
                orderId = paymentData.getTxnid();
                // The payment hash is computed from the params filled above and the server's salt,
                // then set on the params.
                PayuHashes payuHashes = AppUtils.buildPayuHashes(paymentParams, paymentData.getSalt());
                paymentParams.setHash(payuHashes.getPaymentHash());
                PayuConfig payuConfig = new PayuConfig();
                payuConfig.setEnvironment(0);
                // PhonePe and wallet orders keep these objects in fields because their next steps
                // run in SDK callbacks that read them later.
                if (paymentOption == 4) {
                    PaymentOptionActivity.this.payuConfig = payuConfig;
                    PaymentOptionActivity.this.payuHashes = payuHashes;
                    PaymentOptionActivity.this.paymentParams = paymentParams;
                    startPhonePePayment();
                } else if (paymentOption == 5) {
                    PaymentOptionActivity.this.payuConfig = payuConfig;
                    PaymentOptionActivity.this.payuHashes = payuHashes;
                    PaymentOptionActivity.this.paymentParams = paymentParams;
                    launchPayuSdk();
                } else {
                    // All other options hand everything to PayUBaseActivity; its result comes back
                    // through onActivityResult with request code 100.
                    Intent intent = new Intent(PaymentOptionActivity.this, PayUBaseActivity.class);
                    intent.putExtra("payment_option", paymentOption);
                    intent.putExtra("purchase_type", purchaseType);
                    intent.putExtra("actual_amount", actualAmount);
                    intent.putExtra("payuConfig", payuConfig);
                    intent.putExtra("payment_params", paymentParams);
                    intent.putExtra("payu_hashes", payuHashes);
                    intent.putExtra("subscriptionValidDate", subscriptionValidDate);
                    startActivityForResult(intent, 100);
                }
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Asks the server for a Paytm order, checks that every field the order needs is present, and
     * starts the Paytm flow; responses reach verifyPaytmResponse through the SDK callback.
     */
    private void startPaytmPayment() {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("CourseId", courseId).add("contentType", "")
                .add("ContentId", "").add("CatId", categoryId).add("CatName", categoryName)
                .add("PurchasedType", purchaseType).add("ReferralCode", referralCode)
                .add("GiftName",giftName).add("GiftEmail",giftEmail).add("GiftPhn",giftPhone)
                .build();
        RestClient.getNewApiInterface().paySubscriptionWithPaytm(commonParams.getMap())
                .enqueue(new ResponseResolver<PaytmPaymentData>(this, true, true, "Subscription_PayTm", commonParams.toString()) {
            @Override
            public void success(final PaytmPaymentData paytmPaymentData) {
                // Any empty field or a zero amount aborts with a generic error toast before the
                // SDK is touched.
                if (paytmPaymentData == null || TextUtils.isEmpty(paytmPaymentData.getMID()) || TextUtils.isEmpty(paytmPaymentData.getORDERID()) || TextUtils.isEmpty(paytmPaymentData.getCUSTID()) || TextUtils.isEmpty(paytmPaymentData.getINDUSTRYTYPEID()) || TextUtils.isEmpty(paytmPaymentData.getCHANNELID()) || TextUtils.isEmpty(paytmPaymentData.getTXNAMOUNT()) || paytmPaymentData.getTXNAMOUNT().equalsIgnoreCase("0") || TextUtils.isEmpty(paytmPaymentData.getMOBILENO()) || TextUtils.isEmpty(paytmPaymentData.getWEBSITE()) || TextUtils.isEmpty(paytmPaymentData.getEMAIL()) || TextUtils.isEmpty(paytmPaymentData.getCALLBACKURL()) || TextUtils.isEmpty(paytmPaymentData.getCHECKSUM())) {
                    Toast.makeText(PaymentOptionActivity.this, R.string.something_went_wrong, Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The production service makes the SDK work against Paytm's production
                // environment.
                PaytmPGService paytmService = PaytmPGService.getProductionService();
                // This is the order id that cancel notices and verification results report.
                orderId = paytmPaymentData.getORDERID();
                HashMap<String, String> paramMap = new HashMap<>();
                paramMap.put("MID", paytmPaymentData.getMID());
                paramMap.put("ORDER_ID", paytmPaymentData.getORDERID());
                paramMap.put("CUST_ID", paytmPaymentData.getCUSTID());
                paramMap.put("INDUSTRY_TYPE_ID", paytmPaymentData.getINDUSTRYTYPEID());
                paramMap.put("CHANNEL_ID", paytmPaymentData.getCHANNELID());
                paramMap.put("TXN_AMOUNT", paytmPaymentData.getTXNAMOUNT());
                paramMap.put("WEBSITE", paytmPaymentData.getWEBSITE());
                paramMap.put("EMAIL", paytmPaymentData.getEMAIL());
                paramMap.put("MOBILE_NO", paytmPaymentData.getMOBILENO());
                paramMap.put("CALLBACK_URL", paytmPaymentData.getCALLBACKURL());
                paramMap.put("CHECKSUMHASH", paytmPaymentData.getCHECKSUM());
                PaytmOrder paytmOrder = new PaytmOrder(paramMap);
                // When Crashlytics is configured, the order fields are attached as custom keys, so
                // a crash report carries this order.
                if (crashlytics != null) {
                crashlytics.setCustomKey("MID", paytmPaymentData.getMID());
                crashlytics.setCustomKey("ORDER_ID", paytmPaymentData.getORDERID());
                crashlytics.setCustomKey("CUST_ID", paytmPaymentData.getCUSTID());
                crashlytics.setCustomKey("INDUSTRY_TYPE_ID", paytmPaymentData.getINDUSTRYTYPEID());
                crashlytics.setCustomKey("CHANNEL_ID", paytmPaymentData.getCHANNELID());
                crashlytics.setCustomKey("TXN_AMOUNT", paytmPaymentData.getTXNAMOUNT());
                crashlytics.setCustomKey("WEBSITE", paytmPaymentData.getWEBSITE());
                crashlytics.setCustomKey("EMAIL", paytmPaymentData.getEMAIL());
                crashlytics.setCustomKey("MOBILE_NO", paytmPaymentData.getMOBILENO());
                crashlytics.setCustomKey("CALLBACK_URL", paytmPaymentData.getCALLBACKURL());
                crashlytics.setCustomKey("CHECKSUMHASH", paytmPaymentData.getCHECKSUM());
                }
                paytmService.initialize(paytmOrder, null);
                paytmService.startPaymentTransaction(PaymentOptionActivity.this, true, true, new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onBackPressedCancelTransaction() {
                        Toast.makeText(PaymentOptionActivity.this, "Transaction Cancelled", Toast.LENGTH_LONG)
                                .show();
                        notifyPaymentCancelled();
                        preferences.edit().putBoolean("failed_status", true).apply();
                        scheduleFailureAlarm();
                    }

                    @Override
                    public void networkNotAvailable() {
                        Toast.makeText(PaymentOptionActivity.this, "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onErrorLoadingWebPage(int inErrorCode, String inErrorMessage, String inFailingUrl) {
                        Toast.makeText(PaymentOptionActivity.this, "Unable to load webpage " + inErrorMessage, Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Toast.makeText(PaymentOptionActivity.this, inErrorMessage, Toast.LENGTH_LONG)
                                .show();
                        if (inResponse != null) {
                            verifyPaytmResponse(inResponse);
                        }
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        Toast.makeText(PaymentOptionActivity.this, "Authentication failed: Server error" + inErrorMessage, Toast.LENGTH_LONG)
                                .show();
                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        if (inResponse != null) {
                            verifyPaytmResponse(inResponse);
                        }
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        Toast.makeText(PaymentOptionActivity.this, "UI Error " + inErrorMessage, Toast.LENGTH_LONG)
                                .show();
                    }
                });
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Tells the server the user cancelled the order in orderId; both the reply and a failure are
     * ignored.
     */
    private void notifyPaymentCancelled() {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("OrderId", orderId)
                .add("Message", "Transaction Cancelled").build();
        RestClient.getNewApiInterface().paymentCancelledByUser(commonParams.getMap())
                .enqueue(new ResponseResolver<StatusMessage>(this, "CancelledPaymentByUser", commonParams.toString()) {
            @Override
            public void success(StatusMessage statusMessage) {
            }

            @Override
            public void failure(APIError error) {
            }
        });
    }

    /**
     * Forwards the Paytm response fields to the server and finishes with RESULT_OK when it answers
     * status 200, or with result code 3 otherwise, each time with txnId set to orderId. A null
     * reply or a failure keeps the screen open.
     */
    private void verifyPaytmResponse(Bundle inResponse) {
        CommonParams commonParams = new CommonParams.Builder().add("token", userSession.getToken())
                .add("apiKey", "YOUR_API_KEY").add("BANKNAME", inResponse.get("BANKNAME"))
                .add("BANKTXNID", inResponse.get("BANKTXNID")).add("CHECKSUMHASH", inResponse.get("CHECKSUMHASH"))
                .add("CURRENCY", inResponse.get("CURRENCY")).add("GATEWAYNAME", inResponse.get("GATEWAYNAME"))
                .add("MID", inResponse.get("MID")).add("ORDERID", inResponse.get("ORDERID"))
                .add("PAYMENTMODE", inResponse.get("PAYMENTMODE")).add("RESPCODE", inResponse.get("RESPCODE"))
                .add("RESPMSG", inResponse.get("RESPMSG")).add("STATUS", inResponse.get("STATUS"))
                .add("TXNAMOUNT", inResponse.get("TXNAMOUNT")).add("TXNDATE", inResponse.get("TXNDATE"))
                .add("TXNID", inResponse.get("TXNID")).build();
        // Sixteen keys are added above, so a size over 15 means all sixteen are in the map; only
        // then is the call made.
        if (commonParams.getMap().size() > 15) {
            RestClient.getNewApiInterface().subscriptionResponseFromPayTm(commonParams.getMap())
                    .enqueue(new ResponseResolver<StatusMessage>(this, true, true, "SubscriptionResponseFromPayTm", commonParams.toString()) {
                @Override
                public void success(StatusMessage statusMessage) {
                    if (statusMessage != null) {
                        Intent intent = new Intent();
                        intent.putExtra("txnId", orderId);
                        if (statusMessage.getStatus() == 200) {
                            setResult(Activity.RESULT_OK, intent);
                            PaymentOptionActivity.this.finish();
                        } else {
                            setResult(3, intent);
                            PaymentOptionActivity.this.finish();
                        }
                    }
                }

                @Override
                public void failure(APIError error) {
                }
            });
        }
    }

    /**
     * Schedules FailureStatusReceiver one hour from now (60 * 60 * 1000 = 3,600,000 ms). The same
     * request code and intent always give the same PendingIntent, so cancel then set keeps a
     * single alarm, moved to an hour after the latest call.
     */
    private void scheduleFailureAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis() + (60 * 60 * 1000));
        int requestCode = -273;
        // FLAG_IMMUTABLE is required for PendingIntents on Android 12 and later;
        // FLAG_UPDATE_CURRENT refreshes an existing matching PendingIntent instead of making a new
        // one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, requestCode, new Intent(this, FailureStatusReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(pendingIntent);
            // RTC_WAKEUP uses wall-clock time and wakes the device when the alarm is due.
            alarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
        }
    }

    /**
     * Posts the stored PayU params as a CASH payment for the wallet at the given position and
     * opens PayU's PaymentsActivity for request 100. paymentParams and payuConfig must already
     * hold an option 5 order; an index of -1 returns after only refreshing the hash.
     */
    private void launchCashPayment(int selectedWalletIndex){
        if (payuHashes != null) {
            paymentParams.setHash(payuHashes.getPaymentHash());
        }

        if (selectedWalletIndex == -1) {
            return;
        }
        // The bank code is read by position from the stored response's cash-card list; with no
        // response it is an empty string.
        ArrayList<PaymentDetails> walletList = payuResponse != null ? payuResponse.getCashCard() : null;
        String walletCode = walletList != null && walletList.get(selectedWalletIndex) != null ? walletList.get(selectedWalletIndex)
                .getBankCode() :
                "";
        paymentParams.setBankCode(walletCode);

        PostData postData = null;
        try {
            postData = new PaymentPostParams(paymentParams, "CASH").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If building the post data throws or returns a nonzero code, payuConfig keeps the data it
        // already held and the screen still opens.
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
        }
        Intent intent = new Intent(this, PaymentsActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("isStandAlonePhonePeAvailable", isPhonePeAvailable);
        intent.putExtra("isPaymentByPhonePe", false);
        startActivityForResult(intent, 100);
    }

    /**
     * Works like launchCashPayment but posts a PPINTENT payment and marks it as a PhonePe payment;
     * it closes any loading dialog first.
     */
    private void launchPhonePeIntent(){
        LoadingDialog.dismiss();
        if (payuHashes != null) {
            paymentParams.setHash(payuHashes.getPaymentHash());
        }
        // isPhonePeAvailable is set to true here before it is passed on, whatever the availability
        // check reported.
        isPhonePeAvailable = true;
        PostData postData = null;
        try {
            postData = new PaymentPostParams(paymentParams, "PPINTENT").getPaymentPostParams();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
        }
        Intent intent = new Intent(this, PaymentsActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("isStandAlonePhonePeAvailable", isPhonePeAvailable);
        intent.putExtra("isPaymentByPhonePe", true);
        startActivityForResult(intent, 100);
    }

    /**
     * Logs the standard add-to-cart app event, with price as the value to sum and the content
     * fields as parameters.
     */
    public void logAddToCartEvent(String contentData, String contentId, String contentType, String currency, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putString("fb_currency", currency);
        facebookLogger.logEvent("fb_mobile_add_to_cart", price, params);
    }

    /**
     * Logs the standard initiated-checkout event; the payment-info flag is sent as the string 1 or
     * 0.
     */
    public void logInitiatedCheckoutEvent(String contentData, String contentId, String contentType, int numItems, boolean paymentInfoAvailable, String currency, double price) {
        Bundle params = new Bundle();
        params.putString("fb_content", contentData);
        params.putString("fb_content_id", contentId);
        params.putString("fb_content_type", contentType);
        params.putInt("fb_num_items", numItems);
        params.putString("fb_payment_info_available", paymentInfoAvailable ? "1" : "0");
        params.putString("fb_currency", currency);
        facebookLogger.logEvent("fb_mobile_initiated_checkout", price, params);
    }

    /**
     * Starts two things without waiting between them: a PhonePe availability check, whose callback
     * may show an error dialog or set isPhonePeAvailable, and the payment-details request, whose
     * chain ends in launchPhonePeIntent. It needs paymentParams, payuHashes and payuConfig stored
     * by the option 4 order.
     */
    private void startPhonePePayment() {
        Payu.setInstance(this);
        String key = paymentParams.getKey(), userCredential;
        userCredential = "default";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        PayUPhonePeCallback payUPhonePeCallback = new PayUPhonePeCallback() {
            @Override
            public void onPaymentOptionInitialisationFailure(int errorCode, String errorMessage) {
                // Error code 2 returns quietly; every other code shows a dialog whose OKAY button
                // closes the whole screen with RESULT_CANCELED.
                switch (errorCode) {
                    case 2: {
                        return;
                    }
                }
                builder.setTitle("Error Code: " + errorCode).setMessage(errorMessage)
                        .setPositiveButton("OKAY", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                setResult(RESULT_CANCELED);
                                PaymentOptionActivity.this.finish();
                            }
                        });
                // The error dialog replaces paymentDialog, so onDestroy dismisses this one.
                paymentDialog = builder.create();
                if (!isFinishing() && !isDestroyed()) {
                    paymentDialog.show();
                }
            }

            @Override
            public void onPaymentOptionInitialisationSuccess(boolean isPhonePeInstalled) {
                if (isPhonePeInstalled) {
                    isPhonePeAvailable = true;
                }
            }
        }; PhonePe.getInstance().checkForPaymentAvailability(this, payUPhonePeCallback, payuHashes.getPaymentRelatedDetailsForMobileSdkHash(), key, userCredential);
        // This block matches launchPayuSdk, and the details reply arrives in
        // onPaymentRelatedDetailsResponse.
        if (payuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            String userCredentials = "default";
            if (paymentParams.getUserCredentials() != null) {
                userCredentials = paymentParams.getUserCredentials();
            }
            merchantWebService.setVar1(userCredentials);
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            MerchantWebServicePostParams postParams = new MerchantWebServicePostParams(merchantWebService);
            PostData postData = postParams.getMerchantWebServicePostParams();
            if (postData.getCode() == 0) {
                payuConfig.setData(postData.getResult());
                LoadingDialog.show(this);
                new GetPaymentRelatedDetailsTask(this).execute(payuConfig);
            } else {
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * Builds the payment_related_details_for_mobile_sdk request for the stored key and user
     * credentials, using default when none are set, and signs it with the matching hash. It then
     * runs GetPaymentRelatedDetailsTask behind a loading dialog, and the reply arrives in
     * onPaymentRelatedDetailsResponse. A nonzero post code shows its message as a toast, and a
     * null payuConfig does nothing.
     */
    private void launchPayuSdk() {
        if (payuConfig != null) {
            MerchantWebService merchantWebService = new MerchantWebService();
            merchantWebService.setKey(paymentParams.getKey());
            merchantWebService.setCommand("payment_related_details_for_mobile_sdk");
            String userCredentials = "default";
            if (paymentParams.getUserCredentials() != null) {
                userCredentials = paymentParams.getUserCredentials();
            }

            merchantWebService.setVar1(userCredentials);
            merchantWebService.setHash(payuHashes.getPaymentRelatedDetailsForMobileSdkHash());

            MerchantWebServicePostParams postParams = new MerchantWebServicePostParams(merchantWebService);
            PostData postData = postParams.getMerchantWebServicePostParams();
            if (postData.getCode() == 0) {
                // payuConfig's data is overwritten with this request body; later steps overwrite
                // it again for their own requests.
                payuConfig.setData(postData.getResult());
                LoadingDialog.show(this);
                new GetPaymentRelatedDetailsTask(this).execute(payuConfig);
            } else {
                Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
                LoadingDialog.dismiss();
            }
        }
    }

    /**
     * Stores the details, fills the wallet list on the first call only, then asks for
     * value-added-service details, whose reply goes to onValueAddedServiceApiResponse.
     */
    @Override
    public void onPaymentRelatedDetailsResponse(final PayuResponse payuResponse) {
        LoadingDialog.dismiss();
        this.payuResponse = payuResponse;
        // The empty check keeps repeated responses from adding wallets twice.
        if (paymentDetailsList.size() == 0 && this.payuResponse.getCashCard() != null) {
            ArrayList<PaymentDetails> paymentDetails = this.payuResponse.getCashCard();
            for (Iterator<PaymentDetails> iterator = paymentDetails.iterator(); iterator.hasNext(); ) {
                PaymentDetails option = iterator.next();
                // Both PhonePe entries are left out of the wallet list; PhonePe is offered through
                // its own options.
                if (option.getBankName().equalsIgnoreCase("PhonePe Intent")) {
                    iterator.remove();
                } else if (option.getBankName().equalsIgnoreCase("PhonePe/BHIM UPI")) {
                    iterator.remove();
                }
            }
            paymentDetailsList.addAll(paymentDetails);
            walletAdapter.notifyDataSetChanged();
            ViewUtils.setListViewHeightBasedOnChildren(walletsList);
        }
        // The vas_for_mobile_sdk request sends default for all three vars and is signed with its
        // own hash.
        MerchantWebService merchantWebService = new MerchantWebService();
        merchantWebService.setKey(paymentParams.getKey());
        merchantWebService.setCommand("vas_for_mobile_sdk");
        merchantWebService.setHash(payuHashes.getVasForMobileSdkHash());
        merchantWebService.setVar1("default");
        merchantWebService.setVar2("default");
        merchantWebService.setVar3("default");
        MerchantWebServicePostParams postParams = new MerchantWebServicePostParams(merchantWebService);
        PostData postData = postParams.getMerchantWebServicePostParams();
        // A null or failed post skips the value-added-service step, so
        // onValueAddedServiceApiResponse never runs and PhonePe does not open.
        if (postData != null && postData.getCode() == 0) {
            payuConfig.setData(postData.getResult());
            new ValueAddedServiceTask(this).execute(payuConfig);
        } else if (postData != null) {
            Toast.makeText(this, postData.getResult(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Opens the PhonePe intent only when payment details are stored and PhonePe is the chosen
     * method or sub-option; for wallets the flow stops here and waits for a wallet tap.
     */
    @Override
    public void onValueAddedServiceApiResponse(PayuResponse payuResponse) {
        if (this.payuResponse != null) {
            if (selectedOption2Index == 2 || selectedMethodIndex == 2) {
                launchPhonePeIntent();
            }
        }
    }

    /**
     * Request 100 comes from the PayU screens: a cancel only shows a toast and keeps this screen,
     * and any other result goes to the caller with txnId set to orderId. Request 101 results are
     * passed on without data. Both of these paths finish this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_CANCELED) {
                Toast.makeText(this, "Transaction Cancelled", Toast.LENGTH_LONG)
                        .show();
            } else {
                // An empty result intent is created so txnId can still be attached.
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("txnId", orderId);
                setResult(resultCode, data);
                finish();
            }
        } else if (requestCode == 101) {
            setResult(resultCode);
            finish();
        }
    }

    /**
     * Back steps out one level at a time: first the wallet list closes, then the sub-list gives
     * way to the main list, and only then does the screen leave with result code 500.
     */
    @Override
    public void onBackPressed() {
        if (walletsList.getVisibility() == View.VISIBLE) {
            walletsLabel.setVisibility(View.GONE);
            walletsList.setVisibility(View.GONE);
            walletsList.setVisibility(View.GONE);
            selectedWalletIndex = -1;
            walletAdapter.setSelectedPosition(-1);
            walletAdapter.notifyDataSetChanged();
        } else if (paymentOptions2List.getVisibility() == View.VISIBLE) {
            paymentOptionsList.setVisibility(View.VISIBLE);
            paymentOptions2List.setVisibility(View.GONE);
            selectedOption2Index = -1;
            options2Adapter.setSelectedPosition(-1);
            options2Adapter.notifyDataSetChanged();
        } else {
            setResult(500);
            finish();
        }
    }

    /**
     * Dismisses any dialogs that may still be showing so they do not outlive the activity window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (paymentDialog != null) {
            paymentDialog.dismiss();
        }
        LoadingDialog.dismiss();
    }

    /**
     * resumeTimers acts on all WebViews in the process, so the webView made in onCreate is enough
     * to restart them; WebView.onResume is then called through reflection, and any failure is only
     * printed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.resumeTimers();
            try {
                Class.forName("android.webkit.WebView")
                        .getMethod("onResume").invoke(webView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static list adapter for method labels; a single selectedPosition drives the radio buttons,
     * so at most one row is checked and -1 clears all of them.
     */
    private static class PaymentOptionAdapter extends BaseAdapter {
        private Activity context;
        private ArrayList<String> items;
        private int selectedPosition = -1;

        PaymentOptionAdapter(Activity context, ArrayList<String> items) {
            this.context = context;
            this.items = items;
        }

        /**
         * Callers must call notifyDataSetChanged afterwards, as the click handlers do, for the
         * radio buttons to redraw.
         */
        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public String getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled, so every bind resets the text, icon and check state of a reused
            // view.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_view_payment_option, parent, false);
            }
            RadioButton rbOption = convertView.findViewById(R.id.rbOption);
            TextView tvOption = convertView.findViewById(R.id.tvOption);
            String option = items.get(position);
            tvOption.setText(option);
            // The start icon is picked by label text in this order: exact matches first, then any
            // label containing Tez, then any containing UPI. So Google Pay/Tez gets its own icon,
            // both UPI and "UPI, Wallets & Others" get the UPI icon, and More Options gets none
            // (0). Every row ends with a grey arrow.
            tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    option.equalsIgnoreCase("Debit/Credit Card") ? R.drawable.ic_debit_card : option.equalsIgnoreCase("NetBanking") ? R.drawable.ic_netbanking : option.equalsIgnoreCase("PayPal/International Cards") ? R.drawable.ic_paypal : option.equalsIgnoreCase("Paytm") ? R.drawable.ic_paytm : option.equalsIgnoreCase("PhonePe") ? R.drawable.ic_phonepe : option.contains("Tez") ? R.drawable.ic_google_pay_or_tez : option.contains("UPI") ? R.drawable.ic_upi : 0, 0, R.drawable.ic_arrow_next_grey, 0);
            rbOption.setChecked(position == selectedPosition);
            return convertView;
        }
    }

    /**
     * Inner adapter for wallet rows; it shows each bank name, with one checked position at most.
     */
    private class PaymentDetailsAdapter extends BaseAdapter {
        private ArrayList<PaymentDetails> items;
        private int selectedPosition = -1;

        PaymentDetailsAdapter(ArrayList<PaymentDetails> items) {
            this.items = items;
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public PaymentDetails getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PaymentOptionActivity.this)
                        .inflate(R.layout.item_view_radio, parent, false);
            }
            RadioButton rbOption = convertView.findViewById(R.id.rbOption);
            ((TextView) convertView.findViewById(R.id.tvOption)).setText(items.get(position).getBankName());
            rbOption.setChecked(position == selectedPosition);
            return convertView;
        }
    }

    /**
     * Grid adapter for converted prices; tapping a card checks its radio button, dismisses the
     * dialog held in paymentDialog and starts the PayPal order in that currency.
     */
    private class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {
        private ArrayList<Currency> currencies;

        CurrencyAdapter(ArrayList<Currency> currencies) {
            this.currencies = currencies;
        }

        @Override
        public void onBindViewHolder(CurrencyViewHolder holder, int position) {
            final Currency currency = currencies.get(position);
            // Shows the amount and then the short name; for example, an amount of 12.5 and USD
            // give "12.5 USD".
            holder.shortNameText.setText(String.format("%s %s", currency.getAmount(), currency.getCurrencyShortName()));
            holder.fullNameText.setText(currency.getCurrencyFullName());
            holder.cardView.setOnClickListener(v -> {
                holder.radioButton.setChecked(true);
                paymentDialog.dismiss();
                startPayPalPayment(currency.getCurrencyShortName());
            });
        }

        @Override
        public int getItemCount() {
            return currencies == null ? 0 : currencies.size();
        }

        @Override
        public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PaymentOptionActivity.this)
                    .inflate(R.layout.item_view_currency, parent, false);
            return new CurrencyViewHolder(view);
        }

        /**
         * Holds the card, the radio button and both labels, so binding does not look them up
         * again.
         */
        class CurrencyViewHolder extends RecyclerView.ViewHolder {
            private CardView cardView;
            private RadioButton radioButton;
            private TextView shortNameText, fullNameText;

            CurrencyViewHolder(View itemView) {
                super(itemView);
                cardView = itemView.findViewById(R.id.cvOption);
                radioButton = itemView.findViewById(R.id.rbOption);
                shortNameText = itemView.findViewById(R.id.tvShortName);
                fullNameText = itemView.findViewById(R.id.tvFullName);
            }
        }
    }
}
