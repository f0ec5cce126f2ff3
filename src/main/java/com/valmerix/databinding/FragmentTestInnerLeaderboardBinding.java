/*
 * Binds a leaderboard layout rooted in a LinearLayout that holds a header row, a recycler list and
 * three texts. bind requires all five views and keeps two of them under field names that differ
 * from their ids. inflate produces the tree from fragment_test_inner_leaderboard and calls bind on
 * it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlMediumText;

public final class FragmentTestInnerLeaderboardBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the view with id rvLeaderBoard.
   */
  @NonNull
  public final RecyclerView leaderBoardList;

  /**
   * Holds the view with id tvResultType; tvName and tvTestCount are required by bind but are not
   * kept.
   */
  @NonNull
  public final StolzlMediumText resultTypeText;

  /**
   * llHeader, tvName and tvTestCount arrive here only because bind found them; the constructor
   * stores the root and two children.
   */
  private FragmentTestInnerLeaderboardBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView rvLeaderBoard,
      @NonNull StolzlMediumText tvName, @NonNull StolzlMediumText tvResultType,
      @NonNull StolzlMediumText tvTestCount) {
    this.rootView = rootView;
    this.leaderBoardList = rvLeaderBoard;
    this.resultTypeText = tvResultType;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTestInnerLeaderboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTestInnerLeaderboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater builds the root's layout params from the parent without attaching it; the root
    // is attached afterwards only if requested.
    View root = inflater.inflate(R.layout.fragment_test_inner_leaderboard, parent, false);
    if (attachToParent) {
      // addView runs before bind, so if bind then throws, the incomplete root stays attached to
      // the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTestInnerLeaderboardBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // llHeader is checked first, so a layout missing every view reports llHeader.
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

      id = R.id.tvTestCount;
      StolzlMediumText tvTestCount = rootView.findViewById(id);
      if (tvTestCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new FragmentTestInnerLeaderboardBinding((LinearLayout) rootView, llHeader,
          rvLeaderBoard, tvName, tvResultType, tvTestCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
