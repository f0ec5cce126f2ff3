/*
 * Binds the activity_test_detail_table layout, which holds a tabbed ViewPager, a toolbar and an
 * average-test-data section. bind looks up five ids in order. For two of them it builds nested
 * bindings: AvgTestDataBinding for ll_avgTestData and ToolbarBinding for toolbar, each only after
 * its view is found. A missing id ends the lookup with a NullPointerException naming it.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.CustomTabLayout_Stolzl;
import com.valmerix.util.StolzlBoldText;

public final class ActivityTestDetailTableBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names differ from the ids: avgTestData wraps ll_avgTestData, viewPager is mViewPager,
   * and tabLayout is tabs.
   */
  @NonNull
  public final AvgTestDataBinding avgTestData;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final CustomTabLayout_Stolzl tabLayout;

  @NonNull
  public final ToolbarBinding toolbar;

  private ActivityTestDetailTableBinding(@NonNull RelativeLayout rootView,
      @NonNull StolzlBoldText labelLeaderboard, @NonNull AvgTestDataBinding llAvgTestData,
      @NonNull ViewPager mViewPager, @NonNull CustomTabLayout_Stolzl tabs,
      @NonNull ToolbarBinding toolbar) {
    this.rootView = rootView;
    this.avgTestData = llAvgTestData;
    this.viewPager = mViewPager;
    this.tabLayout = tabs;
    this.toolbar = toolbar;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestDetailTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestDetailTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Because attachToRoot is fixed at false, the layout's root is returned rather than parent.
    // Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_test_detail_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestDetailTableBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.label_leaderboard;
      StolzlBoldText labelLeaderboard = (StolzlBoldText) rootView.findViewById(id);
      if (labelLeaderboard == null) {
        break missingId;
      }

      id = R.id.ll_avgTestData;
      // Looked up as a plain View because it is handed to AvgTestDataBinding.bind rather than used
      // directly. The null check comes first, so bind always receives an existing view.
      View llAvgTestData = rootView.findViewById(id);
      if (llAvgTestData == null) {
        break missingId;
      }
      AvgTestDataBinding binding_llAvgTestData = AvgTestDataBinding.bind(llAvgTestData);

      id = R.id.mViewPager;
      ViewPager mViewPager = (ViewPager) rootView.findViewById(id);
      if (mViewPager == null) {
        break missingId;
      }

      // The tabs view must be a CustomTabLayout_Stolzl. Any other class there fails with
      // ClassCastException, not the missing-id error.
      id = R.id.tabs;
      CustomTabLayout_Stolzl tabs = (CustomTabLayout_Stolzl) rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      return new ActivityTestDetailTableBinding((RelativeLayout) rootView, labelLeaderboard,
          binding_llAvgTestData, mViewPager, tabs, binding_toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
