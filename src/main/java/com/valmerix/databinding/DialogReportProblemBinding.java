/*
 * Binds the dialog_report_problem layout and exposes two of its texts, the app option and the
 * video/document option. bind requires five ids: the image, the type row and the type heading must
 * also be present although no field keeps them. inflate only produces and optionally attaches the
 * root before calling bind.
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
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoRegularText;

public final class DialogReportProblemBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LatoRegularText tvApp;

  @NonNull
  public final LatoRegularText tvVideoDocument;

  /**
   * The argument order must match the call at the end of bind; tvApp and tvVideoDocument share a
   * type, so swapping them would still compile but bind the wrong view.
   */
  private DialogReportProblemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivImage, @NonNull LinearLayout llType, @NonNull LatoRegularText tvApp,
      @NonNull LatoBlackText tvType, @NonNull LatoRegularText tvVideoDocument) {
    this.rootView = rootView;
    this.tvApp = tvApp;
    this.tvVideoDocument = tvVideoDocument;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportProblemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no layout params from one and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportProblemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so bind always receives the layout root; addView afterwards
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_problem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportProblemBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      // The image is checked first, so a layout missing every view reports ivImage.
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llType;
      LinearLayout llType = rootView.findViewById(id);
      if (llType == null) {
        break missingId;
      }

      id = R.id.tvApp;
      LatoRegularText tvApp = rootView.findViewById(id);
      if (tvApp == null) {
        break missingId;
      }

      id = R.id.tvType;
      LatoBlackText tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      id = R.id.tvVideoDocument;
      LatoRegularText tvVideoDocument = rootView.findViewById(id);
      if (tvVideoDocument == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all five lookups pass.
      return new DialogReportProblemBinding((RelativeLayout) rootView, ivImage, llType, tvApp,
          tvType, tvVideoDocument);
    }
    // For example, if only tvType is missing, id equals R.id.tvType here and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
