/*
 * Ticks once a second for a PlansPurchaseFragment offer, rebuilding the label from the current
 * offer title on each tick and writing it into offerTimerText. When time runs out it calls
 * onOfferTimerFinish on the fragment.
 */
package com.valmerix.activity;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import com.valmerix.datamodels.SubscriptionPaymentData;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Countdown that shows the remaining offer time as "{title} ending in Xh Ym Zs".
 */
public final class OfferCountdownTimer extends CountDownTimer {
    public final SubscriptionPaymentData subscription;
    public final PlansPurchaseFragment fragment;

    public OfferCountdownTimer(SubscriptionPaymentData data, PlansPurchaseFragment fragment, long millisInFuture) {
        // The 1000 ms interval gives one tick per second; the caller sets the total length.
        super(millisInFuture, 1000);
        this.subscription = data;
        this.fragment = fragment;
    }

    @Override
    public final void onFinish() {
        fragment.onOfferTimerFinish();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        SubscriptionPaymentData subscription = this.subscription;
        String countdownText;
        if (!TextUtils.isEmpty(subscription.getOfferTitle())) {
            // Hours are whole hours left, and minutes and seconds are remainders. For 3,725,000
            // ms: hours = 1, minutes = 62 - 60 = 2, seconds = 3725 - 3720 = 5, giving "Sale ending
            // in 01h 02m 05s"; %02d only pads, so more than 99 hours prints extra digits.
            countdownText = String.format(Locale.ENGLISH, "%s ending in %02dh %02dm %02ds", subscription.getOfferTitle(),
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        } else if (!TextUtils.isEmpty(subscription.getOfferTitle())) {
            countdownText = String.format(Locale.ENGLISH, "Offer ending in %02dh %02dm %02ds",
                    TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                            - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
        } else {
            // With no title the text is a single space, which TextUtils.isEmpty counts as
            // non-empty, so the view is still shown, holding blank text.
            countdownText = " ";
        }
        if (!TextUtils.isEmpty(countdownText)) {
            fragment.getBinding().offerTimerText.setVisibility(View.VISIBLE);
            fragment.getBinding().offerTimerText.setText(countdownText);
        }
    }
}
