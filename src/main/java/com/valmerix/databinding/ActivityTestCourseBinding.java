/*
 * Binds the activity_test_course layout. inflate builds the view tree, and bind looks up the
 * chapter list, the toolbar and the popular-test title in that order. It throws a
 * NullPointerException naming the first id it cannot find. Only the list and the wrapped toolbar
 * are kept alongside the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;

public final class ActivityTestCourseBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the RecyclerView found under id rvTestsChapter.
   */
  @NonNull
  public final RecyclerView testsChapterList;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTestCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView testsChapterList, @NonNull ToolbarBinding toolbar,
      @NonNull LatoBlackText popularTestTitle) {
    this.rootView = rootView;
    this.testsChapterList = testsChapterList;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. If attachToParent is true, parent must be non-null
    // because addView is called on it.
    View root = inflater.inflate(R.layout.activity_test_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestCourseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rvTestsChapter;
      RecyclerView testsChapterList = (RecyclerView) rootView.findViewById(id);
      if (testsChapterList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      // tvPopularTestTitle is required here and must be a LatoBlackText, or the cast throws
      // ClassCastException.
      id = R.id.tvPopularTestTitle;
      LatoBlackText popularTestTitle = (LatoBlackText) rootView.findViewById(id);
      if (popularTestTitle == null) {
        break missingId;
      }

      return new ActivityTestCourseBinding((RelativeLayout) rootView, testsChapterList,
          binding_toolbar, popularTestTitle);
    }
    // id holds the last id tried, so with tvPopularTestTitle absent the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
