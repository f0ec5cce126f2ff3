/*
 * Gives typed access to the views of the dialog_edit_class_group_name layout. inflate builds the
 * tree, and bind requires five IDs in order, throwing a NullPointerException that names the first
 * one absent. The private constructor keeps the root plus btnCreate, etClassGroupName and
 * tvDecline; llButtonLayout and tvTitle must exist but are not kept.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularEditText;

public final class DialogEditClassGroupNameBinding {
  private final RelativeLayout rootView;

  public final StolzlMediumText btnCreate;

  public final StolzlRegularEditText etClassGroupName;

  public final StolzlMediumText tvDecline;

  /**
   * The parameter order must match the call in bind. btnCreate and tvDecline share a type, so
   * swapping them would still compile but bind the wrong views.
   */
  private DialogEditClassGroupNameBinding(RelativeLayout rootView, StolzlMediumText btnCreate,
      StolzlRegularEditText etClassGroupName, LinearLayout llButtonLayout,
      StolzlMediumText tvDecline, StolzlBoldText tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.etClassGroupName = etClassGroupName;
    this.tvDecline = tvDecline;
  }

  public RelativeLayout getRoot() {
    return rootView;
  }

  public static DialogEditClassGroupNameBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static DialogEditClassGroupNameBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root LayoutParams built from parent without
    // attaching it. A null parent combined with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.dialog_edit_class_group_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static DialogEditClassGroupNameBinding bind(View rootView) {
    int id;
    missingId: {
      // The ID is btn_create with an underscore, while the field is btnCreate.
      id = R.id.btn_create;
      StolzlMediumText btnCreate = (StolzlMediumText) rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etClassGroupName;
      StolzlRegularEditText etClassGroupName = (StolzlRegularEditText) rootView.findViewById(id);
      if (etClassGroupName == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = (LinearLayout) rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.tvDecline;
      StolzlMediumText tvDecline = (StolzlMediumText) rootView.findViewById(id);
      if (tvDecline == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlBoldText tvTitle = (StolzlBoldText) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws a ClassCastException unless the inflated root is a RelativeLayout.
      return new DialogEditClassGroupNameBinding((RelativeLayout) rootView, btnCreate,
          etClassGroupName, llButtonLayout, tvDecline, tvTitle);
    }
    // id still holds the ID whose lookup returned null. For example, if the first four views are
    // found, it holds R.id.tvTitle, and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
