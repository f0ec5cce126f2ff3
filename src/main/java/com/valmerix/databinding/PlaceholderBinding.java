/*
 * Wraps a placeholder block that is included in other layouts: a progress wheel, a shimmer view, a
 * no-internet section, a message and a retry text. There is no inflate, only bind. A screen passes
 * the included root view to bind, as RecommendedTestBinding does. bind then finds the five
 * children by id and returns the binding or throws.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.valmerix.clat.R;
import com.valmerix.util.ProgressWheel;

/**
 * Binds the included placeholder: a loading wheel, a no-internet block with its retry text,
     and a message.
 */
public final class PlaceholderBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView. Both come from casting the view given to bind, so that
   * view must be a RelativeLayout.
   */
  @NonNull
  public final RelativeLayout rlPlaceholder;

  @NonNull
  public final ProgressWheel progressWheel;

  @NonNull
  public final ShimmerFrameLayout shimmerView;

  @NonNull
  public final LinearLayout llNoInternet;

  @NonNull
  public final TextView tvPlaceholder;

  @NonNull
  public final TextView tvTryAgain;

  private PlaceholderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlPlaceholder, @NonNull ProgressWheel progressWheel,
      @NonNull ShimmerFrameLayout shimmerView, @NonNull LinearLayout llNoInternet,
      @NonNull TextView tvPlaceholder, @NonNull TextView tvTryAgain) {
    this.rootView = rootView;
    this.rlPlaceholder = rlPlaceholder;
    this.progressWheel = progressWheel;
    this.shimmerView = shimmerView;
    this.llNoInternet = llNoInternet;
    this.tvPlaceholder = tvPlaceholder;
    this.tvTryAgain = tvTryAgain;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlaceholderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookup id is progress_wheel while the field is progressWheel, so a missing wheel is
      // reported as progress_wheel.
      id = R.id.progress_wheel;
      ProgressWheel progressWheel = rootView.findViewById(id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.shimmerView;
      // A view with this id must be a ShimmerFrameLayout, or the assignment throws
      // ClassCastException.
      ShimmerFrameLayout shimmerView = rootView.findViewById(id);
      if (shimmerView == null) {
        break missingId;
      }

      id = R.id.llNoInternet;
      LinearLayout llNoInternet = rootView.findViewById(id);
      if (llNoInternet == null) {
        break missingId;
      }

      id = R.id.tvPlaceholder;
      TextView tvPlaceholder = rootView.findViewById(id);
      if (tvPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvTryAgain;
      TextView tvTryAgain = rootView.findViewById(id);
      if (tvTryAgain == null) {
        break missingId;
      }

      // All five children exist by this point. The root is cast twice, once for getRoot and once
      // for rlPlaceholder.
      return new PlaceholderBinding((RelativeLayout) rootView, (RelativeLayout) rootView,
          progressWheel, shimmerView, llNoInternet, tvPlaceholder, tvTryAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
