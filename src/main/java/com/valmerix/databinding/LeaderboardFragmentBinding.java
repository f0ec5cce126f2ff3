/*
 * Binds the leaderboard fragment layout, a NestedScrollView holding invite buttons and links, a
 * test filter card, a test list, tabs with a custom view pager, and message texts. Either inflate
 * overload builds fragment_leaderboard and passes the root to bind, which resolves twenty-nine
 * required ids in a fixed order before constructing the binding. Fifteen of those views are
 * exposed as public final fields; the rest, such as the seperator views, labels and invite button
 * layouts, only have to be present. A failure at any lookup stops the walk and throws with the
 * name of that id.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.CustomViewPager;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularButton;
import com.valmerix.util.StolzlRegularText;

public final class LeaderboardFragmentBinding {
  /**
   * The scroll view root, returned by getRoot; bind casts its argument to this type only after all
   * twenty-nine lookups succeed.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final StolzlRegularText copyLink;

  @NonNull
  public final CardView cvFilterTest;

  /**
   * Three distinct invite buttons; bind requires all three ids, so a layout with fewer of them
   * cannot be bound.
   */
  @NonNull
  public final StolzlRegularButton invite;

  @NonNull
  public final StolzlRegularButton invite2;

  @NonNull
  public final StolzlRegularButton invite3;

  /**
   * Typed RelativeLayout, so the ll_leaderboard_data view must be a RelativeLayout or its lookup
   * throws ClassCastException.
   */
  @NonNull
  public final RelativeLayout llLeaderboardData;

  @NonNull
  public final CustomViewPager viewPager;

  @NonNull
  public final RelativeLayout rlAttemptTest;

  @NonNull
  public final RelativeLayout rlInviteLinkData;

  /**
   * Only located by this binding; no adapter or layout manager is set on it here.
   */
  @NonNull
  public final RecyclerView rvCommonTest;

  @NonNull
  public final StolzlRegularText shareLink;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final StolzlRegularText tvInviteLink;

  @NonNull
  public final StolzlMediumText tvMessage;

  @NonNull
  public final StolzlBoldText tvViewAll;

  /**
   * Takes all twenty-nine looked-up views plus the root but keeps only the fifteen that have
   * fields; the others matter only for the presence check in bind.
   */
  private LeaderboardFragmentBinding(@NonNull NestedScrollView rootView,
      @NonNull StolzlRegularText copyLink, @NonNull CardView cvFilterTest,
      @NonNull StolzlRegularButton invite, @NonNull StolzlRegularButton invite2,
      @NonNull StolzlRegularButton invite3, @NonNull AppCompatImageView ivUserImage,
      @NonNull LatoBlackText labelLeaderboard, @NonNull LinearLayout llInviteLink,
      @NonNull RelativeLayout llLeaderboardData, @NonNull LinearLayout llOr,
      @NonNull LinearLayout llinviteButton, @NonNull LinearLayout llinviteButton2,
      @NonNull LinearLayout llinviteButton3, @NonNull CustomViewPager viewPager,
      @NonNull RelativeLayout rlAttemptTest, @NonNull RelativeLayout rlInviteLinkData,
      @NonNull RecyclerView rvCommonTest, @NonNull View seperator,
      @NonNull View seperatorLeaderBoard, @NonNull View seperatorViewAll,
      @NonNull StolzlRegularText shareLink, @NonNull CustomTabLayout tabs,
      @NonNull StolzlMediumText tvAttemptTestMessage, @NonNull StolzlMediumText tvInviteLabel,
      @NonNull StolzlRegularText tvInviteLink, @NonNull StolzlMediumText tvMessage,
      @NonNull LatoBoldText tvSelectTest, @NonNull StolzlBoldText tvViewAll,
      @NonNull StolzlMediumText tvaddmoreText) {
    this.rootView = rootView;
    this.copyLink = copyLink;
    this.cvFilterTest = cvFilterTest;
    this.invite = invite;
    this.invite2 = invite2;
    this.invite3 = invite3;
    this.llLeaderboardData = llLeaderboardData;
    this.viewPager = viewPager;
    this.rlAttemptTest = rlAttemptTest;
    this.rlInviteLinkData = rlInviteLinkData;
    this.rvCommonTest = rvCommonTest;
    this.shareLink = shareLink;
    this.tabs = tabs;
    this.tvInviteLink = tvInviteLink;
    this.tvMessage = tvMessage;
    this.tvViewAll = tvViewAll;
  }

  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater generates no layout params for the root, so any set on it in XML
    // are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeaderboardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached; a true attachToParent then adds the root through addView, which
    // throws NullPointerException when parent is null.
    View root = inflater.inflate(R.layout.fragment_leaderboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeaderboardFragmentBinding bind(@NonNull View rootView) {
    // Holds the current lookup's id; every step assigns it before findViewById so the error path
    // reads the right value.
    int id;
    missingId: {
      id = R.id.copyLink;
      StolzlRegularText copyLink = rootView.findViewById(id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.cvFilterTest;
      CardView cvFilterTest = rootView.findViewById(id);
      if (cvFilterTest == null) {
        break missingId;
      }

      id = R.id.invite;
      StolzlRegularButton invite = rootView.findViewById(id);
      if (invite == null) {
        break missingId;
      }

      id = R.id.invite2;
      StolzlRegularButton invite2 = rootView.findViewById(id);
      if (invite2 == null) {
        break missingId;
      }

      id = R.id.invite3;
      StolzlRegularButton invite3 = rootView.findViewById(id);
      if (invite3 == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      // Snake-case ids such as label_leaderboard map to camel-case locals, so the variable name
      // and the id name differ for several views.
      id = R.id.label_leaderboard;
      LatoBlackText labelLeaderboard = rootView.findViewById(id);
      if (labelLeaderboard == null) {
        break missingId;
      }

      id = R.id.ll_inviteLink;
      LinearLayout llInviteLink = rootView.findViewById(id);
      if (llInviteLink == null) {
        break missingId;
      }

      id = R.id.ll_leaderboard_data;
      RelativeLayout llLeaderboardData = rootView.findViewById(id);
      if (llLeaderboardData == null) {
        break missingId;
      }

      id = R.id.ll_Or;
      LinearLayout llOr = rootView.findViewById(id);
      if (llOr == null) {
        break missingId;
      }

      id = R.id.llinviteButton;
      LinearLayout llinviteButton = rootView.findViewById(id);
      if (llinviteButton == null) {
        break missingId;
      }

      id = R.id.llinviteButton2;
      LinearLayout llinviteButton2 = rootView.findViewById(id);
      if (llinviteButton2 == null) {
        break missingId;
      }

      id = R.id.llinviteButton3;
      LinearLayout llinviteButton3 = rootView.findViewById(id);
      if (llinviteButton3 == null) {
        break missingId;
      }

      // The one lookup where the local name does not follow the id: mViewPager becomes viewPager,
      // and so does the field.
      id = R.id.mViewPager;
      CustomViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.rl_attempt_test;
      RelativeLayout rlAttemptTest = rootView.findViewById(id);
      if (rlAttemptTest == null) {
        break missingId;
      }

      id = R.id.rl_invite_link_data;
      RelativeLayout rlInviteLinkData = rootView.findViewById(id);
      if (rlInviteLinkData == null) {
        break missingId;
      }

      id = R.id.rvCommonTest;
      RecyclerView rvCommonTest = rootView.findViewById(id);
      if (rvCommonTest == null) {
        break missingId;
      }

      // Plain View lookups: any view class carrying these seperator ids passes, as no cast
      // narrower than View is applied.
      id = R.id.seperator;
      View seperator = rootView.findViewById(id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.seperatorLeaderBoard;
      View seperatorLeaderBoard = rootView.findViewById(id);
      if (seperatorLeaderBoard == null) {
        break missingId;
      }

      id = R.id.seperatorViewAll;
      View seperatorViewAll = rootView.findViewById(id);
      if (seperatorViewAll == null) {
        break missingId;
      }

      id = R.id.shareLink;
      StolzlRegularText shareLink = rootView.findViewById(id);
      if (shareLink == null) {
        break missingId;
      }

      id = R.id.tabs;
      // CustomTabLayout and CustomViewPager are declared in com.valmerix.util, so the views with
      // these ids must be those classes or subclasses.
      CustomTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvAttemptTestMessage;
      StolzlMediumText tvAttemptTestMessage = rootView.findViewById(id);
      if (tvAttemptTestMessage == null) {
        break missingId;
      }

      id = R.id.tvInviteLabel;
      StolzlMediumText tvInviteLabel = rootView.findViewById(id);
      if (tvInviteLabel == null) {
        break missingId;
      }

      id = R.id.tvInviteLink;
      StolzlRegularText tvInviteLink = rootView.findViewById(id);
      if (tvInviteLink == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      StolzlMediumText tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvSelectTest;
      LatoBoldText tvSelectTest = rootView.findViewById(id);
      if (tvSelectTest == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      StolzlBoldText tvViewAll = rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      id = R.id.tvaddmoreText;
      StolzlMediumText tvaddmoreText = rootView.findViewById(id);
      if (tvaddmoreText == null) {
        break missingId;
      }

      // All lookups succeeded; the NestedScrollView cast runs here, so a root of another type
      // fails after the full walk rather than early.
      return new LeaderboardFragmentBinding((NestedScrollView) rootView, copyLink, cvFilterTest,
          invite, invite2, invite3, ivUserImage, labelLeaderboard, llInviteLink, llLeaderboardData,
          llOr, llinviteButton, llinviteButton2, llinviteButton3, viewPager, rlAttemptTest,
          rlInviteLinkData, rvCommonTest, seperator, seperatorLeaderBoard, seperatorViewAll,
          shareLink, tabs, tvAttemptTestMessage, tvInviteLabel, tvInviteLink, tvMessage,
          tvSelectTest, tvViewAll, tvaddmoreText);
    }
    // Example: if everything up to ll_Or is found but llinviteButton is missing, the walk stops at
    // the eleventh lookup and id names llinviteButton.
    String missingId = rootView.getResources().getResourceName(id);
    // Every failure surfaces as this NullPointerException, so a layout variant lacking even one of
    // the seperator views cannot be bound.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
