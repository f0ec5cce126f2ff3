/*
 * Binds the activity_home layout, whose DrawerLayout root contains two included sub-layouts that
 * have their own binding classes. bind finds home_screen_layout and then nav_drawer under the
 * root, and hands each to that sub-layout's own bind method. The resulting nested bindings are
 * exposed as fields alongside the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.valmerix.clat.R;

public final class ActivityHomeBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Nested binding for the included home screen; that layout's views are reached through this
   * object's fields.
   */
  @NonNull
  public final HomeScreenBinding homeScreenLayout;

  @NonNull
  public final NavigationDrawerBinding navDrawer;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull HomeScreenBinding homeScreenLayout, @NonNull DrawerLayout mainDrawerLayout,
      @NonNull NavigationDrawerBinding navDrawer) {
    this.rootView = rootView;
    this.homeScreenLayout = homeScreenLayout;
    this.navDrawer = navDrawer;
  }

  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.home_screen_layout;
      View homeScreenLayout = rootView.findViewById(id);
      if (homeScreenLayout == null) {
        break missingId;
      }
      // The nested bind may throw for a view missing inside the included layout. That happens
      // before nav_drawer is checked.
      HomeScreenBinding homeScreenLayout_ = HomeScreenBinding.bind(homeScreenLayout);

      // The drawer is the root itself, not a looked-up child, so it has no id check. The cast
      // throws ClassCastException if the root is not a DrawerLayout.
      DrawerLayout mainDrawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_drawer;
      View navDrawer = rootView.findViewById(id);
      if (navDrawer == null) {
        break missingId;
      }
      NavigationDrawerBinding navDrawer_ = NavigationDrawerBinding.bind(navDrawer);

      return new ActivityHomeBinding((DrawerLayout) rootView, homeScreenLayout_, mainDrawerLayout,
          navDrawer_);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
