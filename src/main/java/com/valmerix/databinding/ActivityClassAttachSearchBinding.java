/*
 * Connects the views of the activity_class_attach_search layout to typed fields. Both inflate
 * overloads end in bind, which finds each required view by ID, wraps the included toolbar and
 * placeholder in their own bindings, and either builds the object or throws an exception naming
 * the first ID it could not find.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;

/**
 * Binds the class attach-search screen: toolbar, result count, list and placeholder.
 */
public final class ActivityClassAttachSearchBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView resultCountText;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final PlaceholderBinding placeholder;

  private ActivityClassAttachSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull TextView resultCountText,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView recyclerView,
      @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.resultCountText = resultCountText;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.recyclerView = recyclerView;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassAttachSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassAttachSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root while attachToRoot stays false. The root
    // is added below only when attachToParent is true, and in that case the parent must not be
    // null.
    View root = inflater.inflate(R.layout.activity_class_attach_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassAttachSearchBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so a failed lookup reports that exact ID. Lookups
    // run in field order, so if both resultCountText and recyclerView are absent, resultCountText
    // is the one reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its view is wrapped by its own binding instead of
      // being stored directly.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.resultCountText;
      TextView resultCountText = rootView.findViewById(id);
      if (resultCountText == null) {
        break missingId;
      }

      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      // Requires the root to be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new ActivityClassAttachSearchBinding((RelativeLayout) rootView, binding_toolbar,
          resultCountText, swipeRefreshLayout, recyclerView, binding_placeholder);
    }
    // Reached only through a break, because the block otherwise ends in return; converts the
    // numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
