/*
 * Holds referral state read from JSON: a message, the two flags codeApplied and
 * giftSubCodeApplied, and a nested InfinityOfferPrice with plan prices. The nested prices mix
 * types: list prices and discounts are doubles, while the final prices after e-money are strings.
 */
package com.valmerix.datamodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReferralData implements Serializable {
    @SerializedName("infinityOfferPrice")
    @Expose
    private InfinityOfferPrice infinityOfferPrice;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both flags default to false when absent and are read independently of each other, so nothing
     * in this class ties one to the other.
     */
    @SerializedName("codeApplied")
    @Expose
    private boolean codeApplied;
    @SerializedName("giftSubCodeApplied")
    @Expose
    private boolean giftSubCodeApplied;

    public InfinityOfferPrice getInfinityOfferPrice() {
        return infinityOfferPrice;
    }

    public String getMessage() {
        return message;
    }

    public boolean isCodeApplied() {
        return codeApplied;
    }

    public boolean isGiftSubCodeApplied() {
        return giftSubCodeApplied;
    }

    /**
     * Price set for monthly, yearly and biyearly plans with yearly discounts and a yearly minimum
     * pay amount. It is a static nested class, so Gson can create it without a ReferralData
     * instance, and every double reads as 0.0 when its key is absent.
     */
    public static class InfinityOfferPrice implements Serializable {
        @SerializedName("yearlyMinPayAmount")
        @Expose
        private double yearlyMinPayAmount;
        /**
         * The keys yearlyprice, monthlyprice and biyearlyprice are all lowercase, unlike the
         * camelCase keys around them, so any rename must keep the exact key text in the
         * annotation.
         */
        @SerializedName("yearlyprice")
        @Expose
        private double yearlyprice;
        @SerializedName("monthlyprice")
        @Expose
        private double monthlyprice;
        @SerializedName("biyearlyprice")
        @Expose
        private double biyearlyprice;
        @SerializedName("yearlyCouponDiscount")
        @Expose
        private double yearlyCouponDiscount;
        @SerializedName("yearlyTotalDiscount")
        @Expose
        private double yearlyTotalDiscount;
        /**
         * Final prices arrive as strings, so the caller shows or parses them as received, and each
         * is null rather than 0 when its key is absent.
         */
        @SerializedName("finalMonthlyPriceAfterUseEmoney")
        @Expose
        private String finalMonthlyPriceAfterUseEmoney;
        @SerializedName("finalYearlyPriceAfterUseEmoney")
        @Expose
        private String finalYearlyPriceAfterUseEmoney;
        @SerializedName("finalBiYearlyPriceAfterUseEmoney")
        @Expose
        private String finalBiYearlyPriceAfterUseEmoney;

        public double getYearlyMinPayAmount() {
            return yearlyMinPayAmount;
        }

        public double getYearlyprice() {
            return yearlyprice;
        }

        public double getMonthlyprice() {
            return monthlyprice;
        }

        public double getBiyearlyprice() {
            return biyearlyprice;
        }

        public double getYearlyCouponDiscount() {
            return yearlyCouponDiscount;
        }

        public double getYearlyTotalDiscount() {
            return yearlyTotalDiscount;
        }

        public String getFinalMonthlyPriceAfterUseEmoney() {
            return finalMonthlyPriceAfterUseEmoney;
        }

        public String getFinalYearlyPriceAfterUseEmoney() {
            return finalYearlyPriceAfterUseEmoney;
        }

        public String getFinalBiYearlyPriceAfterUseEmoney() {
            return finalBiYearlyPriceAfterUseEmoney;
        }
    }
}
