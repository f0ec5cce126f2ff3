// Stand-in for the app's server, area pay: plans and their prices, coupons and referral codes, payment orders.
// An order is made but never paid here: no payment can be verified, so no subscription is ever granted.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.*;

final class Pay {
    private final Server s;
    private final Store st;
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();   // txnid -> order
    private final Map<Long, Set<Long>> referred = new HashMap<>();          // referrer -> users who applied their code

    Pay(Server server) {
        s = server; st = server.store;
        s.on(this::details, "GetSubscriptionDetails", "GetSubscriptionDetails_v1", "GetSubscriptionDetails_v3", "GetBundleFAQForUser", "GetBundleFAQForUserWithBundleId");
        s.on(r -> order(r, "payu"), "getPayUBizData", "paySubscriptionWithPayUBiz", "paySubscriptionWithPayPal", "Subscription_PayUBiz", "PayUBizHashForPay");
        s.on(this::paytm, "Subscription_PayTm");
        s.on(r -> order(r, "razorpay"), "Subscription_RazorPay");
        s.on(this::orderStatus, "GetPayUBiz_transactiondata", "GetPhonePe_transactiondata", "Subscription_PayUBiz_background",
                "Subscription_PhonePe_background", "FetchGiftCouponAfterPaymentSuccess", "SubscriptionResponseFromPayTm");
        s.on(this::cancel, "CancelledPaymentByUser");
        s.on(this::referral, "ApplyReferral", "ApplyReferral_v1");
        s.on(r -> { Set<Long> n = referred.getOrDefault(r.uid(), Set.of());
            if (n.isEmpty()) throw new Server.ApiError(400, "Nobody has used your referral code yet"); return J.ok(n.size() + " friend(s) used your code: a reward is due after their payment"); }, "ClaimForReferral");
        s.on(this::coupon, "ApplyUserSpecificCouponCode");
        s.on(r -> { JsonArray a = new JsonArray(); for (JsonElement c : J.arr(st.seed, "coupons")) a.add(J.with(c.getAsJsonObject(), "showCurrencySymbol", "\u20b9")); return a; },
                "getAvailableCouponsDetails");
        s.on(r -> { String code = "REF" + r.uid(); return J.ok(code, "result", code, "url", "http://127.0.0.1:" + s.port() + "/invite/" + code); },
                "getUserSpecificCouponCode", "GetUserSpecificCouponInstallLink");
        s.on(r -> { JsonObject o = order(r, "link"); return J.o("urlLink", "http://127.0.0.1:" + s.port() + "/pay/" + J.s(o, "txnid")); }, "CreateDirectPaymentLink");
        s.on(this::convert, "GetConvertionAmount");
        // the payment page (an order's "url") can take no payment here: it sends the browser back to the app's failure link
        s.pages.put("pay", p -> { JsonObject o = orders.get(p.substring(4));
            return "valmerix://payment/failure/" + p.substring(4) + "/amount/" + (o == null ? "0" : J.s(o, "amount")); });
        s.on(this::plans, "viewmorepurchaseplans", "getViewMorePurchasePlans", "GetPackagesForPartner", "SubscriptionPage_v2_OtherData", "BundlesBoughtTogether");
    }

    private double plan(String name) { return J.d(st.seed.getAsJsonObject("plans"), name); }

    /** The code a request sends: a coupon of the list, or a friend's referral code REF<userId>. */
    private static String code(Req r) { return r.s("ReferralCode", "RefferalCode").toUpperCase(Locale.ROOT); }
    private long owner(String code) { long id = code.startsWith("REF") ? Long.parseLong("0" + code.substring(3).replaceAll("\\D", "")) : 0; return st.userById(id) == null ? 0 : id; }

    /** A plan's price with the code sent; codes leave the monthly plan at its price, as the app shows it. */
    private long price(long uid, String code, String name) {
        long full = Math.round(plan(name));
        if (name.equals("OneMonth")) return full;
        JsonObject c = J.find(J.arr(st.seed, "coupons"), "couponCode", code);
        if (c != null) return Math.max(0, Math.round(c.get("isDiscountPercentage").getAsBoolean() ? full * (100 - J.d(c, "fixedDiscountAmount")) / 100 : full - J.d(c, "fixedDiscountAmount")));
        long owner = owner(code);
        return owner != 0 && owner != uid ? Math.round(full * 0.9) : full;
    }

    private JsonObject details(Req r) {
        JsonObject u = r.user();
        long uid = J.l(u, "userId"), catId = r.l("catid", "CatId", "catId");
        String code = code(r);
        JsonArray courses = new JsonArray();
        for (JsonElement c : st.courses) if (catId == 0 || st.catIds(catId).contains(J.l(c.getAsJsonObject(), "catId"))) courses.add(st.courseJson(c.getAsJsonObject(), uid));
        List<String> gets = List.of("Every paid course of the category", "All tests with solutions", "Doubts answered in the forum");
        return J.o("IsAlreadySubscribed", false, "IsShowTimer", false, "JoindInLastOneHour", 0, "remainingSeconds", 0,
                "showCurrencyType", "INR", "showCurrencySymbol", "\u20b9", "CatId", catId, "CatName", r.s("catname", "CatName"),
                // the Amount is what a plan costs, the ShowingAmount its list price (struck through when higher)
                "OneMonthAmount", price(uid, code, "OneMonth"), "OneMonthShowingAmount", plan("OneMonth"),
                "OneYearAmount", price(uid, code, "OneYear"), "OneYearShowingAmount", plan("OneYear"),
                "BiYearlySubscriptionAmount", price(uid, code, "BiYearly"), "BiYearlySubscriptionShowingAmount", plan("BiYearly"),
                "OfferMessage", "", "offerTitle", "",
                "ReferralCode", "REF" + uid, "inviteAmount", "10%", "CatCourseElasticList", courses, "whatWillYouGet", gets,
                "monthlySTypeMessage", "1 month", "yearlySTypeMessage", "1 year", "biyearlySTypeMessage", "2 years",
                "SubscriptionEndDate", "", "TestimonialsList", new JsonArray(), "faqs", J.arr(st.seed, "faq"), "packages", new JsonArray(),
                // no wallet money (e-money) is ever earned here: the prices after it are the prices
                "totalEmoney", "0", "usedEmoneyMonthly", "0", "usedEmoneyYearly", "0", "usedEmoneyBiYearly", "0",
                "finalMonthlyPriceAfterUseEmoney", String.valueOf(price(uid, code, "OneMonth")), "finalYearlyPriceAfterUseEmoney", String.valueOf(price(uid, code, "OneYear")),
                "finalBiYearlyPriceAfterUseEmoney", String.valueOf(price(uid, code, "BiYearly")));
    }

    /** A payment order for the plan asked (PurchasedType: 1/OneMonth, 2/OneYear, 4/BiYearly) at its price with the code sent, left pending. */
    private JsonObject order(Req r, String gateway) {
        JsonObject u = r.user();
        String type = Map.of("1", "OneMonth", "2", "OneYear", "4", "BiYearly").getOrDefault(r.s("PurchasedType"),
                r.s("PurchasedType").isEmpty() ? "OneYear" : r.s("PurchasedType"));
        if (!st.seed.getAsJsonObject("plans").has(type)) throw new Server.ApiError(400, "No such plan: " + type);
        String txn = "txn" + st.nextId();
        JsonObject o = J.o("txnid", txn, "userId", J.l(u, "userId"), "amount", String.valueOf(price(J.l(u, "userId"), code(r), type)), "plan", type,
                "gateway", gateway, "status", "pending", "gift", !r.s("GiftEmail").isEmpty());
        orders.put(txn, o);
        String base = "http://127.0.0.1:" + s.port() + "/pay/";
        return J.o("txnid", txn, "amount", J.s(o, "amount"), "productinfo", type + " plan", "name", J.s(u, "name"), "email", J.s(u, "email"),
                "phone", J.s(u, "phone"), "key", "stand-in", "salt", "", "surl", base + "success", "furl", base + "failure", "url", base + txn,
                "udf1", type, "udf2", r.s("CatId"), "udf3", "", "udf4", "", "udf5", "", "status", "pending");
    }

    private JsonObject paytm(Req r) {
        JsonObject o = order(r, "paytm");
        return J.o("ORDER_ID", J.s(o, "txnid"), "TXN_AMOUNT", J.s(o, "amount"), "CUST_ID", "u" + r.uid(), "MID", "stand-in", "CHANNEL_ID", "WAP",
                "INDUSTRY_TYPE_ID", "Retail", "WEBSITE", "DEFAULT", "EMAIL", J.s(o, "email"), "MOBILE_NO", J.s(o, "phone"),
                "CALLBACK_URL", J.s(o, "surl"), "CHECKSUM", checksum(J.s(o, "txnid") + "|" + J.s(o, "amount") + "|stand-in"));
    }

    /** The order's checksum (SHA-256 of its id, amount and merchant), as the gateway would check it. */
    private static String checksum(String fields) {
        try {
            StringBuilder h = new StringBuilder();
            for (byte b : java.security.MessageDigest.getInstance("SHA-256").digest(fields.getBytes(java.nio.charset.StandardCharsets.UTF_8))) h.append(String.format("%02x", b));
            return h.toString();
        } catch (java.security.NoSuchAlgorithmException e) { throw new IllegalStateException(e); }
    }

    private JsonObject find(Req r) {
        String id = r.s("transactionId", "txnid", "OrderId", "ORDERID", "TXNID");
        JsonObject o = orders.get(id);
        if (o == null || J.l(o, "userId") != r.uid()) throw new Server.ApiError(404, "No such order");
        return o;
    }

    /** What the app reports of a payment can't be checked with any gateway here: the order stays unpaid. */
    private JsonObject orderStatus(Req r) {
        JsonObject o = find(r);
        return J.o("status", 402, "statusCode", 402, "message", "Payment of \u20b9" + J.s(o, "amount") + " not received for " + J.s(o, "txnid") + " (" + J.s(o, "status") + ")",
                "transactionId", J.s(o, "txnid"), "txnid", J.s(o, "txnid"), "amount", J.s(o, "amount"), "ispaymentComplete", false,
                "isGift", o.get("gift").getAsBoolean(), "subscriptionPageLink", "", "paymentStatus", J.s(o, "status"));
    }

    private JsonObject cancel(Req r) {
        JsonObject o = find(r);
        o.addProperty("status", "cancelled");
        o.addProperty("reason", r.s("Message"));
        return J.ok("Payment " + J.s(o, "txnid") + " cancelled");
    }

    /** A friend's referral code (REF<userId>), or a coupon of the list typed or picked on the plans screen. */
    private JsonObject referral(Req r) {
        long me = r.uid();
        String code = r.need("ReferralCode").toUpperCase(Locale.ROOT);
        boolean coupon = J.find(J.arr(st.seed, "coupons"), "couponCode", code) != null;
        if (!coupon) refer(me, code, "This referral code is not valid");
        double year = price(me, code, "OneYear");
        return J.ok(coupon ? "Coupon " + code + " applied" : "Referral code applied: 10% off", "codeApplied", true, "giftSubCodeApplied", false, "infinityOfferPrice",
                J.o("yearlyMinPayAmount", year, "yearlyprice", year, "monthlyprice", price(me, code, "OneMonth"), "biyearlyprice", price(me, code, "BiYearly"),
                        "yearlyCouponDiscount", plan("OneYear") - year, "yearlyTotalDiscount", plan("OneYear") - year,
                        "finalMonthlyPriceAfterUseEmoney", String.valueOf(price(me, code, "OneMonth")),
                        "finalYearlyPriceAfterUseEmoney", String.valueOf(year), "finalBiYearlyPriceAfterUseEmoney", String.valueOf(price(me, code, "BiYearly"))));
    }

    /** A friend's referral code (REF<userId>) applied by me: its owner is noted as having referred me; an unknown code or my own is refused. */
    private void refer(long me, String code, String invalid) {
        long owner = owner(code);
        if (owner == 0) throw new Server.ApiError(400, invalid);
        if (owner == me) throw new Server.ApiError(400, "You can't use your own referral code");
        referred.computeIfAbsent(owner, k -> new HashSet<>()).add(me);
    }

    /** A coupon of the list, or a friend's referral code (REF<userId>), as an invite code. */
    private JsonObject coupon(Req r) {
        String code = r.need("couponCode").toUpperCase(Locale.ROOT);
        if (J.find(J.arr(st.seed, "coupons"), "couponCode", code) == null) refer(r.uid(), code, "This coupon code is not valid");
        return J.ok("Coupon " + code + " is valid: with it a year costs " + price(r.uid(), code, "OneYear"));
    }

    private JsonArray convert(Req r) {
        double inr = Double.parseDouble(r.s("amount").isEmpty() ? "0" : r.s("amount"));
        Object[][] rates = {{"INR", "Indian Rupee", 1.0}, {"USD", "US Dollar", 0.012}, {"EUR", "Euro", 0.011}};
        JsonArray a = new JsonArray();
        for (Object[] x : rates) a.add(J.o("currencyShortName", x[0], "currencyFullName", x[1], "amount", String.format(Locale.ROOT, "%.2f", inr * (double) x[2])));
        return a;
    }

    private JsonObject plans(Req r) {
        long uid = r.uid();
        JsonArray a = new JsonArray();
        for (String p : st.seed.getAsJsonObject("plans").keySet()) a.add(J.o("name", p, "amount", price(uid, code(r), p), "showingAmount", plan(p)));
        return J.ok("OK", "plans", a, "packages", a, "faqs", J.arr(st.seed, "faq"));
    }
}
