/*
 * Binds the dialog_class_congratulations_dialog layout to a holder that exposes its class-name,
 * go-to-group and title texts. inflate creates the view tree and passes the root to bind. bind
 * checks four ids, including a button row the holder does not keep, and throws naming the first
 * one missing.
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

public final class DialogClassCongratulationsDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlBoldText tvClassName;

  @NonNull
  public final StolzlMediumText tvGotoGroup;

  @NonNull
  public final StolzlRegularText tvTitle;

  /**
   * buttonLayout arrives here but no field keeps it, so callers reach the button row only by
   * looking it up from getRoot.
   */
  private DialogClassCongratulationsDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull StolzlBoldText tvClassName,
      @NonNull StolzlMediumText tvGotoGroup, @NonNull StolzlRegularText tvTitle) {
    this.rootView = rootView;
    this.tvClassName = tvClassName;
    this.tvGotoGroup = tvGotoGroup;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassCongratulationsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned unattached and has no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassCongratulationsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the layout root; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_class_congratulations_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassCongratulationsDialogBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      // If the button row is absent, the whole bind fails even though the holder does not expose
      // that row.
      id = R.id.llButtonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.tvClassName;
      StolzlBoldText tvClassName = rootView.findViewById(id);
      if (tvClassName == null) {
        break missingId;
      }

      id = R.id.tvGotoGroup;
      StolzlMediumText tvGotoGroup = rootView.findViewById(id);
      if (tvGotoGroup == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlRegularText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast after all lookups, so a non-RelativeLayout root throws ClassCastException
      // only when every id was found.
      return new DialogClassCongratulationsDialogBinding((RelativeLayout) rootView, buttonLayout,
          tvClassName, tvGotoGroup, tvTitle);
    }
    // For example, if tvGotoGroup is the only absent view, id is R.id.tvGotoGroup at the break and
    // that name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
