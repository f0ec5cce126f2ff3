/*
 * Gives typed access to the views of the fragment_saved_doc_video layout under a RelativeLayout
 * root. For each of its two included layouts, bind finds the include's root by id and hands it to
 * that layout's own binding class. It stores the nested binding rather than the view, so inner
 * views are reached through infinityBanner or placeholder. The other four views are checked one by
 * one in the same order-dependent way, and the first missing id is named in a
 * NullPointerException.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class FragmentSavedDocVideoBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A nested binding built from the view with id llInfinityBanner, not a view itself; placeholder
   * is built the same way from llPlaceHolder.
   */
  @NonNull
  public final InfinityBannerBinding infinityBanner;

  @NonNull
  public final LinearLayout noDataLayout;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final LatoRegularText noDataText;

  private FragmentSavedDocVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull InfinityBannerBinding infinityBanner, @NonNull LinearLayout noDataLayout,
      @NonNull PlaceholderBinding placeholder, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull LatoRegularText noDataText) {
    this.rootView = rootView;
    this.infinityBanner = infinityBanner;
    this.noDataLayout = noDataLayout;
    this.placeholder = placeholder;
    this.recyclerView = recyclerView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.noDataText = noDataText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedDocVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedDocVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_saved_doc_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedDocVideoBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.llInfinityBanner;
      // Fetched as a plain View and checked only for presence before being handed to
      // InfinityBannerBinding.bind.
      View llInfinityBanner = rootView.findViewById(id);
      if (llInfinityBanner == null) {
        break missingId;
      }
      // The nested bind runs before the next lookup, so anything it throws propagates straight out
      // of this method, ahead of any later missing id and outside the message below.
      InfinityBannerBinding infinityBanner = InfinityBannerBinding.bind(llInfinityBanner);

      id = R.id.llNoData;
      LinearLayout noDataLayout = rootView.findViewById(id);
      if (noDataLayout == null) {
        break missingId;
      }

      id = R.id.llPlaceHolder;
      View llPlaceHolder = rootView.findViewById(id);
      if (llPlaceHolder == null) {
        break missingId;
      }
      PlaceholderBinding placeholder = PlaceholderBinding.bind(llPlaceHolder);

      // recyclerView, swipeRefreshLayout and noDataText come from mRecyclerView,
      // mSwipeRefreshLayout and tvNoData.
      id = R.id.mRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvNoData;
      LatoRegularText noDataText = rootView.findViewById(id);
      if (noDataText == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after both nested binds and all six lookups succeed.
      return new FragmentSavedDocVideoBinding((RelativeLayout) rootView, infinityBanner,
          noDataLayout, placeholder, recyclerView, swipeRefreshLayout, noDataText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
