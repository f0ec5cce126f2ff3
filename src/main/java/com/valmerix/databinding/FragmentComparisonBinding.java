/*
 * Holds typed references into the inflated comparison screen, whose root is a RelativeLayout, so
 * callers read views through fields instead of searching by id. inflate builds the layout tree and
 * hands its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * walks a fixed list of ids in order, stops at the first one it cannot find and throws with that
 * id's resource name. A binding is therefore only built when every required view exists. One
 * included subtree is wrapped in its own nested binding object, which is exposed as a field.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class FragmentComparisonBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvFollowers;

  @NonNull
  public final CardView cvFollowing;

  /**
   * This field holds the binding produced for the included banner subtree rather than a view, so
   * callers reach that subtree through the nested binding.
   */
  @NonNull
  public final InfinityBannerBinding infinity;

  /**
   * Each ImageView field below is assigned from the bind lookup that uses the R.id constant of the
   * same name. If an id is renamed in the layout, that constant disappears and its lookup here
   * must change with it.
   */
  @NonNull
  public final ImageView ivAverageAccuracy;

  @NonNull
  public final ImageView ivAveragePercentage;

  @NonNull
  public final ImageView ivAveragePercentile;

  @NonNull
  public final ImageView ivAverageRank;

  @NonNull
  public final ImageView ivCorrectAnswers;

  @NonNull
  public final ImageView ivDocumentsRated;

  @NonNull
  public final ImageView ivDocumentsRead;

  @NonNull
  public final ImageView ivTestAttempted;

  @NonNull
  public final ImageView ivTotalAnswers;

  @NonNull
  public final ImageView ivTotalUpvotes;

  @NonNull
  public final ImageView ivUserLevel;

  /**
   * The field is declared as LatoBlackText, so the view under this id must be an instance of that
   * class. findViewById's generic result is cast on assignment, and a mismatch throws
   * ClassCastException instead of reaching the missing-view path.
   */
  @NonNull
  public final LatoBlackText tvFollowersValue;

  @NonNull
  public final LatoBlackText tvFollowingValue;

  /**
   * The constructor is private, so bind is the only caller, and every non-null field has passed
   * its presence check before construction.
   */
  private FragmentComparisonBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvCategories,
      @NonNull CardView cvCount, @NonNull CardView cvFollowers, @NonNull CardView cvFollowing,
      @NonNull CardView cvTests, @NonNull InfinityBannerBinding infinity,
      @NonNull ImageView ivAverageAccuracy, @NonNull ImageView ivAveragePercentage,
      @NonNull ImageView ivAveragePercentile, @NonNull ImageView ivAverageRank,
      @NonNull ImageView ivCorrectAnswers, @NonNull ImageView ivDocumentsRated,
      @NonNull ImageView ivDocumentsRead, @NonNull ImageView ivImageFollowing,
      @NonNull ImageView ivImageFollwers, @NonNull ImageView ivTestAttempted,
      @NonNull ImageView ivTotalAnswers, @NonNull ImageView ivTotalUpvotes,
      @NonNull ImageView ivUserLevel, @NonNull LinearLayout llAverageAccuracy,
      @NonNull LinearLayout llAveragePercentage, @NonNull LinearLayout llAveragePercentile,
      @NonNull LinearLayout llAverageRank, @NonNull LinearLayout llCorrectAnswers,
      @NonNull LinearLayout llDocumentsRated, @NonNull LinearLayout llDocumentsRead,
      @NonNull LinearLayout llLevel, @NonNull LinearLayout llTestAttempted,
      @NonNull LinearLayout llTotalAnswers, @NonNull LinearLayout llTotalUpvotes,
      @NonNull ListView lvCategories, @NonNull ListView lvTests, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull View space,
      @NonNull LatoBoldText tvFollowersLabel, @NonNull LatoBlackText tvFollowersValue,
      @NonNull LatoBoldText tvFollowingLabel, @NonNull LatoBlackText tvFollowingValue,
      @NonNull LatoRegularText tvOtherUserAverageAccuracy,
      @NonNull LatoRegularText tvOtherUserAveragePercentage,
      @NonNull LatoRegularText tvOtherUserAveragePercentile,
      @NonNull LatoRegularText tvOtherUserAverageRank,
      @NonNull LatoRegularText tvOtherUserCorrectAnswers,
      @NonNull LatoRegularText tvOtherUserDocumentsRated,
      @NonNull LatoRegularText tvOtherUserDocumentsRead, @NonNull LatoRegularText tvOtherUserLevel,
      @NonNull LatoBlackText tvOtherUserName1, @NonNull LatoBlackText tvOtherUserName2,
      @NonNull LatoRegularText tvOtherUserTestAttempted,
      @NonNull LatoRegularText tvOtherUserTotalAnswers,
      @NonNull LatoRegularText tvOtherUserTotalUpvotes, @NonNull LatoBoldText tvUserAverageAccuracy,
      @NonNull LatoBoldText tvUserAveragePercentage, @NonNull LatoBoldText tvUserAveragePercentile,
      @NonNull LatoBoldText tvUserAverageRank, @NonNull LatoBoldText tvUserCorrectAnswers,
      @NonNull LatoBoldText tvUserDocumentsRated, @NonNull LatoBoldText tvUserDocumentsRead,
      @NonNull LatoBoldText tvUserLevel, @NonNull LatoBlackText tvUserName1,
      @NonNull LatoBlackText tvUserName2, @NonNull LatoBoldText tvUserTestAttempted,
      @NonNull LatoBoldText tvUserTotalAnswers, @NonNull LatoBoldText tvUserTotalUpvotes,
      @NonNull LatoBoldText tvViewAll1) {
    this.rootView = rootView;
    this.cvFollowers = cvFollowers;
    this.cvFollowing = cvFollowing;
    this.infinity = infinity;
    this.ivAverageAccuracy = ivAverageAccuracy;
    this.ivAveragePercentage = ivAveragePercentage;
    this.ivAveragePercentile = ivAveragePercentile;
    this.ivAverageRank = ivAverageRank;
    this.ivCorrectAnswers = ivCorrectAnswers;
    this.ivDocumentsRated = ivDocumentsRated;
    this.ivDocumentsRead = ivDocumentsRead;
    this.ivTestAttempted = ivTestAttempted;
    this.ivTotalAnswers = ivTotalAnswers;
    this.ivTotalUpvotes = ivTotalUpvotes;
    this.ivUserLevel = ivUserLevel;
    this.tvFollowersValue = tvFollowersValue;
    this.tvFollowingValue = tvFollowingValue;
  }

  /**
   * Returns the RelativeLayout passed to bind. Every looked-up view is this view or one of its
   * descendants.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent. The root's layout params are not resolved against a parent and the view is
   * never attached, so placement is left to the caller.
   */
  @NonNull
  public static FragmentComparisonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComparisonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets the parent supply layout params for the
    // root without adding it. It also makes the inflater return the layout root rather than
    // parent, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_comparison, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The add above happens before bind runs its checks. If a required view is missing, bind
    // throws after the root may already have been added to parent.
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a RelativeLayout and contains all the required ids. Each
   * id is searched with findViewById, which covers the root and all its descendants.
   */
  @NonNull
  public static FragmentComparisonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // On a failed lookup, break skips the return and lands at the throw after the block, with id
    // still set to the failing lookup. The order only decides which id is reported: if both
    // cvCount and tvViewAll1 are absent, the message names cvCount because it is checked earlier.
    missingId: {
      id = R.id.cvCategories;
      CardView cvCategories = rootView.findViewById(id);
      if (cvCategories == null) {
        break missingId;
      }

      id = R.id.cvCount;
      CardView cvCount = rootView.findViewById(id);
      if (cvCount == null) {
        break missingId;
      }

      id = R.id.cvFollowers;
      CardView cvFollowers = rootView.findViewById(id);
      if (cvFollowers == null) {
        break missingId;
      }

      id = R.id.cvFollowing;
      CardView cvFollowing = rootView.findViewById(id);
      if (cvFollowing == null) {
        break missingId;
      }

      id = R.id.cvTests;
      CardView cvTests = rootView.findViewById(id);
      if (cvTests == null) {
        break missingId;
      }

      // The included banner is first checked as a plain View, so a missing include is reported
      // with the infinity id before the nested binding is attempted.
      id = R.id.infinity;
      View infinity = rootView.findViewById(id);
      if (infinity == null) {
        break missingId;
      }
      // The found include root is passed to InfinityBannerBinding.bind. The resulting object, not
      // the raw view, is what the constructor and the infinity field receive.
      InfinityBannerBinding binding_infinity = InfinityBannerBinding.bind(infinity);

      // id is reassigned before each search, so at a break it holds exactly the id that failed.
      // Moving a findViewById call above its id assignment would make the error name the previous
      // view.
      id = R.id.ivAverageAccuracy;
      ImageView ivAverageAccuracy = rootView.findViewById(id);
      if (ivAverageAccuracy == null) {
        break missingId;
      }

      id = R.id.ivAveragePercentage;
      ImageView ivAveragePercentage = rootView.findViewById(id);
      if (ivAveragePercentage == null) {
        break missingId;
      }

      id = R.id.ivAveragePercentile;
      ImageView ivAveragePercentile = rootView.findViewById(id);
      if (ivAveragePercentile == null) {
        break missingId;
      }

      id = R.id.ivAverageRank;
      ImageView ivAverageRank = rootView.findViewById(id);
      if (ivAverageRank == null) {
        break missingId;
      }

      id = R.id.ivCorrectAnswers;
      ImageView ivCorrectAnswers = rootView.findViewById(id);
      if (ivCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.ivDocumentsRated;
      ImageView ivDocumentsRated = rootView.findViewById(id);
      if (ivDocumentsRated == null) {
        break missingId;
      }

      id = R.id.ivDocumentsRead;
      ImageView ivDocumentsRead = rootView.findViewById(id);
      if (ivDocumentsRead == null) {
        break missingId;
      }

      id = R.id.ivImageFollowing;
      ImageView ivImageFollowing = rootView.findViewById(id);
      if (ivImageFollowing == null) {
        break missingId;
      }

      id = R.id.ivImageFollwers;
      ImageView ivImageFollwers = rootView.findViewById(id);
      if (ivImageFollwers == null) {
        break missingId;
      }

      id = R.id.ivTestAttempted;
      ImageView ivTestAttempted = rootView.findViewById(id);
      if (ivTestAttempted == null) {
        break missingId;
      }

      id = R.id.ivTotalAnswers;
      ImageView ivTotalAnswers = rootView.findViewById(id);
      if (ivTotalAnswers == null) {
        break missingId;
      }

      id = R.id.ivTotalUpvotes;
      ImageView ivTotalUpvotes = rootView.findViewById(id);
      if (ivTotalUpvotes == null) {
        break missingId;
      }

      id = R.id.ivUserLevel;
      ImageView ivUserLevel = rootView.findViewById(id);
      if (ivUserLevel == null) {
        break missingId;
      }

      // Every lookup here must succeed for bind to return. A layout variant that omits any of
      // these rows, for example llLevel, makes bind throw with that row's id.
      id = R.id.llAverageAccuracy;
      LinearLayout llAverageAccuracy = rootView.findViewById(id);
      if (llAverageAccuracy == null) {
        break missingId;
      }

      id = R.id.llAveragePercentage;
      LinearLayout llAveragePercentage = rootView.findViewById(id);
      if (llAveragePercentage == null) {
        break missingId;
      }

      id = R.id.llAveragePercentile;
      LinearLayout llAveragePercentile = rootView.findViewById(id);
      if (llAveragePercentile == null) {
        break missingId;
      }

      id = R.id.llAverageRank;
      LinearLayout llAverageRank = rootView.findViewById(id);
      if (llAverageRank == null) {
        break missingId;
      }

      id = R.id.llCorrectAnswers;
      LinearLayout llCorrectAnswers = rootView.findViewById(id);
      if (llCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.llDocumentsRated;
      LinearLayout llDocumentsRated = rootView.findViewById(id);
      if (llDocumentsRated == null) {
        break missingId;
      }

      id = R.id.llDocumentsRead;
      LinearLayout llDocumentsRead = rootView.findViewById(id);
      if (llDocumentsRead == null) {
        break missingId;
      }

      id = R.id.llLevel;
      LinearLayout llLevel = rootView.findViewById(id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.llTestAttempted;
      LinearLayout llTestAttempted = rootView.findViewById(id);
      if (llTestAttempted == null) {
        break missingId;
      }

      id = R.id.llTotalAnswers;
      LinearLayout llTotalAnswers = rootView.findViewById(id);
      if (llTotalAnswers == null) {
        break missingId;
      }

      id = R.id.llTotalUpvotes;
      LinearLayout llTotalUpvotes = rootView.findViewById(id);
      if (llTotalUpvotes == null) {
        break missingId;
      }

      // Only the presence of each ListView is tested. An empty ListView with no adapter or items
      // still counts as found.
      id = R.id.lvCategories;
      ListView lvCategories = rootView.findViewById(id);
      if (lvCategories == null) {
        break missingId;
      }

      id = R.id.lvTests;
      ListView lvTests = rootView.findViewById(id);
      if (lvTests == null) {
        break missingId;
      }

      // mScroll and mSwipeRefreshLayout are typed as the AndroidX NestedScrollView and
      // SwipeRefreshLayout. The layout must use those classes, or subclasses of them, under these
      // ids, or the assignment throws ClassCastException.
      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      // space is read as a plain View, so any view type under that id passes, and only its
      // existence is checked.
      id = R.id.space;
      View space = rootView.findViewById(id);
      if (space == null) {
        break missingId;
      }

      // Labels are typed as LatoBoldText and values as LatoBlackText. Swapping those view classes
      // in the layout would throw ClassCastException on assignment even though the id is found.
      id = R.id.tvFollowersLabel;
      LatoBoldText tvFollowersLabel = rootView.findViewById(id);
      if (tvFollowersLabel == null) {
        break missingId;
      }

      id = R.id.tvFollowersValue;
      LatoBlackText tvFollowersValue = rootView.findViewById(id);
      if (tvFollowersValue == null) {
        break missingId;
      }

      id = R.id.tvFollowingLabel;
      LatoBoldText tvFollowingLabel = rootView.findViewById(id);
      if (tvFollowingLabel == null) {
        break missingId;
      }

      id = R.id.tvFollowingValue;
      LatoBlackText tvFollowingValue = rootView.findViewById(id);
      if (tvFollowingValue == null) {
        break missingId;
      }

      // The tvOtherUser group is checked before the tvUser group. When views from both groups are
      // missing, the error names the first absent tvOtherUser id.
      id = R.id.tvOtherUserAverageAccuracy;
      LatoRegularText tvOtherUserAverageAccuracy = rootView.findViewById(id);
      if (tvOtherUserAverageAccuracy == null) {
        break missingId;
      }

      id = R.id.tvOtherUserAveragePercentage;
      LatoRegularText tvOtherUserAveragePercentage = rootView.findViewById(id);
      if (tvOtherUserAveragePercentage == null) {
        break missingId;
      }

      id = R.id.tvOtherUserAveragePercentile;
      LatoRegularText tvOtherUserAveragePercentile = rootView.findViewById(id);
      if (tvOtherUserAveragePercentile == null) {
        break missingId;
      }

      id = R.id.tvOtherUserAverageRank;
      LatoRegularText tvOtherUserAverageRank = rootView.findViewById(id);
      if (tvOtherUserAverageRank == null) {
        break missingId;
      }

      id = R.id.tvOtherUserCorrectAnswers;
      LatoRegularText tvOtherUserCorrectAnswers = rootView.findViewById(id);
      if (tvOtherUserCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.tvOtherUserDocumentsRated;
      LatoRegularText tvOtherUserDocumentsRated = rootView.findViewById(id);
      if (tvOtherUserDocumentsRated == null) {
        break missingId;
      }

      id = R.id.tvOtherUserDocumentsRead;
      LatoRegularText tvOtherUserDocumentsRead = rootView.findViewById(id);
      if (tvOtherUserDocumentsRead == null) {
        break missingId;
      }

      id = R.id.tvOtherUserLevel;
      LatoRegularText tvOtherUserLevel = rootView.findViewById(id);
      if (tvOtherUserLevel == null) {
        break missingId;
      }

      id = R.id.tvOtherUserName1;
      LatoBlackText tvOtherUserName1 = rootView.findViewById(id);
      if (tvOtherUserName1 == null) {
        break missingId;
      }

      id = R.id.tvOtherUserName2;
      LatoBlackText tvOtherUserName2 = rootView.findViewById(id);
      if (tvOtherUserName2 == null) {
        break missingId;
      }

      id = R.id.tvOtherUserTestAttempted;
      LatoRegularText tvOtherUserTestAttempted = rootView.findViewById(id);
      if (tvOtherUserTestAttempted == null) {
        break missingId;
      }

      id = R.id.tvOtherUserTotalAnswers;
      LatoRegularText tvOtherUserTotalAnswers = rootView.findViewById(id);
      if (tvOtherUserTotalAnswers == null) {
        break missingId;
      }

      id = R.id.tvOtherUserTotalUpvotes;
      LatoRegularText tvOtherUserTotalUpvotes = rootView.findViewById(id);
      if (tvOtherUserTotalUpvotes == null) {
        break missingId;
      }

      id = R.id.tvUserAverageAccuracy;
      LatoBoldText tvUserAverageAccuracy = rootView.findViewById(id);
      if (tvUserAverageAccuracy == null) {
        break missingId;
      }

      id = R.id.tvUserAveragePercentage;
      LatoBoldText tvUserAveragePercentage = rootView.findViewById(id);
      if (tvUserAveragePercentage == null) {
        break missingId;
      }

      id = R.id.tvUserAveragePercentile;
      LatoBoldText tvUserAveragePercentile = rootView.findViewById(id);
      if (tvUserAveragePercentile == null) {
        break missingId;
      }

      id = R.id.tvUserAverageRank;
      LatoBoldText tvUserAverageRank = rootView.findViewById(id);
      if (tvUserAverageRank == null) {
        break missingId;
      }

      id = R.id.tvUserCorrectAnswers;
      LatoBoldText tvUserCorrectAnswers = rootView.findViewById(id);
      if (tvUserCorrectAnswers == null) {
        break missingId;
      }

      id = R.id.tvUserDocumentsRated;
      LatoBoldText tvUserDocumentsRated = rootView.findViewById(id);
      if (tvUserDocumentsRated == null) {
        break missingId;
      }

      id = R.id.tvUserDocumentsRead;
      LatoBoldText tvUserDocumentsRead = rootView.findViewById(id);
      if (tvUserDocumentsRead == null) {
        break missingId;
      }

      id = R.id.tvUserLevel;
      LatoBoldText tvUserLevel = rootView.findViewById(id);
      if (tvUserLevel == null) {
        break missingId;
      }

      // tvUserName1 and tvUserName2 are separate ids and both are required. A layout that shows
      // the name only once fails at whichever of the two is absent.
      id = R.id.tvUserName1;
      LatoBlackText tvUserName1 = rootView.findViewById(id);
      if (tvUserName1 == null) {
        break missingId;
      }

      id = R.id.tvUserName2;
      LatoBlackText tvUserName2 = rootView.findViewById(id);
      if (tvUserName2 == null) {
        break missingId;
      }

      id = R.id.tvUserTestAttempted;
      LatoBoldText tvUserTestAttempted = rootView.findViewById(id);
      if (tvUserTestAttempted == null) {
        break missingId;
      }

      id = R.id.tvUserTotalAnswers;
      LatoBoldText tvUserTotalAnswers = rootView.findViewById(id);
      if (tvUserTotalAnswers == null) {
        break missingId;
      }

      id = R.id.tvUserTotalUpvotes;
      LatoBoldText tvUserTotalUpvotes = rootView.findViewById(id);
      if (tvUserTotalUpvotes == null) {
        break missingId;
      }

      // tvViewAll1 is the last lookup, so reaching the return below means every required view and
      // the nested banner binding were found.
      id = R.id.tvViewAll1;
      LatoBoldText tvViewAll1 = rootView.findViewById(id);
      if (tvViewAll1 == null) {
        break missingId;
      }

      // rootView is cast to RelativeLayout only here, after every lookup. A tree that has all the
      // ids but a different root type passes every check and then throws ClassCastException at
      // this call.
      return new FragmentComparisonBinding((RelativeLayout) rootView, cvCategories, cvCount,
          cvFollowers, cvFollowing, cvTests, binding_infinity, ivAverageAccuracy,
          ivAveragePercentage, ivAveragePercentile, ivAverageRank, ivCorrectAnswers,
          ivDocumentsRated, ivDocumentsRead, ivImageFollowing, ivImageFollwers, ivTestAttempted,
          ivTotalAnswers, ivTotalUpvotes, ivUserLevel, llAverageAccuracy, llAveragePercentage,
          llAveragePercentile, llAverageRank, llCorrectAnswers, llDocumentsRated, llDocumentsRead,
          llLevel, llTestAttempted, llTotalAnswers, llTotalUpvotes, lvCategories, lvTests, mScroll,
          mSwipeRefreshLayout, space, tvFollowersLabel, tvFollowersValue, tvFollowingLabel,
          tvFollowingValue, tvOtherUserAverageAccuracy, tvOtherUserAveragePercentage,
          tvOtherUserAveragePercentile, tvOtherUserAverageRank, tvOtherUserCorrectAnswers,
          tvOtherUserDocumentsRated, tvOtherUserDocumentsRead, tvOtherUserLevel, tvOtherUserName1,
          tvOtherUserName2, tvOtherUserTestAttempted, tvOtherUserTotalAnswers,
          tvOtherUserTotalUpvotes, tvUserAverageAccuracy, tvUserAveragePercentage,
          tvUserAveragePercentile, tvUserAverageRank, tvUserCorrectAnswers, tvUserDocumentsRated,
          tvUserDocumentsRead, tvUserLevel, tvUserName1, tvUserName2, tvUserTestAttempted,
          tvUserTotalAnswers, tvUserTotalUpvotes, tvViewAll1);
    }
    // This line is reached only through a break. getResourceName converts the failing int id into
    // a package:type/entry string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries the resource name, so the caller learns which view was absent instead
    // of hitting a later null dereference on a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
