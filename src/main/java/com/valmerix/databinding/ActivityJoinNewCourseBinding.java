/*
 * Gives typed access to the views of the activity_join_new_course layout. The two inflate methods
 * build the view tree from that resource and pass its root to bind. bind looks up 47 child views
 * by id in a fixed order and constructs the object only when every one is found. Otherwise it
 * throws a NullPointerException naming the first missing id. The finished object keeps the
 * RelativeLayout root and seven of those views, while the others must exist but are not stored,
 * and bind can also be called directly on a root inflated elsewhere.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontTextView;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.valmerix.util.NonScrollExpandableListView;

/**
 * Instances come only from bind, because the constructor is private, and every field is final and
 * assigned once there.
 */
public final class ActivityJoinNewCourseBinding {
  /**
   * Top of the inflated tree. bind casts the view it receives to RelativeLayout, so a layout with
   * another top element fails with ClassCastException only after all 47 lookups pass.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under R.id.cvJoinLeave, so the field name does not match the layout id; search the
   * layout by id when tracing it.
   */
  @NonNull
  public final CardView joinLeaveCard;

  /**
   * Looked up under R.id.ivClose.
   */
  @NonNull
  public final ImageView closeImage;

  /**
   * containerOne, containerTwo and containerThree come from R.id.llContainer1, llContainer2 and
   * llContainer3, in that order.
   */
  @NonNull
  public final LinearLayout containerOne;

  @NonNull
  public final LinearLayout containerTwo;

  @NonNull
  public final LinearLayout containerThree;

  /**
   * Looked up under R.id.llOr.
   */
  @NonNull
  public final LinearLayout orContainer;

  /**
   * Looked up under R.id.tvExploreOtherCourses and typed as CustomFontTextView, so the layout
   * element must be that class or a subclass.
   */
  @NonNull
  public final CustomFontTextView exploreOtherCoursesText;

  /**
   * Receives every view bind found, in bind's lookup order, but stores only the root and the seven
   * fields above. Exposing another view means declaring a field, assigning it here and keeping the
   * argument order at the call in bind in step.
   */
  private ActivityJoinNewCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnViewCourses, @NonNull CardView cvExploreAllCourses,
      @NonNull CardView joinLeaveCard, @NonNull NonScrollExpandableListView elvEntranceExams1,
      @NonNull NonScrollExpandableListView elvEntranceExams2, @NonNull LatoRegularEditText etSearch,
      @NonNull ImageView ivBackButton, @NonNull ImageView closeImage,
      @NonNull ImageView ivIconImage, @NonNull ImageView ivIconImage2,
      @NonNull ImageView ivIconImage3, @NonNull ImageView ivSearch, @NonNull ImageView ivSearch2,
      @NonNull LinearLayout containerOne, @NonNull LinearLayout containerTwo,
      @NonNull LinearLayout containerThree, @NonNull LinearLayout llEmptyView,
      @NonNull LinearLayout orContainer, @NonNull LinearLayout llRandom,
      @NonNull NestedScrollView mScroll, @NonNull NestedScrollView mScroll2,
      @NonNull RelativeLayout rlSearchBar, @NonNull RelativeLayout rlSearchLayout,
      @NonNull RecyclerView rvCategoryCourses, @NonNull RecyclerView rvChildCategories,
      @NonNull RecyclerView rvEnrolledCourses, @NonNull RecyclerView rvMainCategories,
      @NonNull RecyclerView rvSearchCategories, @NonNull RecyclerView rvSearchCourses,
      @NonNull RecyclerView rvSubCategories, @NonNull View separator,
      @NonNull RelativeLayout toolbar, @NonNull View transOverlay, @NonNull LatoRegularText tvArrange,
      @NonNull LatoBoldText tvCategoryName3, @NonNull LatoRegularText tvCategorySubText,
      @NonNull LatoRegularText tvCategorySubText2, @NonNull LatoRegularText tvCategorySubText3,
      @NonNull LatoRegularEditText tvEmptyView, @NonNull LatoRegularText tvEnrollHeader,
      @NonNull LatoBoldText tvExploreAllCourses, @NonNull CustomFontTextView exploreOtherCoursesText,
      @NonNull LatoBoldText tvJoinLeave, @NonNull LatoRegularText tvNoResults,
      @NonNull LatoRegularText tvProceed, @NonNull LatoRegularText tvSearchPrompt,
      @NonNull LatoBoldText tvWelcomeBack) {
    this.rootView = rootView;
    this.joinLeaveCard = joinLeaveCard;
    this.closeImage = closeImage;
    this.containerOne = containerOne;
    this.containerTwo = containerTwo;
    this.containerThree = containerThree;
    this.orContainer = orContainer;
    this.exploreOtherCoursesText = exploreOtherCoursesText;
  }

  /**
   * Returns the RelativeLayout given to bind, which is the view to add to a window or container;
   * the binding itself holds no other state.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoinNewCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build LayoutParams from, so layout_
    // attributes on the root are ignored and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoinNewCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attaching, so the inflater returns the layout's
    // own root rather than the parent. The parent, if any, only supplies LayoutParams, and bind
    // needs that real root for its RelativeLayout cast.
    View root = inflater.inflate(R.layout.activity_join_new_course, parent, false);
    // attachToParent true requires a non-null parent, since a null one throws NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the attach, so when a view is missing the exception arrives with the root
    // already added to the parent.
    return bind(root);
  }

  /**
   * rootView must be the layout's top view, not a container holding it, because the lookups search
   * its subtree and the final cast expects a RelativeLayout.
   */
  @NonNull
  public static ActivityJoinNewCourseBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    // A labelled block lets each failed lookup break to the throw below with id still set, instead
    // of repeating the error code 47 times. The label and the String local share a name without
    // clashing because Java keeps labels in a separate namespace.
    missingId: {
      // Lookups run in this fixed order and stop at the first miss: if btnViewCourses and
      // tvWelcomeBack were both absent, only btnViewCourses is named in the error.
      id = R.id.btnViewCourses;
      // findViewById is generic, so the assignment casts. An id that exists on a widget of another
      // class throws ClassCastException here rather than the missing-view error.
      Button btnViewCourses = rootView.findViewById(id);
      if (btnViewCourses == null) {
        break missingId;
      }

      id = R.id.cvExploreAllCourses;
      CardView cvExploreAllCourses = rootView.findViewById(id);
      if (cvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.cvJoinLeave;
      CardView joinLeaveCard = rootView.findViewById(id);
      if (joinLeaveCard == null) {
        break missingId;
      }

      id = R.id.elvEntranceExams1;
      NonScrollExpandableListView elvEntranceExams1 = rootView.findViewById(id);
      if (elvEntranceExams1 == null) {
        break missingId;
      }

      id = R.id.elvEntranceExams2;
      NonScrollExpandableListView elvEntranceExams2 = rootView.findViewById(id);
      if (elvEntranceExams2 == null) {
        break missingId;
      }

      id = R.id.etSearch;
      LatoRegularEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.ivBackButton;
      ImageView ivBackButton = rootView.findViewById(id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.ivIconImage;
      ImageView ivIconImage = rootView.findViewById(id);
      if (ivIconImage == null) {
        break missingId;
      }

      id = R.id.ivIconImage2;
      ImageView ivIconImage2 = rootView.findViewById(id);
      if (ivIconImage2 == null) {
        break missingId;
      }

      id = R.id.ivIconImage3;
      ImageView ivIconImage3 = rootView.findViewById(id);
      if (ivIconImage3 == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch2;
      ImageView ivSearch2 = rootView.findViewById(id);
      if (ivSearch2 == null) {
        break missingId;
      }

      id = R.id.llContainer1;
      LinearLayout containerOne = rootView.findViewById(id);
      if (containerOne == null) {
        break missingId;
      }

      id = R.id.llContainer2;
      LinearLayout containerTwo = rootView.findViewById(id);
      if (containerTwo == null) {
        break missingId;
      }

      id = R.id.llContainer3;
      LinearLayout containerThree = rootView.findViewById(id);
      if (containerThree == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayout llEmptyView = rootView.findViewById(id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.llOr;
      LinearLayout orContainer = rootView.findViewById(id);
      if (orContainer == null) {
        break missingId;
      }

      id = R.id.llRandom;
      LinearLayout llRandom = rootView.findViewById(id);
      if (llRandom == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.mScroll2;
      NestedScrollView mScroll2 = rootView.findViewById(id);
      if (mScroll2 == null) {
        break missingId;
      }

      id = R.id.rlSearchBar;
      RelativeLayout rlSearchBar = rootView.findViewById(id);
      if (rlSearchBar == null) {
        break missingId;
      }

      id = R.id.rlSearchLayout;
      RelativeLayout rlSearchLayout = rootView.findViewById(id);
      if (rlSearchLayout == null) {
        break missingId;
      }

      id = R.id.rvCategoryCourses;
      RecyclerView rvCategoryCourses = rootView.findViewById(id);
      if (rvCategoryCourses == null) {
        break missingId;
      }

      id = R.id.rvChildCategories;
      RecyclerView rvChildCategories = rootView.findViewById(id);
      if (rvChildCategories == null) {
        break missingId;
      }

      id = R.id.rvEnrolledCourses;
      RecyclerView rvEnrolledCourses = rootView.findViewById(id);
      if (rvEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.rvMainCategories;
      RecyclerView rvMainCategories = rootView.findViewById(id);
      if (rvMainCategories == null) {
        break missingId;
      }

      id = R.id.rvSearchCategories;
      RecyclerView rvSearchCategories = rootView.findViewById(id);
      if (rvSearchCategories == null) {
        break missingId;
      }

      id = R.id.rvSearchCourses;
      RecyclerView rvSearchCourses = rootView.findViewById(id);
      if (rvSearchCourses == null) {
        break missingId;
      }

      id = R.id.rvSubCategories;
      RecyclerView rvSubCategories = rootView.findViewById(id);
      if (rvSubCategories == null) {
        break missingId;
      }

      id = R.id.separator;
      // Typed as plain View, so any widget under this id passes; only its presence is checked.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trans_overlay;
      View transOverlay = rootView.findViewById(id);
      if (transOverlay == null) {
        break missingId;
      }

      id = R.id.tvArrange;
      LatoRegularText tvArrange = rootView.findViewById(id);
      if (tvArrange == null) {
        break missingId;
      }

      id = R.id.tvCategoryName3;
      LatoBoldText tvCategoryName3 = rootView.findViewById(id);
      if (tvCategoryName3 == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText;
      LatoRegularText tvCategorySubText = rootView.findViewById(id);
      if (tvCategorySubText == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText2;
      LatoRegularText tvCategorySubText2 = rootView.findViewById(id);
      if (tvCategorySubText2 == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText3;
      LatoRegularText tvCategorySubText3 = rootView.findViewById(id);
      if (tvCategorySubText3 == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      // The tv-prefixed id is bound as LatoRegularEditText, so the layout element must be that
      // class or the cast in this assignment fails.
      LatoRegularEditText tvEmptyView = rootView.findViewById(id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tvEnrollHeader;
      LatoRegularText tvEnrollHeader = rootView.findViewById(id);
      if (tvEnrollHeader == null) {
        break missingId;
      }

      id = R.id.tvExploreAllCourses;
      LatoBoldText tvExploreAllCourses = rootView.findViewById(id);
      if (tvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.tvExploreOtherCourses;
      CustomFontTextView exploreOtherCoursesText = rootView.findViewById(id);
      if (exploreOtherCoursesText == null) {
        break missingId;
      }

      id = R.id.tvJoinLeave;
      LatoBoldText tvJoinLeave = rootView.findViewById(id);
      if (tvJoinLeave == null) {
        break missingId;
      }

      id = R.id.tvNoResults;
      LatoRegularText tvNoResults = rootView.findViewById(id);
      if (tvNoResults == null) {
        break missingId;
      }

      id = R.id.tvProceed;
      LatoRegularText tvProceed = rootView.findViewById(id);
      if (tvProceed == null) {
        break missingId;
      }

      id = R.id.tvSearchPrompt;
      LatoRegularText tvSearchPrompt = rootView.findViewById(id);
      if (tvSearchPrompt == null) {
        break missingId;
      }

      // Last check; reaching the return below means all 47 views resolved.
      id = R.id.tvWelcomeBack;
      LatoBoldText tvWelcomeBack = rootView.findViewById(id);
      if (tvWelcomeBack == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only here, after every lookup. The arguments must follow
      // the constructor's parameter order exactly, since many share a type and a swapped pair
      // would still compile.
      return new ActivityJoinNewCourseBinding((RelativeLayout) rootView, btnViewCourses,
          cvExploreAllCourses, joinLeaveCard, elvEntranceExams1, elvEntranceExams2, etSearch,
          ivBackButton, closeImage, ivIconImage, ivIconImage2, ivIconImage3, ivSearch, ivSearch2,
          containerOne, containerTwo, containerThree, llEmptyView, orContainer, llRandom, mScroll,
          mScroll2, rlSearchBar, rlSearchLayout, rvCategoryCourses, rvChildCategories,
          rvEnrolledCourses, rvMainCategories, rvSearchCategories, rvSearchCourses, rvSubCategories,
          separator, toolbar, transOverlay, tvArrange, tvCategoryName3, tvCategorySubText,
          tvCategorySubText2, tvCategorySubText3, tvEmptyView, tvEnrollHeader, tvExploreAllCourses,
          exploreOtherCoursesText, tvJoinLeave, tvNoResults, tvProceed, tvSearchPrompt,
          tvWelcomeBack);
    }
    // The exception names the resource, for example "com.valmerix.clat:id/tvProceed", which is
    // easier to trace than the raw int.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so no partly built binding ever reaches the caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
