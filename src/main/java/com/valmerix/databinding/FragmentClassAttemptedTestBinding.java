/*
 * Binds the attempted-tests fragment layout: a RelativeLayout root holding a swipe-refresh layout,
 * an included placeholder and a RecyclerView for the list. bind looks these up in that order. The
 * placeholder view is wrapped by PlaceholderBinding.bind before the list lookup runs. A missing ID
 * ends the search and raises a NullPointerException carrying that ID's resource name.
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

public final class FragmentClassAttemptedTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView attemptedTestList;

  /**
   * Nested binding for the included placeholder, built from the view with ID placeholder rather
   * than stored as a plain view.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentClassAttemptedTestBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView attemptedTestList, @NonNull PlaceholderBinding placeholder,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.attemptedTestList = attemptedTestList;
    this.placeholder = placeholder;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassAttemptedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassAttemptedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_class_attempted_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassAttemptedTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The swipe-refresh layout is searched first, so when both it and the list are missing, the
      // error names mSwipeRefreshLayout.
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.placeholder;
      // Fetched as a plain View with no cast, since only PlaceholderBinding.bind uses it. If that
      // call throws, the exception leaves this method directly and the rvAttemptedTest lookup
      // never runs.
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvAttemptedTest;
      RecyclerView attemptedTestList = (RecyclerView) rootView.findViewById(id);
      if (attemptedTestList == null) {
        break missingId;
      }

      // The constructor takes its arguments in a different order from the lookups: list first,
      // then placeholder, then the swipe layout.
      return new FragmentClassAttemptedTestBinding((RelativeLayout) rootView, attemptedTestList,
          binding_placeholder, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
