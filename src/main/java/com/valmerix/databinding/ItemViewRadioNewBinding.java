/*
 * Binds item_view_radio_new, a RelativeLayout root with one required RadioButton, rbOption. Only
 * the three-argument inflate is offered, so callers always pass a parent, which may be null, and
 * the attach flag.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

public final class ItemViewRadioNewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * rootLayout and getRoot() return the same object, since bind passes rootView for both.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RadioButton rbOption;

  private ItemViewRadioNewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull RadioButton rbOption) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.rbOption = rbOption;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewRadioNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; a non-null parent only supplies layout params, such as those of a list
    // that will hold the row.
    View root = inflater.inflate(R.layout.item_view_radio_new, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewRadioNewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The cast happens before any id check, so a root of the wrong type throws
      // ClassCastException rather than the missing-view exception.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.rbOption;
      RadioButton rbOption = rootView.findViewById(id);
      if (rbOption == null) {
        break missingId;
      }

      return new ItemViewRadioNewBinding((RelativeLayout) rootView, root, rbOption);
    }
    // Only a missing rbOption can lead here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
