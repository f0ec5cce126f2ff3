/*
 * Binds activity_marked_for_review: a toolbar, an expandable list of marked questions, a review
 * button text and a placeholder. inflate always inflates with no parent, and bind builds the
 * object in a single expression.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

/**
 * Binding of activity_marked_for_review: the toolbar, the marked questions, the review button and
 * the placeholder.
 */
public final class ActivityMarkedForReviewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ExpandableListView elvMarkedQuestions;

  @NonNull
  public final TextView markedReviewButton;

  @NonNull
  public final PlaceholderBinding placeholder;

  private ActivityMarkedForReviewBinding(@NonNull RelativeLayout rootView, @NonNull ToolbarBinding toolbar,
      @NonNull ExpandableListView elvMarkedQuestions, @NonNull TextView markedReviewButton,
      @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.elvMarkedQuestions = elvMarkedQuestions;
    this.markedReviewButton = markedReviewButton;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMarkedForReviewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout parameters and is not attached
    // anywhere.
    return bind(inflater.inflate(R.layout.activity_marked_for_review, null, false));
  }

  @NonNull
  public static ActivityMarkedForReviewBinding bind(@NonNull View rootView) {
    // Java evaluates the cast and then the arguments from left to right, so a root that is not a
    // RelativeLayout fails before any lookup. Each lookup result then goes straight into the
    // constructor or an included binding, with no per-ID null check and no exception naming the
    // ID.
    return new ActivityMarkedForReviewBinding((RelativeLayout) rootView,
        ToolbarBinding.bind(rootView.findViewById(R.id.toolbar)),
        rootView.findViewById(R.id.elvMarkedQuestions), rootView.findViewById(R.id.markedReviewButton),
        PlaceholderBinding.bind(rootView.findViewById(R.id.placeholder)));
  }
}
