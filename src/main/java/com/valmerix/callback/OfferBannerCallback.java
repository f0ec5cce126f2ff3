package com.valmerix.callback;

/** Handed to the offer banner sheet by the screen that shows it. */
public interface OfferBannerCallback {
}
