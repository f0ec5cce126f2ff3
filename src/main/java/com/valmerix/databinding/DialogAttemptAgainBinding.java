/*
 * Binds the dialog_attempt_again layout. inflate builds the tree, and bind checks cvAttemptAgain,
 * tvTitle and tvViewResult in that order, throwing with the first missing id. The instance exposes
 * the card and tvViewResult alongside the RelativeLayout root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;

public final class DialogAttemptAgainBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvAttemptAgain;

  @NonNull
  public final LatoBoldText tvViewResult;

  /**
   * tvTitle is passed in but not stored. bind still requires it, so the layout must keep that id.
   */
  private DialogAttemptAgainBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvAttemptAgain, @NonNull LatoBlackText tvTitle,
      @NonNull LatoBoldText tvViewResult) {
    this.rootView = rootView;
    this.cvAttemptAgain = cvAttemptAgain;
    this.tvViewResult = tvViewResult;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAttemptAgainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAttemptAgainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout's RelativeLayout root. A
    // non-null parent only supplies layout params.
    View root = inflater.inflate(R.layout.dialog_attempt_again, parent, false);
    if (attachToParent) {
      // A non-null parent is required here whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAttemptAgainBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cvAttemptAgain;
      CardView cvAttemptAgain = rootView.findViewById(id);
      if (cvAttemptAgain == null) {
        break missingId;
      }

      // If tvTitle is missing, the lookup after cvAttemptAgain breaks with id set to R.id.tvTitle.
      // The exception then names it, even though no field exposes it.
      id = R.id.tvTitle;
      LatoBlackText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViewResult;
      LatoBoldText tvViewResult = rootView.findViewById(id);
      if (tvViewResult == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top-level view is not a
      // RelativeLayout.
      return new DialogAttemptAgainBinding((RelativeLayout) rootView, cvAttemptAgain, tvTitle,
          tvViewResult);
    }
    // Reached only after a break; the message carries the resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
