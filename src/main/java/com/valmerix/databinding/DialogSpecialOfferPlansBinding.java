/*
 * Binds the special offer plans layout, whose root is a RelativeLayout. It holds a claim card, a
 * background image, a RecyclerView for the plans, a LinearLayout named shimmerFrameLayout, a
 * payable-price text and a name text. Callers inflate the layout or pass an existing tree to bind,
 * which checks six IDs in a fixed order. A binding is built only when all six resolve; otherwise
 * bind throws a NullPointerException carrying the resource name of the first ID not found.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;

/**
 * Binds the special offer plans sheet: plans list, payable price and greeting.
 */
public final class DialogSpecialOfferPlansBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvClaimOffer;

  @NonNull
  public final ImageView ivBgSpecialOffer;

  /**
   * Typed as RecyclerView, so the view with ID rvPlans must be a RecyclerView or the assignment in
   * bind fails with ClassCastException.
   */
  @NonNull
  public final RecyclerView rvPlans;

  @NonNull
  public final LinearLayout shimmerFrameLayout;

  @NonNull
  public final TextView tvPayablePrice;

  @NonNull
  public final TextView tvUerName;

  /**
   * Public, so a binding can be made from views found elsewhere without the ID checks in bind.
   */
  public DialogSpecialOfferPlansBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvClaimOffer,
      @NonNull ImageView ivBgSpecialOffer, @NonNull RecyclerView rvPlans,
      @NonNull LinearLayout shimmerFrameLayout, @NonNull TextView tvPayablePrice,
      @NonNull TextView tvUerName) {
    this.rootView = rootView;
    this.cvClaimOffer = cvClaimOffer;
    this.ivBgSpecialOffer = ivBgSpecialOffer;
    this.rvPlans = rvPlans;
    this.shimmerFrameLayout = shimmerFrameLayout;
    this.tvPayablePrice = tvPayablePrice;
    this.tvUerName = tvUerName;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecialOfferPlansBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecialOfferPlansBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // parent without adding it. The explicit addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_special_offer_plans, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecialOfferPlansBinding bind(@NonNull View rootView) {
    int id;
    // For example, if rvPlans is absent, the block exits with id set to R.id.rvPlans, the last
    // three lookups are skipped and the message names rvPlans.
    missingId: {
      id = R.id.cvClaimOffer;
      CardView cvClaimOffer = rootView.findViewById(id);
      if (cvClaimOffer == null) {
        break missingId;
      }

      id = R.id.ivBgSpecialOffer;
      ImageView ivBgSpecialOffer = rootView.findViewById(id);
      if (ivBgSpecialOffer == null) {
        break missingId;
      }

      id = R.id.rvPlans;
      RecyclerView rvPlans = rootView.findViewById(id);
      if (rvPlans == null) {
        break missingId;
      }

      id = R.id.shimmerFrameLayout;
      LinearLayout shimmerFrameLayout = rootView.findViewById(id);
      if (shimmerFrameLayout == null) {
        break missingId;
      }

      id = R.id.tvPayablePrice;
      TextView tvPayablePrice = rootView.findViewById(id);
      if (tvPayablePrice == null) {
        break missingId;
      }

      id = R.id.tvUerName;
      TextView tvUerName = rootView.findViewById(id);
      if (tvUerName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new DialogSpecialOfferPlansBinding((RelativeLayout) rootView, cvClaimOffer, ivBgSpecialOffer, rvPlans,
          shimmerFrameLayout, tvPayablePrice, tvUerName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
