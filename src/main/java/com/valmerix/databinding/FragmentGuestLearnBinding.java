/*
 * Wraps the views of the fragment_guest_learn layout in a typed holder so callers reach them
 * through fields instead of repeated ID lookups. Callers use either inflate overload, which builds
 * the view tree and passes its root to bind, or call bind directly on a tree they already have.
 * bind looks up every required view by ID in a fixed order, wraps the two nested layouts in their
 * own binding classes, and only then calls the private constructor. If any lookup returns null,
 * bind throws a NullPointerException that names the first missing ID, so no half-filled instance
 * is ever returned.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoRegularButton;
import com.valmerix.util.LatoRegularText;

/**
 * Instances come only from bind, so every field is non-null and belongs to one view tree. The
 * holder keeps no state beyond these references.
 */
public final class FragmentGuestLearnBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final CardView cvViewAll1;

  @NonNull
  public final CardView cvViewMore1;

  @NonNull
  public final LinearLayout llEnrolledCourses;

  @NonNull
  public final RelativeLayout llRecommendedContent;

  @NonNull
  public final LinearLayout llRecommendedCourses;

  @NonNull
  public final RelativeLayout llRecommendedTests;

  /**
   * Wraps the nested layout whose root carries the ID llWhatToDo. The field name does not match
   * that ID.
   */
  @NonNull
  public final CourseOptionsBinding whatToDoBinding;

  @NonNull
  public final ListView lvEnrolledCourses;

  /**
   * Not a child found by ID but the root itself, cast in bind. Any call on it therefore acts on
   * the same view that getRoot returns.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  /**
   * Wraps the nested layout whose root carries the ID placeholder.
   */
  @NonNull
  public final PlaceholderBinding placeholderBinding;

  @NonNull
  public final RecyclerView rvRecommendedContent;

  @NonNull
  public final RecyclerView rvRecommendedTests;

  @NonNull
  public final LatoBlackText tvCoursesJoined;

  @NonNull
  public final LatoBlackText tvViewMore1;

  /**
   * Takes one argument for each view that bind requires, in bind's lookup order. Only the
   * parameters assigned below become fields; bind still requires the others to exist before it
   * gets here.
   */
  private FragmentGuestLearnBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull LatoRegularButton btnDone2, @NonNull LatoRegularButton btnDone3,
      @NonNull LatoRegularButton btnEnroll, @NonNull CardView cvCourseCleaning,
      @NonNull CardView cvDemoEnrolled, @NonNull CardView cvDemoRecommendedCourses,
      @NonNull CardView cvViewAll1, @NonNull CardView cvViewAll2, @NonNull CardView cvViewAll3,
      @NonNull CardView cvViewMore1, @NonNull ImageView ivCourseCleaning,
      @NonNull ImageView ivRecommendedCourses, @NonNull ImageView ivStartCourses,
      @NonNull View lineSeparator, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llEnrolledCourses, @NonNull RelativeLayout llRecommendedContent,
      @NonNull LinearLayout llRecommendedCourses, @NonNull RelativeLayout llRecommendedTests,
      @NonNull CourseOptionsBinding whatToDoBinding, @NonNull ListView lvEnrolledCourses,
      @NonNull NestedScrollView mScroll, @NonNull SwipeRefreshLayout swipeRefreshLayout,
      @NonNull PlaceholderBinding placeholderBinding, @NonNull RecyclerView rvRecommendedContent,
      @NonNull RecyclerView rvRecommendedCourses, @NonNull RecyclerView rvRecommendedTests,
      @NonNull LatoRegularText tvCourseMessage, @NonNull LatoBlackText tvCoursesJoined,
      @NonNull LatoRegularText tvDemoRecommendedCourses, @NonNull LatoRegularText tvDemoStartCourses,
      @NonNull LatoBlackText tvRecommendedContent, @NonNull LatoBlackText tvRecommendedTest,
      @NonNull LatoBlackText tvViewAll1, @NonNull LatoBlackText tvViewAll2,
      @NonNull LatoBlackText tvViewAll3, @NonNull LatoBlackText tvViewMore1) {
    this.rootView = rootView;
    this.cvViewAll1 = cvViewAll1;
    this.cvViewMore1 = cvViewMore1;
    this.llEnrolledCourses = llEnrolledCourses;
    this.llRecommendedContent = llRecommendedContent;
    this.llRecommendedCourses = llRecommendedCourses;
    this.llRecommendedTests = llRecommendedTests;
    this.whatToDoBinding = whatToDoBinding;
    this.lvEnrolledCourses = lvEnrolledCourses;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.placeholderBinding = placeholderBinding;
    this.rvRecommendedContent = rvRecommendedContent;
    this.rvRecommendedTests = rvRecommendedTests;
    this.tvCoursesJoined = tvCoursesJoined;
    this.tvViewMore1 = tvViewMore1;
  }

  @NonNull
  public SwipeRefreshLayout getRoot() {
    // Returns the outermost view, which callers hand to the framework as the fragment's content.
    return rootView;
  }

  @NonNull
  public static FragmentGuestLearnBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the tree is built detached and takes no
    // layout parameters from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, so inflate returns the layout's own root rather than the
    // parent. A non-null parent is still used by LayoutInflater to build layout parameters for
    // that root.
    View root = inflater.inflate(R.layout.fragment_guest_learn, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws. The root is
      // added only after inflation, so bind below always receives the layout root itself.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestLearnBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress. Every break follows an assignment to it, so after
    // the block it names exactly the view that was not found.
    int id;
    // Any break jumps past the return at the end of this block to the error code below it. Falling
    // out of the block normally cannot happen because the block ends in a return.
    missingId: {
      // findViewById searches the root and its descendants, and the checks run in this order, so
      // the error reports the first missing ID in this sequence even if several are absent.
      id = R.id.btnDone2;
      LatoRegularButton btnDone2 = (LatoRegularButton) rootView.findViewById(id);
      if (btnDone2 == null) {
        break missingId;
      }

      id = R.id.btnDone3;
      LatoRegularButton btnDone3 = (LatoRegularButton) rootView.findViewById(id);
      if (btnDone3 == null) {
        break missingId;
      }

      id = R.id.btnEnroll;
      LatoRegularButton btnEnroll = (LatoRegularButton) rootView.findViewById(id);
      if (btnEnroll == null) {
        break missingId;
      }

      id = R.id.cvCourseCleaning;
      CardView cvCourseCleaning = (CardView) rootView.findViewById(id);
      if (cvCourseCleaning == null) {
        break missingId;
      }

      id = R.id.cvDemoEnrolled;
      CardView cvDemoEnrolled = (CardView) rootView.findViewById(id);
      if (cvDemoEnrolled == null) {
        break missingId;
      }

      id = R.id.cvDemoRecommendedCourses;
      CardView cvDemoRecommendedCourses = (CardView) rootView.findViewById(id);
      if (cvDemoRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.cvViewAll1;
      CardView cvViewAll1 = (CardView) rootView.findViewById(id);
      if (cvViewAll1 == null) {
        break missingId;
      }

      id = R.id.cvViewAll2;
      CardView cvViewAll2 = (CardView) rootView.findViewById(id);
      if (cvViewAll2 == null) {
        break missingId;
      }

      id = R.id.cvViewAll3;
      CardView cvViewAll3 = (CardView) rootView.findViewById(id);
      if (cvViewAll3 == null) {
        break missingId;
      }

      id = R.id.cvViewMore1;
      CardView cvViewMore1 = (CardView) rootView.findViewById(id);
      if (cvViewMore1 == null) {
        break missingId;
      }

      id = R.id.ivCourseCleaning;
      ImageView ivCourseCleaning = (ImageView) rootView.findViewById(id);
      if (ivCourseCleaning == null) {
        break missingId;
      }

      id = R.id.ivRecommendedCourses;
      ImageView ivRecommendedCourses = (ImageView) rootView.findViewById(id);
      if (ivRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.ivStartCourses;
      ImageView ivStartCourses = (ImageView) rootView.findViewById(id);
      if (ivStartCourses == null) {
        break missingId;
      }

      id = R.id.lineSeparator;
      // Kept as a plain View with no cast, so any widget type with this ID passes.
      View lineSeparator = rootView.findViewById(id);
      if (lineSeparator == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = (LinearLayout) rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llEnrolledCourses;
      LinearLayout llEnrolledCourses = (LinearLayout) rootView.findViewById(id);
      if (llEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.llRecommendedContent;
      RelativeLayout llRecommendedContent = (RelativeLayout) rootView.findViewById(id);
      if (llRecommendedContent == null) {
        break missingId;
      }

      id = R.id.llRecommendedCourses;
      LinearLayout llRecommendedCourses = (LinearLayout) rootView.findViewById(id);
      if (llRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.llRecommendedTests;
      RelativeLayout llRecommendedTests = (RelativeLayout) rootView.findViewById(id);
      if (llRecommendedTests == null) {
        break missingId;
      }

      id = R.id.llWhatToDo;
      View llWhatToDo = rootView.findViewById(id);
      if (llWhatToDo == null) {
        break missingId;
      }
      // The view found for llWhatToDo becomes the root of the nested binding. Its own children are
      // then resolved by CourseOptionsBinding.bind.
      CourseOptionsBinding whatToDoBinding = CourseOptionsBinding.bind(llWhatToDo);

      id = R.id.lvEnrolledCourses;
      ListView lvEnrolledCourses = (ListView) rootView.findViewById(id);
      if (lvEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = (NestedScrollView) rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      // No lookup takes place here. The root is cast directly, so a layout whose root is not a
      // SwipeRefreshLayout fails with a ClassCastException at this point rather than with the
      // missing-ID error, after the earlier lookups have already run.
      SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // Same pattern as whatToDoBinding: the placeholder view must exist before
      // PlaceholderBinding.bind resolves its children.
      PlaceholderBinding placeholderBinding = PlaceholderBinding.bind(placeholder);

      id = R.id.rvRecommendedContent;
      RecyclerView rvRecommendedContent = (RecyclerView) rootView.findViewById(id);
      if (rvRecommendedContent == null) {
        break missingId;
      }

      id = R.id.rvRecommendedCourses;
      RecyclerView rvRecommendedCourses = (RecyclerView) rootView.findViewById(id);
      if (rvRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.rvRecommendedTests;
      RecyclerView rvRecommendedTests = (RecyclerView) rootView.findViewById(id);
      if (rvRecommendedTests == null) {
        break missingId;
      }

      id = R.id.tvCourseMessage;
      LatoRegularText tvCourseMessage = (LatoRegularText) rootView.findViewById(id);
      if (tvCourseMessage == null) {
        break missingId;
      }

      id = R.id.tvCoursesJoined;
      LatoBlackText tvCoursesJoined = (LatoBlackText) rootView.findViewById(id);
      if (tvCoursesJoined == null) {
        break missingId;
      }

      id = R.id.tvDemoRecommendedCourses;
      LatoRegularText tvDemoRecommendedCourses = (LatoRegularText) rootView.findViewById(id);
      if (tvDemoRecommendedCourses == null) {
        break missingId;
      }

      id = R.id.tvDemoStartCourses;
      LatoRegularText tvDemoStartCourses = (LatoRegularText) rootView.findViewById(id);
      if (tvDemoStartCourses == null) {
        break missingId;
      }

      id = R.id.tvRecommendedContent;
      LatoBlackText tvRecommendedContent = (LatoBlackText) rootView.findViewById(id);
      if (tvRecommendedContent == null) {
        break missingId;
      }

      id = R.id.tvRecommendedTest;
      LatoBlackText tvRecommendedTest = (LatoBlackText) rootView.findViewById(id);
      if (tvRecommendedTest == null) {
        break missingId;
      }

      id = R.id.tvViewAll1;
      LatoBlackText tvViewAll1 = (LatoBlackText) rootView.findViewById(id);
      if (tvViewAll1 == null) {
        break missingId;
      }

      id = R.id.tvViewAll2;
      LatoBlackText tvViewAll2 = (LatoBlackText) rootView.findViewById(id);
      if (tvViewAll2 == null) {
        break missingId;
      }

      id = R.id.tvViewAll3;
      LatoBlackText tvViewAll3 = (LatoBlackText) rootView.findViewById(id);
      if (tvViewAll3 == null) {
        break missingId;
      }

      id = R.id.tvViewMore1;
      LatoBlackText tvViewMore1 = (LatoBlackText) rootView.findViewById(id);
      if (tvViewMore1 == null) {
        break missingId;
      }

      // Reached only when all lookups above returned non-null. The root is cast again here, and
      // the result is the same object as swipeRefreshLayout.
      return new FragmentGuestLearnBinding((SwipeRefreshLayout) rootView, btnDone2, btnDone3,
          btnEnroll, cvCourseCleaning, cvDemoEnrolled, cvDemoRecommendedCourses, cvViewAll1,
          cvViewAll2, cvViewAll3, cvViewMore1, ivCourseCleaning, ivRecommendedCourses,
          ivStartCourses, lineSeparator, llContainer, llEnrolledCourses, llRecommendedContent,
          llRecommendedCourses, llRecommendedTests, whatToDoBinding, lvEnrolledCourses, mScroll,
          swipeRefreshLayout, placeholderBinding, rvRecommendedContent, rvRecommendedCourses,
          rvRecommendedTests, tvCourseMessage, tvCoursesJoined, tvDemoRecommendedCourses,
          tvDemoStartCourses, tvRecommendedContent, tvRecommendedTest, tvViewAll1, tvViewAll2,
          tvViewAll3, tvViewMore1);
    }
    // Converts the numeric ID into its resource name, in the form package:id/name. For example, if
    // btnDone2 and btnDone3 are found but btnEnroll is not, id was last set to R.id.btnEnroll
    // before the break, so the message names btnEnroll.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means that callers never receive a binding with a null field, and a layout
    // that lacks a required view fails when it is bound rather than later, at first use.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
