/*
 * Wraps the views of the activity_attach_test layout in one object. inflate builds the layout and
 * hands its root to bind, which finds each required view by id under that root and stores it in a
 * public final field. The toolbar include is wrapped in its own ToolbarBinding. A failed lookup
 * stops binding and throws, so a returned object has every field set.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;
import com.valmerix.util.CustomTabLayout;
import com.valmerix.util.StolzlRegularEditText;

public final class ActivityAttachTestBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StolzlRegularEditText etSearch;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final CustomTabLayout tabs;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityAttachTestBinding(@NonNull LinearLayout rootView,
      @NonNull StolzlRegularEditText etSearch, @NonNull ImageView ivSearch,
      @NonNull CustomTabLayout tabs, @NonNull ToolbarBinding toolbar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.ivSearch = ivSearch;
    this.tabs = tabs;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false still lets the parent supply layout params for the root.
    // Attaching is done by hand below, so bind receives the same root either way.
    View root = inflater.inflate(R.layout.activity_attach_test, parent, false);
    // With attachToParent true the parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachTestBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and is reported below.
    int id;
    // id always holds the id of the lookup in progress, so after a break it names the first view
    // not found. For example, if etSearch exists but ivSearch2 does not, the message names
    // ivSearch2.
    missingId: {
      id = R.id.etSearch;
      StolzlRegularEditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      // The ivSearch field is filled from the view whose id is ivSearch2.
      id = R.id.ivSearch2;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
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
      // Only the included toolbar's root is found here. Its children are reached through the
      // nested binding built from that view.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout, even when every view was found.
      return new ActivityAttachTestBinding((LinearLayout) rootView, etSearch, ivSearch, tabs,
          binding_toolbar, viewPager);
    }
    // getResourceName gives the id in its full package:type/entry form, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
