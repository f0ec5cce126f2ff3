/*
 * Lists payment option names as radio rows for a list view. Each row gets an icon chosen from its
 * text, a checked state driven by one selected position, and a font and size chosen by the compact
 * flag. The two Lato typefaces are loaded once in the constructor and reused for every row. When
 * the host is a SubscriptionPaymentActivity, rows get a 40 dp minimum height and 16 sp text
 * whatever compact says.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.valmerix.activity.SubscriptionPaymentActivity;
import com.valmerix.clat.R;
import com.valmerix.util.ViewUtils;

import java.util.ArrayList;

public class PaymentOptionAdapter extends BaseAdapter {
    private final Activity activity;
    private final ArrayList<String> items;
    private final boolean compact;
    private final Typeface regularFont;
    private final Typeface boldFont;
    /**
     * Index of the checked row; -1 checks none. No refresh is requested when it changes, so a new
     * value shows only on rows bound afterwards.
     */
    private int selectedPosition = -1;

    public PaymentOptionAdapter(Activity activity, ArrayList<String> list,
                                boolean compact) {
        this.activity = activity;
        this.items = list;
        this.compact = compact;
        // Loading both typefaces here means the asset files are read once per adapter rather than
        // on every getView call.
        regularFont = Typeface.createFromAsset(activity.getAssets(),
                                               "fonts/Lato-Regular.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/Lato-Bold.ttf");
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.item_view_radio_dialog,
                                                         parent, false);
        }
        RadioButton radioButton = (RadioButton) view.findViewById(R.id.rbOption);
        TextView textView = (TextView) view.findViewById(R.id.tvOption);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.llRadio);
        String option = getItem(position);
        textView.setText(option);
        // The first matching rule wins. Exact names are compared ignoring case; "Tez" and "UPI"
        // are case-sensitive substrings checked last, so "Google Pay (Tez) UPI" gets the Tez icon.
        // No match passes 0, which clears any icon left on a recycled row.
        textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                option.equalsIgnoreCase("Debit/Credit Card") ? R.drawable.ic_debit_card :
                option.equalsIgnoreCase("NetBanking") ?
                        R.drawable.ic_netbanking :
                        option.equalsIgnoreCase("PayPal/International Cards") ?
                                R.drawable.ic_paypal :
                                option.equalsIgnoreCase("Paytm") ?
                                        R.drawable.ic_paytm :
                                        option.equalsIgnoreCase("PhonePe") ?
                                                R.drawable.ic_phonepe : option.contains(
                                                        "Tez") ?
                                                        R.drawable.ic_google_pay_or_tez :
                                                        option.contains("UPI") ?
                                                        R.drawable.ic_upi : 0, 0, 0, 0);
        // Every row is set checked or unchecked, so a recycled row cannot keep a stale check.
        radioButton.setChecked(position == selectedPosition);
        if(compact) {
            textView.setTypeface(regularFont, android.graphics.Typeface.NORMAL);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F);
        }
        else {
            // The full-size style pairs the bold typeface with the BOLD style at 16 sp, against
            // regular at 14 sp when compact.
            textView.setTypeface(boldFont, android.graphics.Typeface.BOLD);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        }

        // This runs after the compact branch, so for this host the 16 sp size replaces the compact
        // 14 sp while the compact regular font stays.
        if (activity instanceof SubscriptionPaymentActivity) {
            layout.setMinimumHeight(ViewUtils.systemDpToPx(40));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16F);
        }
        return view;
    }
}
