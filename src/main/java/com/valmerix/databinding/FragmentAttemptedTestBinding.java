/*
 * Binds a CoordinatorLayout-rooted layout that holds a header row, a swipe-to-refresh container, a
 * recycler list and date, name, rank and score texts. inflate builds the tree from
 * fragment_attempted_test and hands it to bind. bind requires seven views by id, keeps four of
 * them as public fields, and raises a NullPointerException naming the first id it cannot find.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class FragmentAttemptedTestBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final LatoRegularText tvDate;

  @NonNull
  public final LatoRegularText tvRank;

  @NonNull
  public final LatoRegularText tvScore;

  /**
   * llHeader, mSwipeRefreshLayout and tvName are passed in but discarded; only the list and the
   * date, rank and score texts become fields.
   */
  private FragmentAttemptedTestBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull LatoRegularText tvDate,
      @NonNull LatoRegularText tvName, @NonNull LatoRegularText tvRank,
      @NonNull LatoRegularText tvScore) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.tvDate = tvDate;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAttemptedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAttemptedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params for the root here; the root is attached only
    // through the addView call below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_attempted_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAttemptedTestBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.llHeader;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      // The list has id mRecyclerView but is exposed as the field recyclerView.
      id = R.id.mRecyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh container must be present even though the binding has no field for it; if it
      // is absent, the whole bind fails.
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvDate;
      LatoRegularText tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // tvName is required here but not kept, so a layout without it cannot be bound even though
      // callers never receive it.
      id = R.id.tvName;
      LatoRegularText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRank;
      LatoRegularText tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvScore;
      LatoRegularText tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      // The root must be a CoordinatorLayout, otherwise this cast throws ClassCastException.
      return new FragmentAttemptedTestBinding((CoordinatorLayout) rootView, llHeader, recyclerView,
          mSwipeRefreshLayout, tvDate, tvName, tvRank, tvScore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
