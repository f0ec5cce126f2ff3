/*
 * Holds the recommendations screen's views. The SwipeRefreshLayout root wraps an info area with
 * viewed and saved cards, recommended and trending sections with their lists, an empty view and an
 * included banner. inflate builds the layout and calls bind. bind finds each view by id, then
 * binds the banner through InfinityBannerBinding and nests that result. A missing id stops binding
 * with an exception naming it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;

/**
 * Binds the recommendations tab: viewed and saved cards, recommended and trending lists,
     the banner.
 */
public final class RecommendationsFragmentBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * This is the same SwipeRefreshLayout as rootView, exposed publicly.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LinearLayout recommendationsInfoView;

  @NonNull
  public final CardView cvViewedVideoDocs;

  @NonNull
  public final CardView cvSavedVideoDocs;

  @NonNull
  public final LinearLayout recommendedSection;

  @NonNull
  public final RecyclerView recommendedList;

  @NonNull
  public final LinearLayout trendingSection;

  @NonNull
  public final RecyclerView trendingList;

  @NonNull
  public final LinearLayout emptyRecommendationsView;

  /**
   * This is not a view but a nested binding over the banner, so banner children are reached
   * through this field.
   */
  @NonNull
  public final InfinityBannerBinding infinityBanner;

  private RecommendationsFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull LinearLayout recommendationsInfoView, @NonNull CardView cvViewedVideoDocs,
      @NonNull CardView cvSavedVideoDocs, @NonNull LinearLayout recommendedSection,
      @NonNull RecyclerView recommendedList, @NonNull LinearLayout trendingSection,
      @NonNull RecyclerView trendingList, @NonNull LinearLayout emptyRecommendationsView,
      @NonNull InfinityBannerBinding infinityBanner) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recommendationsInfoView = recommendationsInfoView;
    this.cvViewedVideoDocs = cvViewedVideoDocs;
    this.cvSavedVideoDocs = cvSavedVideoDocs;
    this.recommendedSection = recommendedSection;
    this.recommendedList = recommendedList;
    this.trendingSection = trendingSection;
    this.trendingList = trendingList;
    this.emptyRecommendationsView = emptyRecommendationsView;
    this.infinityBanner = infinityBanner;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecommendationsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecommendationsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and the parent only lends layout params. Attaching, when
    // requested, goes through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recommendations_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecommendationsFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in field order. id is set before each one, so a failed lookup leaves it naming
      // the missing view for the message below.
      id = R.id.recommendationsInfoView;
      LinearLayout recommendationsInfoView = rootView.findViewById(id);
      if (recommendationsInfoView == null) {
        break missingId;
      }

      id = R.id.cvViewedVideoDocs;
      CardView cvViewedVideoDocs = rootView.findViewById(id);
      if (cvViewedVideoDocs == null) {
        break missingId;
      }

      id = R.id.cvSavedVideoDocs;
      CardView cvSavedVideoDocs = rootView.findViewById(id);
      if (cvSavedVideoDocs == null) {
        break missingId;
      }

      id = R.id.recommendedSection;
      LinearLayout recommendedSection = rootView.findViewById(id);
      if (recommendedSection == null) {
        break missingId;
      }

      id = R.id.recommendedList;
      RecyclerView recommendedList = rootView.findViewById(id);
      if (recommendedList == null) {
        break missingId;
      }

      id = R.id.trendingSection;
      LinearLayout trendingSection = rootView.findViewById(id);
      if (trendingSection == null) {
        break missingId;
      }

      id = R.id.trendingList;
      RecyclerView trendingList = rootView.findViewById(id);
      if (trendingList == null) {
        break missingId;
      }

      id = R.id.emptyRecommendationsView;
      LinearLayout emptyRecommendationsView = rootView.findViewById(id);
      if (emptyRecommendationsView == null) {
        break missingId;
      }

      id = R.id.infinityBanner;
      // The banner is looked up as a plain View, because only its own binding knows which children
      // it needs.
      View infinityBanner = rootView.findViewById(id);
      if (infinityBanner == null) {
        break missingId;
      }
      // This runs only after the null check, so it never receives null. Any exception it raises
      // passes out of this bind before the outer binding is built.
      InfinityBannerBinding binding_infinityBanner = InfinityBannerBinding.bind(infinityBanner);

      // The root is cast twice, for rootView and swipeRefreshLayout. A root that is not a
      // SwipeRefreshLayout throws ClassCastException here, after all lookups have succeeded.
      return new RecommendationsFragmentBinding((SwipeRefreshLayout) rootView,
          (SwipeRefreshLayout) rootView, recommendationsInfoView, cvViewedVideoDocs,
          cvSavedVideoDocs, recommendedSection, recommendedList, trendingSection, trendingList,
          emptyRecommendationsView, binding_infinityBanner);
    }
    // For example, if trendingList is absent, the six lookups before it succeed and id holds
    // R.id.trendingList. The message then names it, and the banner is never bound.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
