/*
 * Gives typed access to the fragment_saved_list layout: a SwipeRefreshLayout, an included
 * placeholder layout and a RecyclerView under a RelativeLayout root. bind checks the three ids in
 * order and wraps the include's root in PlaceholderBinding. If an id cannot be found, it throws a
 * NullPointerException naming the first one.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;

public final class FragmentSavedListBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView savedList;

  private FragmentSavedListBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull PlaceholderBinding placeholder,
      @NonNull RecyclerView savedList) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.placeholder = placeholder;
    this.savedList = savedList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSavedListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSavedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_saved_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSavedListBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // Same R.id.mSwipeRefreshLayout id as in FragmentSavedDocVideoBinding; ids are resolved
      // within this root only, so the two layouts do not interfere.
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The include is looked up under R.id.placeholder here, not the R.id.llPlaceHolder id
      // FragmentSavedDocVideoBinding uses, so lookups copied between the two must change the id.
      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // Runs before the rvSavedList lookup, so any exception from the nested bind surfaces first
      // and bypasses the missing-id message.
      PlaceholderBinding placeholderBinding = PlaceholderBinding.bind(placeholder);

      id = R.id.rvSavedList;
      RecyclerView savedList = rootView.findViewById(id);
      if (savedList == null) {
        break missingId;
      }

      // Cast to RelativeLayout only after all three views are found; a root of another type throws
      // ClassCastException here.
      return new FragmentSavedListBinding((RelativeLayout) rootView, swipeRefreshLayout,
          placeholderBinding, savedList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
