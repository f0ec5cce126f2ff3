/*
 * Holds the recommended tests screen's views: three stat texts, a tab layout with a view pager,
 * and an included placeholder. inflate builds the layout and calls bind. bind finds each view by
 * id, then hands the placeholder's view to PlaceholderBinding.bind and nests the result. Binding
 * succeeds only when these views and the placeholder's five children are all present.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmerix.clat.R;

/**
 * Binds the recommended tests screen: attempted, accuracy and time per question,
     tabs and placeholder.
 */
public final class RecommendedTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvAttemptedQuestions;

  @NonNull
  public final TextView tvAccuracy;

  @NonNull
  public final TextView tvTimePerQuestion;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * This is a nested binding over the included placeholder. Its children are reached through it,
   * for example placeholder.tvTryAgain.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  private RecommendedTestBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvAttemptedQuestions, @NonNull TextView tvAccuracy,
      @NonNull TextView tvTimePerQuestion, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager, @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.tvAttemptedQuestions = tvAttemptedQuestions;
    this.tvAccuracy = tvAccuracy;
    this.tvTimePerQuestion = tvTimePerQuestion;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. If attachToParent is true, parent must be non-null, or
    // addView throws.
    View root = inflater.inflate(R.layout.recommended_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendedTestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvAttemptedQuestions;
      TextView tvAttemptedQuestions = rootView.findViewById(id);
      if (tvAttemptedQuestions == null) {
        break missingId;
      }

      id = R.id.tvAccuracy;
      TextView tvAccuracy = rootView.findViewById(id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tvTimePerQuestion;
      TextView tvTimePerQuestion = rootView.findViewById(id);
      if (tvTimePerQuestion == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      // TabLayout comes from the Material Components library. A view with this id of another type
      // throws ClassCastException on assignment.
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.placeholder;
      // The placeholder is looked up as a plain View. PlaceholderBinding.bind then casts it to
      // RelativeLayout, so the included root must be one.
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // If the placeholder lacks a child, the exception comes from PlaceholderBinding.bind and
      // names that child, for example tvTryAgain, not placeholder.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      return new RecommendedTestBinding((RelativeLayout) rootView, tvAttemptedQuestions,
          tvAccuracy, tvTimePerQuestion, tabLayout, viewPager, binding_placeholder);
    }
    // This is reached only when one of the six direct lookups fails. id then holds that view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
