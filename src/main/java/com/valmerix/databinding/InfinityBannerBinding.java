/*
 * Wraps an already inflated offer banner: a CardView holding a main text and two sub texts, a
 * logo, a banner image, a start text, a timer text, and a text named tvWithName. There is no
 * inflate, so the view passed to bind must already contain these children, as when the banner is
 * included in another layout. bind checks nine children in order and reuses the root as
 * llInfinityBanner.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the included offer banner card: its texts, logo, banner image, start text and timer.
 */
public final class InfinityBannerBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id; bind passes the root itself, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llInfinityBanner;

  @NonNull
  public final CardView cvInfinityBanner;

  @NonNull
  public final TextView tvAdMainText;

  @NonNull
  public final TextView tvAdSubText;

  @NonNull
  public final TextView tvAdSubText2;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ImageView ivBannerAd;

  @NonNull
  public final TextView tvStart;

  /**
   * Shares the tvTimer id name with DialogSpecialOfferTimerBinding; each lookup is confined to its
   * own root, so the two never mix.
   */
  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvWithName;

  private InfinityBannerBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llInfinityBanner, @NonNull CardView cvInfinityBanner,
      @NonNull TextView tvAdMainText, @NonNull TextView tvAdSubText,
      @NonNull TextView tvAdSubText2, @NonNull ImageView ivLogo, @NonNull ImageView ivBannerAd,
      @NonNull TextView tvStart, @NonNull TextView tvTimer, @NonNull TextView tvWithName) {
    this.rootView = rootView;
    this.llInfinityBanner = llInfinityBanner;
    this.cvInfinityBanner = cvInfinityBanner;
    this.tvAdMainText = tvAdMainText;
    this.tvAdSubText = tvAdSubText;
    this.tvAdSubText2 = tvAdSubText2;
    this.ivLogo = ivLogo;
    this.ivBannerAd = ivBannerAd;
    this.tvStart = tvStart;
    this.tvTimer = tvTimer;
    this.tvWithName = tvWithName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfinityBannerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The search starts at cvInfinityBanner. With tvStart as the first absent child, the message
      // ends in <package>:id/tvStart even if tvTimer and tvWithName are absent too.
      id = R.id.cvInfinityBanner;
      CardView cvInfinityBanner = rootView.findViewById(id);
      if (cvInfinityBanner == null) {
        break missingId;
      }

      id = R.id.tvAdMainText;
      TextView tvAdMainText = rootView.findViewById(id);
      if (tvAdMainText == null) {
        break missingId;
      }

      id = R.id.tvAdSubText;
      TextView tvAdSubText = rootView.findViewById(id);
      if (tvAdSubText == null) {
        break missingId;
      }

      id = R.id.tvAdSubText2;
      TextView tvAdSubText2 = rootView.findViewById(id);
      if (tvAdSubText2 == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.ivBannerAd;
      ImageView ivBannerAd = rootView.findViewById(id);
      if (ivBannerAd == null) {
        break missingId;
      }

      id = R.id.tvStart;
      TextView tvStart = rootView.findViewById(id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tvWithName;
      TextView tvWithName = rootView.findViewById(id);
      if (tvWithName == null) {
        break missingId;
      }

      // rootView fills both the private root and llInfinityBanner. A root that is not a
      // LinearLayout throws ClassCastException here, after all nine lookups have succeeded.
      return new InfinityBannerBinding((LinearLayout) rootView, (LinearLayout) rootView,
          cvInfinityBanner, tvAdMainText, tvAdSubText, tvAdSubText2, ivLogo, ivBannerAd, tvStart,
          tvTimer, tvWithName);
    }
    // The root's resources resolve the id to its full resource name for the message, and the
    // failure is thrown as a NullPointerException rather than returned as null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
