/*
 * Collects the feed screen's views: the viewed tab text, the RecyclerView of entries, the empty
 * state container and its text, and a nested binding for the included placeholder. bind finds the
 * direct views first, then hands the placeholder's root to PlaceholderBinding.bind, so one call
 * covers the whole tree. The root is a RelativeLayout, and the empty state here is looked up view
 * by view rather than through EmptyStateBinding.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;

/**
 * Binds the feed screen: the viewed tab, the list, an empty state and the placeholder.
 */
public final class FeedFragmentBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView viewedTabButton;

  @NonNull
  public final RecyclerView feedList;

  @NonNull
  public final LinearLayout emptyStateLayout;

  @NonNull
  public final TextView emptyStateText;

  @NonNull
  public final PlaceholderBinding placeholder;

  private FeedFragmentBinding(@NonNull RelativeLayout rootView, @NonNull TextView viewedTabButton,
      @NonNull RecyclerView feedList, @NonNull LinearLayout emptyStateLayout,
      @NonNull TextView emptyStateText, @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.viewedTabButton = viewedTabButton;
    this.feedList = feedList;
    this.emptyStateLayout = emptyStateLayout;
    this.emptyStateText = emptyStateText;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the attach flag false regardless of attachToParent. The explicit addView below
    // handles attaching, and a null parent there would throw.
    View root = inflater.inflate(R.layout.feed_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FeedFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.viewedTabButton;
      TextView viewedTabButton = rootView.findViewById(id);
      if (viewedTabButton == null) {
        break missingId;
      }

      id = R.id.feedList;
      RecyclerView feedList = rootView.findViewById(id);
      if (feedList == null) {
        break missingId;
      }

      id = R.id.emptyStateLayout;
      LinearLayout emptyStateLayout = rootView.findViewById(id);
      if (emptyStateLayout == null) {
        break missingId;
      }

      id = R.id.emptyStateText;
      TextView emptyStateText = rootView.findViewById(id);
      if (emptyStateText == null) {
        break missingId;
      }

      // The placeholder id marks the root of an included layout; it is found as a plain View and
      // then wrapped.
      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // Runs only after the four direct views are found, so a missing one among them is reported
      // before the placeholder is examined.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      // Casting to RelativeLayout assumes the layout's root is that type; a different root fails
      // with ClassCastException.
      return new FeedFragmentBinding((RelativeLayout) rootView, viewedTabButton, feedList,
          emptyStateLayout, emptyStateText, binding_placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
