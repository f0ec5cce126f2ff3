/*
 * Holds the profile counters: a container and a text for learning minutes, and another pair for
 * correct answers. inflate builds the layout and passes its root to bind. bind checks all four
 * views in order and returns a binding only when each one exists.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the profile tab counts: learning minutes and correct answers.
 */
public final class ProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This container is found separately from tvLearningMinutes. bind requires both, so removing
   * either id from the layout makes binding fail.
   */
  @NonNull
  public final LinearLayout llLearningMinutes;

  @NonNull
  public final TextView tvLearningMinutes;

  @NonNull
  public final LinearLayout llCorrectAnswers;

  @NonNull
  public final TextView tvCorrectAnswers;

  private ProfileBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLearningMinutes,
      @NonNull TextView tvLearningMinutes, @NonNull LinearLayout llCorrectAnswers,
      @NonNull TextView tvCorrectAnswers) {
    this.rootView = rootView;
    this.llLearningMinutes = llLearningMinutes;
    this.tvLearningMinutes = tvLearningMinutes;
    this.llCorrectAnswers = llCorrectAnswers;
    this.tvCorrectAnswers = tvCorrectAnswers;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated detached. If attachToParent is true, parent must be non-null
    // for addView.
    View root = inflater.inflate(R.layout.profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, and a null result breaks to the throw below. For
    // example, if llCorrectAnswers is absent, the first two views are found, id becomes
    // R.id.llCorrectAnswers, and the message names it.
    missingId: {
      id = R.id.llLearningMinutes;
      LinearLayout llLearningMinutes = rootView.findViewById(id);
      if (llLearningMinutes == null) {
        break missingId;
      }

      id = R.id.tvLearningMinutes;
      TextView tvLearningMinutes = rootView.findViewById(id);
      if (tvLearningMinutes == null) {
        break missingId;
      }

      id = R.id.llCorrectAnswers;
      LinearLayout llCorrectAnswers = rootView.findViewById(id);
      if (llCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.tvCorrectAnswers;
      TextView tvCorrectAnswers = rootView.findViewById(id);
      if (tvCorrectAnswers == null) {
        break missingId;
      }

      // The root cast requires a LinearLayout. Any other root type throws ClassCastException even
      // when all four children were found.
      return new ProfileBinding((LinearLayout) rootView, llLearningMinutes, tvLearningMinutes,
          llCorrectAnswers, tvCorrectAnswers);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
