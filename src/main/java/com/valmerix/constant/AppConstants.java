package com.valmerix.constant;

import java.text.DateFormat;

/** Constants and process-wide flags of the Kotlin helpers. */
public final class AppConstants {
    public static final DateFormat DATE_FORMAT = DateFormats.DATE_FORMAT;
    public static final DateFormat dateFormat = DateFormats.DATE_FORMAT;
    public static final String[] reportReasons = DateFormats.reportForumOptions;

    /** Keys of the settings prefs that sign-out removes. */
    public static final String PREF_VERIFICATION_STATE = "PREF_VERIFICATION_STATE";
    public static final String PREF_RATING_STATE = "PREF_RATING_STATE";
    public static final String PREF_RATING_PROMPT = "PREF_RATING_PROMPT";
    public static final String PREF_COUPON_NOTIFICATION = "PREF_COUPON_NOTIFICATION";
    public static final String PREF_DISCUSS_STATE = "PREF_DISCUSS_STATE";

    /** Offer countdowns: whether the saved time is to be used, whether a timer is still to start. */
    public static boolean useSavedOfferTime;
    public static boolean isOfferTimerPending;

    /** The phone's carrier and country, sent with a sign-in; null until known. */
    public static String carrierName;
    public static String countryCode;
    public static String countryOperator;
    public static String countryIso;

    private AppConstants() {
    }
}
