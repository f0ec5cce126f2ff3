/*
 * Wraps an already inflated card whose root is a CardView. It checks that the card's image and two
 * bold texts exist, then exposes the card and the questions-left text. There is no inflate or
 * getRoot: callers inflate the view elsewhere, call bind, and reach the card through the public
 * root field.
 */
package com.valmerix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;

public final class RisingLevelCardBinding {
  @NonNull
  public final CardView root;

  @NonNull
  public final LatoBoldText tvQuestionsLeft;

  private RisingLevelCardBinding(@NonNull CardView rootView, @NonNull CardView root,
      @NonNull AppCompatImageView ivRisingLevel, @NonNull LatoBoldText tvAttempt,
      @NonNull LatoBoldText tvQuestionsLeft) {
    this.root = root;
    this.tvQuestionsLeft = tvQuestionsLeft;
  }

  @NonNull
  public static RisingLevelCardBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a CardView always fails with
      // ClassCastException, never with the missing-view message.
      CardView root = (CardView) rootView;

      id = R.id.ivRisingLevel;
      AppCompatImageView ivRisingLevel = rootView.findViewById(id);
      if (ivRisingLevel == null) {
        break missingId;
      }

      id = R.id.tvAttempt;
      LatoBoldText tvAttempt = rootView.findViewById(id);
      if (tvAttempt == null) {
        break missingId;
      }

      id = R.id.tvQuestionsLeft;
      LatoBoldText tvQuestionsLeft = rootView.findViewById(id);
      if (tvQuestionsLeft == null) {
        break missingId;
      }

      // The first two arguments are the same object, and the constructor stores the second as
      // root.
      return new RisingLevelCardBinding((CardView) rootView, root, ivRisingLevel, tvAttempt,
          tvQuestionsLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
