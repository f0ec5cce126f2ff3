/*
 * Binds the money-back offer dialog layout, holding a close image, an offer card, a Google sign-in
 * card and three texts. It looks up the same six view IDs as DialogLoginWithOtpBinding but
 * inflates its own layout, so that layout must define all six. inflate leads to bind, which
 * returns a binding only when every lookup succeeds and otherwise throws a NullPointerException
 * naming the first missing ID.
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
 * Binds the money-back offer dialog: offer, Google button and sign-in texts.
 */
public final class DialogMoneyBackOfferBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CardView cvClaimOffer;

  @NonNull
  public final CardView cvGoogleButton;

  @NonNull
  public final TextView tvLoginWithOtp;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Private; bind is the only caller, and it calls only after every view has been checked
   * non-null.
   */
  private DialogMoneyBackOfferBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull CardView cvClaimOffer, @NonNull CardView cvGoogleButton,
      @NonNull TextView tvLoginWithOtp, @NonNull TextView tvAlready, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.cvClaimOffer = cvClaimOffer;
    this.cvGoogleButton = cvGoogleButton;
    this.tvLoginWithOtp = tvLoginWithOtp;
    this.tvAlready = tvAlready;
    this.tvSignUp = tvSignUp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMoneyBackOfferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMoneyBackOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater does not add the view, while passing parent still lets
    // the root take layout params from it. With attachToParent true, parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_money_back_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMoneyBackOfferBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is ivClose, cvClaimOffer, cvGoogleButton, tvLoginWithOtp, tvAlready, tvSignUp.
    // Reordering these changes which ID is reported when several are missing.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.cvClaimOffer;
      CardView cvClaimOffer = rootView.findViewById(id);
      if (cvClaimOffer == null) {
        break missingId;
      }

      id = R.id.cvGoogleButton;
      CardView cvGoogleButton = rootView.findViewById(id);
      if (cvGoogleButton == null) {
        break missingId;
      }

      id = R.id.tvLoginWithOtp;
      TextView tvLoginWithOtp = rootView.findViewById(id);
      if (tvLoginWithOtp == null) {
        break missingId;
      }

      id = R.id.tvAlready;
      TextView tvAlready = rootView.findViewById(id);
      if (tvAlready == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      return new DialogMoneyBackOfferBinding((LinearLayout) rootView, ivClose, cvClaimOffer,
          cvGoogleButton, tvLoginWithOtp, tvAlready, tvSignUp);
    }
    // Only reached through a break, where id is the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
