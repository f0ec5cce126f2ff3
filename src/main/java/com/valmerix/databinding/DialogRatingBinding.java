/*
 * Binds an already-inflated rating dialog view. bind looks up five ids in order: mCardView,
 * tvMessage, tvNotNow, tvOkay and tvRatingMessage. It keeps the last three as button and message
 * fields. The root must be a LinearLayout, and the first missing id becomes a NullPointerException
 * naming it.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class DialogRatingBinding {
  @NonNull
  public final LatoBoldText notNowButton;

  @NonNull
  public final LatoBlackText okayButton;

  @NonNull
  public final LatoBlackText ratingMessage;

  private DialogRatingBinding(@NonNull LinearLayout rootView, @NonNull CardView mCardView,
      @NonNull LatoRegularText tvMessage, @NonNull LatoBoldText notNowButton,
      @NonNull LatoBlackText okayButton, @NonNull LatoBlackText ratingMessage) {
    this.notNowButton = notNowButton;
    this.okayButton = okayButton;
    this.ratingMessage = ratingMessage;
  }

  @NonNull
  public static DialogRatingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mCardView;
      CardView mCardView = (CardView) rootView.findViewById(id);
      if (mCardView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      LatoRegularText tvMessage = (LatoRegularText) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // tvNotNow becomes notNowButton and tvOkay becomes okayButton. They use different text
      // classes, LatoBoldText and LatoBlackText, so each cast must match the layout.
      id = R.id.tvNotNow;
      LatoBoldText notNowButton = (LatoBoldText) rootView.findViewById(id);
      if (notNowButton == null) {
        break missingId;
      }

      id = R.id.tvOkay;
      LatoBlackText okayButton = (LatoBlackText) rootView.findViewById(id);
      if (okayButton == null) {
        break missingId;
      }

      id = R.id.tvRatingMessage;
      LatoBlackText ratingMessage = (LatoBlackText) rootView.findViewById(id);
      if (ratingMessage == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all the lookups. A root of another type therefore
      // surfaces as ClassCastException only once every id has been found.
      return new DialogRatingBinding((LinearLayout) rootView, mCardView, tvMessage, notNowButton,
          okayButton, ratingMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
