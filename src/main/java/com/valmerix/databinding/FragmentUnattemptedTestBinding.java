/*
 * Binds the unattempted-tests fragment: an expandable test list, an included infinity banner, an
 * included placeholder and two list views under a RelativeLayout root. bind looks up each one by
 * ID in that order and wraps the two included views in their own bindings. It throws a
 * NullPointerException naming the first ID that is not found. The constructor keeps four of the
 * five children; the lvTests list is required but not stored.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.NonScrollExpandableListView;

public final class FragmentUnattemptedTestBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView coursesList;

  /**
   * Built from the view with ID llInfinityBanner, so the field name does not match the ID.
   */
  @NonNull
  public final InfinityBannerBinding infinityBanner;

  /**
   * Built from llPlaceHolder, not from an ID named placeholder as in the fragment bindings above.
   */
  @NonNull
  public final PlaceholderBinding placeholder;

  @NonNull
  public final NonScrollExpandableListView testsExpandableList;

  /**
   * lvTests is accepted and dropped, so the only plain list callers reach is coursesList, which
   * comes from lvCourses.
   */
  private FragmentUnattemptedTestBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView coursesList, @NonNull InfinityBannerBinding infinityBanner,
      @NonNull PlaceholderBinding placeholder,
      @NonNull NonScrollExpandableListView testsExpandableList, @NonNull ListView lvTests) {
    this.rootView = rootView;
    this.coursesList = coursesList;
    this.infinityBanner = infinityBanner;
    this.placeholder = placeholder;
    this.testsExpandableList = testsExpandableList;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUnattemptedTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUnattemptedTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_unattempted_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUnattemptedTestBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The expandable list is searched first; if it is missing, none of the four later lookups
      // run and the message names elvTests.
      id = R.id.elvTests;
      NonScrollExpandableListView elvTests =
          (NonScrollExpandableListView) rootView.findViewById(id);
      if (elvTests == null) {
        break missingId;
      }

      id = R.id.llInfinityBanner;
      View llInfinityBanner = rootView.findViewById(id);
      if (llInfinityBanner == null) {
        break missingId;
      }
      // The banner binding is built before the placeholder and list lookups. If
      // InfinityBannerBinding.bind throws, those later lookups never run.
      InfinityBannerBinding binding_llInfinityBanner = InfinityBannerBinding.bind(llInfinityBanner);

      id = R.id.llPlaceHolder;
      View llPlaceHolder = rootView.findViewById(id);
      if (llPlaceHolder == null) {
        break missingId;
      }
      PlaceholderBinding binding_llPlaceHolder = PlaceholderBinding.bind(llPlaceHolder);

      id = R.id.lvCourses;
      ListView lvCourses = (ListView) rootView.findViewById(id);
      if (lvCourses == null) {
        break missingId;
      }

      // Checked for presence even though the constructor discards it, so a layout without lvTests
      // fails here.
      id = R.id.lvTests;
      ListView lvTests = (ListView) rootView.findViewById(id);
      if (lvTests == null) {
        break missingId;
      }

      // Argument order follows the constructor, not the lookups: lvCourses comes before the two
      // nested bindings, and elvTests comes after them.
      return new FragmentUnattemptedTestBinding((RelativeLayout) rootView, lvCourses,
          binding_llInfinityBanner, binding_llPlaceHolder, elvTests, lvTests);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
