/*
 * Gives typed access to the fragment_feed layout: six filter check boxes, a view-all card, the
 * featured-content and feed lists, a scroll view and a placeholder binding. inflate builds the
 * tree, and bind looks up fifteen ids in a fixed order, treating the root itself as the refresh
 * layout. It throws a NullPointerException naming the first id not found. Every exposed field is
 * filled from one of those lookups or from the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;

public final class FragmentFeedBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  /**
   * The six check boxes are renamed from their ids: cbAll becomes allCheckBox, and likewise for
   * answers, courses, docs-videos, questions and tests.
   */
  @NonNull
  public final CheckBox allCheckBox;

  @NonNull
  public final CheckBox answersCheckBox;

  @NonNull
  public final CheckBox coursesCheckBox;

  @NonNull
  public final CheckBox docsVideosCheckBox;

  @NonNull
  public final CheckBox questionsCheckBox;

  @NonNull
  public final CheckBox testsCheckBox;

  /**
   * Found under id cvViewAll. featuredContent below comes from llFeaturedContent.
   */
  @NonNull
  public final CardView viewAllCard;

  @NonNull
  public final LinearLayout featuredContent;

  @NonNull
  public final NestedScrollView mScroll;

  /**
   * This is the same object that getRoot returns, because bind passes the root view in both
   * places.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView rvFeaturedContent;

  @NonNull
  public final RecyclerView rvFeed;

  @NonNull
  public final LatoBoldText tvViewAll;

  private FragmentFeedBinding(@NonNull SwipeRefreshLayout rootView, @NonNull CheckBox cbAll,
      @NonNull CheckBox cbAnswers, @NonNull CheckBox cbCourses, @NonNull CheckBox cbDocsVideos,
      @NonNull CheckBox cbQuestions, @NonNull CheckBox cbTests, @NonNull CardView cvViewAll,
      @NonNull HorizontalScrollView hsvFilter, @NonNull LinearLayout llCheckBox,
      @NonNull LinearLayout llFeaturedContent, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull PlaceholderBinding placeholder,
      @NonNull RecyclerView rvFeaturedContent, @NonNull RecyclerView rvFeed,
      @NonNull LatoBoldText tvViewAll) {
    this.rootView = rootView;
    this.allCheckBox = cbAll;
    this.answersCheckBox = cbAnswers;
    this.coursesCheckBox = cbCourses;
    this.docsVideosCheckBox = cbDocsVideos;
    this.questionsCheckBox = cbQuestions;
    this.testsCheckBox = cbTests;
    this.viewAllCard = cvViewAll;
    this.featuredContent = llFeaturedContent;
    this.mScroll = mScroll;
    this.refreshLayout = refreshLayout;
    this.placeholder = placeholder;
    this.rvFeaturedContent = rvFeaturedContent;
    this.rvFeed = rvFeed;
    this.tvViewAll = tvViewAll;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root, not parent, is returned. attachToParent true requires a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.fragment_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. For example, if cbDocsVideos is missing, the first three lookups
    // succeed and id is R.id.cbDocsVideos at the break. Nothing after it is built, including the
    // placeholder binding.
    missingId: {
      id = R.id.cbAll;
      CheckBox cbAll = (CheckBox) rootView.findViewById(id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.cbAnswers;
      CheckBox cbAnswers = (CheckBox) rootView.findViewById(id);
      if (cbAnswers == null) {
        break missingId;
      }

      id = R.id.cbCourses;
      CheckBox cbCourses = (CheckBox) rootView.findViewById(id);
      if (cbCourses == null) {
        break missingId;
      }

      id = R.id.cbDocsVideos;
      CheckBox cbDocsVideos = (CheckBox) rootView.findViewById(id);
      if (cbDocsVideos == null) {
        break missingId;
      }

      id = R.id.cbQuestions;
      CheckBox cbQuestions = (CheckBox) rootView.findViewById(id);
      if (cbQuestions == null) {
        break missingId;
      }

      id = R.id.cbTests;
      CheckBox cbTests = (CheckBox) rootView.findViewById(id);
      if (cbTests == null) {
        break missingId;
      }

      id = R.id.cvViewAll;
      CardView cvViewAll = (CardView) rootView.findViewById(id);
      if (cvViewAll == null) {
        break missingId;
      }

      // hsvFilter and llCheckBox are required too. Removing either from the layout makes bind
      // throw, even though no field exposes them.
      id = R.id.hsvFilter;
      HorizontalScrollView hsvFilter = (HorizontalScrollView) rootView.findViewById(id);
      if (hsvFilter == null) {
        break missingId;
      }

      id = R.id.llCheckBox;
      LinearLayout llCheckBox = (LinearLayout) rootView.findViewById(id);
      if (llCheckBox == null) {
        break missingId;
      }

      id = R.id.llFeaturedContent;
      LinearLayout llFeaturedContent = (LinearLayout) rootView.findViewById(id);
      if (llFeaturedContent == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = (NestedScrollView) rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      // The refresh layout is the root itself, so it needs no lookup or null check. A root of
      // another type fails here with ClassCastException before the remaining ids are checked.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.placeholder;
      // Fetched as a plain View and wrapped by PlaceholderBinding.bind only after the null check.
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      id = R.id.rvFeaturedContent;
      RecyclerView rvFeaturedContent = (RecyclerView) rootView.findViewById(id);
      if (rvFeaturedContent == null) {
        break missingId;
      }

      id = R.id.rvFeed;
      RecyclerView rvFeed = (RecyclerView) rootView.findViewById(id);
      if (rvFeed == null) {
        break missingId;
      }

      id = R.id.tvViewAll;
      LatoBoldText tvViewAll = (LatoBoldText) rootView.findViewById(id);
      if (tvViewAll == null) {
        break missingId;
      }

      return new FragmentFeedBinding((SwipeRefreshLayout) rootView, cbAll, cbAnswers, cbCourses,
          cbDocsVideos, cbQuestions, cbTests, cvViewAll, hsvFilter, llCheckBox, llFeaturedContent,
          mScroll, refreshLayout, binding_placeholder, rvFeaturedContent, rvFeed, tvViewAll);
    }
    // Reached only through a break. id then names the lookup that failed, never the root, since
    // the root is not looked up by id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
