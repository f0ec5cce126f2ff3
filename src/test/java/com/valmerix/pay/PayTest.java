package com.valmerix.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import androidx.test.core.app.ApplicationProvider;
import com.valmerix.AppTestRunner;
import com.valmerix.StandIn;
import com.valmerix.activity.PaymentOptionActivity;
import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.SubscriptionPaymentData;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserSessionStore;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import stubserver.Server;

/** Y1-Y3: plans and a coupon's price, a payment through the stand-in that ends unpaid, a payment return link. */
@RunWith(AppTestRunner.class)
public class PayTest {
    private static Server server;

    // StandIn.startServer needs the application, which Robolectric makes per test, not in @BeforeClass
    @Before public void up() throws Exception {
        if (server == null) server = StandIn.startServer();
        StandIn.signIn("meera@example.com", "meera-pass3");
    }

    /**
     * Checked for null because up may have thrown before any server was set. Clearing the field
     * lets a later class start its own server.
     */
    @AfterClass public static void down() { if (server != null) server.stop(); server = null; }

    /**
     * Searches depth first, in child order, for the first shown TextView whose text contains the
     * given text. A view is tested before its children, and null means nothing in the tree
     * matched.
     */
    private static TextView find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /**
     * If the id is missing from the layout, findViewById gives null and getText throws a
     * NullPointerException.
     */
    private static String text(Activity a, int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    private static SubscriptionPaymentActivity plans() {
        Intent i = new Intent(ApplicationProvider.getApplicationContext(), SubscriptionPaymentActivity.class);
        i.putExtra("catId", "1"); i.putExtra("catName", "Law");
        return Robolectric.buildActivity(SubscriptionPaymentActivity.class, i).setup().get();
    }

    @Test
    public void y1_plansAndACouponsPrice() throws Exception {
        SubscriptionPaymentActivity a = plans();
        // Prices arrive after a server call, so the test idles until the annual price shows. The
        // monthly and biennial prices are then read without waiting.
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvAnnualPrice).equals("\u20b91999")));
        assertEquals("\u20b9299", text(a, R.id.tvMonthlyPrice));
        assertEquals("\u20b92999", text(a, R.id.tvBiennialPrice));
        StandIn.press(a.findViewById(R.id.tvApplyReferral));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.etCoupon)).setText("welcome10");
        StandIn.press(d.findViewById(R.id.tvApplyCoupon));
        // welcome10 takes the annual price from ₹1999 to ₹1799, a cut of ₹200, while
        // tvAnnualCostPrice keeps the original ₹1999. The code is typed in lower case and the
        // applied label shows it in upper case.
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvAnnualPrice).equals("\u20b91799")));
        assertEquals("\u20b91999", text(a, R.id.tvAnnualCostPrice));
        assertTrue(text(a, R.id.tvCouponApplied).startsWith("WELCOME10 (Coupon Applied)"));
        assertEquals("\u20b9299", text(a, R.id.tvMonthlyPrice)); // codes leave the monthly plan alone
    }

    /** Y1: a subscriber's Refer, Claim, Share and WhatsApp share their row, and Claim sends the claim; the stand-in grants
     *  no subscription, so the screen binds the server's plans answer marked as a subscriber's. */
    @Test
    public void aSubscribersClaimSharesTheReferralRow() throws Exception {
        SubscriptionPaymentActivity a = plans();
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvAnnualPrice).equals("\u20b91999")));
        // The screen's private paymentData is read by reflection and turned into a Gson JSON tree.
        // The IsAlreadySubscribed property set on that tree reaches the model on the way back only
        // if it matches the model's serialized name.
        com.google.gson.JsonObject answer = new com.google.gson.Gson().toJsonTree(AppTestRunner.field(SubscriptionPaymentActivity.class, "paymentData").get(a)).getAsJsonObject();
        answer.addProperty("IsAlreadySubscribed", true);
        // bindData is private, so it is called reflectively with the rebuilt model. This runs on
        // the test thread, which Robolectric treats as the main thread.
        java.lang.reflect.Method bind = SubscriptionPaymentActivity.class.getDeclaredMethod("bindData", SubscriptionPaymentData.class);
        bind.setAccessible(true);
        bind.invoke(a, new com.google.gson.Gson().fromJson(answer, SubscriptionPaymentData.class));
        StandIn.pressOnScreen(a.findViewById(R.id.tvClaim));
        assertTrue(StandIn.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Nobody has used your referral code yet") != null));
    }

    @Test
    public void theMonthlyPlansApplyCouponSaysItTakesNone() throws Exception {
        SubscriptionPaymentActivity a = plans();
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvMonthlyPrice).startsWith("\u20b9")));
        // The monthly row is selected first, so the apply-coupon dialog shows its refusal rather
        // than a coupon field.
        StandIn.press(a.findViewById(R.id.llMonthly));
        StandIn.press(a.findViewById(R.id.tvApplyReferral));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertNotNull(StandIn.shownText(d, "Coupons can't be applied to the monthly plan"));
        // Pressing OK must close the dialog, which the isShowing check confirms.
        StandIn.press(d, "OK");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** Picks the shown row of the dialog's option list that reads this word. */
    private static void pick(String word) {
        // The looper is idled first so the newly shown dialog has laid out its rows. Only rows
        // that have child views can be matched, so an option scrolled out of view is not found.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ListView options = ShadowDialog.getLatestDialog().findViewById(R.id.lvOptions);
        for (int i = 0; i < options.getChildCount(); i++)
            if (StandIn.shownText(options.getChildAt(i), word) != null) {
                // The child index is passed as both position and id, which matches the adapter
                // position only while the list is not scrolled.
                options.performItemClick(options.getChildAt(i), i, i);
                return;
            }
        throw new AssertionError("no shown option " + word);
    }

    @Test
    public void contactUsSubmitsTheProblemPicked() throws Exception {
        SubscriptionPaymentActivity a = plans();
        StandIn.press(a.findViewById(R.id.tvContactUs));
        // Each pick reads the latest dialog, so the second pick works on whatever list the first
        // pick leads to.
        pick("I am not able to purchase Infinity");
        pick("Money was taken but Infinity is not active");
        StandIn.press(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Submit problem");
        assertTrue(StandIn.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Issue Submitted") != null));
    }

    @Test
    public void anUnknownCodeShowsTheServersMessageAndLeavesThePrices() throws Exception {
        SubscriptionPaymentActivity a = plans();
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvAnnualPrice).startsWith("\u20b9")));
        // The price is captured after loading, so the later comparison shows that a refused code
        // leaves the annual price unchanged.
        String before = text(a, R.id.tvAnnualPrice);
        StandIn.press(a.findViewById(R.id.tvApplyReferral));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.etCoupon)).setText("NOSUCHCODE");
        StandIn.press(d.findViewById(R.id.tvApplyCoupon));
        assertTrue(StandIn.idleUntil(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "This referral code is not valid") != null));
        assertEquals(before, text(a, R.id.tvAnnualPrice));
        assertTrue(a.findViewById(R.id.tvApplyReferral).isShown());
    }

    /** What the server holds of the order the payment screen made, read through the app's Paytm check call. */
    private static String orderStatus(PaymentOptionActivity p) {
        try {
            // orderId is private to the payment screen, so it is read by reflection. The query
            // sends the same apiKey and the signed-in token that the app's calls use.
            java.lang.reflect.Field f = PaymentOptionActivity.class.getDeclaredField("orderId");
            f.setAccessible(true);
            CommonParams q = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", UserSessionStore.getInstance(p).getToken())
                    .add("ORDERID", (String) f.get(p)).build();
            // execute() makes the call synchronously. Any exception, including a
            // NullPointerException from a missing body, is rethrown as an AssertionError.
            return RestClient.getNewApiInterface().subscriptionResponseFromPayTm(q.getMap()).execute().body().getMessage();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void y2_paytmPaymentOfThePriceShownEndsCancelledAndTheUserStaysUnsubscribed() throws Exception {
        StandIn.signInVerified("ravi@example.com", "ravi-pass2", "9000000002"); // PayTm asks for a verified phone
        SubscriptionPaymentActivity a = plans();
        // tvPayNow follows the selected plan, and here the annual plan at ₹1999 is the one
        // selected at first.
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvPayNow).equals("\u20b91999")));
        StandIn.press(a.findViewById(R.id.tvApplyReferral)); // a coupon picked from the list, then the monthly plan
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.idleUntil(() -> find(d, "Save upto \u20b9200 off") != null));
        // The offer's row is the parent of the TextView that reads it, and that row's own apply
        // button is the one pressed.
        StandIn.press(((View) find(d, "Save upto \u20b9200 off").getParent()).findViewById(R.id.tvApplyCoupon));
        assertTrue(StandIn.idleUntil(() -> text(a, R.id.tvPayNow).equals("\u20b91799")));
        // Switching to monthly after the coupon gives the plain ₹299, because codes leave the
        // monthly plan alone. That is the amount the order must carry.
        StandIn.press(a.findViewById(R.id.llMonthly));
        assertEquals("\u20b9299", text(a, R.id.tvPayNow));
        StandIn.press(a.findViewById(R.id.cvProceedToPay));
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(PaymentOptionActivity.class.getName(), pay.getComponent().getClassName());
        PaymentOptionActivity p = Robolectric.buildActivity(PaymentOptionActivity.class, pay).setup().get();
        ListView methods = p.findViewById(R.id.lvPaymentOptions);
        // Index 5, the sixth entry of the payment list, must be PayTm. getView builds that row so
        // performItemClick has a view to pass.
        assertEquals("PayTm", methods.getAdapter().getItem(5));
        methods.performItemClick(methods.getAdapter().getView(5, null, methods), 5, 5);
        assertTrue(StandIn.idleUntil(() -> "Transaction Cancelled".equals(ShadowToast.getTextOfLatestToast())));
        // The server's order message is polled until it records the cancellation. It is then
        // checked to start with the ₹299 shown, not the annual or discounted price.
        assertTrue(StandIn.idleUntil(() -> orderStatus(p).contains("(cancelled)")));
        assertTrue(orderStatus(p).startsWith("Payment of \u20b9299 ")); // the order is of the price shown
        // After the cancel the payment screen stays open, and the user-info call confirms that no
        // subscription was granted.
        assertFalse(p.isFinishing());
        CommonParams q = new CommonParams.Builder().add("apiKey", "YOUR_API_KEY").add("token", UserSessionStore.getInstance(p).getToken()).build();
        assertFalse(RestClient.getNewApiInterface().getUserInfo(q.getMap()).execute().body().isSubscribed());
    }

    @Test
    public void y3_failureReturnLinkShowsTheFailure() throws Exception {
        // The return link carries the transaction id txn1 and the amount 1999 in its path.
        // Resolving it first proves that the manifest routes the link to the plans screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("valmerix://payment/failure/txn1/amount/1999"));
        link.setPackage(ApplicationProvider.getApplicationContext().getPackageName());
        android.content.pm.ResolveInfo to = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
        assertEquals(SubscriptionPaymentActivity.class.getName(), to.activityInfo.name);
        SubscriptionPaymentActivity a = Robolectric.buildActivity(SubscriptionPaymentActivity.class, link).setup().get();
        assertFalse(a.isFinishing());
        assertEquals("Transaction Id: txn1", text(a, R.id.tvFailureTxnId));
        assertEquals("Amount: \u20b91999", text(a, R.id.tvFailureAmount));
        assertEquals("Transaction Failed", ShadowToast.getTextOfLatestToast());
    }
}
