/*
 * Binds the home screen layout, whose root is a CoordinatorLayout, by looking up a long fixed list
 * of views under a given root. That list includes corner boxes, icons, layout containers, tabs, a
 * pager and counter labels. Four of the views are included layouts, and each is wrapped in its own
 * nested binding as soon as it is found. The first view that cannot be found stops binding and
 * throws with its resource name. On success only the floating action button is kept, so the
 * returned object serves callers that need fab. There is no inflate method, so the layout must
 * already be inflated.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

public final class HomeScreenBinding {
  /**
   * The only view this binding keeps. Every other view is looked up just to confirm it is present.
   */
  @NonNull
  public final FloatingActionButton fab;

  /**
   * Receives the root, every looked-up view and the four nested bindings in the order bind finds
   * them, but stores only fab. Many parameters share the type View, so the argument list in bind
   * must follow this order exactly; a swapped pair would still compile.
   */
  private HomeScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull View box1,
      @NonNull View box3, @NonNull View box4, @NonNull View boxBottomLeft1,
      @NonNull View boxBottomLeft3, @NonNull View boxBottomLeft4, @NonNull View boxBottomRight1,
      @NonNull View boxBottomRight3, @NonNull View boxBottomRight4, @NonNull View boxTopRight1,
      @NonNull View boxTopRight3, @NonNull View boxTopRight4,
      @NonNull FloatingActionButton fab, @NonNull AppBarLayout homeAppBarLayout,
      @NonNull AdBannerBinding infinity2Binding, @NonNull AdTimerBinding infinity3Binding,
      @NonNull ImageView ivBackButton, @NonNull ImageView ivDiscuss,
      @NonNull ImageView ivNavButton, @NonNull ImageView ivNotification,
      @NonNull ImageView ivSearch, @NonNull ImageView ivShare, @NonNull ImageView ivStreak,
      @NonNull ImageView ivUsrImg, @NonNull LinearLayout llUser,
      @NonNull DialogFavoriteCoursesBinding middleScreenBinding, @NonNull ViewPager pager,
      @NonNull DialogAdBinding retryFailureBinding, @NonNull RelativeLayout rlDemoDiscuss,
      @NonNull RelativeLayout rlDemoLearn, @NonNull RelativeLayout rlDemoProfile,
      @NonNull RelativeLayout rlLeftSideIcon, @NonNull RelativeLayout rlNotification,
      @NonNull LinearLayout rlRightSideIcon, @NonNull RelativeLayout rlStreak,
      @NonNull TabLayout tabs, @NonNull RelativeLayout toolbar, @NonNull TextView tvDemoLearn,
      @NonNull TextView tvDone1, @NonNull TextView tvDone3, @NonNull TextView tvDone4,
      @NonNull LatoRegularText tvNotificationCount, @NonNull LatoRegularText tvStreakCount,
      @NonNull LatoBoldText tvTitle) {
    this.fab = fab;
  }

  /**
   * This method carries no nullness annotations. A null rootView fails with a NullPointerException
   * at the first findViewById call, before any id is reported.
   */
  public static HomeScreenBinding bind(View rootView) {
      // Any missing view leaves the block and is reported below.
      int id;
      // id tracks the lookup in progress. For example, if box1, box3 and box4 are found but
      // boxBottomLeft1 is not, id still equals R.id.boxBottomLeft1 when the block is left, and the
      // message names it.
      missingId: {
          // The box views are taken as plain View, so any widget class under these ids is accepted
          // and only their presence is checked.
          id = R.id.box1;
          View box1 = rootView.findViewById(id);
          if (box1 == null) {
              break missingId;
          }

          id = R.id.box3;
          View box3 = rootView.findViewById(id);
          if (box3 == null) {
              break missingId;
          }

          id = R.id.box4;
          View box4 = rootView.findViewById(id);
          if (box4 == null) {
              break missingId;
          }

          id = R.id.boxBottomLeft1;
          View boxBottomLeft1 = rootView.findViewById(id);
          if (boxBottomLeft1 == null) {
              break missingId;
          }

          id = R.id.boxBottomLeft3;
          View boxBottomLeft3 = rootView.findViewById(id);
          if (boxBottomLeft3 == null) {
              break missingId;
          }

          id = R.id.boxBottomLeft4;
          View boxBottomLeft4 = rootView.findViewById(id);
          if (boxBottomLeft4 == null) {
              break missingId;
          }

          id = R.id.boxBottomRight1;
          View boxBottomRight1 = rootView.findViewById(id);
          if (boxBottomRight1 == null) {
              break missingId;
          }

          id = R.id.boxBottomRight3;
          View boxBottomRight3 = rootView.findViewById(id);
          if (boxBottomRight3 == null) {
              break missingId;
          }

          id = R.id.boxBottomRight4;
          View boxBottomRight4 = rootView.findViewById(id);
          if (boxBottomRight4 == null) {
              break missingId;
          }

          id = R.id.boxTopRight1;
          View boxTopRight1 = rootView.findViewById(id);
          if (boxTopRight1 == null) {
              break missingId;
          }

          id = R.id.boxTopRight3;
          View boxTopRight3 = rootView.findViewById(id);
          if (boxTopRight3 == null) {
              break missingId;
          }

          id = R.id.boxTopRight4;
          View boxTopRight4 = rootView.findViewById(id);
          if (boxTopRight4 == null) {
              break missingId;
          }

          // fab is checked in sequence like the rest, so it is stored only if every view before
          // and after it is also found.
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

          // infinity2 and infinity3 are included layouts. Each found view is wrapped at once in
          // its own binding class before the next lookup.
          id = R.id.infinity2;
          View infinity2 = rootView.findViewById(id);
          if (infinity2 == null) {
              break missingId;
          }
          // If this nested bind throws, none of the later outer lookups run.
          AdBannerBinding infinity2Binding = AdBannerBinding.bind(infinity2);

          id = R.id.infinity3;
          View infinity3 = rootView.findViewById(id);
          if (infinity3 == null) {
              break missingId;
          }
          AdTimerBinding infinity3Binding = AdTimerBinding.bind(infinity3);

          // The ImageView lookups below fail through the missing-view path only when the id is
          // absent. A view of an unrelated class under one of these ids would throw a
          // ClassCastException at the assignment instead.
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

          id = R.id.llUser;
          LinearLayout llUser = rootView.findViewById(id);
          if (llUser == null) {
              break missingId;
          }

          // The resource id is middle_screen, while the local and its nested binding are named
          // middleScreen and middleScreenBinding. A failure here is reported under the resource
          // name.
          id = R.id.middle_screen;
          View middleScreen = rootView.findViewById(id);
          if (middleScreen == null) {
              break missingId;
          }
          // Wraps the included middle_screen layout in a DialogFavoriteCoursesBinding before the
          // pager is looked up.
          DialogFavoriteCoursesBinding middleScreenBinding = DialogFavoriteCoursesBinding.bind(middleScreen);

          id = R.id.pager;
          ViewPager pager = rootView.findViewById(id);
          if (pager == null) {
              break missingId;
          }

          id = R.id.retryFailure;
          View retryFailure = rootView.findViewById(id);
          if (retryFailure == null) {
              break missingId;
          }
          // Wraps the retryFailure include in a DialogAdBinding. As with the other includes, only
          // the include's root is checked at this level.
          DialogAdBinding retryFailureBinding = DialogAdBinding.bind(retryFailure);

          id = R.id.rlDemoDiscuss;
          RelativeLayout rlDemoDiscuss = rootView.findViewById(id);
          if (rlDemoDiscuss == null) {
              break missingId;
          }

          id = R.id.rlDemoLearn;
          RelativeLayout rlDemoLearn = rootView.findViewById(id);
          if (rlDemoLearn == null) {
              break missingId;
          }

          id = R.id.rlDemoProfile;
          RelativeLayout rlDemoProfile = rootView.findViewById(id);
          if (rlDemoProfile == null) {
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

          // rlRightSideIcon is declared as a LinearLayout, while the other rl views are
          // RelativeLayout, so the view under this id must be a LinearLayout.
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

          // tabs is declared as the material TabLayout, not a CustomTabLayout.
          id = R.id.tabs;
          TabLayout tabs = rootView.findViewById(id);
          if (tabs == null) {
              break missingId;
          }

          // Here toolbar is a RelativeLayout found directly, not an include wrapped in a nested
          // binding as in ActivityAttachTestBinding.
          id = R.id.toolbar;
          RelativeLayout toolbar = rootView.findViewById(id);
          if (toolbar == null) {
              break missingId;
          }

          id = R.id.tvDemoLearn;
          TextView tvDemoLearn = rootView.findViewById(id);
          if (tvDemoLearn == null) {
              break missingId;
          }

          id = R.id.tvDone1;
          TextView tvDone1 = rootView.findViewById(id);
          if (tvDone1 == null) {
              break missingId;
          }

          id = R.id.tvDone3;
          TextView tvDone3 = rootView.findViewById(id);
          if (tvDone3 == null) {
              break missingId;
          }

          id = R.id.tvDone4;
          TextView tvDone4 = rootView.findViewById(id);
          if (tvDone4 == null) {
              break missingId;
          }

          // Both counter labels are LatoRegularText and are checked only for presence.
          id = R.id.tvNotificationCount;
          LatoRegularText tvNotificationCount = rootView.findViewById(id);
          if (tvNotificationCount == null) {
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

          // The cast requires the root to be a CoordinatorLayout. Every lookup above must have
          // succeeded to reach this point.
          return new HomeScreenBinding((CoordinatorLayout) rootView, box1, box3, box4,
                  boxBottomLeft1, boxBottomLeft3, boxBottomLeft4, boxBottomRight1, boxBottomRight3,
                  boxBottomRight4, boxTopRight1, boxTopRight3, boxTopRight4, fab, homeAppBarLayout,
                  infinity2Binding, infinity3Binding, ivBackButton, ivDiscuss, ivNavButton,
                  ivNotification, ivSearch, ivShare, ivStreak, ivUsrImg, llUser, middleScreenBinding,
                  pager, retryFailureBinding, rlDemoDiscuss, rlDemoLearn, rlDemoProfile,
                  rlLeftSideIcon, rlNotification, rlRightSideIcon, rlStreak, tabs, toolbar,
                  tvDemoLearn, tvDone1, tvDone3, tvDone4, tvNotificationCount, tvStreakCount,
                  tvTitle);
      }
      // Builds the message from the full resource name of the first id that was not found, then
      // throws.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

}
