/*
 * Binds the recently-viewed content fragment: a RelativeLayout root with a swipe-refresh layout,
 * an included placeholder and a RecyclerView. bind searches for them in that order, wrapping the
 * placeholder view in a PlaceholderBinding. It raises a NullPointerException with the resource
 * name of the first ID it cannot find. The three children are exposed as public fields.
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

public final class FragmentViewedContentBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding for the included view with ID placeholder, giving typed access to that layout's
   * own children.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView recentlyViewedList;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  private FragmentViewedContentBinding(@NonNull RelativeLayout rootView,
      @NonNull PlaceholderBinding placeholder, @NonNull RecyclerView recentlyViewedList,
      @NonNull SwipeRefreshLayout swipeRefreshLayout) {
    this.rootView = rootView;
    this.placeholder = placeholder;
    this.recentlyViewedList = recentlyViewedList;
    this.swipeRefreshLayout = swipeRefreshLayout;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentViewedContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentViewedContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params, but attaching happens separately below.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_viewed_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentViewedContentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups stop at the first null. Example: if mSwipeRefreshLayout is missing, id stays
    // R.id.mSwipeRefreshLayout, and neither the placeholder nor the list is searched.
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
      // If PlaceholderBinding.bind throws, the exception passes straight out of this method and
      // rvRecentlyViewed is never looked up.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvRecentlyViewed;
      RecyclerView recentlyViewedList = (RecyclerView) rootView.findViewById(id);
      if (recentlyViewedList == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only once all three lookups succeed, so a root of
      // another type fails here with ClassCastException.
      return new FragmentViewedContentBinding((RelativeLayout) rootView, binding_placeholder,
          recentlyViewedList, swipeRefreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
