/*
 * Inflates the fragment_analysis layout and builds a binding over its view tree. inflate creates
 * the tree and hands its root to bind. bind looks up each required id in a fixed order and throws
 * a NullPointerException that names the first id it cannot find. Two ids, llValmerixMoney and
 * llStreakProgress, are turned into nested bindings, WalletCardBinding and StreakProgressBinding,
 * built from their own sub-trees. The finished object keeps the root plus a set of public final
 * fields: the filter cards and texts, the follower, following and share-profile cards, the
 * joining-date views, the two nested bindings and the no-data text.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontTextView;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;

/**
 * Built only through bind, so an instance exists only after every id checked there has resolved to
 * a view.
 */
public final class FragmentAnalysisBinding {
  /**
   * Returned by getRoot; it is the same view bind received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each of the five filter options is exposed as a CardView field plus a LatoRegularText field of
   * matching suffix, e.g. cvFilterBy7Days with tvFilterBy7Days; bind looks the two halves up
   * separately.
   */
  @NonNull
  public final CardView cvFilterBy30Days;

  @NonNull
  public final CardView cvFilterBy7Days;

  @NonNull
  public final CardView cvFilterByCourse;

  @NonNull
  public final CardView cvFilterByLifeTime;

  @NonNull
  public final CardView cvFilterByYesterday;

  /**
   * The follower and following cards are exposed together with tvFollowersValue and
   * tvFollowingValue; their label texts and icons are looked up in bind but not stored.
   */
  @NonNull
  public final CardView cvFollowers;

  @NonNull
  public final CardView cvFollowing;

  @NonNull
  public final CardView cvShareProfile;

  /**
   * Despite the ll prefix this holds a WalletCardBinding, not a view; the wallet card's views are
   * reached through that binding.
   */
  @NonNull
  public final WalletCardBinding llValmerixMoney;

  /**
   * The container and its text, tvJoiningDate, are both exposed, so each can be changed without
   * the other.
   */
  @NonNull
  public final LinearLayout llJoiningDate;

  /**
   * Like llValmerixMoney, this is a nested binding object rather than a view.
   */
  @NonNull
  public final StreakProgressBinding llStreakProgress;

  @NonNull
  public final LatoRegularText tvFilterBy30Days;

  @NonNull
  public final LatoRegularText tvFilterBy7Days;

  @NonNull
  public final LatoRegularText tvFilterByCourse;

  @NonNull
  public final LatoRegularText tvFilterByLifeTime;

  @NonNull
  public final LatoRegularText tvFilterByYesterday;

  @NonNull
  public final LatoBlackText tvFollowersValue;

  @NonNull
  public final LatoBlackText tvFollowingValue;

  @NonNull
  public final LatoRegularText tvJoiningDate;

  /**
   * The charts, lists and scroll containers that bind finds are not among the fields; this text is
   * the only exposed view of that part of the screen.
   */
  @NonNull
  public final LatoRegularText tvNoAnalysisData;

  /**
   * Takes every view and nested binding from bind in the same order as the lookups, but assigns
   * only the root and the public fields. Keeping another view means adding a field and an
   * assignment here.
   */
  private FragmentAnalysisBinding(@NonNull RelativeLayout rootView,
      @NonNull LineChart accuracyChart, @NonNull CardView cvAccuracyChart,
      @NonNull CardView cvFilterBy30Days, @NonNull CardView cvFilterBy7Days,
      @NonNull CardView cvFilterByCourse, @NonNull CardView cvFilterByLifeTime,
      @NonNull CardView cvFilterByYesterday, @NonNull CardView cvFollowers,
      @NonNull CardView cvFollowing, @NonNull CardView cvInsights,
      @NonNull CardView cvMarkedForReview, @NonNull CardView cvPercentageChart,
      @NonNull CardView cvPieChart, @NonNull CardView cvShareProfile,
      @NonNull CardView cvViewUnattemptedTests, @NonNull CardView cvWeakTopics,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull ImageView ivImage,
      @NonNull ImageView ivImageFollowing, @NonNull ImageView ivImageFollwers,
      @NonNull ImageView ivPlaceholder1, @NonNull LinearLayout llAttemptTest,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llCourseName,
      @NonNull LinearLayout llCourses, @NonNull LinearLayout llDate,
      @NonNull WalletCardBinding llValmerixMoney, @NonNull LinearLayout llFilter,
      @NonNull LinearLayout llJoiningDate, @NonNull StreakProgressBinding llStreakProgress,
      @NonNull LinearLayout llTests, @NonNull CardView mCardView, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull LineChart percentageChart,
      @NonNull PieChart pieChart, @NonNull RelativeLayout rlTheBad,
      @NonNull RelativeLayout rlTheGood, @NonNull RecyclerView rvContent,
      @NonNull RecyclerView rvCourses, @NonNull RecyclerView rvFilter,
      @NonNull RecyclerView rvTests, @NonNull RecyclerView rvWeakTopics,
      @NonNull LatoBlackText tvAccuracyChart, @NonNull LatoRegularText tvAttemptTest,
      @NonNull LatoRegularText tvBad, @NonNull CustomFontTextView tvCourseName,
      @NonNull CustomFontTextView tvDate, @NonNull LatoRegularText tvFilterBy30Days,
      @NonNull LatoRegularText tvFilterBy7Days, @NonNull LatoRegularText tvFilterByCourse,
      @NonNull LatoRegularText tvFilterByLifeTime, @NonNull LatoRegularText tvFilterByYesterday,
      @NonNull LatoBoldText tvFollowersLabel, @NonNull LatoBlackText tvFollowersValue,
      @NonNull LatoBoldText tvFollowingLabel, @NonNull LatoBlackText tvFollowingValue,
      @NonNull LatoRegularText tvGood, @NonNull LatoRegularText tvJoiningDate,
      @NonNull LatoRegularText tvName, @NonNull LatoRegularText tvName2,
      @NonNull LatoRegularText tvNoAnalysisData, @NonNull LatoBlackText tvPercentageChart,
      @NonNull LatoBlackText tvPieChart, @NonNull LatoBoldText tvShareProfile,
      @NonNull LatoRegularText tvViewUnattemptedTest, @NonNull LatoBlackText tvWeakTopics) {
    // Arguments without a matching field are dropped after this body; they remain reachable only
    // through getRoot and findViewById.
    this.rootView = rootView;
    this.cvFilterBy30Days = cvFilterBy30Days;
    this.cvFilterBy7Days = cvFilterBy7Days;
    this.cvFilterByCourse = cvFilterByCourse;
    this.cvFilterByLifeTime = cvFilterByLifeTime;
    this.cvFilterByYesterday = cvFilterByYesterday;
    this.cvFollowers = cvFollowers;
    this.cvFollowing = cvFollowing;
    this.cvShareProfile = cvShareProfile;
    this.llValmerixMoney = llValmerixMoney;
    this.llJoiningDate = llJoiningDate;
    this.llStreakProgress = llStreakProgress;
    this.tvFilterBy30Days = tvFilterBy30Days;
    this.tvFilterBy7Days = tvFilterBy7Days;
    this.tvFilterByCourse = tvFilterByCourse;
    this.tvFilterByLifeTime = tvFilterByLifeTime;
    this.tvFilterByYesterday = tvFilterByYesterday;
    this.tvFollowersValue = tvFollowersValue;
    this.tvFollowingValue = tvFollowingValue;
    this.tvJoiningDate = tvJoiningDate;
    this.tvNoAnalysisData = tvNoAnalysisData;
  }

  /**
   * Returns the same root that was passed to bind, which is the inflated view when inflate was
   * used.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root, not parent; a non-null parent
    // still provides LayoutParams for it.
    View root = inflater.inflate(R.layout.fragment_analysis, parent, false);
    // A true flag requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing view throws while the root is already added to
    // parent.
    return bind(root);
  }

  /**
   * Searches with findViewById, which checks rootView and all its descendants, so the ids may sit
   * at any depth below the root.
   */
  @NonNull
  public static FragmentAnalysisBinding bind(@NonNull View rootView) {
    // Stops at the first missing view so that its id can be reported.
    int id;
    missingId: {
      // Each step records the id before searching, so a break leaves id holding the missing view;
      // if accuracyChart and cvAccuracyChart were both absent, only accuracyChart is reported.
      id = R.id.accuracyChart;
      // findViewById is generic, so a view of another class under this id throws
      // ClassCastException at this assignment instead of the missing-view error.
      LineChart accuracyChart = rootView.findViewById(id);
      if (accuracyChart == null) {
        break missingId;
      }

      id = R.id.cvAccuracyChart;
      CardView cvAccuracyChart = rootView.findViewById(id);
      if (cvAccuracyChart == null) {
        break missingId;
      }

      // The filter cards are checked here and their texts much later, from tvFilterBy30Days on, so
      // a layout missing both halves reports the card.
      id = R.id.cvFilterBy30Days;
      CardView cvFilterBy30Days = rootView.findViewById(id);
      if (cvFilterBy30Days == null) {
        break missingId;
      }

      id = R.id.cvFilterBy7Days;
      CardView cvFilterBy7Days = rootView.findViewById(id);
      if (cvFilterBy7Days == null) {
        break missingId;
      }

      id = R.id.cvFilterByCourse;
      CardView cvFilterByCourse = rootView.findViewById(id);
      if (cvFilterByCourse == null) {
        break missingId;
      }

      id = R.id.cvFilterByLifeTime;
      CardView cvFilterByLifeTime = rootView.findViewById(id);
      if (cvFilterByLifeTime == null) {
        break missingId;
      }

      id = R.id.cvFilterByYesterday;
      CardView cvFilterByYesterday = rootView.findViewById(id);
      if (cvFilterByYesterday == null) {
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

      id = R.id.cvInsights;
      CardView cvInsights = rootView.findViewById(id);
      if (cvInsights == null) {
        break missingId;
      }

      id = R.id.cvMarkedForReview;
      CardView cvMarkedForReview = rootView.findViewById(id);
      if (cvMarkedForReview == null) {
        break missingId;
      }

      id = R.id.cvPercentageChart;
      CardView cvPercentageChart = rootView.findViewById(id);
      if (cvPercentageChart == null) {
        break missingId;
      }

      id = R.id.cvPieChart;
      CardView cvPieChart = rootView.findViewById(id);
      if (cvPieChart == null) {
        break missingId;
      }

      id = R.id.cvShareProfile;
      CardView cvShareProfile = rootView.findViewById(id);
      if (cvShareProfile == null) {
        break missingId;
      }

      id = R.id.cvViewUnattemptedTests;
      CardView cvViewUnattemptedTests = rootView.findViewById(id);
      if (cvViewUnattemptedTests == null) {
        break missingId;
      }

      id = R.id.cvWeakTopics;
      CardView cvWeakTopics = rootView.findViewById(id);
      if (cvWeakTopics == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      // These ImageViews are required even though none is stored; removing one from the layout
      // still makes bind throw.
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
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

      id = R.id.ivPlaceholder1;
      ImageView ivPlaceholder1 = rootView.findViewById(id);
      if (ivPlaceholder1 == null) {
        break missingId;
      }

      id = R.id.llAttemptTest;
      LinearLayout llAttemptTest = rootView.findViewById(id);
      if (llAttemptTest == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llCourseName;
      LinearLayout llCourseName = rootView.findViewById(id);
      if (llCourseName == null) {
        break missingId;
      }

      id = R.id.llCourses;
      LinearLayout llCourses = rootView.findViewById(id);
      if (llCourses == null) {
        break missingId;
      }

      id = R.id.llDate;
      LinearLayout llDate = rootView.findViewById(id);
      if (llDate == null) {
        break missingId;
      }

      // Looked up as a plain View because it is handed to WalletCardBinding.bind, and only the
      // resulting binding reaches the constructor.
      id = R.id.llValmerixMoney;
      View llValmerixMoney = rootView.findViewById(id);
      if (llValmerixMoney == null) {
        break missingId;
      }
      // The nested bind runs at once, before the remaining lookups; any exception it throws
      // propagates out of this bind and the ids after it are never checked.
      WalletCardBinding binding_llValmerixMoney = WalletCardBinding.bind(llValmerixMoney);

      id = R.id.llFilter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.llJoiningDate;
      LinearLayout llJoiningDate = rootView.findViewById(id);
      if (llJoiningDate == null) {
        break missingId;
      }

      id = R.id.llStreakProgress;
      // Looked up as a plain View, for the same reason as llValmerixMoney.
      View llStreakProgress = rootView.findViewById(id);
      if (llStreakProgress == null) {
        break missingId;
      }
      // Same pattern as the wallet card: a failure inside StreakProgressBinding.bind stops this
      // bind before llTests is looked up.
      StreakProgressBinding binding_llStreakProgress = StreakProgressBinding.bind(llStreakProgress);

      id = R.id.llTests;
      LinearLayout llTests = rootView.findViewById(id);
      if (llTests == null) {
        break missingId;
      }

      id = R.id.mCardView;
      CardView mCardView = rootView.findViewById(id);
      if (mCardView == null) {
        break missingId;
      }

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

      // The chart classes come from MPAndroidChart; the XML tags for percentageChart and
      // accuracyChart must be LineChart and pieChart must be PieChart, or these assignments throw
      // ClassCastException.
      id = R.id.percentageChart;
      LineChart percentageChart = rootView.findViewById(id);
      if (percentageChart == null) {
        break missingId;
      }

      id = R.id.pieChart;
      PieChart pieChart = rootView.findViewById(id);
      if (pieChart == null) {
        break missingId;
      }

      id = R.id.rlTheBad;
      RelativeLayout rlTheBad = rootView.findViewById(id);
      if (rlTheBad == null) {
        break missingId;
      }

      id = R.id.rlTheGood;
      RelativeLayout rlTheGood = rootView.findViewById(id);
      if (rlTheGood == null) {
        break missingId;
      }

      // The five RecyclerViews are only checked for presence; no adapter or layout manager is set
      // here.
      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.rvCourses;
      RecyclerView rvCourses = rootView.findViewById(id);
      if (rvCourses == null) {
        break missingId;
      }

      id = R.id.rvFilter;
      RecyclerView rvFilter = rootView.findViewById(id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.rvTests;
      RecyclerView rvTests = rootView.findViewById(id);
      if (rvTests == null) {
        break missingId;
      }

      id = R.id.rvWeakTopics;
      RecyclerView rvWeakTopics = rootView.findViewById(id);
      if (rvWeakTopics == null) {
        break missingId;
      }

      id = R.id.tvAccuracyChart;
      LatoBlackText tvAccuracyChart = rootView.findViewById(id);
      if (tvAccuracyChart == null) {
        break missingId;
      }

      id = R.id.tvAttemptTest;
      LatoRegularText tvAttemptTest = rootView.findViewById(id);
      if (tvAttemptTest == null) {
        break missingId;
      }

      id = R.id.tvBad;
      LatoRegularText tvBad = rootView.findViewById(id);
      if (tvBad == null) {
        break missingId;
      }

      // tvCourseName and tvDate are CustomFontTextView, unlike the Lato text views around them, so
      // their XML tags must use that class.
      id = R.id.tvCourseName;
      CustomFontTextView tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvDate;
      CustomFontTextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // Text halves of the filter pairs; each is stored in the field of the same name.
      id = R.id.tvFilterBy30Days;
      LatoRegularText tvFilterBy30Days = rootView.findViewById(id);
      if (tvFilterBy30Days == null) {
        break missingId;
      }

      id = R.id.tvFilterBy7Days;
      LatoRegularText tvFilterBy7Days = rootView.findViewById(id);
      if (tvFilterBy7Days == null) {
        break missingId;
      }

      id = R.id.tvFilterByCourse;
      LatoRegularText tvFilterByCourse = rootView.findViewById(id);
      if (tvFilterByCourse == null) {
        break missingId;
      }

      id = R.id.tvFilterByLifeTime;
      LatoRegularText tvFilterByLifeTime = rootView.findViewById(id);
      if (tvFilterByLifeTime == null) {
        break missingId;
      }

      id = R.id.tvFilterByYesterday;
      LatoRegularText tvFilterByYesterday = rootView.findViewById(id);
      if (tvFilterByYesterday == null) {
        break missingId;
      }

      id = R.id.tvFollowersLabel;
      LatoBoldText tvFollowersLabel = rootView.findViewById(id);
      if (tvFollowersLabel == null) {
        break missingId;
      }

      // Of the follower and following texts, only the value views are stored; the neighbouring
      // labels are looked up and dropped.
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

      id = R.id.tvGood;
      LatoRegularText tvGood = rootView.findViewById(id);
      if (tvGood == null) {
        break missingId;
      }

      id = R.id.tvJoiningDate;
      LatoRegularText tvJoiningDate = rootView.findViewById(id);
      if (tvJoiningDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      LatoRegularText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvName2;
      LatoRegularText tvName2 = rootView.findViewById(id);
      if (tvName2 == null) {
        break missingId;
      }

      id = R.id.tvNoAnalysisData;
      LatoRegularText tvNoAnalysisData = rootView.findViewById(id);
      if (tvNoAnalysisData == null) {
        break missingId;
      }

      id = R.id.tvPercentageChart;
      LatoBlackText tvPercentageChart = rootView.findViewById(id);
      if (tvPercentageChart == null) {
        break missingId;
      }

      id = R.id.tvPieChart;
      LatoBlackText tvPieChart = rootView.findViewById(id);
      if (tvPieChart == null) {
        break missingId;
      }

      id = R.id.tvShareProfile;
      LatoBoldText tvShareProfile = rootView.findViewById(id);
      if (tvShareProfile == null) {
        break missingId;
      }

      id = R.id.tvViewUnattemptedTest;
      LatoRegularText tvViewUnattemptedTest = rootView.findViewById(id);
      if (tvViewUnattemptedTest == null) {
        break missingId;
      }

      // Last lookup; reaching the constructor call below means every id above was found.
      id = R.id.tvWeakTopics;
      LatoBlackText tvWeakTopics = rootView.findViewById(id);
      if (tvWeakTopics == null) {
        break missingId;
      }

      // The RelativeLayout cast runs only after all lookups succeed, so a wrong root type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentAnalysisBinding((RelativeLayout) rootView, accuracyChart,
          cvAccuracyChart, cvFilterBy30Days, cvFilterBy7Days, cvFilterByCourse, cvFilterByLifeTime,
          cvFilterByYesterday, cvFollowers, cvFollowing, cvInsights, cvMarkedForReview,
          cvPercentageChart, cvPieChart, cvShareProfile, cvViewUnattemptedTests, cvWeakTopics,
          horizontalScrollView, ivImage, ivImageFollowing, ivImageFollwers, ivPlaceholder1,
          llAttemptTest, llContent, llCourseName, llCourses, llDate, binding_llValmerixMoney,
          llFilter, llJoiningDate, binding_llStreakProgress, llTests, mCardView, mScroll,
          mSwipeRefreshLayout, percentageChart, pieChart, rlTheBad, rlTheGood, rvContent,
          rvCourses, rvFilter, rvTests, rvWeakTopics, tvAccuracyChart, tvAttemptTest, tvBad,
          tvCourseName, tvDate, tvFilterBy30Days, tvFilterBy7Days, tvFilterByCourse,
          tvFilterByLifeTime, tvFilterByYesterday, tvFollowersLabel, tvFollowersValue,
          tvFollowingLabel, tvFollowingValue, tvGood, tvJoiningDate, tvName, tvName2,
          tvNoAnalysisData, tvPercentageChart, tvPieChart, tvShareProfile, tvViewUnattemptedTest,
          tvWeakTopics);
    }
    // Reached only by a break; getResourceName turns id into a full name such as
    // package:id/tvWeakTopics.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a plain NullPointerException, so catch blocks cannot tell it apart from other
    // null errors by class; only the message names the view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
