/*
 * Binds the delete-group confirmation dialog to its views. bind checks for five children under a
 * RelativeLayout root, in this order: button row, cancel text, delete text, sub text and title. It
 * throws a NullPointerException naming the first missing ID. Only the cancel and delete texts are
 * exposed, alongside the root that getRoot returns.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;

public final class DialogDeleteGroupBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlMediumText cancelText;

  @NonNull
  public final StolzlMediumText deleteText;

  /**
   * Also receives the button row, the sub text and the title but keeps none of them, so callers
   * cannot reach those three views through this binding.
   */
  private DialogDeleteGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull StolzlMediumText cancelText,
      @NonNull StolzlMediumText deleteText, @NonNull StolzlRegularText subText,
      @NonNull StolzlBoldText title) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.deleteText = deleteText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeleteGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeleteGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_delete_group, parent, false);
    // Adding the view after inflation means the binding is built the same way whether or not it is
    // attached. parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeleteGroupBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The block ends either in a return or in a break. Leaving it means id still holds the ID
    // whose lookup gave null. Example: a layout with no tvSubText leaves id at R.id.tvSubText, and
    // tvTitle is never searched.
    missingId: {
      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = (LinearLayout) rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      StolzlMediumText tvCancel = (StolzlMediumText) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      StolzlMediumText tvDelete = (StolzlMediumText) rootView.findViewById(id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tvSubText;
      StolzlRegularText tvSubText = (StolzlRegularText) rootView.findViewById(id);
      if (tvSubText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlBoldText tvTitle = (StolzlBoldText) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast to RelativeLayout is the only type check on the root itself, and it happens only
      // after all five lookups pass.
      return new DialogDeleteGroupBinding((RelativeLayout) rootView, llButtonLayout, tvCancel,
          tvDelete, tvSubText, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
