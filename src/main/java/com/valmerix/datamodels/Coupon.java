/*
 * Describes one coupon: its code and description, a discount amount as a double, the currency
 * symbol text to show, and the isDiscountPercentage flag.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Coupon implements Serializable {
    @SerializedName("couponCode")
    @Expose
    private String couponCode;
    @SerializedName("couponDescription")
    @Expose
    private String couponDescription;
    /**
     * 0.0 when the key is absent, the same as a real zero discount.
     */
    @SerializedName("fixedDiscountAmount")
    @Expose
    private double fixedDiscountAmount;
    @SerializedName("showCurrencySymbol")
    @Expose
    private String showCurrencySymbol;
    /**
     * Gson maps this field by its own name, so the key isDiscountPercentage matches. The doubled
     * Is in the getter comes from the field name and does not affect parsing.
     */
    @SerializedName("isDiscountPercentage")
    @Expose
    private boolean isDiscountPercentage;

    public String getCouponCode() {
        return couponCode;
    }

    public String getCouponDescription() {
        return couponDescription;
    }

    public double getFixedDiscountAmount() {
        return fixedDiscountAmount;
    }

    public String getShowCurrencySymbol() {
        return showCurrencySymbol;
    }

    public boolean isIsDiscountPercentage() {
        return isDiscountPercentage;
    }
}
