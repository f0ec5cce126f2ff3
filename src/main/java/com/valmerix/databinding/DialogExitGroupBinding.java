/*
 * Binds the dialog_exit_group layout and exposes its cancel and exit text views. bind checks five
 * ids in order: llButtonLayout, tvCancel, tvExit, tvSubText and tvTitle. It throws a
 * NullPointerException naming the first one missing. Only the root and the two buttons are kept as
 * fields.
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

public final class DialogExitGroupBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the view found under id tvCancel. exitButton below comes from tvExit.
   */
  @NonNull
  public final StolzlMediumText cancelButton;

  @NonNull
  public final StolzlMediumText exitButton;

  private DialogExitGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llButtonLayout, @NonNull StolzlMediumText cancelButton,
      @NonNull StolzlMediumText exitButton, @NonNull StolzlRegularText tvSubText,
      @NonNull StolzlBoldText tvTitle) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.exitButton = exitButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExitGroupBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no container supplies the root's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExitGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params. With attachToParent true and parent null, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_exit_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExitGroupBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.tvExit;
      StolzlMediumText tvExit = (StolzlMediumText) rootView.findViewById(id);
      if (tvExit == null) {
        break missingId;
      }

      // tvSubText and tvTitle must still be present and of their Stolzl text classes. A missing
      // one is reported by id, and a wrong class causes a ClassCastException.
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

      return new DialogExitGroupBinding((RelativeLayout) rootView, llButtonLayout, tvCancel, tvExit,
          tvSubText, tvTitle);
    }
    // getResourceName turns the int id left by the break into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
