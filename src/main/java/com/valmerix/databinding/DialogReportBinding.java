/*
 * Binds the report-user dialog, exposing the report and cancel texts plus the root layout. Its
 * inflate overloads produce the view tree and call bind, which requires both texts and throws
 * otherwise.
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
 * Binds the report-user dialog: report and cancel.
 */
public final class DialogReportBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the same object as the private rootView, since bind passes the root for both.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView reportButton;

  @NonNull
  public final TextView cancelButton;

  private DialogReportBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull TextView reportButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.reportButton = reportButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated root has no layout params from a container until it is
    // added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportBinding bind(@NonNull View rootView) {
    int id;
    // Both lookups share id, so after a break it names the view that was not found. For example,
    // it names cancelButton when reportButton exists and cancelButton does not.
    missingId: {
      id = R.id.reportButton;
      TextView reportButton = rootView.findViewById(id);
      if (reportButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new DialogReportBinding((LinearLayout) rootView, (LinearLayout) rootView,
          reportButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
