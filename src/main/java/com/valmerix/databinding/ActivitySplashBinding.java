/*
 * Binds the splash layout, finding its image, progress views and two text views by ID. After every
 * lookup succeeds, it keeps the RelativeLayout root, the image and both texts as final fields.
 * inflate and bind work as in the other bindings here: the first missing ID is reported by its
 * resource name.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;
import com.valmerix.util.ProgressWheel;

public final class ActivitySplashBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gifImageView;

  @NonNull
  public final LatoRegularText tvLoading;

  @NonNull
  public final LatoRegularText tvQuote;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView gifImageView,
      @NonNull LinearLayout llProgressLayout, @NonNull ProgressWheel progressWheel,
      @NonNull RelativeLayout rootLayout, @NonNull LatoRegularText tvLoading,
      @NonNull LatoRegularText tvQuote) {
    this.rootView = rootView;
    this.gifImageView = gifImageView;
    this.tvLoading = tvLoading;
    this.tvQuote = tvQuote;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent set to true needs a non-null parent, because addView is called on it after
   * inflation without attaching.
   */
  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.gifImageView;
      ImageView gifImageView = rootView.findViewById(id);
      if (gifImageView == null) {
        break missingId;
      }

      id = R.id.llProgressLayout;
      LinearLayout llProgressLayout = rootView.findViewById(id);
      if (llProgressLayout == null) {
        break missingId;
      }

      id = R.id.progressWheel;
      ProgressWheel progressWheel = rootView.findViewById(id);
      if (progressWheel == null) {
        break missingId;
      }

      // rootLayout is the root itself cast, not a lookup, so it can never be missing. A root that
      // is not a RelativeLayout throws ClassCastException here, before tvLoading and tvQuote are
      // checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tvLoading;
      LatoRegularText tvLoading = rootView.findViewById(id);
      if (tvLoading == null) {
        break missingId;
      }

      id = R.id.tvQuote;
      LatoRegularText tvQuote = rootView.findViewById(id);
      if (tvQuote == null) {
        break missingId;
      }

      // rootLayout and the first argument are the same object, both being the cast root.
      return new ActivitySplashBinding((RelativeLayout) rootView, gifImageView, llProgressLayout,
          progressWheel, rootLayout, tvLoading, tvQuote);
    }
    // id holds the ID whose lookup broke out of the block, and its full resource name goes into
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
