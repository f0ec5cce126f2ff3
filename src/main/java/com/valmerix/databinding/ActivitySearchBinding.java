/*
 * Gives typed access to the views of the activity_search layout, so callers need not look each one
 * up themselves. Both inflate overloads inflate the layout and pass its root to bind. bind looks
 * up a fixed list of view IDs in order, stops at the first one that is absent, and throws a
 * NullPointerException that names it. When every ID is found, the private constructor keeps the
 * root and ten of the views as final public fields; the other views only have to exist. Every
 * field is set once, so a binding stays tied to the tree it was built from.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontTextView;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.valmerix.util.NonScrollExpandableListView;
import com.valmerix.util.ProgressWheel;
import com.wefika.flowlayout.FlowLayout;

/**
 * The constructor is private, so instances come only from bind, directly or through inflate. Any
 * instance that exists therefore means every required ID was found under its root.
 */
public final class ActivitySearchBinding {
  /**
   * Like each public view field here, this is assigned once in the constructor from the matching
   * lookup in bind. It is therefore non-null in every instance that bind returns.
   */
  public final CardView cvJoinLeave;

  public final LinearLayout llContainer1;

  public final LinearLayout llContainer2;

  public final LinearLayout llContainer3;

  public final LinearLayout llOr;

  public final LinearLayout llTrendingSearches;

  /**
   * Filled from R.id.progress_wheel, not from an ID spelled like the field. A search of the layout
   * for the field name will not find this view.
   */
  public final ProgressWheel progressWheel;

  public final RelativeLayout rlLayout;

  public final RecyclerView rvSuggestions;

  public final CustomFontTextView tvExploreOtherCourses;

  /**
   * Holds the same object that was passed to bind, not a copy. It is kept private and returned by
   * getRoot.
   */
  private final RelativeLayout rootView;

  /**
   * Takes one argument per lookup in bind, in the same order, but stores only the root and ten of
   * the views. Many parameters share a type, such as the LinearLayouts and RecyclerViews.
   * Reordering them here without changing the call in bind would still compile but would store the
   * wrong views.
   */
  private ActivitySearchBinding(RelativeLayout rootView, Button btnViewCourses,
      CardView cvExploreAllCourses, CardView cvJoinLeave,
      NonScrollExpandableListView elvEntranceExams1,
      NonScrollExpandableListView elvEntranceExams2, EditText etSearch,
      LatoRegularEditText etSearch1, FlowLayout flRecent,
      FlowLayout flTrending, ImageView ivBackButton,
      ImageView ivBackButton1, ImageView ivClearRecent,
      ImageView ivIconImage, ImageView ivIconImage2,
      ImageView ivIconImage3, ImageView ivSearch, ImageView ivSearch2,
      LinearLayout llContainer1, LinearLayout llContainer2,
      LinearLayout llContainer3, LinearLayout llEmptyView,
      LinearLayout llOr, LinearLayout llRandom,
      LinearLayout llRecentSearches, LinearLayout llTrendingSearches,
      ListView lvTrendingSearches, NestedScrollView mScroll,
      NestedScrollView mScroll2, ProgressWheel progressWheel,
      RelativeLayout rlLayout, RelativeLayout rlSearchBar,
      RelativeLayout rlSearchLayout, RecyclerView rvCategoryCourses,
      RecyclerView rvChildCategories, RecyclerView rvEnrolledCourses,
      RecyclerView rvMainCategories, RecyclerView rvSearchCategories,
      RecyclerView rvSearchCourses, RecyclerView rvSubCategories,
      RecyclerView rvSuggestions, NestedScrollView scroll3,
      View separator, LinearLayout toolbar, View transOverlay,
      LatoRegularText tvArrange, LatoBoldText tvCategoryName3,
      LatoRegularText tvCategorySubText, LatoRegularText tvCategorySubText2,
      LatoRegularText tvCategorySubText3, LatoRegularEditText tvEmptyView,
      LatoRegularText tvEnrollHeader, LatoBoldText tvExploreAllCourses,
      CustomFontTextView tvExploreOtherCourses, LatoBoldText tvJoinLeave,
      LatoRegularText tvNoResults, LatoRegularText tvProceed,
      LatoRegularText tvSearchPrompt, LatoBoldText tvWelcomeBack) {
    this.rootView = rootView;
    this.cvJoinLeave = cvJoinLeave;
    this.llContainer1 = llContainer1;
    this.llContainer2 = llContainer2;
    this.llContainer3 = llContainer3;
    this.llOr = llOr;
    this.llTrendingSearches = llTrendingSearches;
    this.progressWheel = progressWheel;
    this.rlLayout = rlLayout;
    this.rvSuggestions = rvSuggestions;
    this.tvExploreOtherCourses = tvExploreOtherCourses;
  }

  /**
   * Returns the view handed to bind. For the inflate overloads this is the inflated layout root,
   * whether or not it was added to a parent.
   */
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attaching. The root gets no LayoutParams from a parent, and the
   * caller must place getRoot into a hierarchy itself.
   */
  public static ActivitySearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null or addView throws a NullPointerException.
   * A null parent with false behaves like the one-argument overload.
   */
  public static ActivitySearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent while keeping attachToRoot false lets LayoutInflater build LayoutParams from
    // parent. It also makes inflate return the layout's own root instead of parent, which is the
    // view bind needs.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // Attaching here, after inflation, leaves root as the layout's own top view. The binding is
    // built from that same root whether or not it is attached.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose tree contains every required ID, not only one from inflate.
   * findViewById searches rootView and all its descendants, so a required view may sit at any
   * depth.
   */
  public static ActivitySearchBinding bind(View rootView) {
    // id is declared outside the labeled block so that after a break it still holds the ID that
    // failed. The code after the block uses it to name that view in the exception.
    int id;
    // Each step assigns id, looks it up, and breaks out on null, so reaching the return means
    // every lookup succeeded. For example, if btnViewCourses and cvExploreAllCourses are found but
    // cvJoinLeave is not, control leaves the block with id equal to R.id.cvJoinLeave. The lookups
    // after it are never run.
    missingId: {
      id = R.id.btnViewCourses;
      // Each lookup is cast to the class the binding expects. If a view with the ID exists but has
      // another class, the cast throws a ClassCastException rather than the missing-view error.
      Button btnViewCourses = (Button) rootView.findViewById(id);
      if (btnViewCourses == null) {
        break missingId;
      }

      id = R.id.cvExploreAllCourses;
      CardView cvExploreAllCourses = (CardView) rootView.findViewById(id);
      if (cvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.cvJoinLeave;
      CardView cvJoinLeave = (CardView) rootView.findViewById(id);
      if (cvJoinLeave == null) {
        break missingId;
      }

      id = R.id.elvEntranceExams1;
      NonScrollExpandableListView elvEntranceExams1 = (NonScrollExpandableListView) rootView.findViewById(id);
      if (elvEntranceExams1 == null) {
        break missingId;
      }

      id = R.id.elvEntranceExams2;
      NonScrollExpandableListView elvEntranceExams2 = (NonScrollExpandableListView) rootView.findViewById(id);
      if (elvEntranceExams2 == null) {
        break missingId;
      }

      id = R.id.etSearch;
      EditText etSearch = (EditText) rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.etSearch1;
      LatoRegularEditText etSearch1 = (LatoRegularEditText) rootView.findViewById(id);
      if (etSearch1 == null) {
        break missingId;
      }

      id = R.id.flRecent;
      FlowLayout flRecent = (FlowLayout) rootView.findViewById(id);
      if (flRecent == null) {
        break missingId;
      }

      id = R.id.flTrending;
      FlowLayout flTrending = (FlowLayout) rootView.findViewById(id);
      if (flTrending == null) {
        break missingId;
      }

      id = R.id.ivBackButton;
      ImageView ivBackButton = (ImageView) rootView.findViewById(id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.ivBackButton1;
      ImageView ivBackButton1 = (ImageView) rootView.findViewById(id);
      if (ivBackButton1 == null) {
        break missingId;
      }

      id = R.id.ivClearRecent;
      ImageView ivClearRecent = (ImageView) rootView.findViewById(id);
      if (ivClearRecent == null) {
        break missingId;
      }

      id = R.id.ivIconImage;
      ImageView ivIconImage = (ImageView) rootView.findViewById(id);
      if (ivIconImage == null) {
        break missingId;
      }

      id = R.id.ivIconImage2;
      ImageView ivIconImage2 = (ImageView) rootView.findViewById(id);
      if (ivIconImage2 == null) {
        break missingId;
      }

      id = R.id.ivIconImage3;
      ImageView ivIconImage3 = (ImageView) rootView.findViewById(id);
      if (ivIconImage3 == null) {
        break missingId;
      }

      id = R.id.ivSearch;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ivSearch2;
      ImageView ivSearch2 = (ImageView) rootView.findViewById(id);
      if (ivSearch2 == null) {
        break missingId;
      }

      // llContainer1 through llContainer3 are among the ten views the constructor keeps. Most
      // lookups around them only prove that a view exists.
      id = R.id.llContainer1;
      LinearLayout llContainer1 = (LinearLayout) rootView.findViewById(id);
      if (llContainer1 == null) {
        break missingId;
      }

      id = R.id.llContainer2;
      LinearLayout llContainer2 = (LinearLayout) rootView.findViewById(id);
      if (llContainer2 == null) {
        break missingId;
      }

      id = R.id.llContainer3;
      LinearLayout llContainer3 = (LinearLayout) rootView.findViewById(id);
      if (llContainer3 == null) {
        break missingId;
      }

      id = R.id.llEmptyView;
      LinearLayout llEmptyView = (LinearLayout) rootView.findViewById(id);
      if (llEmptyView == null) {
        break missingId;
      }

      id = R.id.llOr;
      LinearLayout llOr = (LinearLayout) rootView.findViewById(id);
      if (llOr == null) {
        break missingId;
      }

      id = R.id.llRandom;
      LinearLayout llRandom = (LinearLayout) rootView.findViewById(id);
      if (llRandom == null) {
        break missingId;
      }

      id = R.id.llRecentSearches;
      LinearLayout llRecentSearches = (LinearLayout) rootView.findViewById(id);
      if (llRecentSearches == null) {
        break missingId;
      }

      id = R.id.llTrendingSearches;
      LinearLayout llTrendingSearches = (LinearLayout) rootView.findViewById(id);
      if (llTrendingSearches == null) {
        break missingId;
      }

      // Not the same as llTrendingSearches above. This ID must be a ListView and is only checked,
      // while the LinearLayout is kept as a field.
      id = R.id.lvTrendingSearches;
      ListView lvTrendingSearches = (ListView) rootView.findViewById(id);
      if (lvTrendingSearches == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = (NestedScrollView) rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.mScroll2;
      NestedScrollView mScroll2 = (NestedScrollView) rootView.findViewById(id);
      if (mScroll2 == null) {
        break missingId;
      }

      // The ID uses an underscore, but the local variable and field are named progressWheel.
      id = R.id.progress_wheel;
      ProgressWheel progressWheel = (ProgressWheel) rootView.findViewById(id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.rlLayout;
      RelativeLayout rlLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlLayout == null) {
        break missingId;
      }

      id = R.id.rlSearchBar;
      RelativeLayout rlSearchBar = (RelativeLayout) rootView.findViewById(id);
      if (rlSearchBar == null) {
        break missingId;
      }

      id = R.id.rlSearchLayout;
      RelativeLayout rlSearchLayout = (RelativeLayout) rootView.findViewById(id);
      if (rlSearchLayout == null) {
        break missingId;
      }

      id = R.id.rvCategoryCourses;
      RecyclerView rvCategoryCourses = (RecyclerView) rootView.findViewById(id);
      if (rvCategoryCourses == null) {
        break missingId;
      }

      id = R.id.rvChildCategories;
      RecyclerView rvChildCategories = (RecyclerView) rootView.findViewById(id);
      if (rvChildCategories == null) {
        break missingId;
      }

      id = R.id.rvEnrolledCourses;
      RecyclerView rvEnrolledCourses = (RecyclerView) rootView.findViewById(id);
      if (rvEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.rvMainCategories;
      RecyclerView rvMainCategories = (RecyclerView) rootView.findViewById(id);
      if (rvMainCategories == null) {
        break missingId;
      }

      id = R.id.rvSearchCategories;
      RecyclerView rvSearchCategories = (RecyclerView) rootView.findViewById(id);
      if (rvSearchCategories == null) {
        break missingId;
      }

      id = R.id.rvSearchCourses;
      RecyclerView rvSearchCourses = (RecyclerView) rootView.findViewById(id);
      if (rvSearchCourses == null) {
        break missingId;
      }

      id = R.id.rvSubCategories;
      RecyclerView rvSubCategories = (RecyclerView) rootView.findViewById(id);
      if (rvSubCategories == null) {
        break missingId;
      }

      id = R.id.rvSuggestions;
      RecyclerView rvSuggestions = (RecyclerView) rootView.findViewById(id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.scroll3;
      NestedScrollView scroll3 = (NestedScrollView) rootView.findViewById(id);
      if (scroll3 == null) {
        break missingId;
      }

      id = R.id.separator;
      // There is no cast here, because separator and transOverlay are typed as plain View. Any
      // view class carrying these IDs is accepted.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = (LinearLayout) rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.trans_overlay;
      View transOverlay = rootView.findViewById(id);
      if (transOverlay == null) {
        break missingId;
      }

      id = R.id.tvArrange;
      LatoRegularText tvArrange = (LatoRegularText) rootView.findViewById(id);
      if (tvArrange == null) {
        break missingId;
      }

      id = R.id.tvCategoryName3;
      LatoBoldText tvCategoryName3 = (LatoBoldText) rootView.findViewById(id);
      if (tvCategoryName3 == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText;
      LatoRegularText tvCategorySubText = (LatoRegularText) rootView.findViewById(id);
      if (tvCategorySubText == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText2;
      LatoRegularText tvCategorySubText2 = (LatoRegularText) rootView.findViewById(id);
      if (tvCategorySubText2 == null) {
        break missingId;
      }

      id = R.id.tvCategorySubText3;
      LatoRegularText tvCategorySubText3 = (LatoRegularText) rootView.findViewById(id);
      if (tvCategorySubText3 == null) {
        break missingId;
      }

      id = R.id.tvEmptyView;
      // This lookup requires the element with this ID to be a LatoRegularEditText or a subclass of
      // it. Any other class fails the cast.
      LatoRegularEditText tvEmptyView = (LatoRegularEditText) rootView.findViewById(id);
      if (tvEmptyView == null) {
        break missingId;
      }

      id = R.id.tvEnrollHeader;
      LatoRegularText tvEnrollHeader = (LatoRegularText) rootView.findViewById(id);
      if (tvEnrollHeader == null) {
        break missingId;
      }

      id = R.id.tvExploreAllCourses;
      LatoBoldText tvExploreAllCourses = (LatoBoldText) rootView.findViewById(id);
      if (tvExploreAllCourses == null) {
        break missingId;
      }

      id = R.id.tvExploreOtherCourses;
      // Cast to CustomFontTextView, unlike the Lato text classes used for the other text views. It
      // is the only text view the constructor keeps.
      CustomFontTextView tvExploreOtherCourses = (CustomFontTextView) rootView.findViewById(id);
      if (tvExploreOtherCourses == null) {
        break missingId;
      }

      id = R.id.tvJoinLeave;
      LatoBoldText tvJoinLeave = (LatoBoldText) rootView.findViewById(id);
      if (tvJoinLeave == null) {
        break missingId;
      }

      id = R.id.tvNoResults;
      LatoRegularText tvNoResults = (LatoRegularText) rootView.findViewById(id);
      if (tvNoResults == null) {
        break missingId;
      }

      id = R.id.tvProceed;
      LatoRegularText tvProceed = (LatoRegularText) rootView.findViewById(id);
      if (tvProceed == null) {
        break missingId;
      }

      id = R.id.tvSearchPrompt;
      LatoRegularText tvSearchPrompt = (LatoRegularText) rootView.findViewById(id);
      if (tvSearchPrompt == null) {
        break missingId;
      }

      id = R.id.tvWelcomeBack;
      LatoBoldText tvWelcomeBack = (LatoBoldText) rootView.findViewById(id);
      if (tvWelcomeBack == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a RelativeLayout. With another root
      // type, this line throws a ClassCastException even after every child lookup has succeeded.
      // The arguments must follow the constructor's parameter order.
      return new ActivitySearchBinding((RelativeLayout) rootView, btnViewCourses,
          cvExploreAllCourses, cvJoinLeave, elvEntranceExams1, elvEntranceExams2, etSearch,
          etSearch1, flRecent, flTrending, ivBackButton, ivBackButton1, ivClearRecent, ivIconImage,
          ivIconImage2, ivIconImage3, ivSearch, ivSearch2, llContainer1, llContainer2, llContainer3,
          llEmptyView, llOr, llRandom, llRecentSearches, llTrendingSearches, lvTrendingSearches,
          mScroll, mScroll2, progressWheel, rlLayout, rlSearchBar, rlSearchLayout, rvCategoryCourses,
          rvChildCategories, rvEnrolledCourses, rvMainCategories, rvSearchCategories, rvSearchCourses,
          rvSubCategories, rvSuggestions, scroll3, separator, toolbar, transOverlay, tvArrange,
          tvCategoryName3, tvCategorySubText, tvCategorySubText2, tvCategorySubText3, tvEmptyView,
          tvEnrollHeader, tvExploreAllCourses, tvExploreOtherCourses, tvJoinLeave, tvNoResults,
          tvProceed, tvSearchPrompt, tvWelcomeBack);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name, ending in id/ and the entry name, so the message names the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though no null was dereferenced, so callers that
    // handle a missing view must catch that type. bind never returns null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
