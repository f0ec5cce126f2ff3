/*
 * Binds the views of a course-creation form layout into one object: inflate builds the view tree
 * and hands its root to bind, which looks up each required child by id and stops at the first one
 * absent. Afterwards only the root LinearLayout and the nested toolbar binding are reachable,
 * through getRoot and the toolbar field.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularButton;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularRadioButton;

public final class ActivityCreateCourseBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Built by ToolbarBinding.bind from the view found under the toolbar id, so it exists only when
   * that lookup succeeded.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityCreateCourseBinding(@NonNull LinearLayout rootView,
      @NonNull LatoRegularButton btnSubmit, @NonNull LatoRegularEditText etEmail,
      @NonNull LatoRegularEditText etMessage, @NonNull LatoRegularEditText etName,
      @NonNull LatoRegularEditText etPhone, @NonNull LatoRegularEditText etQualification,
      @NonNull LatoRegularEditText etTitle, @NonNull LatoRegularRadioButton rbStudent,
      @NonNull LatoRegularRadioButton rbTeacher, @NonNull RadioGroup rgDesignation,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflate is always told not to attach so that it returns the layout's own root; with true it
    // would return the parent instead, and bind would search the wrong view. Attaching is done by
    // hand afterwards, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_create_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCreateCourseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Eleven views are required. If both etEmail and etTitle were absent, id still holds etEmail's
    // id at the break, so only that one is reported.
    missingId: {
      id = R.id.btnSubmit;
      LatoRegularButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.etEmail;
      LatoRegularEditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etMessage;
      LatoRegularEditText etMessage = rootView.findViewById(id);
      if (etMessage == null) {
        break missingId;
      }

      id = R.id.etName;
      LatoRegularEditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.etPhone;
      LatoRegularEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.etQualification;
      LatoRegularEditText etQualification = rootView.findViewById(id);
      if (etQualification == null) {
        break missingId;
      }

      id = R.id.etTitle;
      LatoRegularEditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.rbStudent;
      LatoRegularRadioButton rbStudent = rootView.findViewById(id);
      if (rbStudent == null) {
        break missingId;
      }

      id = R.id.rbTeacher;
      LatoRegularRadioButton rbTeacher = rootView.findViewById(id);
      if (rbTeacher == null) {
        break missingId;
      }

      id = R.id.rgDesignation;
      RadioGroup rgDesignation = rootView.findViewById(id);
      if (rgDesignation == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // The cast runs only after every lookup succeeds, so a root that is not a LinearLayout fails
      // with a ClassCastException rather than the missing-view message.
      return new ActivityCreateCourseBinding((LinearLayout) rootView, btnSubmit, etEmail,
          etMessage, etName, etPhone, etQualification, etTitle, rbStudent, rbTeacher,
          rgDesignation, binding_toolbar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
