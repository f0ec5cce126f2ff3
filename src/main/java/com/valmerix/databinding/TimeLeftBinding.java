/*
 * Binds a countdown panel whose root is a LinearLayout, exposing text views for days, hours,
 * minutes, seconds and a time-left label. bind is the only entry point, so the caller passes a
 * view tree that has already been inflated and gets back references to those five views. bind
 * looks up eleven IDs in alphabetical order and throws a NullPointerException naming the first one
 * not found. The root is not kept as a field, so callers hold their own reference to it.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class TimeLeftBinding {
  /**
   * The four unit fields and tvTimeLeft are assigned once in the constructor and never reassigned,
   * since all are final.
   */
  @NonNull
  public final LatoBlackText tvDays;

  @NonNull
  public final LatoBlackText tvHours;

  @NonNull
  public final LatoBlackText tvMinutes;

  @NonNull
  public final LatoBlackText tvSeconds;

  @NonNull
  public final LatoRegularText tvTimeLeft;

  private TimeLeftBinding(@NonNull LinearLayout rootView, @NonNull CardView cvRenew,
      @NonNull ImageView ivImage, @NonNull LinearLayout llTimeLeft,
      @NonNull ProgressBar pbInfinityProgress, @NonNull LinearLayout rlRenew,
      @NonNull LatoBlackText tvDays, @NonNull LatoBlackText tvHours,
      @NonNull LatoBlackText tvMinutes, @NonNull LatoBoldText tvRenew,
      @NonNull LatoBlackText tvSeconds, @NonNull LatoRegularText tvTimeLeft) {
    this.tvDays = tvDays;
    this.tvHours = tvHours;
    this.tvMinutes = tvMinutes;
    this.tvSeconds = tvSeconds;
    this.tvTimeLeft = tvTimeLeft;
  }

  @NonNull
  public static TimeLeftBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    // Each check stores the ID before searching so the failure path can name it. If only tvHours
    // is absent, cvRenew through tvDays pass, id stays at R.id.tvHours, and the thrown message
    // ends with its resource name.
    missingId: {
      id = R.id.cvRenew;
      CardView cvRenew = rootView.findViewById(id);
      if (cvRenew == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llTimeLeft;
      LinearLayout llTimeLeft = rootView.findViewById(id);
      if (llTimeLeft == null) {
        break missingId;
      }

      // The progress bar must be present as a ProgressBar; a missing ID throws here just like the
      // text views.
      id = R.id.pbInfinityProgress;
      ProgressBar pbInfinityProgress = rootView.findViewById(id);
      if (pbInfinityProgress == null) {
        break missingId;
      }

      // rlRenew is resolved as a LinearLayout; if the layout declares it as another type, the
      // assignment throws ClassCastException instead of reaching the null check.
      id = R.id.rlRenew;
      LinearLayout rlRenew = rootView.findViewById(id);
      if (rlRenew == null) {
        break missingId;
      }

      id = R.id.tvDays;
      LatoBlackText tvDays = rootView.findViewById(id);
      if (tvDays == null) {
        break missingId;
      }

      id = R.id.tvHours;
      LatoBlackText tvHours = rootView.findViewById(id);
      if (tvHours == null) {
        break missingId;
      }

      id = R.id.tvMinutes;
      LatoBlackText tvMinutes = rootView.findViewById(id);
      if (tvMinutes == null) {
        break missingId;
      }

      // Because checks follow alphabetical ID order, tvRenew is looked up between tvMinutes and
      // tvSeconds.
      id = R.id.tvRenew;
      LatoBoldText tvRenew = rootView.findViewById(id);
      if (tvRenew == null) {
        break missingId;
      }

      id = R.id.tvSeconds;
      LatoBlackText tvSeconds = rootView.findViewById(id);
      if (tvSeconds == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      LatoRegularText tvTimeLeft = rootView.findViewById(id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root, and the constructor receives every resolved view but
      // keeps only the five text fields.
      return new TimeLeftBinding((LinearLayout) rootView, cvRenew, ivImage, llTimeLeft,
          pbInfinityProgress, rlRenew, tvDays, tvHours, tvMinutes, tvRenew, tvSeconds, tvTimeLeft);
    }
    // id here is the last value assigned before the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
