/*
 * Gives typed access to the views of the streak progress card once it is already part of a view
 * tree. Unlike ResultDialogBinding, this class offers only bind and no inflate methods. bind
 * checks nine child IDs in order and throws a NullPointerException naming the first one that is
 * absent. The root CardView is stored twice, as rootView and as cvStreakProgress, so both names
 * refer to one object.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the included streak progress card: the day's minutes,
     progress bar and the completed/left texts.
 */
public final class StreakProgressBinding {
  /**
   * Card root returned by getRoot; it is the same object as cvStreakProgress.
   */
  @NonNull
  private final CardView rootView;

  /**
   * Not looked up by ID: bind fills this field with the root view itself, so changing it also
   * changes what getRoot returns.
   */
  @NonNull
  public final CardView cvStreakProgress;

  @NonNull
  public final LinearLayout layoutStreakProgress;

  @NonNull
  public final LinearLayout llProgress;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView tvStreakText;

  @NonNull
  public final TextView minutesText;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView activationHint;

  @NonNull
  public final TextView startPrompt;

  private StreakProgressBinding(@NonNull CardView rootView, @NonNull CardView cvStreakProgress,
      @NonNull LinearLayout layoutStreakProgress, @NonNull LinearLayout llProgress,
      @NonNull ProgressBar progressBar, @NonNull TextView tvStreakText,
      @NonNull TextView minutesText, @NonNull TextView completedText, @NonNull TextView leftText,
      @NonNull TextView activationHint, @NonNull TextView startPrompt) {
    this.rootView = rootView;
    this.cvStreakProgress = cvStreakProgress;
    this.layoutStreakProgress = layoutStreakProgress;
    this.llProgress = llProgress;
    this.progressBar = progressBar;
    this.tvStreakText = tvStreakText;
    this.minutesText = minutesText;
    this.completedText = completedText;
    this.leftText = leftText;
    this.activationHint = activationHint;
    this.startPrompt = startPrompt;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * rootView must be the card itself and not a parent that contains it, because it is cast to
   * CardView; child lookups then search only within the card.
   */
  @NonNull
  public static StreakProgressBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup leaves this block with id still set to the missing view's ID, and the
    // constructor call is skipped.
    missingId: {
      id = R.id.layoutStreakProgress;
      LinearLayout layoutStreakProgress = rootView.findViewById(id);
      if (layoutStreakProgress == null) {
        break missingId;
      }

      id = R.id.llProgress;
      LinearLayout llProgress = rootView.findViewById(id);
      if (llProgress == null) {
        break missingId;
      }

      id = R.id.progressBar;
      // Typed as ProgressBar, so its progress and max can be set directly; a view of another class
      // under this ID throws ClassCastException on assignment.
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvStreakText;
      TextView tvStreakText = rootView.findViewById(id);
      if (tvStreakText == null) {
        break missingId;
      }

      id = R.id.minutesText;
      TextView minutesText = rootView.findViewById(id);
      if (minutesText == null) {
        break missingId;
      }

      id = R.id.completedText;
      TextView completedText = rootView.findViewById(id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.leftText;
      TextView leftText = rootView.findViewById(id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.activationHint;
      TextView activationHint = rootView.findViewById(id);
      if (activationHint == null) {
        break missingId;
      }

      id = R.id.startPrompt;
      TextView startPrompt = rootView.findViewById(id);
      if (startPrompt == null) {
        break missingId;
      }

      // The same rootView fills both the private root and cvStreakProgress; a root that is not a
      // CardView throws ClassCastException here.
      return new StreakProgressBinding((CardView) rootView, (CardView) rootView,
          layoutStreakProgress, llProgress, progressBar, tvStreakText, minutesText, completedText,
          leftText, activationHint, startPrompt);
    }
    // Builds the message from the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
