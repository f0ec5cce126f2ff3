/*
 * Gives typed access to the views of the activity_dynamic_test layout. inflate builds the tree,
 * and bind checks nine ids in order, from gridView to tvTestName. It stops at the first absent id
 * with a NullPointerException that names it. Only the root, the grid view and the difficulty-level
 * list are kept as fields.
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
import com.valmerix.util.ExpandableHeightGridView;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class ActivityDynamicTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ExpandableHeightGridView, so the view under id gridView must be that class, or bind
   * fails with ClassCastException.
   */
  @NonNull
  public final ExpandableHeightGridView gridView;

  @NonNull
  public final RecyclerView difficultyLevelList;

  /**
   * The RecyclerView is looked up by rvDifficultyLevel and stored as difficultyLevelList; both
   * names are the same view.
   */
  private ActivityDynamicTestBinding(@NonNull RelativeLayout rootView,
      @NonNull ExpandableHeightGridView gridView, @NonNull LinearLayout llStartQuiz,
      @NonNull RecyclerView difficultyLevelList, @NonNull ToolbarBinding toolbar,
      @NonNull LatoBoldText tvValmeRixInfinity, @NonNull LatoRegularText listHeader,
      @NonNull LatoRegularText tvNumberOfTests, @NonNull LatoBoldText tvStartQuiz,
      @NonNull LatoBlackText tvTestName) {
    // Only these three assignments are made. bind still requires every other constructor argument
    // to exist, so removing any of those views from the layout makes bind throw even though no
    // field exposes it.
    this.rootView = rootView;
    this.gridView = gridView;
    this.difficultyLevelList = difficultyLevelList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDynamicTestBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form, with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDynamicTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it is used here only to build layout params. Attaching is done
    // separately by addView, so the returned root is the inflated layout and not parent.
    View root = inflater.inflate(R.layout.activity_dynamic_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDynamicTestBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup. A break jumps past the return to the throw, with id
    // left at the lookup that failed.
    missingId: {
      id = R.id.gridView;
      ExpandableHeightGridView gridView = (ExpandableHeightGridView) rootView.findViewById(id);
      if (gridView == null) {
        break missingId;
      }

      id = R.id.llStartQuiz;
      LinearLayout llStartQuiz = (LinearLayout) rootView.findViewById(id);
      if (llStartQuiz == null) {
        break missingId;
      }

      id = R.id.rvDifficultyLevel;
      RecyclerView rvDifficultyLevel = (RecyclerView) rootView.findViewById(id);
      if (rvDifficultyLevel == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is bound in the middle of the sequence. A missing tvValmeRixInfinity or any
      // later id is therefore reported only after ToolbarBinding.bind has already run on the
      // toolbar view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvValmeRixInfinity;
      LatoBoldText tvValmeRixInfinity = (LatoBoldText) rootView.findViewById(id);
      if (tvValmeRixInfinity == null) {
        break missingId;
      }

      // Local names follow the ids. tvListHeader is the one the constructor takes as listHeader.
      id = R.id.tvListHeader;
      LatoRegularText tvListHeader = (LatoRegularText) rootView.findViewById(id);
      if (tvListHeader == null) {
        break missingId;
      }

      id = R.id.tvNumberOfTests;
      LatoRegularText tvNumberOfTests = (LatoRegularText) rootView.findViewById(id);
      if (tvNumberOfTests == null) {
        break missingId;
      }

      id = R.id.tvStartQuiz;
      LatoBoldText tvStartQuiz = (LatoBoldText) rootView.findViewById(id);
      if (tvStartQuiz == null) {
        break missingId;
      }

      id = R.id.tvTestName;
      LatoBlackText tvTestName = (LatoBlackText) rootView.findViewById(id);
      if (tvTestName == null) {
        break missingId;
      }

      return new ActivityDynamicTestBinding((RelativeLayout) rootView, gridView, llStartQuiz,
          rvDifficultyLevel, binding_toolbar, tvValmeRixInfinity, tvListHeader, tvNumberOfTests,
          tvStartQuiz, tvTestName);
    }
    // Example: a layout lacking tvStartQuiz passes the first seven checks, breaks with id equal to
    // R.id.tvStartQuiz, and throws with that name. A layout missing both gridView and tvTestName
    // reports only gridView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
