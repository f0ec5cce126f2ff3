/*
 * Holds typed references to the UPI payment strip's title text and its loader progress bar.
 * inflate builds the layout and calls bind. bind requires both views and a LinearLayout root, and
 * the binding keeps the references unchanged for callers.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the UPI payment strip: its title and loader.
 */
public final class LayoutUpiPaymentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvUpiPayTitle;

  @NonNull
  public final ProgressBar loader;

  private LayoutUpiPaymentBinding(@NonNull LinearLayout rootView, @NonNull TextView tvUpiPayTitle,
      @NonNull ProgressBar loader) {
    this.rootView = rootView;
    this.tvUpiPayTitle = tvUpiPayTitle;
    this.loader = loader;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutUpiPaymentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUpiPaymentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent lend layout params, while attaching
    // is left to the addView call below.
    View root = inflater.inflate(R.layout.layout_upi_payment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUpiPaymentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tvUpiPayTitle is checked first, so if both views are absent the error names tvUpiPayTitle.
      id = R.id.tvUpiPayTitle;
      TextView tvUpiPayTitle = rootView.findViewById(id);
      if (tvUpiPayTitle == null) {
        break missingId;
      }

      id = R.id.loader;
      ProgressBar loader = rootView.findViewById(id);
      if (loader == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root throws
      // ClassCastException here.
      return new LayoutUpiPaymentBinding((LinearLayout) rootView, tvUpiPayTitle, loader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
