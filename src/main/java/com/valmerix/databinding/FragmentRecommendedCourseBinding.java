/*
 * Binds the fragment_recommended_course layout. bind makes ten lookups in a fixed order. Two of
 * them are included sub-layouts, passed to InfinityBannerBinding.bind and PlaceholderBinding.bind,
 * whose nested bindings become fields. Any missing id, in this layout or inside an included one,
 * makes bind throw. Otherwise the private constructor keeps two LinearLayouts, two RecyclerViews,
 * tvCoursesJoined and the two nested bindings, alongside the RelativeLayout root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;

public final class FragmentRecommendedCourseBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCategoryCourses;

  @NonNull
  public final LinearLayout llEnrolledCourses;

  /**
   * The field is named infinityBanner, but the view it wraps has the id llInfinityBanner. Any
   * lookup by id must use R.id.llInfinityBanner.
   */
  @NonNull
  public final InfinityBannerBinding infinityBanner;

  /**
   * Nested binding for the included placeholder layout; that layout's views are reached through
   * this object's fields.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final RecyclerView rvCategoryCourses;

  @NonNull
  public final RecyclerView rvEnrolledCourses;

  @NonNull
  public final LatoBlackText tvCoursesJoined;

  /**
   * cvViewAll1, tvCategoryCourses and tvViewAll1 are passed in but not stored. The layout must
   * still contain them for bind to succeed.
   */
  private FragmentRecommendedCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvViewAll1, @NonNull LinearLayout llCategoryCourses,
      @NonNull LinearLayout llEnrolledCourses, @NonNull InfinityBannerBinding infinityBanner,
      @NonNull PlaceholderBinding placeholder, @NonNull RecyclerView rvCategoryCourses,
      @NonNull RecyclerView rvEnrolledCourses, @NonNull LatoBoldText tvCategoryCourses,
      @NonNull LatoBlackText tvCoursesJoined, @NonNull LatoBoldText tvViewAll1) {
    this.rootView = rootView;
    this.llCategoryCourses = llCategoryCourses;
    this.llEnrolledCourses = llEnrolledCourses;
    this.infinityBanner = infinityBanner;
    this.placeholder = placeholder;
    this.rvCategoryCourses = rvCategoryCourses;
    this.rvEnrolledCourses = rvEnrolledCourses;
    this.tvCoursesJoined = tvCoursesJoined;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecommendedCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecommendedCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind receives the layout's own RelativeLayout root; attaching, if
    // asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_recommended_course, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecommendedCourseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cvViewAll1;
      CardView cvViewAll1 = rootView.findViewById(id);
      if (cvViewAll1 == null) {
        break missingId;
      }

      id = R.id.llCategoryCourses;
      LinearLayout llCategoryCourses = rootView.findViewById(id);
      if (llCategoryCourses == null) {
        break missingId;
      }

      id = R.id.llEnrolledCourses;
      LinearLayout llEnrolledCourses = rootView.findViewById(id);
      if (llEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.llInfinityBanner;
      // The included layout is looked up as a plain View, because its type comes from the included
      // file.
      View llInfinityBanner = rootView.findViewById(id);
      if (llInfinityBanner == null) {
        break missingId;
      }
      // The nested bind checks the included layout's own ids and may throw first. In that case the
      // exception names a view inside the banner, not one of this layout's ids.
      InfinityBannerBinding infinityBanner = InfinityBannerBinding.bind(llInfinityBanner);

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      // The trailing underscore keeps the nested binding apart from the View named placeholder,
      // which is declared just above.
      PlaceholderBinding placeholder_ = PlaceholderBinding.bind(placeholder);

      id = R.id.rvCategoryCourses;
      RecyclerView rvCategoryCourses = rootView.findViewById(id);
      if (rvCategoryCourses == null) {
        break missingId;
      }

      id = R.id.rvEnrolledCourses;
      RecyclerView rvEnrolledCourses = rootView.findViewById(id);
      if (rvEnrolledCourses == null) {
        break missingId;
      }

      id = R.id.tvCategoryCourses;
      LatoBoldText tvCategoryCourses = rootView.findViewById(id);
      if (tvCategoryCourses == null) {
        break missingId;
      }

      // tvCoursesJoined must be a LatoBlackText, unlike the two LatoBoldText views looked up
      // around it.
      id = R.id.tvCoursesJoined;
      LatoBlackText tvCoursesJoined = rootView.findViewById(id);
      if (tvCoursesJoined == null) {
        break missingId;
      }

      id = R.id.tvViewAll1;
      LatoBoldText tvViewAll1 = rootView.findViewById(id);
      if (tvViewAll1 == null) {
        break missingId;
      }

      // Arguments are positional. Pairs share a type (two LinearLayout, two RecyclerView, two
      // LatoBoldText), so swapping a pair compiles but binds the wrong views.
      return new FragmentRecommendedCourseBinding((RelativeLayout) rootView, cvViewAll1,
          llCategoryCourses, llEnrolledCourses, infinityBanner, placeholder_, rvCategoryCourses,
          rvEnrolledCourses, tvCategoryCourses, tvCoursesJoined, tvViewAll1);
    }
    // Reached only after a break. A failure inside a nested bind throws from that call instead and
    // never gets here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
