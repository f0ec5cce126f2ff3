/*
 * Gives typed access to the views of the activity_dynamic_popular_test layout. Either inflate call
 * builds the view tree and passes its root to bind. bind looks up six required child views by id
 * in a fixed order, stores them in final fields and wraps the toolbar view in a ToolbarBinding.
 * The first id that is not found ends the lookup with a NullPointerException naming that resource.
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

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;

public final class ActivityDynamicPopularTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under id llOr. Further down, courseTitle and popularTestTitle come from tvCourseTitle
   * and tvPopularTestTitle.
   */
  @NonNull
  public final LinearLayout orLayout;

  @NonNull
  public final RecyclerView courseTestList;

  @NonNull
  public final RecyclerView popularTestsList;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final LatoBlackText courseTitle;

  @NonNull
  public final LatoBlackText popularTestTitle;

  private ActivityDynamicPopularTestBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout orLayout, @NonNull RecyclerView courseTestList,
      @NonNull RecyclerView popularTestsList, @NonNull ToolbarBinding toolbar,
      @NonNull LatoBlackText courseTitle, @NonNull LatoBlackText popularTestTitle) {
    this.rootView = rootView;
    this.orLayout = orLayout;
    this.courseTestList = courseTestList;
    this.popularTestsList = popularTestsList;
    this.toolbar = toolbar;
    this.courseTitle = courseTitle;
    this.popularTestTitle = popularTestTitle;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicPopularTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicPopularTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so parent can supply layout params while the call still
    // returns the layout's own root. When attachToParent is true, parent must be non-null or
    // addView throws.
    View root = inflater.inflate(R.layout.activity_dynamic_popular_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicPopularTestBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches. Breaking out of this labelled block therefore leaves
    // id at the first view not found and skips all later lookups.
    missingId: {
      id = R.id.llOr;
      LinearLayout orLayout = (LinearLayout) rootView.findViewById(id);
      if (orLayout == null) {
        break missingId;
      }

      id = R.id.rvCourseTest;
      RecyclerView courseTestList = (RecyclerView) rootView.findViewById(id);
      if (courseTestList == null) {
        break missingId;
      }

      id = R.id.rvPopularTests;
      RecyclerView popularTestsList = (RecyclerView) rootView.findViewById(id);
      if (popularTestsList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvCourseTitle;
      LatoBlackText courseTitle = (LatoBlackText) rootView.findViewById(id);
      if (courseTitle == null) {
        break missingId;
      }

      id = R.id.tvPopularTestTitle;
      LatoBlackText popularTestTitle = (LatoBlackText) rootView.findViewById(id);
      if (popularTestTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout here. A root of another type fails with
      // ClassCastException instead of the missing-id error.
      return new ActivityDynamicPopularTestBinding((RelativeLayout) rootView, orLayout,
          courseTestList, popularTestsList, binding_toolbar, courseTitle, popularTestTitle);
    }
    // For example, with rvPopularTests absent, id still holds R.id.rvPopularTests, and the message
    // ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
