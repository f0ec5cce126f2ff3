/*
 * Wraps the inflated test-item layout so callers get typed references to its card, title,
 * duration, score and question-count views without repeated lookups. Callers either go through
 * inflate, which inflates detached and then optionally adds the root to the parent, or hand an
 * existing view tree to bind. bind resolves each required child by ID in a fixed order, then
 * either builds the binding or throws. The root must be a LinearLayout because bind casts it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;

public final class AttachTestItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final StolzlRegularText durationText;

  @NonNull
  public final StolzlMediumText quizTitleText;

  @NonNull
  public final StolzlRegularText scoreText;

  @NonNull
  public final StolzlRegularText totalQuestionText;

  /**
   * The icon image is checked in bind and passed in here, but only the root and the five card and
   * text views are kept as fields.
   */
  private AttachTestItemBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView iconImage, @NonNull CardView cardView,
      @NonNull StolzlRegularText durationText, @NonNull StolzlMediumText quizTitleText,
      @NonNull StolzlRegularText scoreText, @NonNull StolzlRegularText totalQuestionText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.durationText = durationText;
    this.quizTitleText = quizTitleText;
    this.scoreText = scoreText;
    this.totalQuestionText = totalQuestionText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttachTestItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the inflated root rather than the parent, and the
    // parent still supplies layout params; attaching is done by addView below, so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.item_view_attach_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttachTestItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // A failed lookup breaks out of this labelled block with id still holding the ID that failed,
    // so the code after the block can report it; reaching the return means all six views were
    // found.
    missingId: {
      id = R.id.ivIconImage;
      AppCompatImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.mCardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      StolzlRegularText durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tvQuizTitle;
      StolzlMediumText quizTitleText = rootView.findViewById(id);
      if (quizTitleText == null) {
        break missingId;
      }

      id = R.id.tvScore;
      StolzlRegularText scoreText = rootView.findViewById(id);
      if (scoreText == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestion;
      StolzlRegularText totalQuestionText = rootView.findViewById(id);
      if (totalQuestionText == null) {
        break missingId;
      }

      return new AttachTestItemBinding((LinearLayout) rootView, iconImage, cardView, durationText,
          quizTitleText, scoreText, totalQuestionText);
    }
    // For example, if tvScore is absent, the first four lookups succeed, id is left at
    // R.id.tvScore, and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
