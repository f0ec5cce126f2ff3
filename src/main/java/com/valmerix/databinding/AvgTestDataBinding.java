package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

/**
 * Binds the included average test data block; no child view is read.
 */
public final class AvgTestDataBinding {
  @NonNull
  private final LinearLayout rootView;

  private AvgTestDataBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvgTestDataBinding bind(@NonNull View rootView) {
    return new AvgTestDataBinding((LinearLayout) rootView);
  }
}
