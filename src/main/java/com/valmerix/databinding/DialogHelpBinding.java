/*
 * Builds typed access to the three text buttons of the help layout: FAQ, report a problem and
 * create a course. inflate creates the view tree from the layout and hands it to bind. bind finds
 * each button by ID in a fixed order and either returns a fully filled binding or throws a
 * NullPointerException naming the first missing ID.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the help dialog: FAQ, report a problem and create a course.
 */
public final class DialogHelpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView faqButton;

  @NonNull
  public final TextView reportProblemButton;

  @NonNull
  public final TextView createCourseButton;

  private DialogHelpBinding(@NonNull LinearLayout rootView, @NonNull TextView faqButton,
      @NonNull TextView reportProblemButton, @NonNull TextView createCourseButton) {
    this.rootView = rootView;
    this.faqButton = faqButton;
    this.reportProblemButton = reportProblemButton;
    this.createCourseButton = createCourseButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogHelpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHelpBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run faqButton, then reportProblemButton, then createCourseButton. The first null
    // exits the block with id still set to that view's ID, and the exception message turns it into
    // a resource name.
    missingId: {
      id = R.id.faqButton;
      TextView faqButton = rootView.findViewById(id);
      if (faqButton == null) {
        break missingId;
      }

      id = R.id.reportProblemButton;
      TextView reportProblemButton = rootView.findViewById(id);
      if (reportProblemButton == null) {
        break missingId;
      }

      id = R.id.createCourseButton;
      TextView createCourseButton = rootView.findViewById(id);
      if (createCourseButton == null) {
        break missingId;
      }

      return new DialogHelpBinding((LinearLayout) rootView, faqButton, reportProblemButton,
          createCourseButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
