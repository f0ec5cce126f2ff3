/*
 * Binds a list-item layout whose root is a CardView, finding its child views by id and exposing
 * them through final fields. inflate builds the item, attaches it only when asked, and passes the
 * root to bind. bind checks each id in order and throws, naming the first one it cannot find.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;

public final class ItemClassCommonTestBinding {
  @NonNull
  private final CardView rootView;

  /**
   * card is the root CardView itself, not a child. bind casts rootView and passes it both as the
   * root and as card, so card and getRoot return the same object.
   */
  @NonNull
  public final CardView card;

  @NonNull
  public final StolzlRegularText tvDuration;

  @NonNull
  public final StolzlMediumText tvQuizTitle;

  @NonNull
  public final StolzlRegularText tvTotalQuestion;

  private ItemClassCommonTestBinding(@NonNull CardView rootView,
      @NonNull AppCompatImageView ivIconImage, @NonNull CardView card,
      @NonNull StolzlRegularText tvDuration, @NonNull StolzlMediumText tvQuizTitle,
      @NonNull StolzlRegularText tvScore, @NonNull StolzlRegularText tvTotalQuestion) {
    this.rootView = rootView;
    this.card = card;
    this.tvDuration = tvDuration;
    this.tvQuizTitle = tvQuizTitle;
    this.tvTotalQuestion = tvTotalQuestion;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassCommonTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the item root rather than parent, which is
    // what bind needs. parent still supplies layout params, and the add below happens only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_class_common_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassCommonTestBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivIconImage;
      AppCompatImageView ivIconImage = rootView.findViewById(id);
      if (ivIconImage == null) {
        break missingId;
      }

      // This cast needs no lookup, but it throws ClassCastException if the root is not a CardView,
      // before tvDuration and the later views are checked.
      CardView card = (CardView) rootView;

      id = R.id.tvDuration;
      StolzlRegularText tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvQuizTitle;
      StolzlMediumText tvQuizTitle = rootView.findViewById(id);
      if (tvQuizTitle == null) {
        break missingId;
      }

      id = R.id.tvScore;
      StolzlRegularText tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestion;
      StolzlRegularText tvTotalQuestion = rootView.findViewById(id);
      if (tvTotalQuestion == null) {
        break missingId;
      }

      return new ItemClassCommonTestBinding((CardView) rootView, ivIconImage, card, tvDuration,
          tvQuizTitle, tvScore, tvTotalQuestion);
    }
    // If tvScore is absent, id still holds R.id.tvScore from the failed check, and the message
    // reports that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
