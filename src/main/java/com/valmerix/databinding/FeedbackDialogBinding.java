/*
 * Binds the feedback dialog layout: a comment field and its container, a rating group of three
 * radio buttons, a submit text, and an included rating view that is wrapped by
 * DialogRatingBinding. inflate builds the tree detached, optionally adds it to a parent, then
 * hands it to bind. bind looks up each child in order and throws with the resource name of the
 * first one missing. Only the comment views, the radio group and the submit text are kept as
 * fields next to the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldRadioButton;
import com.valmerix.util.LatoBoldText;

public final class FeedbackDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText commentEditText;

  @NonNull
  public final LinearLayout commentLayout;

  @NonNull
  public final RadioGroup ratingGroup;

  @NonNull
  public final LatoBoldText submitText;

  private FeedbackDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText commentEditText,
      @NonNull LinearLayout commentLayout, @NonNull LinearLayout ratingContainer,
      @NonNull DialogRatingBinding rating, @NonNull LatoBoldRadioButton rbAverage,
      @NonNull LatoBoldRadioButton rbExcellent, @NonNull LatoBoldRadioButton rbPoor,
      @NonNull RadioGroup ratingGroup, @NonNull LatoBoldText submitText) {
    this.rootView = rootView;
    this.commentEditText = commentEditText;
    this.commentLayout = commentLayout;
    this.ratingGroup = ratingGroup;
    this.submitText = submitText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedbackDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedbackDialogBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.etComment;
      EditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      // ratingContainer is not looked up by ID; it is the root view itself cast to LinearLayout,
      // so it has no null check and cannot trigger the break.
      LinearLayout ratingContainer = (LinearLayout) rootView;

      id = R.id.rating;
      // The included rating layout is fetched as a plain View and passed to
      // DialogRatingBinding.bind only after the null check, so an absent include reports
      // R.id.rating rather than reaching that call.
      View rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }
      DialogRatingBinding binding_rating = DialogRatingBinding.bind(rating);

      id = R.id.rbAverage;
      LatoBoldRadioButton rbAverage = rootView.findViewById(id);
      if (rbAverage == null) {
        break missingId;
      }

      id = R.id.rbExcellent;
      LatoBoldRadioButton rbExcellent = rootView.findViewById(id);
      if (rbExcellent == null) {
        break missingId;
      }

      id = R.id.rbPoor;
      LatoBoldRadioButton rbPoor = rootView.findViewById(id);
      if (rbPoor == null) {
        break missingId;
      }

      // The group is checked after its three buttons, so if a button and the group were both
      // absent, the button's ID is the one reported.
      id = R.id.rgRating;
      RadioGroup rgRating = rootView.findViewById(id);
      if (rgRating == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      LatoBoldText tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      // rootView is passed twice here, once as the root and once as ratingContainer.
      return new FeedbackDialogBinding((LinearLayout) rootView, etComment, llComment,
          ratingContainer, binding_rating, rbAverage, rbExcellent, rbPoor, rgRating, tvSubmit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
