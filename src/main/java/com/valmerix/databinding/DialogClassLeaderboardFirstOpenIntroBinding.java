/*
 * Inflates the dialog_class_leaderboard_first_open_intro layout and wraps it in a binding object.
 * inflate builds the view tree and passes its root to bind. bind checks that each expected view is
 * present before it builds the object. A missing view makes bind throw a NullPointerException that
 * names that view's resource id. Callers can reach only the root and the tvAccept text afterwards.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;

/**
 * Instances come only from bind through the private constructor, so a binding exists only after
 * every id that bind checks has resolved to a view.
 */
public final class DialogClassLeaderboardFirstOpenIntroBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlMediumText tvAccept;

  /**
   * Receives each view that bind found in lookup order, but assigns only rootView and tvAccept;
   * the other arguments are not retained.
   */
  private DialogClassLeaderboardFirstOpenIntroBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatImageView image1, @NonNull AppCompatImageView image2,
      @NonNull AppCompatImageView image3, @NonNull AppCompatImageView image4,
      @NonNull AppCompatImageView image5, @NonNull LinearLayout llButtonLayout,
      @NonNull LinearLayout rlFifthText, @NonNull LinearLayout rlFirstText,
      @NonNull LinearLayout rlFourthText, @NonNull LinearLayout rlSecondText,
      @NonNull LinearLayout rlThirdText, @NonNull StolzlMediumText tvAccept,
      @NonNull StolzlBoldText tvTitle) {
    this.rootView = rootView;
    this.tvAccept = tvAccept;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassLeaderboardFirstOpenIntroBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_* attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassLeaderboardFirstOpenIntroBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the inflated root rather than parent; a
    // non-null parent still supplies LayoutParams, and attaching is done separately.
    View root = inflater.inflate(R.layout.dialog_class_leaderboard_first_open_intro, parent, false);
    // Passing true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassLeaderboardFirstOpenIntroBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    missingId: {
      // Each step sets id before searching, so a break leaves id naming the view that was not
      // found: with image1 present and image2 absent, the exception names image2.
      id = R.id.image1;
      AppCompatImageView image1 = rootView.findViewById(id);
      if (image1 == null) {
        break missingId;
      }

      id = R.id.image2;
      AppCompatImageView image2 = rootView.findViewById(id);
      if (image2 == null) {
        break missingId;
      }

      id = R.id.image3;
      AppCompatImageView image3 = rootView.findViewById(id);
      if (image3 == null) {
        break missingId;
      }

      id = R.id.image4;
      AppCompatImageView image4 = rootView.findViewById(id);
      if (image4 == null) {
        break missingId;
      }

      id = R.id.image5;
      AppCompatImageView image5 = rootView.findViewById(id);
      if (image5 == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.rl_fifthText;
      LinearLayout rlFifthText = rootView.findViewById(id);
      if (rlFifthText == null) {
        break missingId;
      }

      id = R.id.rl_firstText;
      LinearLayout rlFirstText = rootView.findViewById(id);
      if (rlFirstText == null) {
        break missingId;
      }

      id = R.id.rl_fourthText;
      LinearLayout rlFourthText = rootView.findViewById(id);
      if (rlFourthText == null) {
        break missingId;
      }

      id = R.id.rl_secondText;
      LinearLayout rlSecondText = rootView.findViewById(id);
      if (rlSecondText == null) {
        break missingId;
      }

      id = R.id.rl_thirdText;
      LinearLayout rlThirdText = rootView.findViewById(id);
      if (rlThirdText == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      StolzlMediumText tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlBoldText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new DialogClassLeaderboardFirstOpenIntroBinding((RelativeLayout) rootView, image1,
          image2, image3, image4, image5, llButtonLayout, rlFifthText, rlFirstText, rlFourthText,
          rlSecondText, rlThirdText, tvAccept, tvTitle);
    }
    // Reached only through a break; getResourceName gives the full name for the message, of the
    // form package:id/tvTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
