/*
 * Validates a RelativeLayout-rooted layout made of two buttons, three cards, two images, two
 * recycler lists, a separator and two texts, and exposes only the root. bind looks up all twelve
 * views in a fixed order and throws a NullPointerException naming the first absent id. inflate
 * creates the tree from fragment_sub_course and sends it through the same check, so an instance
 * exists only for a complete layout.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.CustomFontButton;
import com.valmerix.util.CustomFontTextView;

public final class FragmentSubCourseBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * All twelve child views are received and discarded; only the root is stored, so any child must
   * be looked up again from getRoot().
   */
  private FragmentSubCourseBinding(@NonNull RelativeLayout rootView,
      @NonNull CustomFontButton btnDone2, @NonNull CustomFontButton btnDone6,
      @NonNull CardView cvDemoDynamicTest, @NonNull CardView cvDemoSubCourse,
      @NonNull CardView cvDynamicTest, @NonNull AppCompatImageView ivDemoDynamicTest,
      @NonNull AppCompatImageView ivSubCourse, @NonNull RecyclerView rvCourseContents,
      @NonNull RecyclerView rvSubCourses, @NonNull View separator,
      @NonNull CustomFontTextView tvDemoDynamicTest,
      @NonNull CustomFontTextView tvDemoSubCourse) {
    this.rootView = rootView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params at this point; attaching is a separate step, and it
    // calls addView on parent, which must therefore be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_sub_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubCourseBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // Checks run from btnDone2 to tvDemoSubCourse; if, say, cvDynamicTest and rvSubCourses are
      // both missing, the block breaks at cvDynamicTest, the fifth lookup, and that id is the one
      // reported.
      id = R.id.btnDone2;
      CustomFontButton btnDone2 = rootView.findViewById(id);
      if (btnDone2 == null) {
        break missingId;
      }

      id = R.id.btnDone6;
      CustomFontButton btnDone6 = rootView.findViewById(id);
      if (btnDone6 == null) {
        break missingId;
      }

      id = R.id.cvDemoDynamicTest;
      // Because findViewById is generic, a view under this id that is not a CardView throws
      // ClassCastException on assignment rather than being reported as missing.
      CardView cvDemoDynamicTest = rootView.findViewById(id);
      if (cvDemoDynamicTest == null) {
        break missingId;
      }

      id = R.id.cvDemoSubCourse;
      CardView cvDemoSubCourse = rootView.findViewById(id);
      if (cvDemoSubCourse == null) {
        break missingId;
      }

      id = R.id.cvDynamicTest;
      CardView cvDynamicTest = rootView.findViewById(id);
      if (cvDynamicTest == null) {
        break missingId;
      }

      id = R.id.ivDemoDynamicTest;
      AppCompatImageView ivDemoDynamicTest = rootView.findViewById(id);
      if (ivDemoDynamicTest == null) {
        break missingId;
      }

      id = R.id.ivSubCourse;
      AppCompatImageView ivSubCourse = rootView.findViewById(id);
      if (ivSubCourse == null) {
        break missingId;
      }

      id = R.id.rvCourseContents;
      RecyclerView rvCourseContents = rootView.findViewById(id);
      if (rvCourseContents == null) {
        break missingId;
      }

      id = R.id.rvSubCourses;
      RecyclerView rvSubCourses = rootView.findViewById(id);
      if (rvSubCourses == null) {
        break missingId;
      }

      id = R.id.separator;
      // separator is fetched as a plain View, so a widget of any class with this id passes the
      // check.
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvDemoDynamicTest;
      CustomFontTextView tvDemoDynamicTest = rootView.findViewById(id);
      if (tvDemoDynamicTest == null) {
        break missingId;
      }

      id = R.id.tvDemoSubCourse;
      CustomFontTextView tvDemoSubCourse = rootView.findViewById(id);
      if (tvDemoSubCourse == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root class throws ClassCastException before a
      // binding is created.
      return new FragmentSubCourseBinding((RelativeLayout) rootView, btnDone2, btnDone6,
          cvDemoDynamicTest, cvDemoSubCourse, cvDynamicTest, ivDemoDynamicTest, ivSubCourse,
          rvCourseContents, rvSubCourses, separator, tvDemoDynamicTest, tvDemoSubCourse);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
