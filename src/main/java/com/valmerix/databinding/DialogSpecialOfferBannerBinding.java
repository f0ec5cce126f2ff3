/*
 * Binds the special offer banner layout, holding a claim card, a banner image, a heading text, a
 * timer text and a name text. inflate builds the view tree and calls bind. bind looks up all five
 * IDs in turn and constructs the binding only when every one is found, otherwise throwing with the
 * first missing resource name.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the special offer banner sheet.
 */
public final class DialogSpecialOfferBannerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cvClaimOffer;

  @NonNull
  public final ImageView imBanner;

  @NonNull
  public final TextView tvOfferHeading;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvUerName;

  public DialogSpecialOfferBannerBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvClaimOffer, @NonNull ImageView imBanner,
      @NonNull TextView tvOfferHeading, @NonNull TextView tvTimer, @NonNull TextView tvUerName) {
    this.rootView = rootView;
    this.cvClaimOffer = cvClaimOffer;
    this.imBanner = imBanner;
    this.tvOfferHeading = tvOfferHeading;
    this.tvTimer = tvTimer;
    this.tvUerName = tvUerName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecialOfferBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecialOfferBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true the root is added to parent after inflation, so a null parent is
    // allowed only with attachToParent false.
    View root = inflater.inflate(R.layout.dialog_special_offer_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecialOfferBannerBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run cvClaimOffer, imBanner, tvOfferHeading, tvTimer, tvUerName. The first null
    // leaves the block with id pointing at that view.
    missingId: {
      id = R.id.cvClaimOffer;
      CardView cvClaimOffer = rootView.findViewById(id);
      if (cvClaimOffer == null) {
        break missingId;
      }

      id = R.id.imBanner;
      ImageView imBanner = rootView.findViewById(id);
      if (imBanner == null) {
        break missingId;
      }

      id = R.id.tvOfferHeading;
      TextView tvOfferHeading = rootView.findViewById(id);
      if (tvOfferHeading == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvUerName;
      TextView tvUerName = rootView.findViewById(id);
      if (tvUerName == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new DialogSpecialOfferBannerBinding((LinearLayout) rootView, cvClaimOffer, imBanner,
          tvOfferHeading, tvTimer, tvUerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
