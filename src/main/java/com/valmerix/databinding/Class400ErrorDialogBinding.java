/*
 * Binds the dialog_class_400_error_dialog layout, a RelativeLayout root holding a button row, an
 * icon, an accept label, a header and a title. The inflate overloads only create and optionally
 * attach the root, then delegate to bind. bind looks up the five ids in order and throws on the
 * first one that is absent, so every instance it returns holds five non-null views.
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
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;

public final class Class400ErrorDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This row is looked up by R.id.llButtonLayout, so a missing row is reported under that name,
   * not buttonLayout.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final StolzlMediumText tvAccept;

  @NonNull
  public final StolzlBoldText tvHeader;

  @NonNull
  public final StolzlRegularText tvTitle;

  private Class400ErrorDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull ImageView ivIcon, @NonNull StolzlMediumText tvAccept,
      @NonNull StolzlBoldText tvHeader, @NonNull StolzlRegularText tvTitle) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.ivIcon = ivIcon;
    this.tvAccept = tvAccept;
    this.tvHeader = tvHeader;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Class400ErrorDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back unattached and without parent-supplied layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Class400ErrorDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the returned view stays the layout root; with
    // attachToParent true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_class_400_error_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Class400ErrorDialogBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.llButtonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      StolzlMediumText tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      StolzlBoldText tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlRegularText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type gives
      // ClassCastException instead of the missing-view message.
      return new Class400ErrorDialogBinding((RelativeLayout) rootView, buttonLayout, ivIcon,
          tvAccept, tvHeader, tvTitle);
    }
    // id still holds the value assigned just before the break. For example, if the button row and
    // icon exist but the accept label does not, it is R.id.tvAccept.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
