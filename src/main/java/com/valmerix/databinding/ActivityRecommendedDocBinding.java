/*
 * Collects the views of the activity_recommended_doc layout into one object whose root is a
 * RelativeLayout. inflate creates the layout from an inflater and passes its root to bind. bind
 * looks up every required view by id in a fixed order and turns the placeholder and toolbar
 * includes into nested PlaceholderBinding and ToolbarBinding objects. The public fields give
 * callers the tab strip, the pager, the three summary text views and their containers without
 * repeated lookups. If any view is absent, binding stops at that view and throws instead of
 * returning a partly filled object.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.LatoBoldText;
import com.google.android.material.appbar.AppBarLayout;

public final class ActivityRecommendedDocBinding {
  /**
   * Kept private and handed out through getRoot, so callers receive it as its concrete
   * RelativeLayout type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llDocsViewed;

  @NonNull
  public final LinearLayout llLearningTime;

  @NonNull
  public final PlaceholderBinding placeHolder;

  @NonNull
  public final LinearLayout llVideoViewed;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final LatoBoldText tvDocsViewed;

  /**
   * Filled from the view with id tvTotatLearningTime, so the field name and the layout id differ.
   */
  @NonNull
  public final LatoBoldText tvTotalLearningTime;

  @NonNull
  public final LatoBoldText tvVideoViewed;

  @NonNull
  public final ViewPager viewPager;

  /**
   * bind passes in every view it finds, in lookup order, and the argument list at its return must
   * match this parameter order. Only the views assigned below become fields, but the rest must
   * still exist in the layout for binding to succeed.
   */
  private ActivityRecommendedDocBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull LinearLayout llDocsViewed,
      @NonNull LinearLayout llLearningTime, @NonNull LinearLayout llOptions,
      @NonNull PlaceholderBinding placeHolder, @NonNull LinearLayout llVideoViewed,
      @NonNull View tabSeparator2, @NonNull CustomTabLayout tabs, @NonNull ToolbarBinding toolbar,
      @NonNull LatoBoldText tvDocsViewed, @NonNull LatoBoldText tvTotalLearningTime,
      @NonNull LatoBoldText tvVideoViewed, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.llDocsViewed = llDocsViewed;
    this.llLearningTime = llLearningTime;
    this.placeHolder = placeHolder;
    this.llVideoViewed = llVideoViewed;
    this.tabs = tabs;
    this.tvDocsViewed = tvDocsViewed;
    this.tvTotalLearningTime = tvTotalLearningTime;
    this.tvVideoViewed = tvVideoViewed;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityRecommendedDocBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityRecommendedDocBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so the parent only provides layout params. Attaching
    // happens below only when asked, and bind then works on this root either way.
    View root = inflater.inflate(R.layout.activity_recommended_doc, parent, false);
    // attachToParent true needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityRecommendedDocBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and is reported below.
    int id;
    // id tracks the lookup in progress, so a break leaves it on the first missing view. For
    // example, if appBarLayout and llDocsViewed are found but llLearningTime is not, the message
    // names llLearningTime and no later lookups run.
    missingId: {
      // appBarLayout, llOptions and tabSeparator2 are checked like the others. Removing any of
      // them from the layout makes bind throw, even though no field exposes them.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.llDocsViewed;
      LinearLayout llDocsViewed = rootView.findViewById(id);
      if (llDocsViewed == null) {
        break missingId;
      }

      id = R.id.llLearningTime;
      LinearLayout llLearningTime = rootView.findViewById(id);
      if (llLearningTime == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = rootView.findViewById(id);
      if (llOptions == null) {
        break missingId;
      }

      // The include is found under the id llPlaceHolder and exposed as placeHolder, a nested
      // binding built over that view.
      id = R.id.llPlaceHolder;
      View llPlaceHolder = rootView.findViewById(id);
      if (llPlaceHolder == null) {
        break missingId;
      }
      PlaceholderBinding placeHolder = PlaceholderBinding.bind(llPlaceHolder);

      id = R.id.llVideoViewed;
      LinearLayout llVideoViewed = rootView.findViewById(id);
      if (llVideoViewed == null) {
        break missingId;
      }

      id = R.id.tabSeparator2;
      View tabSeparator2 = rootView.findViewById(id);
      if (tabSeparator2 == null) {
        break missingId;
      }

      id = R.id.tabs;
      CustomTabLayout tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar include is wrapped before the remaining lookups. If the nested bind throws,
      // the text views and pager are never looked up.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvDocsViewed;
      LatoBoldText tvDocsViewed = rootView.findViewById(id);
      if (tvDocsViewed == null) {
        break missingId;
      }

      // The id is tvTotatLearningTime, and the view found here becomes the tvTotalLearningTime
      // field.
      id = R.id.tvTotatLearningTime;
      LatoBoldText tvTotatLearningTime = rootView.findViewById(id);
      if (tvTotatLearningTime == null) {
        break missingId;
      }

      id = R.id.tvVideoViewed;
      LatoBoldText tvVideoViewed = rootView.findViewById(id);
      if (tvVideoViewed == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout, independent of whether the
      // inner views were found.
      return new ActivityRecommendedDocBinding((RelativeLayout) rootView, appBarLayout,
          llDocsViewed, llLearningTime, llOptions, placeHolder, llVideoViewed, tabSeparator2, tabs,
          binding_toolbar, tvDocsViewed, tvTotatLearningTime, tvVideoViewed, viewPager);
    }
    // The message carries the full resource name of the first missing id, such as its package and
    // entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
