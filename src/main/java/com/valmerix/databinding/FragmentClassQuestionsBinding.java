/*
 * Binds the class questions layout: a SwipeRefreshLayout, the RecyclerView of questions, and a
 * nested binding for the included placeholder. bind checks the refresh layout and list first, then
 * wraps the placeholder root, so getting an object back means the placeholder has also been bound.
 * The root is treated as a RelativeLayout.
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

/**
 * Binds the class questions tab: a refreshable list and the placeholder.
 */
public final class FragmentClassQuestionsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final RecyclerView questionList;

  @NonNull
  public final PlaceholderBinding placeholder;

  private FragmentClassQuestionsBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull RecyclerView questionList,
      @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.questionList = questionList;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not passed to the inflater; attaching happens once through addView, which
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_class_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassQuestionsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      // The list is looked up from the root, not from swipeRefreshLayout, since findViewById
      // searches every descendant of the view it is called on.
      id = R.id.questionList;
      RecyclerView questionList = rootView.findViewById(id);
      if (questionList == null) {
        break missingId;
      }

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // Called only after the placeholder view is confirmed non-null, so the nested bind never
      // receives null.
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      return new FragmentClassQuestionsBinding((RelativeLayout) rootView, swipeRefreshLayout,
          questionList, binding_placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
