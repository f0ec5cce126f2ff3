/*
 * Gives typed access to a dialog layout that holds a recycler list and a header text, either by
 * inflating the layout or by binding an existing view tree.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlRegularText;

public final class DialogClassTestListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView optionsList;

  /**
   * tvHeader must exist for bind to succeed but is dropped here; only the list and the root are
   * stored.
   */
  private DialogClassTestListBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView optionsList, @NonNull StolzlRegularText tvHeader) {
    this.rootView = rootView;
    this.optionsList = optionsList;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassTestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent receives the new root through addView, so it must not be
    // null in that case.
    View root = inflater.inflate(R.layout.dialog_class_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassTestListBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // The list is looked up under id lvOptions but exposed as optionsList; if it is absent, the
      // thrown message names lvOptions.
      id = R.id.lvOptions;
      RecyclerView optionsList = rootView.findViewById(id);
      if (optionsList == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      StolzlRegularText tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DialogClassTestListBinding((LinearLayout) rootView, optionsList, tvHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
