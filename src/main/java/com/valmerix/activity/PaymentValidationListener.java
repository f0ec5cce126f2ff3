/*
 * One class serving two unrelated roles, each casting its two untyped fields differently. As a
 * ClickCallback, payload is a SearchContentFragment: a category tap stores the category, reloads
 * the search, and then dismisses extra. As a Razorpay ValidationListener, payload is a
 * SubscriptionPaymentActivity_Depricated and extra the payment JSONObject; success submits the
 * payment, and failure shows the failed view with a retry button. Constructing for one role and
 * calling the other throws ClassCastException.
 */
package com.valmerix.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.valmerix.callback.ClickCallback;
import com.razorpay.ValidationListener;

import java.util.Map;

import org.json.JSONObject;

public final class PaymentValidationListener implements ValidationListener, ClickCallback {

    public Object extra;
    public Object payload;

    public PaymentValidationListener(Object payload, Object extra) {
        this.payload = payload;
        this.extra = extra;
    }

    public PaymentValidationListener() {}

    @Override
    public void onItemClick(int position, View view) {
        com.valmerix.fragment.SearchContentFragment fragment = (com.valmerix.fragment.SearchContentFragment) payload;
        fragment.analytics.logEvent("SearchScr_content_tab_cat_filter_click", null);
        // The label shows the name as picked, including "All"; only afterwards is "All", in any
        // letter case, turned into an empty filter before the reload.
        fragment.selectedCategory = fragment.categories.get(position).getName();
        fragment.binding.categoryText.setText(fragment.selectedCategory);
        if (fragment.selectedCategory.equalsIgnoreCase("All")) {
            fragment.selectedCategory = "";
        }
        fragment.loadContent(fragment.searchQuery);
        ((com.google.android.material.bottomsheet.h) extra).dismiss();
    }

    @Override
    public void onValidationError(Map map) {
        SubscriptionPaymentActivity_Depricated activity = (SubscriptionPaymentActivity_Depricated) payload;
        // Exceptions while switching views are swallowed so the call after this block still runs.
        try {
            map.toString();
            activity.binding.progressLayout.container.setVisibility(View.GONE);
            activity.binding.processingView.setVisibility(View.GONE);
            ((RelativeLayout) activity.binding.optionsLayout.container).setVisibility(View.GONE);
            activity.binding.failedView.setVisibility(View.VISIBLE);
            activity.binding.retryButton.setVisibility(View.VISIBLE);
            activity.showMessage("Transaction Failed");
            // The loading dialog is dismissed only while the activity is alive and the dialog is
            // showing.
            if (!activity.isFinishing() && !activity.isDestroyed() && com.valmerix.customViews.LoadingDialog.isShowing()) {
                com.valmerix.customViews.LoadingDialog.dismiss();
            }
        } catch (Exception unused) {
        }
        androidx.compose.foundation.text.w.n(new StringBuilder("Validation failed: ").append((String) map.get("field"))
                .append(" "), (String) map.get("description"), "com.example");
    }

    @Override
    public void onValidationSuccess() {
        SubscriptionPaymentActivity_Depricated activity = (SubscriptionPaymentActivity_Depricated) payload;
        // The loading dialog is shown before the try, so the catch path must dismiss it again when
        // submission throws.
        com.valmerix.customViews.LoadingDialog.show(activity);
        try {
            activity.binding.progressLayout.container.setVisibility(View.GONE);
            ((RelativeLayout) activity.binding.optionsLayout.container).setVisibility(View.GONE);
            activity.binding.processingView.setVisibility(View.VISIBLE);
            activity.razorpay.submit((JSONObject) extra, activity);
        } catch (Exception e) {
            activity.binding.progressLayout.container.setVisibility(View.GONE);
            activity.binding.processingView.setVisibility(View.GONE);
            activity.binding.failedView.setVisibility(View.VISIBLE);
            activity.binding.retryButton.setVisibility(View.VISIBLE);
            if (!activity.isFinishing() && !activity.isDestroyed() && com.valmerix.customViews.LoadingDialog.isShowing()) {
                com.valmerix.customViews.LoadingDialog.dismiss();
            }
            e.getMessage();
        }
    }
}
