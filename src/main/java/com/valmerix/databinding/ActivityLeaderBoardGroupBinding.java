/*
 * Gives typed access to the ten views of the activity_leader_board_group layout: back and settings
 * icons, several title and accept texts, and a tab strip with its pager. Every lookup here yields
 * a plain view, so bind wraps nothing. It checks each ID in order, throws naming the first one
 * absent, and otherwise casts the root and builds the binding.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.valmerix.clat.R;

/**
 * Binds the class group screen: header, settings, accept texts and tabs.
 */
public final class ActivityLeaderBoardGroupBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBackButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSettings;

  @NonNull
  public final TextView acceptText;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private; bind is the only caller, and it passes values it has already checked for null.
   */
  private ActivityLeaderBoardGroupBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivBackButton, @NonNull TextView titleText, @NonNull TextView tvTitle,
      @NonNull TextView headerText, @NonNull ImageView ivIcon, @NonNull ImageView ivSettings,
      @NonNull TextView acceptText, @NonNull TextView tvAccept, @NonNull TabLayout tabLayout,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.ivBackButton = ivBackButton;
    this.titleText = titleText;
    this.tvTitle = tvTitle;
    this.headerText = headerText;
    this.ivIcon = ivIcon;
    this.ivSettings = ivSettings;
    this.acceptText = acceptText;
    this.tvAccept = tvAccept;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeaderBoardGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeaderBoardGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater give the root matching layout parameters, while
    // attachment is left to the check below so the same bind call serves both cases.
    View root = inflater.inflate(R.layout.activity_leader_board_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeaderBoardGroupBinding bind(@NonNull View rootView) {
    // Set before each lookup, so at a break it still holds the ID that failed. For instance, a
    // layout without tvAccept reports tvAccept even if tabLayout and viewPager are missing as
    // well.
    int id;
    missingId: {
      id = R.id.ivBackButton;
      ImageView ivBackButton = rootView.findViewById(id);
      if (ivBackButton == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.headerText;
      TextView headerText = rootView.findViewById(id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivSettings;
      ImageView ivSettings = rootView.findViewById(id);
      if (ivSettings == null) {
        break missingId;
      }

      id = R.id.acceptText;
      TextView acceptText = rootView.findViewById(id);
      if (acceptText == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      TextView tvAccept = rootView.findViewById(id);
      if (tvAccept == null) {
        break missingId;
      }

      // TabLayout comes from the Material Components library and ViewPager from AndroidX. The
      // layout's views must be these classes or subclasses of them, or the assignment from
      // findViewById fails with a ClassCastException.
      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout at the top of the layout.
      return new ActivityLeaderBoardGroupBinding((RelativeLayout) rootView, ivBackButton,
          titleText, tvTitle, headerText, ivIcon, ivSettings, acceptText, tvAccept, tabLayout,
          viewPager);
    }
    // Reached only through a break; getResourceName turns the stored ID into a readable name for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
