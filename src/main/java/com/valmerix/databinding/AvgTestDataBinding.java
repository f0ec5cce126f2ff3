/*
 * Wraps an already-inflated average test data block. bind takes its root LinearLayout, looks up
 * the four statistic texts in order and throws naming the first missing ID. There is no inflate
 * method, so callers must obtain the view elsewhere.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

/**
 * Binds the included average test data block: attempts, accuracy, time and questions.
 */
public final class AvgTestDataBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTotalAttempts;

  @NonNull
  public final TextView tvAvgAccuracy;

  @NonNull
  public final TextView tvAvgTime;

  @NonNull
  public final TextView tvTotalQuestions;

  private AvgTestDataBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTotalAttempts,
      @NonNull TextView tvAvgAccuracy, @NonNull TextView tvAvgTime,
      @NonNull TextView tvTotalQuestions) {
    this.rootView = rootView;
    this.tvTotalAttempts = tvTotalAttempts;
    this.tvAvgAccuracy = tvAvgAccuracy;
    this.tvAvgTime = tvAvgTime;
    this.tvTotalQuestions = tvTotalQuestions;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AvgTestDataBinding bind(@NonNull View rootView) {
    // Set before each lookup, so the thrown message names the ID that failed. With tvAvgTime
    // absent, the block exits holding R.id.tvAvgTime, and tvTotalQuestions is never looked up.
    int id;
    missingId: {
      id = R.id.tvTotalAttempts;
      TextView tvTotalAttempts = rootView.findViewById(id);
      if (tvTotalAttempts == null) {
        break missingId;
      }

      id = R.id.tvAvgAccuracy;
      TextView tvAvgAccuracy = rootView.findViewById(id);
      if (tvAvgAccuracy == null) {
        break missingId;
      }

      id = R.id.tvAvgTime;
      TextView tvAvgTime = rootView.findViewById(id);
      if (tvAvgTime == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestions;
      TextView tvTotalQuestions = rootView.findViewById(id);
      if (tvTotalQuestions == null) {
        break missingId;
      }

      // The root must be a LinearLayout; the cast happens only after all four texts are found.
      return new AvgTestDataBinding((LinearLayout) rootView, tvTotalAttempts, tvAvgAccuracy,
          tvAvgTime, tvTotalQuestions);
    }
    // Reached only through a break; resolves the stored ID to its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
