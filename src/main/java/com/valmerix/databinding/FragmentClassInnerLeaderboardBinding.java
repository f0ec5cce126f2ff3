/*
 * Inflates or accepts the fragment_class_inner_leaderboard layout and gathers its views. bind
 * confirms that a header row, a RecyclerView and three StolzlMediumText labels all exist under the
 * root. Only the list and the tvResultType label are kept as public fields, next to the
 * RelativeLayout root. A missing view makes bind throw with that view's resource name.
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
import com.valmerix.util.StolzlMediumText;

public final class FragmentClassInnerLeaderboardBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvLeaderBoard;

  @NonNull
  public final StolzlMediumText tvResultType;

  /**
   * Receives every found view in lookup order. Only the root, rvLeaderBoard and tvResultType are
   * stored.
   */
  private FragmentClassInnerLeaderboardBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView rvLeaderBoard,
      @NonNull StolzlMediumText tvName, @NonNull StolzlMediumText tvResultType,
      @NonNull StolzlMediumText tvTestCount) {
    this.rootView = rootView;
    this.rvLeaderBoard = rvLeaderBoard;
    this.tvResultType = tvResultType;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClassInnerLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClassInnerLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached so the parent only supplies layout params. Attaching is done
    // below when requested.
    View root = inflater.inflate(R.layout.fragment_class_inner_leaderboard, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClassInnerLeaderboardBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and is reported below.
    int id;
    // id holds the current lookup, so a break leaves it on the first missing view. For example,
    // with llHeader and rvLeaderBoard present but tvName absent, the message names tvName.
    missingId: {
      id = R.id.llHeader;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.rvLeaderBoard;
      RecyclerView rvLeaderBoard = rootView.findViewById(id);
      if (rvLeaderBoard == null) {
        break missingId;
      }

      id = R.id.tvName;
      StolzlMediumText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvResultType;
      StolzlMediumText tvResultType = rootView.findViewById(id);
      if (tvResultType == null) {
        break missingId;
      }

      // tvTestCount is checked like the rest. A layout without it fails to bind even though no
      // field keeps it.
      id = R.id.tvTestCount;
      StolzlMediumText tvTestCount = rootView.findViewById(id);
      if (tvTestCount == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout.
      return new FragmentClassInnerLeaderboardBinding((RelativeLayout) rootView, llHeader,
          rvLeaderBoard, tvName, tvResultType, tvTestCount);
    }
    // The message ends with the full resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
