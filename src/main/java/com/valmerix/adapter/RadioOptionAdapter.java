/*
 * Lists option strings as radio rows in a list view, following the same per-row rules as
 * PaymentOptionAdapter. Each row gets an icon from its text, a check from one selected position,
 * and a font chosen by the compact flag. A SubscriptionPaymentActivity host gets a 40 dp row with
 * 16 sp text. It differs in inflating item_view_radio and in loading both Lato typefaces from
 * assets inside getView.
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

public class RadioOptionAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<String> items;
    private boolean compact;
    /**
     * -1 leaves every row unchecked. setSelectedPosition stores the index without a refresh, so a
     * change shows only on rows bound later.
     */
    private int selectedPosition = -1;

    public RadioOptionAdapter(Activity activity, ArrayList<String> items, boolean compact){
        this.activity = activity;
        this.items = items;
        this.compact = compact;
    }

    @Override
    public String getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setSelectedPosition(int position){
        selectedPosition = position;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem is never asked for a position in it.
        return items == null ? 0 : items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null){
            view = LayoutInflater.from(activity).inflate(R.layout.item_view_radio, parent, false);
        }
        RadioButton rbOption = view.findViewById(R.id.rbOption);
        TextView tvOption = view.findViewById(R.id.tvOption);
        LinearLayout llRadio = view.findViewById(R.id.llRadio);
        // Both typefaces are read from the asset files on each getView call; the compact branch
        // below applies only one of them.
        Typeface regularFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Regular.ttf");
        Typeface boldFont = Typeface.createFromAsset(activity.getAssets(),
                "fonts/Lato-Bold.ttf");
        String option = getItem(position);
        tvOption.setText(option);
        // The first matching rule wins: exact names ignoring case, then "Tez" and "UPI" as
        // case-sensitive substrings. No match passes 0, which clears any icon left on a recycled
        // row.
        tvOption.setCompoundDrawablesRelativeWithIntrinsicBounds(option.equalsIgnoreCase("Debit/Credit Card") ? R.drawable.ic_debit_card :
                        option.equalsIgnoreCase("NetBanking") ? R.drawable.ic_netbanking :
                            option.equalsIgnoreCase("PayPal/International Cards") ? R.drawable.ic_paypal :
                                option.equalsIgnoreCase("Paytm") ? R.drawable.ic_paytm :
                                    option.equalsIgnoreCase("PhonePe") ? R.drawable.ic_phonepe :
                                            option.contains("Tez") ? R.drawable.ic_google_pay_or_tez :
                                                option.contains("UPI") ? R.drawable.ic_upi : 0,
                0, 0, 0);
        // Set on every bind so a reused row does not carry over another row's check.
        rbOption.setChecked(position == selectedPosition);
        if(compact){
            tvOption.setTypeface(regularFont, android.graphics.Typeface.NORMAL);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        else{
            tvOption.setTypeface(boldFont, android.graphics.Typeface.BOLD);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }

        // This runs after the compact branch, so this host always gets 16 sp text, even when
        // compact chose 14 sp.
        if (activity instanceof SubscriptionPaymentActivity) {
            int minHeight = ViewUtils.systemDpToPx(40);
            llRadio.setMinimumHeight(minHeight);
            tvOption.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        return view;
    }
}
