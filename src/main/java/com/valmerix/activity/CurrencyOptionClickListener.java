/*
 * Applies a tapped row in the currency picker of PaymentOptionActivity. It stores the chosen
 * currency's name, object, code and rate on the activity and moves the selected flag to the tapped
 * item. It then logs an analytics event, dismisses the currency dialog if one is held, and finally
 * calls updatePrice with the activity's stored price.
 */
package com.valmerix.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public final class CurrencyOptionClickListener implements View.OnClickListener {
    public final PaymentOptionActivity.CurrencyAdapter host;
    public final PaymentOptionActivity.CurrencyAdapter.CurrencyViewHolder holder;

    public CurrencyOptionClickListener(PaymentOptionActivity.CurrencyAdapter host, PaymentOptionActivity.CurrencyAdapter.CurrencyViewHolder holder) {
        this.host = host;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        PaymentOptionActivity.CurrencyAdapter host = this.host;
        PaymentOptionActivity activity = host.activity;
        ArrayList<com.valmerix.datamodels.CurrencyData.Currency> options = host.currencies;
        RecyclerView.ViewHolder viewHolder = holder;
        activity.selectedCurrencyName = options.get(viewHolder.d()).getName();
        host.activity.selectedCurrency = host.currencies.get(viewHolder.d());
        PaymentOptionActivity activity1 = host.activity;
        String selectedCurrency = activity1.selectedCurrencyName;
        double price = activity1.price;
        // Clear the previous selection before marking the tapped currency
        for (int index = 0; index < host.currencies.size(); index++) {
            if (host.currencies.get(index).isSelected()) {
                host.currencies.get(index).setSelected(false);
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("currency_name", host.activity.selectedCurrencyName);
        host.activity.analytics.logEvent("Sub_curr_popup_option_click", bundle);
        // Set after the clearing loop, this leaves exactly one selected entry, the tapped one,
        // because the currency was taken from the same list the loop cleared.
        host.activity.selectedCurrency.setSelected(true);
        PaymentOptionActivity activity2 = host.activity;
        activity2.currencyCode = activity2.selectedCurrency.getCode();
        PaymentOptionActivity activity3 = host.activity;
        activity3.currencyRate = activity3.selectedCurrency.getRate();
        host.f();
        androidx.appcompat.app.D dialog = host.activity.currencyDialog;
        // The dialog field may be null, so dismissal happens only when one is held.
        if (dialog != null) {
            dialog.dismiss();
        }
        PaymentOptionActivity activity4 = host.activity;
        // Runs last, after the new code and rate are already stored on the activity.
        activity4.updatePrice(activity4.price);
    }
}
