/*
 * Binds a drawer layout whose root is itself a NavigationView containing image views, layout
 * containers and a long column of bold text rows. There is no inflate here: bind takes a view that
 * already exists, casts it to NavigationView and then checks thirty-three child ids in a fixed
 * order. The root and all found views go to the constructor. Only the container with id
 * llBelowMore2 and four text views are kept as fields, and their names do not match their ids.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.navigation.NavigationView;

public final class NavigationDrawerBinding {
  /**
   * Filled from id llBelowMore2, not from an id matching the field name.
   */
  @NonNull
  public final LinearLayout belowMoreLayout;

  /**
   * Filled from id tvMore2.
   */
  @NonNull
  public final LatoBoldText more2Text;

  /**
   * Filled from id tvMyProfile, despite the field name; changes to that view in the layout reach
   * this field.
   */
  @NonNull
  public final LatoBoldText more3Text;

  /**
   * Filled from id tvNeedHelp.
   */
  @NonNull
  public final LatoBoldText more4Text;

  /**
   * Filled from id tvShareUniqueId.
   */
  @NonNull
  public final LatoBoldText more5Text;

  /**
   * The root arrives twice, as rootView and navigationView; bind passes the same cast reference
   * for both. Argument order must match the call in bind exactly. Most parameters are
   * LatoBoldText, so a swap compiles and binds the wrong row, which matters most for the four
   * more*Text slots that are stored.
   */
  private NavigationDrawerBinding(@NonNull NavigationView rootView,
      @NonNull NavigationView navigationView, @NonNull ImageView imageView,
      @NonNull ImageView ivProfilePic, @NonNull LinearLayout belowMoreLayout,
      @NonNull LinearLayout llChooseLanguage, @NonNull LinearLayout llHeader,
      @NonNull LinearLayout llMenuLayout, @NonNull RelativeLayout rlCheckPricing,
      @NonNull RelativeLayout rlInfinitySubscription, @NonNull LatoBoldText tvApplyCoupon,
      @NonNull LatoBoldText tvChangePassword, @NonNull LatoBoldText tvCheck,
      @NonNull LatoBoldText tvDarkMode, @NonNull LatoBoldText tvEditProfile,
      @NonNull LatoBoldText tvValmeRixStreak, @NonNull LatoBoldText tvFaqs,
      @NonNull LatoBoldText tvJoinLeave, @NonNull LatoBoldText tvJoinNewCourses,
      @NonNull LatoBoldText tvLogout, @NonNull LatoBoldText tvMarkedForReview,
      @NonNull LatoBoldText tvMessages, @NonNull LatoBoldText tvMore,
      @NonNull LatoBoldText more2Text, @NonNull LatoBoldText more3Text,
      @NonNull LatoBoldText more4Text, @NonNull LatoBoldText tvRatedContent,
      @NonNull LatoBoldText tvReportProblem, @NonNull LatoBoldText tvSavedList,
      @NonNull LatoBoldText tvShareApp, @NonNull LatoBoldText more5Text,
      @NonNull LatoBoldText tvSwitchToValmerix, @NonNull LatoBoldText tvUnAttemptedTest,
      @NonNull LatoBlackText tvUserName, @NonNull LatoRegularText tvWalletAmount) {
    this.belowMoreLayout = belowMoreLayout;
    this.more2Text = more2Text;
    this.more3Text = more3Text;
    this.more4Text = more4Text;
    this.more5Text = more5Text;
  }

  /**
   * Expects the NavigationView root itself, not a container that holds it. findViewById would
   * still find the children inside a container, but the cast below would reject it.
   */
  @NonNull
  public static NavigationDrawerBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of another type throws ClassCastException at
      // once, before any id is checked. In the other bindings the cast comes after the lookups.
      final NavigationView view = (NavigationView) rootView;

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      ImageView ivProfilePic = rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      // The local is named for the field it fills, so variable and id differ here. The same holds
      // at tvMore2, tvMyProfile, tvNeedHelp and tvShareUniqueId.
      id = R.id.llBelowMore2;
      LinearLayout belowMoreLayout = rootView.findViewById(id);
      if (belowMoreLayout == null) {
        break missingId;
      }

      id = R.id.llChooseLanguage;
      LinearLayout llChooseLanguage = rootView.findViewById(id);
      if (llChooseLanguage == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.llMenuLayout;
      LinearLayout llMenuLayout = rootView.findViewById(id);
      if (llMenuLayout == null) {
        break missingId;
      }

      id = R.id.rlCheckPricing;
      RelativeLayout rlCheckPricing = rootView.findViewById(id);
      if (rlCheckPricing == null) {
        break missingId;
      }

      id = R.id.rlInfinitySubscription;
      RelativeLayout rlInfinitySubscription = rootView.findViewById(id);
      if (rlInfinitySubscription == null) {
        break missingId;
      }

      id = R.id.tvApplyCoupon;
      LatoBoldText tvApplyCoupon = rootView.findViewById(id);
      if (tvApplyCoupon == null) {
        break missingId;
      }

      id = R.id.tvChangePassword;
      LatoBoldText tvChangePassword = rootView.findViewById(id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      LatoBoldText tvCheck = rootView.findViewById(id);
      if (tvCheck == null) {
        break missingId;
      }

      id = R.id.tvDarkMode;
      LatoBoldText tvDarkMode = rootView.findViewById(id);
      if (tvDarkMode == null) {
        break missingId;
      }

      id = R.id.tvEditProfile;
      LatoBoldText tvEditProfile = rootView.findViewById(id);
      if (tvEditProfile == null) {
        break missingId;
      }

      id = R.id.tvValmeRixStreak;
      LatoBoldText tvValmeRixStreak = rootView.findViewById(id);
      if (tvValmeRixStreak == null) {
        break missingId;
      }

      id = R.id.tvFaqs;
      LatoBoldText tvFaqs = rootView.findViewById(id);
      if (tvFaqs == null) {
        break missingId;
      }

      id = R.id.tvJoinLeave;
      LatoBoldText tvJoinLeave = rootView.findViewById(id);
      if (tvJoinLeave == null) {
        break missingId;
      }

      id = R.id.tvJoinNewCourses;
      LatoBoldText tvJoinNewCourses = rootView.findViewById(id);
      if (tvJoinNewCourses == null) {
        break missingId;
      }

      id = R.id.tvLogout;
      LatoBoldText tvLogout = rootView.findViewById(id);
      if (tvLogout == null) {
        break missingId;
      }

      id = R.id.tvMarkedForReview;
      LatoBoldText tvMarkedForReview = rootView.findViewById(id);
      if (tvMarkedForReview == null) {
        break missingId;
      }

      id = R.id.tvMessages;
      LatoBoldText tvMessages = rootView.findViewById(id);
      if (tvMessages == null) {
        break missingId;
      }

      id = R.id.tvMore;
      LatoBoldText tvMore = rootView.findViewById(id);
      if (tvMore == null) {
        break missingId;
      }

      // This lookup and the next two fill more2Text, more3Text and more4Text, in that order.
      id = R.id.tvMore2;
      LatoBoldText more2Text = rootView.findViewById(id);
      if (more2Text == null) {
        break missingId;
      }

      id = R.id.tvMyProfile;
      LatoBoldText more3Text = rootView.findViewById(id);
      if (more3Text == null) {
        break missingId;
      }

      id = R.id.tvNeedHelp;
      LatoBoldText more4Text = rootView.findViewById(id);
      if (more4Text == null) {
        break missingId;
      }

      id = R.id.tvRatedContent;
      LatoBoldText tvRatedContent = rootView.findViewById(id);
      if (tvRatedContent == null) {
        break missingId;
      }

      id = R.id.tvReportProblem;
      LatoBoldText tvReportProblem = rootView.findViewById(id);
      if (tvReportProblem == null) {
        break missingId;
      }

      id = R.id.tvSavedList;
      LatoBoldText tvSavedList = rootView.findViewById(id);
      if (tvSavedList == null) {
        break missingId;
      }

      id = R.id.tvShareApp;
      LatoBoldText tvShareApp = rootView.findViewById(id);
      if (tvShareApp == null) {
        break missingId;
      }

      id = R.id.tvShareUniqueId;
      LatoBoldText more5Text = rootView.findViewById(id);
      if (more5Text == null) {
        break missingId;
      }

      id = R.id.tvSwitchToValmerix;
      LatoBoldText tvSwitchToValmerix = rootView.findViewById(id);
      if (tvSwitchToValmerix == null) {
        break missingId;
      }

      id = R.id.tvUnAttemptedTest;
      LatoBoldText tvUnAttemptedTest = rootView.findViewById(id);
      if (tvUnAttemptedTest == null) {
        break missingId;
      }

      // These last two are the only text views not of type LatoBoldText. findViewById's result is
      // cast to each local's declared type, so changing a view's class in the layout shows up as a
      // ClassCastException at the matching line.
      id = R.id.tvUserName;
      LatoBlackText tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvWalletAmount;
      LatoRegularText tvWalletAmount = rootView.findViewById(id);
      if (tvWalletAmount == null) {
        break missingId;
      }

      // view fills both leading parameters. The rest follow lookup order, with belowMoreLayout and
      // the more*Text locals in the slots whose values become fields.
      return new NavigationDrawerBinding(view, view, imageView, ivProfilePic, belowMoreLayout,
          llChooseLanguage, llHeader, llMenuLayout, rlCheckPricing, rlInfinitySubscription,
          tvApplyCoupon, tvChangePassword, tvCheck, tvDarkMode, tvEditProfile, tvValmeRixStreak,
          tvFaqs, tvJoinLeave, tvJoinNewCourses, tvLogout, tvMarkedForReview, tvMessages, tvMore,
          more2Text, more3Text, more4Text, tvRatedContent, tvReportProblem, tvSavedList,
          tvShareApp, more5Text, tvSwitchToValmerix, tvUnAttemptedTest, tvUserName,
          tvWalletAmount);
    }
    // Reached only through a break, so id holds the first of the thirty-three that failed. For
    // example, with tvLogout and tvFaqs both absent, tvFaqs is named because it is looked up
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
