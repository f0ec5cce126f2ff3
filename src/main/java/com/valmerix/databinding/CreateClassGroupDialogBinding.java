/*
 * Wraps the inflated create-class-group dialog layout, exposing the create button, the name entry
 * field and the decline text as typed fields. inflate builds the view tree from the dialog layout
 * and hands it to bind. bind looks up five IDs in alphabetical order and throws on the first one
 * absent, before any instance is constructed. Callers read the fields after bind returns; the
 * views are not searched for again later.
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
import com.valmerix.util.StolzlRegularEditText;

public final class CreateClassGroupDialogBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlMediumText btnCreate;

  @NonNull
  public final StolzlRegularEditText classGroupName;

  @NonNull
  public final StolzlMediumText decline;

  private CreateClassGroupDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull StolzlMediumText btnCreate, @NonNull StolzlRegularEditText classGroupName,
      @NonNull LinearLayout llButtonLayout, @NonNull StolzlMediumText decline,
      @NonNull StolzlBoldText tvTitle) {
    this.rootView = rootView;
    this.btnCreate = btnCreate;
    this.classGroupName = classGroupName;
    this.decline = decline;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CreateClassGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CreateClassGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fixed here; its root element must be a RelativeLayout or the cast in
    // bind fails.
    View root = inflater.inflate(R.layout.dialog_create_class_group, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CreateClassGroupDialogBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    // Any failed lookup breaks out of this labeled block straight to the error path below,
    // skipping the constructor call. For example, if etClassGroupName is absent, btn_create
    // passes, id is left at R.id.etClassGroupName, and the message ends with that ID's resource
    // name.
    missingId: {
      id = R.id.btn_create;
      StolzlMediumText btnCreate = rootView.findViewById(id);
      if (btnCreate == null) {
        break missingId;
      }

      id = R.id.etClassGroupName;
      StolzlRegularEditText classGroupName = rootView.findViewById(id);
      if (classGroupName == null) {
        break missingId;
      }

      // Layout and title lookups are checked like the others, so removing either from the layout
      // makes bind throw.
      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.tvDecline;
      StolzlMediumText decline = rootView.findViewById(id);
      if (decline == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlBoldText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reaching here means all five lookups returned non-null, which is what lets every field
      // carry @NonNull.
      return new CreateClassGroupDialogBinding((RelativeLayout) rootView, btnCreate, classGroupName,
          llButtonLayout, decline, tvTitle);
    }
    // getResourceName turns the int ID into its readable package:type/entry name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
