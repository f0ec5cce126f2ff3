/*
 * Binds the timeline fragment layout: a filter bar with five filter cards and their labels, a
 * horizontal scroll area, a joining-date row, a floating action button, and a swipe-refresh list.
 * Both inflate overloads inflate the timeline fragment layout and pass the result to bind. bind
 * resolves nineteen IDs in alphabetical order and throws a NullPointerException naming the first
 * absent one. The resulting object exposes each filter card, its matching label and the filter
 * container, and getRoot returns the RelativeLayout root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public final class TimelineBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each filter card field pairs with a label field of the same suffix, for example cvFilterByTest
   * with tvFilterByTest.
   */
  @NonNull
  public final CardView cvFilterByAnswer;

  @NonNull
  public final CardView cvFilterByCourse;

  @NonNull
  public final CardView cvFilterByDocVideo;

  @NonNull
  public final CardView cvFilterByQuestion;

  @NonNull
  public final CardView cvFilterByTest;

  @NonNull
  public final LinearLayout llFilters;

  @NonNull
  public final LatoRegularText tvFilterByAnswer;

  @NonNull
  public final LatoRegularText tvFilterByCourse;

  @NonNull
  public final LatoRegularText tvFilterByDocVideo;

  @NonNull
  public final LatoRegularText tvFilterByQuestion;

  @NonNull
  public final LatoRegularText tvFilterByTest;

  /**
   * The constructor assigns the five cards, their five labels, llFilters and the root; the other
   * arguments are accepted so bind can pass everything it resolved in one call.
   */
  private TimelineBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvFilter,
      @NonNull CardView cvFilterByAnswer, @NonNull CardView cvFilterByCourse,
      @NonNull CardView cvFilterByDocVideo, @NonNull CardView cvFilterByQuestion,
      @NonNull CardView cvFilterByTest, @NonNull FloatingActionButton fab,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull LinearLayout llFilters,
      @NonNull LinearLayout llJoiningDate, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull LatoRegularText tvFilter,
      @NonNull LatoRegularText tvFilterByAnswer, @NonNull LatoRegularText tvFilterByCourse,
      @NonNull LatoRegularText tvFilterByDocVideo, @NonNull LatoRegularText tvFilterByQuestion,
      @NonNull LatoRegularText tvFilterByTest, @NonNull LatoRegularText tvJoiningDate) {
    this.rootView = rootView;
    this.cvFilterByAnswer = cvFilterByAnswer;
    this.cvFilterByCourse = cvFilterByCourse;
    this.cvFilterByDocVideo = cvFilterByDocVideo;
    this.cvFilterByQuestion = cvFilterByQuestion;
    this.cvFilterByTest = cvFilterByTest;
    this.llFilters = llFilters;
    this.tvFilterByAnswer = tvFilterByAnswer;
    this.tvFilterByCourse = tvFilterByCourse;
    this.tvFilterByDocVideo = tvFilterByDocVideo;
    this.tvFilterByQuestion = tvFilterByQuestion;
    this.tvFilterByTest = tvFilterByTest;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimelineBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the inflated root, while attach stays
    // false so the explicit addView below controls attachment.
    View root = inflater.inflate(R.layout.fragment_timeline, parent, false);
    // A true attachToParent with a null parent throws at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimelineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    // Lookups walk alphabetical order, so with both fab and tvJoiningDate missing, the fab check
    // breaks first and the message names fab.
    missingId: {
      id = R.id.cvFilter;
      CardView cvFilter = rootView.findViewById(id);
      if (cvFilter == null) {
        break missingId;
      }

      // The five card lookups run in the same suffix order as the label lookups further down.
      id = R.id.cvFilterByAnswer;
      CardView cvFilterByAnswer = rootView.findViewById(id);
      if (cvFilterByAnswer == null) {
        break missingId;
      }

      id = R.id.cvFilterByCourse;
      CardView cvFilterByCourse = rootView.findViewById(id);
      if (cvFilterByCourse == null) {
        break missingId;
      }

      id = R.id.cvFilterByDocVideo;
      CardView cvFilterByDocVideo = rootView.findViewById(id);
      if (cvFilterByDocVideo == null) {
        break missingId;
      }

      id = R.id.cvFilterByQuestion;
      CardView cvFilterByQuestion = rootView.findViewById(id);
      if (cvFilterByQuestion == null) {
        break missingId;
      }

      id = R.id.cvFilterByTest;
      CardView cvFilterByTest = rootView.findViewById(id);
      if (cvFilterByTest == null) {
        break missingId;
      }

      // fab is typed FloatingActionButton; a view of another class under this ID throws
      // ClassCastException at assignment rather than failing the null check.
      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = rootView.findViewById(id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.llFilters;
      LinearLayout llFilters = rootView.findViewById(id);
      if (llFilters == null) {
        break missingId;
      }

      id = R.id.llJoiningDate;
      LinearLayout llJoiningDate = rootView.findViewById(id);
      if (llJoiningDate == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      // ClassAnswerBinding looks up this same ID name, but each bind searches only its own
      // rootView, so the two layouts are resolved independently.
      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvFilter;
      LatoRegularText tvFilter = rootView.findViewById(id);
      if (tvFilter == null) {
        break missingId;
      }

      // Label checks begin here and mirror the card order above, from Answer through Test.
      id = R.id.tvFilterByAnswer;
      LatoRegularText tvFilterByAnswer = rootView.findViewById(id);
      if (tvFilterByAnswer == null) {
        break missingId;
      }

      id = R.id.tvFilterByCourse;
      LatoRegularText tvFilterByCourse = rootView.findViewById(id);
      if (tvFilterByCourse == null) {
        break missingId;
      }

      id = R.id.tvFilterByDocVideo;
      LatoRegularText tvFilterByDocVideo = rootView.findViewById(id);
      if (tvFilterByDocVideo == null) {
        break missingId;
      }

      id = R.id.tvFilterByQuestion;
      LatoRegularText tvFilterByQuestion = rootView.findViewById(id);
      if (tvFilterByQuestion == null) {
        break missingId;
      }

      id = R.id.tvFilterByTest;
      LatoRegularText tvFilterByTest = rootView.findViewById(id);
      if (tvFilterByTest == null) {
        break missingId;
      }

      // tvJoiningDate is the final lookup; passing it means all nineteen views were found.
      id = R.id.tvJoiningDate;
      LatoRegularText tvJoiningDate = rootView.findViewById(id);
      if (tvJoiningDate == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout, the same type getRoot returns.
      return new TimelineBinding((RelativeLayout) rootView, cvFilter, cvFilterByAnswer,
          cvFilterByCourse, cvFilterByDocVideo, cvFilterByQuestion, cvFilterByTest, fab,
          horizontalScrollView, llFilters, llJoiningDate, mRecyclerView, mSwipeRefreshLayout,
          tvFilter, tvFilterByAnswer, tvFilterByCourse, tvFilterByDocVideo, tvFilterByQuestion,
          tvFilterByTest, tvJoiningDate);
    }
    // The ID's resource name is looked up only on failure, after the block exits through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
