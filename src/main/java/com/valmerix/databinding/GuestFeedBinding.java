/*
 * Wraps a feed layout whose root is a RelativeLayout and no child views are referenced, so binding
 * is only a null check and a cast.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

public final class GuestFeedBinding {
  @NonNull
  private final RelativeLayout rootView;

  private GuestFeedBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GuestFeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated without parent layout params and never
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GuestFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_guest_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GuestFeedBinding bind(@NonNull View rootView) {
    // With no children to look up, the only failure reported here is a null root, named by its
    // parameter; a root of another type instead throws ClassCastException on the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new GuestFeedBinding((RelativeLayout) rootView);
  }
}
