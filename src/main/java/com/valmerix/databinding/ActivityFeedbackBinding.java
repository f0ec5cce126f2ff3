/*
 * Wraps the activity_feedback view tree, whose root must be a LinearLayout, in an object with
 * typed references to some of its views. inflate builds the tree from the layout and passes it to
 * bind. bind looks up each required id in a fixed order, and either builds the binding or throws
 * an error naming the first id it could not find. Callers then reach the tree through getRoot and
 * the public fields, which the constructor sets once and never reassigns.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.CustomRatingBar;

public final class ActivityFeedbackBinding {
  /**
   * The same object that was passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llWelcomeBack;

  @NonNull
  public final TextView tvAskLater;

  @NonNull
  public final TextView tvSubmit;

  /**
   * Only bind calls this, and only after every lookup returned non-null, so no argument can be
   * null when it arrives here.
   */
  private ActivityFeedbackBinding(@NonNull LinearLayout rootView, @NonNull EditText etComment,
      @NonNull LinearLayout llWelcomeBack, @NonNull CustomRatingBar mRatingBar,
      @NonNull TextView tvAskLater, @NonNull TextView tvFeedbackMessage, @NonNull TextView tvRating,
      @NonNull TextView tvSubmit, @NonNull TextView tvWelcomeBack) {
    this.rootView = rootView;
    this.llWelcomeBack = llWelcomeBack;
    this.tvAskLater = tvAskLater;
    this.tvSubmit = tvSubmit;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, any layout parameters on the layout's root tag have nothing to resolve
    // against, so they are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root rather than parent;
    // parent is only used to build layout params, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_feedback, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackBinding bind(@NonNull View rootView) {
    // This cast runs before any lookup, so a root that is not a LinearLayout fails with
    // ClassCastException before the missing-id check can report anything.
    LinearLayout root = (LinearLayout) rootView;
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.etComment;
      EditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.llWelcomeBack;
      LinearLayout llWelcomeBack = rootView.findViewById(id);
      if (llWelcomeBack == null) {
        break missingId;
      }

      id = R.id.mRatingBar;
      CustomRatingBar mRatingBar = rootView.findViewById(id);
      if (mRatingBar == null) {
        break missingId;
      }

      id = R.id.tvAskLater;
      TextView tvAskLater = rootView.findViewById(id);
      if (tvAskLater == null) {
        break missingId;
      }

      id = R.id.tvFeedbackMessage;
      TextView tvFeedbackMessage = rootView.findViewById(id);
      if (tvFeedbackMessage == null) {
        break missingId;
      }

      id = R.id.tvRating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      TextView tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvWelcomeBack;
      TextView tvWelcomeBack = rootView.findViewById(id);
      if (tvWelcomeBack == null) {
        break missingId;
      }

      return new ActivityFeedbackBinding(root, etComment, llWelcomeBack,
          mRatingBar, tvAskLater, tvFeedbackMessage, tvRating, tvSubmit, tvWelcomeBack);
    }
    // Example: if tvSubmit is absent, id still holds R.id.tvSubmit, and getResourceName gives its
    // full package:type/entry name, ending in id/tvSubmit, which becomes the end of the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
