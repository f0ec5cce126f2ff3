/*
 * Lists coupons in a RecyclerView. Each row shows the coupon code and a discount sentence built
 * from the coupon's amount, percentage flag, currency symbol and optional description. A tap on
 * the row's apply view is passed to the ItemClickListener with that row's position.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Coupon;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private Context context;
    private ArrayList<Coupon> coupons;
    private ItemClickListener couponListener;
    /**
     * Prints at most one decimal place and drops a zero fraction: 10.0 gives "10" and 12.5 gives
     * "12.5".
     */
    private DecimalFormat priceFormat = new DecimalFormat("#.#");

    public CouponAdapter(Context context, ArrayList<Coupon> coupons, ItemClickListener couponListener) {
        this.context = context;
        this.coupons = coupons;
        this.couponListener = couponListener;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_view_coupon, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        final Coupon coupon = coupons.get(position);
        holder.couponCodeText.setText(coupon.getCouponCode());
        if (coupon.isIsDiscountPercentage()) {
            // "%%" is a literal percent sign, so an amount of 15 reads "Save upto 15% off ".
            holder.discountText.setText(String.format("Save upto %s%% off ", priceFormat.format(coupon.getFixedDiscountAmount())));
        } else {
            // The symbol goes straight before the amount, so "$" and 50 give "Save upto $50 off".
            holder.discountText.setText(String.format("Save upto %s%s off", coupon.getShowCurrencySymbol(), priceFormat.format(coupon.getFixedDiscountAmount())));
        }
        if (!TextUtils.isEmpty(coupon.getCouponDescription())) {
            // A description is appended to the same text view, giving for example "... off and
            // free shipping".
            holder.discountText.append(" and " + coupon.getCouponDescription());
        }
        holder.applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position passed is the one captured when the row was bound, not read at
                // click time.
                couponListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return coupons == null ? 0 : coupons.size();
    }

    static class CouponViewHolder extends RecyclerView.ViewHolder {
        private TextView couponCodeText;
        private TextView discountText;
        private TextView applyButton;

        CouponViewHolder(View view) {
            super(view);
            couponCodeText = view.findViewById(R.id.tvCouponCode);
            applyButton = view.findViewById(R.id.tvApplyCoupon);
            discountText = view.findViewById(R.id.tvCouponDiscount);
            TextView descriptionText = view.findViewById(R.id.tvCouponDescription);
        }
    }
}
