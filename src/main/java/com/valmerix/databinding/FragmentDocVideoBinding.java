/*
 * Binds a fragment layout whose RelativeLayout root holds a horizontal row of check boxes, three
 * cards, a swipe-to-refresh RecyclerView and a floating action button. inflate produces the root
 * and passes it to bind. bind checks that all twenty child ids resolve, in a fixed order, and
 * throws on the first that does not. The resulting object exposes the root through getRoot, plus
 * four text views as fields.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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

public final class FragmentDocVideoBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Filled from the view with id tvNoData. The field name and the id differ, so search for the id
   * when editing the layout.
   */
  @NonNull
  public final LatoRegularText noDataText;

  /**
   * Filled from the view with id tvRated.
   */
  @NonNull
  public final LatoRegularText ratedText;

  /**
   * Filled from the view with id tvSaved.
   */
  @NonNull
  public final LatoRegularText savedText;

  /**
   * Filled from the view with id tvViewed.
   */
  @NonNull
  public final LatoRegularText viewedText;

  /**
   * Parameter order must match the call in bind exactly. The six check boxes share one type, and
   * tvName and the four trailing views are all LatoRegularText, so swapping two would still
   * compile and silently put the wrong view into a field.
   */
  private FragmentDocVideoBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox cbAll,
      @NonNull CheckBox cbAnswers, @NonNull CheckBox cbCourses, @NonNull CheckBox cbDocsVideos,
      @NonNull CheckBox cbQuestions, @NonNull CheckBox cbTests, @NonNull CardView cvRated,
      @NonNull CardView cvSaved, @NonNull CardView cvViewed, @NonNull FloatingActionButton fab,
      @NonNull HorizontalScrollView hsvFilter, @NonNull LinearLayout llCheckBox,
      @NonNull LinearLayout llHeader, @NonNull RecyclerView mRecyclerView,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull LatoRegularText tvName,
      @NonNull LatoRegularText noDataText, @NonNull LatoRegularText ratedText,
      @NonNull LatoRegularText savedText, @NonNull LatoRegularText viewedText) {
    this.rootView = rootView;
    this.noDataText = noDataText;
    this.ratedText = ratedText;
    this.savedText = savedText;
    this.viewedText = viewedText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDocVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDocVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflated root as the return value for bind; attaching is done manually below
    // and then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_doc_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDocVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // All twenty ids must resolve for bind to succeed, not only the four that become fields. The
    // first failing one in this order is the one reported.
    missingId: {
      id = R.id.cbAll;
      CheckBox cbAll = rootView.findViewById(id);
      if (cbAll == null) {
        break missingId;
      }

      id = R.id.cbAnswers;
      CheckBox cbAnswers = rootView.findViewById(id);
      if (cbAnswers == null) {
        break missingId;
      }

      id = R.id.cbCourses;
      CheckBox cbCourses = rootView.findViewById(id);
      if (cbCourses == null) {
        break missingId;
      }

      id = R.id.cbDocsVideos;
      CheckBox cbDocsVideos = rootView.findViewById(id);
      if (cbDocsVideos == null) {
        break missingId;
      }

      id = R.id.cbQuestions;
      CheckBox cbQuestions = rootView.findViewById(id);
      if (cbQuestions == null) {
        break missingId;
      }

      id = R.id.cbTests;
      CheckBox cbTests = rootView.findViewById(id);
      if (cbTests == null) {
        break missingId;
      }

      id = R.id.cvRated;
      CardView cvRated = rootView.findViewById(id);
      if (cvRated == null) {
        break missingId;
      }

      id = R.id.cvSaved;
      CardView cvSaved = rootView.findViewById(id);
      if (cvSaved == null) {
        break missingId;
      }

      id = R.id.cvViewed;
      CardView cvViewed = rootView.findViewById(id);
      if (cvViewed == null) {
        break missingId;
      }

      id = R.id.fab;
      FloatingActionButton fab = rootView.findViewById(id);
      if (fab == null) {
        break missingId;
      }

      id = R.id.hsvFilter;
      HorizontalScrollView hsvFilter = rootView.findViewById(id);
      if (hsvFilter == null) {
        break missingId;
      }

      id = R.id.llCheckBox;
      LinearLayout llCheckBox = rootView.findViewById(id);
      if (llCheckBox == null) {
        break missingId;
      }

      id = R.id.llHeader;
      LinearLayout llHeader = rootView.findViewById(id);
      if (llHeader == null) {
        break missingId;
      }

      id = R.id.mRecyclerView;
      RecyclerView mRecyclerView = rootView.findViewById(id);
      if (mRecyclerView == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvName;
      LatoRegularText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // tvNoData fills noDataText. Likewise tvRated, tvSaved and tvViewed below fill ratedText,
      // savedText and viewedText.
      id = R.id.tvNoData;
      LatoRegularText tvNoData = rootView.findViewById(id);
      if (tvNoData == null) {
        break missingId;
      }

      id = R.id.tvRated;
      LatoRegularText tvRated = rootView.findViewById(id);
      if (tvRated == null) {
        break missingId;
      }

      id = R.id.tvSaved;
      LatoRegularText tvSaved = rootView.findViewById(id);
      if (tvSaved == null) {
        break missingId;
      }

      id = R.id.tvViewed;
      LatoRegularText tvViewed = rootView.findViewById(id);
      if (tvViewed == null) {
        break missingId;
      }

      // The RelativeLayout cast happens only after all lookups pass, so a root of another type
      // gives a ClassCastException, not the missing-view message.
      return new FragmentDocVideoBinding((RelativeLayout) rootView, cbAll, cbAnswers, cbCourses,
          cbDocsVideos, cbQuestions, cbTests, cvRated, cvSaved, cvViewed, fab, hsvFilter,
          llCheckBox, llHeader, mRecyclerView, mSwipeRefreshLayout, tvName, tvNoData, tvRated,
          tvSaved, tvViewed);
    }
    // Reached only through a break, with id holding the first unresolved lookup; getResourceName
    // gives its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
