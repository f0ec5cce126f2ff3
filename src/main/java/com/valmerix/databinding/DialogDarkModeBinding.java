/*
 * Binds the dark-mode choice dialog, whose root view is itself the RadioGroup holding three radio
 * buttons. inflate builds the tree from the layout resource. bind then finds the follow-system, no
 * and yes buttons by ID in that order, stops at the first one missing, and reports its resource
 * name in a NullPointerException.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

public final class DialogDarkModeBinding {
  @NonNull
  private final RadioGroup rootView;

  @NonNull
  public final RadioButton rbFollowSystem;

  @NonNull
  public final RadioButton rbNo;

  @NonNull
  public final RadioButton rbYes;

  /**
   * Refers to the same object as the private root field, because bind passes the root under both
   * names.
   */
  @NonNull
  public final RadioGroup radioGroup;

  private DialogDarkModeBinding(@NonNull RadioGroup rootView, @NonNull RadioButton rbFollowSystem,
      @NonNull RadioButton rbNo, @NonNull RadioButton rbYes, @NonNull RadioGroup radioGroup) {
    this.rootView = rootView;
    this.rbFollowSystem = rbFollowSystem;
    this.rbNo = rbNo;
    this.rbYes = rbYes;
    this.radioGroup = radioGroup;
  }

  @NonNull
  public RadioGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDarkModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_dark_mode, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDarkModeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // A break leaves id at the button whose lookup returned null. Example: with no rbNo in the
    // layout, rbYes is never searched and the message names rbNo.
    missingId: {
      id = R.id.rbFollowSystem;
      RadioButton rbFollowSystem = (RadioButton) rootView.findViewById(id);
      if (rbFollowSystem == null) {
        break missingId;
      }

      id = R.id.rbNo;
      RadioButton rbNo = (RadioButton) rootView.findViewById(id);
      if (rbNo == null) {
        break missingId;
      }

      id = R.id.rbYes;
      RadioButton rbYes = (RadioButton) rootView.findViewById(id);
      if (rbYes == null) {
        break missingId;
      }

      // The group needs no lookup. The root is cast and used for both radioGroup and rootView, so
      // a root that is not a RadioGroup throws ClassCastException.
      RadioGroup radioGroup = (RadioGroup) rootView;

      return new DialogDarkModeBinding((RadioGroup) rootView, rbFollowSystem, rbNo, rbYes,
          radioGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
