/*
 * Maps the activity_recommended_course layout onto typed fields: three LinearLayout containers,
 * each paired with the TextView showing its figure, plus a tab strip and its pager. inflate
 * creates the tree and passes it to bind. bind looks up the eight views in order and either builds
 * the binding or throws naming the first missing ID. Nothing here is wrapped in a nested binding.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmerix.clat.R;

/**
 * Binds the recommended course screen: learning time, viewed and attempted counts, and tabs.
 */
public final class ActivityRecommendedCourseBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llLearningTime;

  @NonNull
  public final TextView tvTotalLearningTime;

  @NonNull
  public final LinearLayout llDocVideoViewed;

  @NonNull
  public final TextView tvDocVideoViewed;

  @NonNull
  public final LinearLayout llTestAttempted;

  @NonNull
  public final TextView tvTestAttempted;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; only bind calls it, after confirming that each of the eight views exists.
   */
  private ActivityRecommendedCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llLearningTime, @NonNull TextView tvTotalLearningTime,
      @NonNull LinearLayout llDocVideoViewed, @NonNull TextView tvDocVideoViewed,
      @NonNull LinearLayout llTestAttempted, @NonNull TextView tvTestAttempted,
      @NonNull TabLayout tabs, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.llLearningTime = llLearningTime;
    this.tvTotalLearningTime = tvTotalLearningTime;
    this.llDocVideoViewed = llDocVideoViewed;
    this.tvDocVideoViewed = tvDocVideoViewed;
    this.llTestAttempted = llTestAttempted;
    this.tvTestAttempted = tvTestAttempted;
    this.tabs = tabs;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendedCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout parameters come from the parent while attachToRoot stays false. The root joins the
    // parent below only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_recommended_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendedCourseBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. If only tvDocVideoViewed is absent, the first three
    // lookups pass and id is R.id.tvDocVideoViewed at the break.
    int id;
    missingId: {
      id = R.id.llLearningTime;
      LinearLayout llLearningTime = rootView.findViewById(id);
      if (llLearningTime == null) {
        break missingId;
      }

      id = R.id.tvTotalLearningTime;
      TextView tvTotalLearningTime = rootView.findViewById(id);
      if (tvTotalLearningTime == null) {
        break missingId;
      }

      id = R.id.llDocVideoViewed;
      LinearLayout llDocVideoViewed = rootView.findViewById(id);
      if (llDocVideoViewed == null) {
        break missingId;
      }

      id = R.id.tvDocVideoViewed;
      TextView tvDocVideoViewed = rootView.findViewById(id);
      if (tvDocVideoViewed == null) {
        break missingId;
      }

      id = R.id.llTestAttempted;
      LinearLayout llTestAttempted = rootView.findViewById(id);
      if (llTestAttempted == null) {
        break missingId;
      }

      id = R.id.tvTestAttempted;
      TextView tvTestAttempted = rootView.findViewById(id);
      if (tvTestAttempted == null) {
        break missingId;
      }

      // The tab strip and pager must be of the declared view classes, or the assignment from
      // findViewById throws a ClassCastException.
      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root, which must be a RelativeLayout, and passes the views in constructor order.
      return new ActivityRecommendedCourseBinding((RelativeLayout) rootView, llLearningTime,
          tvTotalLearningTime, llDocVideoViewed, tvDocVideoViewed, llTestAttempted,
          tvTestAttempted, tabs, viewPager);
    }
    // Reached only through a break; converts the failing ID to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
