/*
 * Binds the profile screen layout, whose root is a LinearLayout. Along with the root, only the
 * correct-answer and learning-time text views are exposed as fields. bind walks through
 * twenty-four view IDs in alphabetical order, from the app bar to the view pager, and stops at the
 * first one findViewById cannot find, throwing a NullPointerException that names it. Both inflate
 * overloads inflate the profile activity layout and go through bind, so removing any of those IDs
 * from the layout makes every entry point throw.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontTextView;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.appbar.AppBarLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class NewProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoBoldText tvCorrectAnswer;

  @NonNull
  public final LatoBoldText tvLearningTime;

  /**
   * Of the views passed in, the constructor assigns only the root, tvCorrectAnswer and
   * tvLearningTime.
   */
  private NewProfileBinding(@NonNull LinearLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull RoundedImageView ivUserImage, @NonNull LinearLayout llAbout,
      @NonNull LinearLayout llCorrectAnswer, @NonNull LinearLayout llFollowingLayout,
      @NonNull LinearLayout llLearningTime, @NonNull LinearLayout llLevel,
      @NonNull LinearLayout llUserInfo, @NonNull LinearLayout llUserStats,
      @NonNull RelativeLayout rlUserInfo, @NonNull CustomTabLayout tabs,
      @NonNull LatoRegularText tvAbout, @NonNull LatoRegularText tvChat,
      @NonNull LatoBoldText tvCorrectAnswer, @NonNull LatoBoldText tvFollow,
      @NonNull CustomFontTextView tvInfinity, @NonNull LatoBoldText tvLabelCorrectAnswer,
      @NonNull LatoBoldText tvLabelLearningTime, @NonNull LatoBoldText tvLabelLevel,
      @NonNull LatoBoldText tvLearningTime, @NonNull LatoBoldText tvLevel,
      @NonNull LatoBoldText tvSeeMore, @NonNull LatoBlackText tvUserName,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.tvCorrectAnswer = tvCorrectAnswer;
    this.tvLearningTime = tvLearningTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_new_profile, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewProfileBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    // Lookup order decides which ID an error names when several are absent. With both tvFollow and
    // viewPager removed, the tvFollow check breaks first and viewPager is never searched.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      RoundedImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.llAbout;
      LinearLayout llAbout = rootView.findViewById(id);
      if (llAbout == null) {
        break missingId;
      }

      id = R.id.llCorrectAnswer;
      LinearLayout llCorrectAnswer = rootView.findViewById(id);
      if (llCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.llFollowingLayout;
      LinearLayout llFollowingLayout = rootView.findViewById(id);
      if (llFollowingLayout == null) {
        break missingId;
      }

      id = R.id.llLearningTime;
      LinearLayout llLearningTime = rootView.findViewById(id);
      if (llLearningTime == null) {
        break missingId;
      }

      id = R.id.llLevel;
      LinearLayout llLevel = rootView.findViewById(id);
      if (llLevel == null) {
        break missingId;
      }

      id = R.id.llUserInfo;
      LinearLayout llUserInfo = rootView.findViewById(id);
      if (llUserInfo == null) {
        break missingId;
      }

      id = R.id.llUserStats;
      LinearLayout llUserStats = rootView.findViewById(id);
      if (llUserStats == null) {
        break missingId;
      }

      // rlUserInfo is requested as a RelativeLayout while its neighbors are LinearLayouts. The
      // generic findViewById result is cast to the declared type, so a view of another class under
      // this ID throws ClassCastException here rather than returning null.
      id = R.id.rlUserInfo;
      RelativeLayout rlUserInfo = rootView.findViewById(id);
      if (rlUserInfo == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      LatoRegularText tvAbout = rootView.findViewById(id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvChat;
      LatoRegularText tvChat = rootView.findViewById(id);
      if (tvChat == null) {
        break missingId;
      }

      // tvCorrectAnswer is one of the two looked-up views later kept as a public field.
      id = R.id.tvCorrectAnswer;
      LatoBoldText tvCorrectAnswer = rootView.findViewById(id);
      if (tvCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tvFollow;
      LatoBoldText tvFollow = rootView.findViewById(id);
      if (tvFollow == null) {
        break missingId;
      }

      id = R.id.tvInfinity;
      CustomFontTextView tvInfinity = rootView.findViewById(id);
      if (tvInfinity == null) {
        break missingId;
      }

      id = R.id.tvLabelCorrectAnswer;
      LatoBoldText tvLabelCorrectAnswer = rootView.findViewById(id);
      if (tvLabelCorrectAnswer == null) {
        break missingId;
      }

      id = R.id.tvLabelLearningTime;
      LatoBoldText tvLabelLearningTime = rootView.findViewById(id);
      if (tvLabelLearningTime == null) {
        break missingId;
      }

      id = R.id.tvLabelLevel;
      LatoBoldText tvLabelLevel = rootView.findViewById(id);
      if (tvLabelLevel == null) {
        break missingId;
      }

      // tvLearningTime is the other view kept as a field; it is checked here alongside the purely
      // required ones.
      id = R.id.tvLearningTime;
      LatoBoldText tvLearningTime = rootView.findViewById(id);
      if (tvLearningTime == null) {
        break missingId;
      }

      id = R.id.tvLevel;
      LatoBoldText tvLevel = rootView.findViewById(id);
      if (tvLevel == null) {
        break missingId;
      }

      id = R.id.tvSeeMore;
      LatoBoldText tvSeeMore = rootView.findViewById(id);
      if (tvSeeMore == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      LatoBlackText tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // viewPager is the final lookup, so passing this check means all twenty-four views were
      // found.
      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout, matching the type getRoot returns.
      return new NewProfileBinding((LinearLayout) rootView, appBarLayout, ivUserImage, llAbout,
          llCorrectAnswer, llFollowingLayout, llLearningTime, llLevel, llUserInfo, llUserStats,
          rlUserInfo, tabs, tvAbout, tvChat, tvCorrectAnswer, tvFollow, tvInfinity,
          tvLabelCorrectAnswer, tvLabelLearningTime, tvLabelLevel, tvLearningTime, tvLevel,
          tvSeeMore, tvUserName, viewPager);
    }
    // The message joins the fixed prefix with the full resource name, whose last part is id/
    // followed by the entry, such as id/tvFollow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
