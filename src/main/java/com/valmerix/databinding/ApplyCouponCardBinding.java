/*
 * Binds a card layout whose root is itself a CardView holding a coupon code input. bind checks
 * only the input, since the card is the view passed in.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binding for the included apply-coupon card: the card itself and the code input inside it.
 */
public final class ApplyCouponCardBinding {
  /**
   * The root view itself, cast in bind, rather than a looked-up child; no separate getRoot is
   * offered.
   */
  @NonNull
  public final CardView couponCard;

  @NonNull
  public final EditText couponInput;

  private ApplyCouponCardBinding(@NonNull CardView couponCard, @NonNull EditText couponInput) {
    this.couponCard = couponCard;
    this.couponInput = couponInput;
  }

  @NonNull
  public static ApplyCouponCardBinding bind(@NonNull View rootView) {
    int id = R.id.couponInput;
    EditText couponInput = rootView.findViewById(id);
    if (couponInput == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A root that is not a CardView fails here with a ClassCastException.
    return new ApplyCouponCardBinding((CardView) rootView, couponInput);
  }
}
