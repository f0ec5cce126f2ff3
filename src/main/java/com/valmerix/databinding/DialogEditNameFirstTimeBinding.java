/*
 * Binds the first-time name dialog layout: an editable name field, a prompt, yes and no texts and
 * a button row. bind requires all six IDs under a RelativeLayout root and keeps the edit field and
 * the four texts as public fields. Creation follows the same path as the other bindings: inflate,
 * optionally attach with addView, then look up each view in order and stop at the first missing
 * one.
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
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularEditText;
import com.valmerix.util.StolzlRegularText;

public final class DialogEditNameFirstTimeBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlRegularEditText etProfileName;

  @NonNull
  public final StolzlMediumText tvName;

  @NonNull
  public final StolzlMediumText tvNo;

  @NonNull
  public final StolzlRegularText tvSubText;

  @NonNull
  public final StolzlMediumText tvYes;

  /**
   * The constructor takes llButtonLayout, but no field holds it. bind still requires that view, so
   * removing it from the layout makes bind throw.
   */
  private DialogEditNameFirstTimeBinding(@NonNull RelativeLayout rootView,
      @NonNull StolzlRegularEditText etProfileName, @NonNull LinearLayout llButtonLayout,
      @NonNull StolzlMediumText tvName, @NonNull StolzlMediumText tvNo,
      @NonNull StolzlRegularText tvSubText, @NonNull StolzlMediumText tvYes) {
    this.rootView = rootView;
    this.etProfileName = etProfileName;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.tvSubText = tvSubText;
    this.tvYes = tvYes;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditNameFirstTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches by itself. When attachToParent is true, parent must be non-null,
   * because addView is called on it before binding.
   */
  @NonNull
  public static DialogEditNameFirstTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_name_first_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNameFirstTimeBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.etProfileName;
      StolzlRegularEditText etProfileName = rootView.findViewById(id);
      if (etProfileName == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.tvName;
      StolzlMediumText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvNo;
      StolzlMediumText tvNo = rootView.findViewById(id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tvSubText;
      StolzlRegularText tvSubText = rootView.findViewById(id);
      if (tvSubText == null) {
        break missingId;
      }

      // tvYes is the last lookup, so reaching the return below means all six views were found.
      id = R.id.tvYes;
      StolzlMediumText tvYes = rootView.findViewById(id);
      if (tvYes == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top view is not a RelativeLayout,
      // even when every lookup passed.
      return new DialogEditNameFirstTimeBinding((RelativeLayout) rootView, etProfileName,
          llButtonLayout, tvName, tvNo, tvSubText, tvYes);
    }
    // Only reached through a break. getResourceName turns the failing int ID into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
