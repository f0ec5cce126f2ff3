/*
 * Gives code that shows the rating sheet typed access to the views of the feedback_dialog_new
 * layout; note that the layout name differs from this class's name. inflate creates the layout and
 * passes its root to bind, while bind alone serves a tree that already exists. bind checks all
 * thirteen child IDs in order and throws a NullPointerException naming the first absent one. The
 * star images and the rating labels are separate fields with no link made between them here, so
 * any pairing of a star with a label is up to the caller.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valmerix.clat.R;

/**
 * Binds the rating sheet: five stars, their labels, a comment and submit.
 */
public final class ReviewDialogBinding {
  /**
   * Layout root returned by getRoot; bind casts it to ConstraintLayout, so the layout's top-level
   * element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView average;

  @NonNull
  public final TextView bad;

  /**
   * The only editable field; because it is typed as EditText, callers can read the entered comment
   * through getText without a cast.
   */
  @NonNull
  public final EditText etUserInput;

  @NonNull
  public final TextView excellent;

  @NonNull
  public final TextView good;

  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  @NonNull
  public final TextView tvSubmit;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView veryBad;

  public ReviewDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView average,
      @NonNull TextView bad, @NonNull EditText etUserInput, @NonNull TextView excellent,
      @NonNull TextView good, @NonNull ImageView ivStar1, @NonNull ImageView ivStar2,
      @NonNull ImageView ivStar3, @NonNull ImageView ivStar4, @NonNull ImageView ivStar5,
      @NonNull TextView tvSubmit, @NonNull TextView tvTitle, @NonNull TextView veryBad) {
    this.rootView = rootView;
    this.average = average;
    this.bad = bad;
    this.etUserInput = etUserInput;
    this.excellent = excellent;
    this.good = good;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.tvSubmit = tvSubmit;
    this.tvTitle = tvTitle;
    this.veryBad = veryBad;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ReviewDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ReviewDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout behind this binding is feedback_dialog_new. attachToRoot stays false so the
    // returned view is the layout root and not parent.
    View root = inflater.inflate(R.layout.feedback_dialog_new, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ReviewDialogBinding bind(@NonNull View rootView) {
    // Keeps the last ID tried, so the message after the block names the view that was not found.
    int id;
    // The first null lookup leaves this block, which skips the return; later IDs are not checked,
    // so only one missing view is reported per call.
    missingId: {
      id = R.id.average;
      TextView average = rootView.findViewById(id);
      if (average == null) {
        break missingId;
      }

      id = R.id.bad;
      TextView bad = rootView.findViewById(id);
      if (bad == null) {
        break missingId;
      }

      id = R.id.etUserInput;
      // If this ID belonged to a view that is not an EditText, the generic findViewById assignment
      // would throw ClassCastException rather than break out.
      EditText etUserInput = rootView.findViewById(id);
      if (etUserInput == null) {
        break missingId;
      }

      id = R.id.excellent;
      TextView excellent = rootView.findViewById(id);
      if (excellent == null) {
        break missingId;
      }

      id = R.id.good;
      TextView good = rootView.findViewById(id);
      if (good == null) {
        break missingId;
      }

      id = R.id.ivStar1;
      ImageView ivStar1 = rootView.findViewById(id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.ivStar2;
      ImageView ivStar2 = rootView.findViewById(id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.ivStar3;
      ImageView ivStar3 = rootView.findViewById(id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.ivStar4;
      ImageView ivStar4 = rootView.findViewById(id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.ivStar5;
      ImageView ivStar5 = rootView.findViewById(id);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.veryBad;
      TextView veryBad = rootView.findViewById(id);
      if (veryBad == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here.
      return new ReviewDialogBinding((ConstraintLayout) rootView, average, bad, etUserInput,
          excellent, good, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5, tvSubmit, tvTitle, veryBad);
    }
    // Converts the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
