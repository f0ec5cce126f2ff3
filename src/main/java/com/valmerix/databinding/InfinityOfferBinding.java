/*
 * Finds the views of the offer sheet layout by id once and keeps typed references so callers can
 * fill texts and attach listeners. Either inflate overload inflates the layout and passes its root
 * to bind. Callers can also call bind directly on a view that is already inflated. bind returns a
 * binding only when every required child is present, and otherwise throws.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the plan offer sheet: greeting, offer texts, timer and the upgrade card.
 */
public final class InfinityOfferBinding {
  /**
   * The view that bind searched from. bind casts it to LinearLayout, so a layout with another root
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvHey;

  @NonNull
  public final TextView tvOfferTitle;

  @NonNull
  public final TextView tvInfinityText;

  @NonNull
  public final TextView tvDiscount;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final CardView cardUpgrade;

  @NonNull
  public final TextView btnAvailOffer;

  private InfinityOfferBinding(@NonNull LinearLayout rootView, @NonNull TextView tvHey,
      @NonNull TextView tvOfferTitle, @NonNull TextView tvInfinityText,
      @NonNull TextView tvDiscount, @NonNull TextView tvTimer, @NonNull CardView cardUpgrade,
      @NonNull TextView btnAvailOffer) {
    this.rootView = rootView;
    this.tvHey = tvHey;
    this.tvOfferTitle = tvOfferTitle;
    this.tvInfinityText = tvInfinityText;
    this.tvDiscount = tvDiscount;
    this.tvTimer = tvTimer;
    this.cardUpgrade = cardUpgrade;
    this.btnAvailOffer = btnAvailOffer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static InfinityOfferBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params declared on the sheet's root are not applied until a
    // caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InfinityOfferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only lends layout params, and attaching is
    // done by addView below, which throws a NullPointerException if attachToParent is true and
    // parent is null.
    View root = inflater.inflate(R.layout.infinity_offer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InfinityOfferBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a null result that breaks out of the block leaves id naming
    // that view. Checks run in field order, so only the first absent view is reported.
    missingId: {
      id = R.id.tvHey;
      TextView tvHey = rootView.findViewById(id);
      if (tvHey == null) {
        break missingId;
      }

      id = R.id.tvOfferTitle;
      TextView tvOfferTitle = rootView.findViewById(id);
      if (tvOfferTitle == null) {
        break missingId;
      }

      id = R.id.tvInfinityText;
      TextView tvInfinityText = rootView.findViewById(id);
      if (tvInfinityText == null) {
        break missingId;
      }

      id = R.id.tvDiscount;
      TextView tvDiscount = rootView.findViewById(id);
      if (tvDiscount == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.cardUpgrade;
      CardView cardUpgrade = rootView.findViewById(id);
      if (cardUpgrade == null) {
        break missingId;
      }

      id = R.id.btnAvailOffer;
      TextView btnAvailOffer = rootView.findViewById(id);
      if (btnAvailOffer == null) {
        break missingId;
      }

      return new InfinityOfferBinding((LinearLayout) rootView, tvHey, tvOfferTitle, tvInfinityText,
          tvDiscount, tvTimer, cardUpgrade, btnAvailOffer);
    }
    // For example, if tvTimer is absent, the five lookups before it succeed, id still holds
    // R.id.tvTimer, and the message ends in id/tvTimer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
