/*
 * Wraps the view tree of the activity_guest_house layout so callers get typed references to its
 * views without repeated findViewById calls. inflate builds the tree from the layout and hands its
 * root to bind. bind looks up all 27 required ids in a fixed order and throws, naming the first id
 * that is absent. When every id is found, bind passes all the views to the private constructor.
 * Only seven of them, plus the CoordinatorLayout root, are kept as fields, and none of the fields
 * can be reassigned afterwards.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class ActivityGuestHouseBinding {
  /**
   * Root of the bound tree. It is the same object that was passed to bind, cast to
   * CoordinatorLayout, so bind throws ClassCastException if the layout's top-level view is of
   * another type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * The public fields are set once in the constructor from views that bind has already found to be
   * non-null, so callers can use them without null checks.
   */
  @NonNull
  public final CardView cvGoogleButton;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final LinearLayout llSignIn;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Receives every view bind found, in the order bind looked them up, but stores only those with a
   * matching field. The rest are checked for presence by bind and then not kept.
   */
  private ActivityGuestHouseBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CardView cvGoogleButton, @NonNull FloatingActionButton fab,
      @NonNull AppBarLayout homeAppBarLayout, @NonNull ImageView ivBackButton,
      @NonNull ImageView ivDiscuss, @NonNull ImageView ivNavButton,
      @NonNull ImageView ivNotification, @NonNull ImageView ivSearch, @NonNull ImageView ivShare,
      @NonNull ImageView ivStreak, @NonNull ImageView ivUsrImg, @NonNull LinearLayout llSignIn,
      @NonNull LinearLayout llUser, @NonNull ViewPager pager,
      @NonNull RelativeLayout rlLeftSideIcon, @NonNull RelativeLayout rlNotification,
      @NonNull LinearLayout rlRightSideIcon, @NonNull RelativeLayout rlStreak,
      @NonNull TabLayout tabs, @NonNull TextView text, @NonNull RelativeLayout toolbar,
      @NonNull TextView tvAlready, @NonNull TextView tvGoogleButton,
      @NonNull LatoRegularText tvNotificationCount, @NonNull TextView tvSignUp,
      @NonNull LatoRegularText tvStreakCount, @NonNull LatoBoldText tvTitle) {
    this.rootView = rootView;
    this.cvGoogleButton = cvGoogleButton;
    this.ivBackButton = ivBackButton;
    this.llSignIn = llSignIn;
    this.pager = pager;
    this.tabs = tabs;
    this.tvAlready = tvAlready;
    this.tvSignUp = tvSignUp;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    // Returns the top-level view so it can be put on screen, for example through setContentView.
    return rootView;
  }

  @NonNull
  public static ActivityGuestHouseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root gets no layout params from a parent
    // and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGuestHouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, even when attaching, so the returned View is the layout's own
    // root rather than the parent. A non-null parent is used here only to build matching layout
    // params; attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_guest_house, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, since addView is called on
      // it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGuestHouseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step writes id before its lookup, so after a break id holds the id that failed. A full
    // pass returns from inside the block, so the code after the block runs only on failure.
    missingId: {
      id = R.id.cvGoogleButton;
      // findViewById searches rootView and its descendants. The result type is inferred from the
      // variable, so a view of another class under this id throws ClassCastException at this
      // assignment.
      CardView cvGoogleButton = rootView.findViewById(id);
      if (cvGoogleButton == null) {
        break missingId;
      }

      // fab is looked up only to check that it exists; the constructor does not keep it, yet its
      // absence still makes bind throw. The same holds for every lookup here whose name has no
      // field.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.homeAppBarLayout;
      AppBarLayout homeAppBarLayout = rootView.findViewById(id);
      if (homeAppBarLayout == null) {
        break missingId;
      }

      id = R.id.ivBackButton;
      ImageView ivBackButton = rootView.findViewById(id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ivDiscuss;
      ImageView ivDiscuss = rootView.findViewById(id);
      if (ivDiscuss == null) {
        break missingId;
      }

      id = R.id.ivNavButton;
      ImageView ivNavButton = rootView.findViewById(id);
      if (ivNavButton == null) {
        break missingId;
      }

      id = R.id.ivNotification;
      ImageView ivNotification = rootView.findViewById(id);
      if (ivNotification == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivStreak;
      ImageView ivStreak = rootView.findViewById(id);
      if (ivStreak == null) {
        break missingId;
      }

      id = R.id.ivUsrImg;
      ImageView ivUsrImg = rootView.findViewById(id);
      if (ivUsrImg == null) {
        break missingId;
      }

      // Worked example: if the layout lacks llSignIn, the eleven earlier lookups succeed, id is
      // set to R.id.llSignIn, findViewById returns null, and the break skips the return so the
      // exception names that id.
      id = R.id.llSignIn;
      LinearLayout llSignIn = rootView.findViewById(id);
      if (llSignIn == null) {
        break missingId;
      }

      id = R.id.llUser;
      LinearLayout llUser = rootView.findViewById(id);
      if (llUser == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.rlLeftSideIcon;
      RelativeLayout rlLeftSideIcon = rootView.findViewById(id);
      if (rlLeftSideIcon == null) {
        break missingId;
      }

      id = R.id.rlNotification;
      RelativeLayout rlNotification = rootView.findViewById(id);
      if (rlNotification == null) {
        break missingId;
      }

      id = R.id.rlRightSideIcon;
      LinearLayout rlRightSideIcon = rootView.findViewById(id);
      if (rlRightSideIcon == null) {
        break missingId;
      }

      id = R.id.rlStreak;
      RelativeLayout rlStreak = rootView.findViewById(id);
      if (rlStreak == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvAlready;
      TextView tvAlready = rootView.findViewById(id);
      if (tvAlready == null) {
        break missingId;
      }

      id = R.id.tvGoogleButton;
      TextView tvGoogleButton = rootView.findViewById(id);
      if (tvGoogleButton == null) {
        break missingId;
      }

      id = R.id.tvNotificationCount;
      LatoRegularText tvNotificationCount = rootView.findViewById(id);
      if (tvNotificationCount == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      id = R.id.tvStreakCount;
      LatoRegularText tvStreakCount = rootView.findViewById(id);
      if (tvStreakCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      LatoBoldText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Arguments are positional and must follow the constructor's parameter order exactly. There
      // are eight ImageView parameters, so swapping two of them would still compile but would bind
      // the wrong views.
      return new ActivityGuestHouseBinding((CoordinatorLayout) rootView, cvGoogleButton, fab,
          homeAppBarLayout, ivBackButton, ivDiscuss, ivNavButton, ivNotification, ivSearch, ivShare,
          ivStreak, ivUsrImg, llSignIn, llUser, pager, rlLeftSideIcon, rlNotification,
          rlRightSideIcon, rlStreak, tabs, text, toolbar, tvAlready, tvGoogleButton,
          tvNotificationCount, tvSignUp, tvStreakCount, tvTitle);
    }
    // Reached only after a break. getResourceName turns the numeric id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout missing any required view therefore fails here, at bind time, rather than later
    // when a field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
