/*
 * Gives typed access to the views of an included activation card with a LinearLayout root. It
 * offers only bind, so the card must already be inflated. bind looks up fourteen child IDs in
 * order and throws a NullPointerException naming the first one that is missing. The numbered
 * fields run from 1 to 5 in parallel, so stepNumberN and doneIconN with the same N go together by
 * name only; the binding holds no array or index that ties them.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

/**
 * Binds the included activation steps card: five step numbers and their done icons,
     a title and an action.
 */
public final class UserActivationBinding {
  /**
   * Layout root returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleText;

  /**
   * A single icon for the card, separate from the five per-step done icons.
   */
  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final TextView stepNumber1;

  @NonNull
  public final TextView stepNumber2;

  @NonNull
  public final TextView stepNumber3;

  @NonNull
  public final TextView stepNumber4;

  @NonNull
  public final TextView stepNumber5;

  @NonNull
  public final ImageView doneIcon1;

  @NonNull
  public final ImageView doneIcon2;

  @NonNull
  public final ImageView doneIcon3;

  @NonNull
  public final ImageView doneIcon4;

  @NonNull
  public final ImageView doneIcon5;

  @NonNull
  public final TextView actionButton;

  /**
   * Typed as LinearLayout, so a view of another class under completeLayout throws
   * ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout completeLayout;

  private UserActivationBinding(@NonNull LinearLayout rootView, @NonNull TextView titleText,
      @NonNull ImageView stepIcon, @NonNull TextView stepNumber1, @NonNull TextView stepNumber2,
      @NonNull TextView stepNumber3, @NonNull TextView stepNumber4, @NonNull TextView stepNumber5,
      @NonNull ImageView doneIcon1, @NonNull ImageView doneIcon2, @NonNull ImageView doneIcon3,
      @NonNull ImageView doneIcon4, @NonNull ImageView doneIcon5, @NonNull TextView actionButton,
      @NonNull LinearLayout completeLayout) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.stepIcon = stepIcon;
    this.stepNumber1 = stepNumber1;
    this.stepNumber2 = stepNumber2;
    this.stepNumber3 = stepNumber3;
    this.stepNumber4 = stepNumber4;
    this.stepNumber5 = stepNumber5;
    this.doneIcon1 = doneIcon1;
    this.doneIcon2 = doneIcon2;
    this.doneIcon3 = doneIcon3;
    this.doneIcon4 = doneIcon4;
    this.doneIcon5 = doneIcon5;
    this.actionButton = actionButton;
    this.completeLayout = completeLayout;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the card's LinearLayout itself; child views are searched only within it.
   */
  @NonNull
  public static UserActivationBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup leaves this block, and id then holds the ID that is reported below.
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.stepIcon;
      ImageView stepIcon = rootView.findViewById(id);
      if (stepIcon == null) {
        break missingId;
      }

      // Each step has its own R.id constant, so lookups are written out one by one; adding a sixth
      // step needs a new field, a new constructor parameter and a new lookup here.
      id = R.id.stepNumber1;
      TextView stepNumber1 = rootView.findViewById(id);
      if (stepNumber1 == null) {
        break missingId;
      }

      id = R.id.stepNumber2;
      TextView stepNumber2 = rootView.findViewById(id);
      if (stepNumber2 == null) {
        break missingId;
      }

      id = R.id.stepNumber3;
      TextView stepNumber3 = rootView.findViewById(id);
      if (stepNumber3 == null) {
        break missingId;
      }

      id = R.id.stepNumber4;
      TextView stepNumber4 = rootView.findViewById(id);
      if (stepNumber4 == null) {
        break missingId;
      }

      id = R.id.stepNumber5;
      TextView stepNumber5 = rootView.findViewById(id);
      if (stepNumber5 == null) {
        break missingId;
      }

      id = R.id.doneIcon1;
      ImageView doneIcon1 = rootView.findViewById(id);
      if (doneIcon1 == null) {
        break missingId;
      }

      id = R.id.doneIcon2;
      ImageView doneIcon2 = rootView.findViewById(id);
      if (doneIcon2 == null) {
        break missingId;
      }

      id = R.id.doneIcon3;
      ImageView doneIcon3 = rootView.findViewById(id);
      if (doneIcon3 == null) {
        break missingId;
      }

      id = R.id.doneIcon4;
      ImageView doneIcon4 = rootView.findViewById(id);
      if (doneIcon4 == null) {
        break missingId;
      }

      id = R.id.doneIcon5;
      ImageView doneIcon5 = rootView.findViewById(id);
      if (doneIcon5 == null) {
        break missingId;
      }

      id = R.id.actionButton;
      TextView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.completeLayout;
      LinearLayout completeLayout = rootView.findViewById(id);
      if (completeLayout == null) {
        break missingId;
      }

      // A root view that is not a LinearLayout throws ClassCastException here, after all fourteen
      // lookups have succeeded.
      return new UserActivationBinding((LinearLayout) rootView, titleText, stepIcon, stepNumber1,
          stepNumber2, stepNumber3, stepNumber4, stepNumber5, doneIcon1, doneIcon2, doneIcon3,
          doneIcon4, doneIcon5, actionButton, completeLayout);
    }
    // Reports the full resource name of the first ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
