/*
 * Keeps typed references to the two text views of the special offer timer layout. inflate creates
 * and binds the layout in one call, while bind accepts a root inflated elsewhere and fails fast if
 * a required view is absent.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the special offer timer sheet: greeting and countdown.
 */
public final class DialogSpecialOfferTimerBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUerName;

  @NonNull
  public final TextView tvTimer;

  private DialogSpecialOfferTimerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvUerName, @NonNull TextView tvTimer) {
    this.rootView = rootView;
    this.tvUerName = tvUerName;
    this.tvTimer = tvTimer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSpecialOfferTimerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSpecialOfferTimerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view itself, so attachToParent true needs a non-null parent
    // or addView throws.
    View root = inflater.inflate(R.layout.dialog_special_offer_timer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSpecialOfferTimerBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id names the first missing view: with
    // tvTimer absent the message ends in <package>:id/tvTimer.
    missingId: {
      id = R.id.tvUerName;
      TextView tvUerName = rootView.findViewById(id);
      if (tvUerName == null) {
        break missingId;
      }

      id = R.id.tvTimer;
      TextView tvTimer = rootView.findViewById(id);
      if (tvTimer == null) {
        break missingId;
      }

      // The root is cast unchecked; a root other than LinearLayout throws ClassCastException.
      return new DialogSpecialOfferTimerBinding((LinearLayout) rootView, tvUerName, tvTimer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
