/*
 * Builds a typed holder for the course screen layout so callers reach its views through fields
 * instead of repeated ID lookups. Callers either inflate the activity_course layout or pass an
 * already inflated root to bind. bind finds every required view, including four included
 * sub-layouts wrapped in their own binding classes. It fails with the ID of the first view that is
 * absent. On success, the private constructor keeps the root plus eight cards and the renew
 * sub-binding as final fields, so the object never changes after it is built.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontButton;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldRadioButton;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.wefika.flowlayout.FlowLayout;

public final class ActivityCourseBinding {
  /**
   * The same view that was passed to bind, already cast to RelativeLayout. getRoot exposes it,
   * while callers reach the named children through the public fields.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * These eight CardView fields and renew are the public handles this class keeps. None of them
   * can be null on a built instance, because bind only calls the constructor once every lookup has
   * succeeded.
   */
  @NonNull
  public final CardView cvAnalysis;

  @NonNull
  public final CardView cvDynamicTest;

  @NonNull
  public final CardView cvRaiseDemand;

  @NonNull
  public final CardView cvRating;

  @NonNull
  public final CardView cvRelatedForum;

  @NonNull
  public final CardView cvSearchCourse;

  @NonNull
  public final CardView cvShareCourse;

  @NonNull
  public final CardView cvViewMoreOthers;

  /**
   * Holds the nested binding created from the view with ID renew, not that raw view, so callers
   * reach its children through TimeLeftBinding's own fields.
   */
  @NonNull
  public final TimeLeftBinding renew;

  /**
   * Private, so instances come only from bind, directly or through inflate. It receives every view
   * bind found, in bind's lookup order, but assigns only the fields declared above. Exposing
   * another view means adding a field and an assignment here; the parameter already exists.
   */
  private ActivityCourseBinding(@NonNull RelativeLayout rootView, @NonNull Button btnDone1,
      @NonNull CustomFontButton btnDone6, @NonNull CardView cardView,
      @NonNull CardView cvAnalysis, @NonNull CardView cvDemoCourseContent,
      @NonNull CardView cvDemoLeaveCourse, @NonNull CardView cvDescription,
      @NonNull CardView cvDescriptionInclude, @NonNull CardView cvDynamicTest,
      @NonNull CardView cvFeedback, @NonNull CardView cvImage, @NonNull CardView cvLeaveCourse,
      @NonNull CardView cvOtherOptions, @NonNull CardView cvProgress,
      @NonNull CardView cvRaiseDemand, @NonNull CardView cvRating,
      @NonNull CardView cvRelatedForum, @NonNull CardView cvSearchCourse,
      @NonNull CardView cvShareCourse, @NonNull CardView cvUpgrade, @NonNull CardView cvUserName,
      @NonNull CardView cvViewMoreOthers, @NonNull EditText etComment,
      @NonNull FlowLayout flBagdes, @NonNull InfinityBannerBinding infinity,
      @NonNull ImageView ivCourseCompleted, @NonNull ImageView ivCourseContent,
      @NonNull ImageView ivCourseImage, @NonNull ImageView ivRaiseDemand,
      @NonNull ImageView ivShareCourse, @NonNull LinearLayout llComment,
      @NonNull LinearLayout llDescription, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llInfinityBanner1, @NonNull LinearLayout llRating,
      @NonNull LinearLayout llRelatedCourses, @NonNull LinearLayout llRoot,
      @NonNull LinearLayout llUserName, @NonNull NestedScrollView mScroll,
      @NonNull SwipeRefreshLayout mSwipeRefreshLayout, @NonNull ProgressBar pbCourseProgress,
      @NonNull DialogRatingBinding rating, @NonNull LatoBoldRadioButton rbAverage,
      @NonNull LatoBoldRadioButton rbExcellent, @NonNull LatoBoldRadioButton rbPoor,
      @NonNull TimeLeftBinding renew, @NonNull RadioGroup rgRating,
      @NonNull RelativeLayout rlCourseData, @NonNull RecyclerView rvCourseContents,
      @NonNull RecyclerView rvRelatedCourses, @NonNull RecyclerView rvSubCourses,
      @NonNull LatoRegularText text1, @NonNull LatoBoldText text2, @NonNull ToolbarBinding toolbar,
      @NonNull LatoBoldText tvAnalysis, @NonNull LatoBoldText tvCourseContents,
      @NonNull LatoBlackText tvCourseTitle, @NonNull LatoBoldText tvDemoCourseContent,
      @NonNull LatoRegularText tvDemoLeaveCourse, @NonNull LatoRegularText tvDescription,
      @NonNull LatoBoldText tvDynamicTest, @NonNull LatoBoldText tvEnrollNow,
      @NonNull LatoRegularText tvEnrolledUsers, @NonNull LatoBoldText tvLeaveCourse,
      @NonNull LatoRegularText tvProgress, @NonNull LatoBoldText tvRaiseDemand,
      @NonNull LatoRegularText tvRating, @NonNull LatoBoldText tvRelatedForum,
      @NonNull LatoBoldText tvSearchCourse, @NonNull LatoBoldText tvShareCourse,
      @NonNull LatoBoldText tvSubmit, @NonNull LatoRegularText tvUserName,
      @NonNull LatoBlackText tvViewMoreOthers) {
    this.rootView = rootView;
    this.cvAnalysis = cvAnalysis;
    this.cvDynamicTest = cvDynamicTest;
    this.cvRaiseDemand = cvRaiseDemand;
    this.cvRating = cvRating;
    this.cvRelatedForum = cvRelatedForum;
    this.cvSearchCourse = cvSearchCourse;
    this.cvShareCourse = cvShareCourse;
    this.cvViewMoreOthers = cvViewMoreOthers;
    this.renew = renew;
  }

  /**
   * Returns the root passed to bind, never null, for attaching or displaying the whole layout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment. The root gets no layout params
   * derived from a parent.
   */
  @NonNull
  public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates activity_course and binds it. Setting attachToParent to true requires a non-null
   * parent, because addView is then called on it.
   */
  @NonNull
  public static ActivityCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater from attaching the view itself. Parent only supplies
    // layout params here, so the single addView below is the only attachment.
    View root = inflater.inflate(R.layout.activity_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attachment. A missing view therefore throws even though the root
    // may already have been added to parent.
    return bind(root);
  }

  /**
   * Accepts any root whose subtree contains every required ID. The root itself must be a
   * RelativeLayout; otherwise the cast at construction throws ClassCastException, and only after
   * all lookups have passed.
   */
  @NonNull
  public static ActivityCourseBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks out of this labeled block with id still holding the ID that
    // failed. The success path returns from inside the block, so the code after it runs only when
    // a view is missing.
    missingId: {
      // The lookup order decides which ID the error names. If btnDone1 and cvRating are both
      // absent, btnDone1 is reported because it is checked first.
      id = R.id.btnDone1;
      Button btnDone1 = rootView.findViewById(id);
      if (btnDone1 == null) {
        break missingId;
      }

      id = R.id.btnDone6;
      CustomFontButton btnDone6 = rootView.findViewById(id);
      if (btnDone6 == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cvAnalysis;
      CardView cvAnalysis = rootView.findViewById(id);
      if (cvAnalysis == null) {
        break missingId;
      }

      id = R.id.cvDemoCourseContent;
      CardView cvDemoCourseContent = rootView.findViewById(id);
      if (cvDemoCourseContent == null) {
        break missingId;
      }

      id = R.id.cvDemoLeaveCourse;
      CardView cvDemoLeaveCourse = rootView.findViewById(id);
      if (cvDemoLeaveCourse == null) {
        break missingId;
      }

      id = R.id.cvDescription;
      CardView cvDescription = rootView.findViewById(id);
      if (cvDescription == null) {
        break missingId;
      }

      id = R.id.cvDescriptionInclude;
      CardView cvDescriptionInclude = rootView.findViewById(id);
      if (cvDescriptionInclude == null) {
        break missingId;
      }

      id = R.id.cvDynamicTest;
      CardView cvDynamicTest = rootView.findViewById(id);
      if (cvDynamicTest == null) {
        break missingId;
      }

      id = R.id.cvFeedback;
      CardView cvFeedback = rootView.findViewById(id);
      if (cvFeedback == null) {
        break missingId;
      }

      id = R.id.cvImage;
      CardView cvImage = rootView.findViewById(id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.cvLeaveCourse;
      CardView cvLeaveCourse = rootView.findViewById(id);
      if (cvLeaveCourse == null) {
        break missingId;
      }

      id = R.id.cvOtherOptions;
      CardView cvOtherOptions = rootView.findViewById(id);
      if (cvOtherOptions == null) {
        break missingId;
      }

      id = R.id.cvProgress;
      CardView cvProgress = rootView.findViewById(id);
      if (cvProgress == null) {
        break missingId;
      }

      id = R.id.cvRaiseDemand;
      CardView cvRaiseDemand = rootView.findViewById(id);
      if (cvRaiseDemand == null) {
        break missingId;
      }

      id = R.id.cvRating;
      CardView cvRating = rootView.findViewById(id);
      if (cvRating == null) {
        break missingId;
      }

      id = R.id.cvRelatedForum;
      CardView cvRelatedForum = rootView.findViewById(id);
      if (cvRelatedForum == null) {
        break missingId;
      }

      id = R.id.cvSearchCourse;
      CardView cvSearchCourse = rootView.findViewById(id);
      if (cvSearchCourse == null) {
        break missingId;
      }

      id = R.id.cvShareCourse;
      CardView cvShareCourse = rootView.findViewById(id);
      if (cvShareCourse == null) {
        break missingId;
      }

      id = R.id.cvUpgrade;
      CardView cvUpgrade = rootView.findViewById(id);
      if (cvUpgrade == null) {
        break missingId;
      }

      id = R.id.cvUserName;
      CardView cvUserName = rootView.findViewById(id);
      if (cvUserName == null) {
        break missingId;
      }

      id = R.id.cvViewMoreOthers;
      CardView cvViewMoreOthers = rootView.findViewById(id);
      if (cvViewMoreOthers == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.flBagdes;
      FlowLayout flBagdes = rootView.findViewById(id);
      if (flBagdes == null) {
        break missingId;
      }

      // Included layouts are found as plain View. Their typed children are resolved by the nested
      // binding rather than here.
      id = R.id.infinity;
      View infinity = rootView.findViewById(id);
      if (infinity == null) {
        break missingId;
      }
      // The nested bind runs right away, before any later lookup. A failure inside it therefore
      // surfaces before the remaining IDs of this layout are checked.
      InfinityBannerBinding binding_infinity = InfinityBannerBinding.bind(infinity);

      id = R.id.ivCourseCompleted;
      ImageView ivCourseCompleted = rootView.findViewById(id);
      if (ivCourseCompleted == null) {
        break missingId;
      }

      id = R.id.ivCourseContent;
      ImageView ivCourseContent = rootView.findViewById(id);
      if (ivCourseContent == null) {
        break missingId;
      }

      id = R.id.ivCourseImage;
      ImageView ivCourseImage = rootView.findViewById(id);
      if (ivCourseImage == null) {
        break missingId;
      }

      id = R.id.ivRaiseDemand;
      ImageView ivRaiseDemand = rootView.findViewById(id);
      if (ivRaiseDemand == null) {
        break missingId;
      }

      id = R.id.ivShareCourse;
      ImageView ivShareCourse = rootView.findViewById(id);
      if (ivShareCourse == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.llDescription;
      LinearLayout llDescription = rootView.findViewById(id);
      if (llDescription == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llInfinityBanner1;
      LinearLayout llInfinityBanner1 = rootView.findViewById(id);
      if (llInfinityBanner1 == null) {
        break missingId;
      }

      id = R.id.llRating;
      LinearLayout llRating = rootView.findViewById(id);
      if (llRating == null) {
        break missingId;
      }

      id = R.id.llRelatedCourses;
      LinearLayout llRelatedCourses = rootView.findViewById(id);
      if (llRelatedCourses == null) {
        break missingId;
      }

      id = R.id.llRoot;
      LinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.llUserName;
      LinearLayout llUserName = rootView.findViewById(id);
      if (llUserName == null) {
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

      id = R.id.pbCourseProgress;
      ProgressBar pbCourseProgress = rootView.findViewById(id);
      if (pbCourseProgress == null) {
        break missingId;
      }

      // Like infinity, this included layout is wrapped in DialogRatingBinding as soon as it is
      // found.
      id = R.id.rating;
      View rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }
      DialogRatingBinding binding_rating = DialogRatingBinding.bind(rating);

      id = R.id.rbAverage;
      LatoBoldRadioButton rbAverage = rootView.findViewById(id);
      if (rbAverage == null) {
        break missingId;
      }

      id = R.id.rbExcellent;
      LatoBoldRadioButton rbExcellent = rootView.findViewById(id);
      if (rbExcellent == null) {
        break missingId;
      }

      id = R.id.rbPoor;
      LatoBoldRadioButton rbPoor = rootView.findViewById(id);
      if (rbPoor == null) {
        break missingId;
      }

      // The only included layout kept as a public field, through the binding built on the next
      // lines.
      id = R.id.renew;
      View renew = rootView.findViewById(id);
      if (renew == null) {
        break missingId;
      }
      TimeLeftBinding binding_renew = TimeLeftBinding.bind(renew);

      id = R.id.rgRating;
      RadioGroup rgRating = rootView.findViewById(id);
      if (rgRating == null) {
        break missingId;
      }

      id = R.id.rlCourseData;
      RelativeLayout rlCourseData = rootView.findViewById(id);
      if (rlCourseData == null) {
        break missingId;
      }

      id = R.id.rvCourseContents;
      RecyclerView rvCourseContents = rootView.findViewById(id);
      if (rvCourseContents == null) {
        break missingId;
      }

      id = R.id.rvRelatedCourses;
      RecyclerView rvRelatedCourses = rootView.findViewById(id);
      if (rvRelatedCourses == null) {
        break missingId;
      }

      id = R.id.rvSubCourses;
      RecyclerView rvSubCourses = rootView.findViewById(id);
      if (rvSubCourses == null) {
        break missingId;
      }

      id = R.id.text1;
      LatoRegularText text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.text2;
      LatoBoldText text2 = rootView.findViewById(id);
      if (text2 == null) {
        break missingId;
      }

      // The toolbar include is wrapped in ToolbarBinding after the lookup succeeds, in the same
      // way as the other includes.
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvAnalysis;
      LatoBoldText tvAnalysis = rootView.findViewById(id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tvCourseContents;
      LatoBoldText tvCourseContents = rootView.findViewById(id);
      if (tvCourseContents == null) {
        break missingId;
      }

      id = R.id.tvCourseTitle;
      LatoBlackText tvCourseTitle = rootView.findViewById(id);
      if (tvCourseTitle == null) {
        break missingId;
      }

      id = R.id.tvDemoCourseContent;
      LatoBoldText tvDemoCourseContent = rootView.findViewById(id);
      if (tvDemoCourseContent == null) {
        break missingId;
      }

      id = R.id.tvDemoLeaveCourse;
      LatoRegularText tvDemoLeaveCourse = rootView.findViewById(id);
      if (tvDemoLeaveCourse == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      LatoRegularText tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvDynamicTest;
      LatoBoldText tvDynamicTest = rootView.findViewById(id);
      if (tvDynamicTest == null) {
        break missingId;
      }

      id = R.id.tvEnrollNow;
      LatoBoldText tvEnrollNow = rootView.findViewById(id);
      if (tvEnrollNow == null) {
        break missingId;
      }

      id = R.id.tvEnrolledUsers;
      LatoRegularText tvEnrolledUsers = rootView.findViewById(id);
      if (tvEnrolledUsers == null) {
        break missingId;
      }

      id = R.id.tvLeaveCourse;
      LatoBoldText tvLeaveCourse = rootView.findViewById(id);
      if (tvLeaveCourse == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      LatoRegularText tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvRaiseDemand;
      LatoBoldText tvRaiseDemand = rootView.findViewById(id);
      if (tvRaiseDemand == null) {
        break missingId;
      }

      id = R.id.tvRating;
      LatoRegularText tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      id = R.id.tvRelatedForum;
      LatoBoldText tvRelatedForum = rootView.findViewById(id);
      if (tvRelatedForum == null) {
        break missingId;
      }

      id = R.id.tvSearchCourse;
      LatoBoldText tvSearchCourse = rootView.findViewById(id);
      if (tvSearchCourse == null) {
        break missingId;
      }

      id = R.id.tvShareCourse;
      LatoBoldText tvShareCourse = rootView.findViewById(id);
      if (tvShareCourse == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      LatoBoldText tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      LatoRegularText tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvViewMoreOthers;
      LatoBlackText tvViewMoreOthers = rootView.findViewById(id);
      if (tvViewMoreOthers == null) {
        break missingId;
      }

      // Arguments are positional and many share a type, such as the fifteen CardView parameters.
      // Swapping two of them would still compile but would assign the wrong view to a field, so
      // the order must match the constructor exactly.
      return new ActivityCourseBinding((RelativeLayout) rootView, btnDone1, btnDone6, cardView,
          cvAnalysis, cvDemoCourseContent, cvDemoLeaveCourse, cvDescription, cvDescriptionInclude,
          cvDynamicTest, cvFeedback, cvImage, cvLeaveCourse, cvOtherOptions, cvProgress,
          cvRaiseDemand, cvRating, cvRelatedForum, cvSearchCourse, cvShareCourse, cvUpgrade,
          cvUserName, cvViewMoreOthers, etComment, flBagdes, binding_infinity, ivCourseCompleted,
          ivCourseContent, ivCourseImage, ivRaiseDemand, ivShareCourse, llComment, llDescription,
          llFeedback, llInfinityBanner1, llRating, llRelatedCourses, llRoot, llUserName, mScroll,
          mSwipeRefreshLayout, pbCourseProgress, binding_rating, rbAverage, rbExcellent, rbPoor,
          binding_renew, rgRating, rlCourseData, rvCourseContents, rvRelatedCourses, rvSubCourses,
          text1, text2, binding_toolbar, tvAnalysis, tvCourseContents, tvCourseTitle,
          tvDemoCourseContent, tvDemoLeaveCourse, tvDescription, tvDynamicTest, tvEnrollNow,
          tvEnrolledUsers, tvLeaveCourse, tvProgress, tvRaiseDemand, tvRating, tvRelatedForum,
          tvSearchCourse, tvShareCourse, tvSubmit, tvUserName, tvViewMoreOthers);
    }
    // Reached only through a break, so id holds the failing ID. getResourceName turns it into the
    // full package:type/entry name; if cvRating were missing, the message would end with that
    // entry's full name. An ID unknown to these resources would throw Resources.NotFoundException
    // here instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as NullPointerException, so callers catching that type see every missing view case,
    // with the readable ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
