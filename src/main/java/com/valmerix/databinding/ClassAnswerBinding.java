/*
 * Wraps an inflated answers layout so callers reach its swipe-refresh container, placeholder and
 * answers list as typed fields instead of repeated findViewById calls. Both inflate overloads lead
 * into bind, which looks each view up by ID once, in a fixed order. It throws a
 * NullPointerException naming the first ID it cannot find, and otherwise builds the instance.
 * getRoot returns the RelativeLayout root, which the caller attaches or sets as content.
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

public final class ClassAnswerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView answersList;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so an instance exists only after bind has found all three views.
   */
  private ClassAnswerBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull PlaceholderBinding placeholder,
      @NonNull RecyclerView answersList) {
    this.rootView = rootView;
    this.answersList = answersList;
    this.placeholder = placeholder;
    this.swipeRefresh = swipeRefresh;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClassAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ClassAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply layout params for the
    // root, while attachment is left to the explicit step below.
    View root = inflater.inflate(R.layout.fragment_class_answer, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClassAnswerBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    missingId: {
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // The found placeholder view is handed to PlaceholderBinding.bind and stored as that wrapper
      // rather than as a plain view.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvAnswers;
      RecyclerView answersList = rootView.findViewById(id);
      if (answersList == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ClassAnswerBinding((RelativeLayout) rootView, swipeRefresh, binding_placeholder,
          answersList);
    }
    // Reached only through a break, so id is left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
