/*
 * Binds the enrolled-tests fragment layout: a RelativeLayout root with a swipe-refresh layout, an
 * included placeholder and a RecyclerView. bind finds the swipe layout, then the placeholder,
 * which it wraps in its own PlaceholderBinding, then the list. The first ID that is not found is
 * named in a NullPointerException. All three children are kept in public fields.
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

public final class FragmentClassEnrolledTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView enrolledTestList;

  /**
   * Built from the included view with ID placeholder, so callers reach its children through this
   * nested binding.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentClassEnrolledTestBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView enrolledTestList, @NonNull PlaceholderBinding placeholder,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.enrolledTestList = enrolledTestList;
    this.placeholder = placeholder;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassEnrolledTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassEnrolledTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachment off, then added by hand below when asked. parent must be non-null
    // in that case or addView throws.
    View root = inflater.inflate(R.layout.fragment_class_enrolled_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassEnrolledTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // id is reassigned before each search, so after a break it names the one view that was
    // missing. Example: if the placeholder is absent, id is R.id.placeholder and rvEnrolledTest is
    // never looked up.
    missingId: {
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // Runs before the list lookup. An exception from PlaceholderBinding.bind ends this method
      // without reaching rvEnrolledTest.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvEnrolledTest;
      RecyclerView enrolledTestList = (RecyclerView) rootView.findViewById(id);
      if (enrolledTestList == null) {
        break missingId;
      }

      // The list comes before the placeholder and swipe layout here, unlike the lookup order
      // above.
      return new FragmentClassEnrolledTestBinding((RelativeLayout) rootView, enrolledTestList,
          binding_placeholder, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
