/*
 * Binds the time-tracking screen: a toolbar include, plus text views for the date and for
 * document, streak, test and video times inside a grid. Either inflate path produces a detached
 * root, optionally adds it to the parent, and passes it to bind. bind checks each child in order,
 * wraps the toolbar's view with ToolbarBinding.bind once it is found, and throws naming the first
 * absent ID. The grid is verified but not stored, so callers reach only the toolbar binding and
 * the five text views.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

public final class TimeTrackingBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvDocTime;

  @NonNull
  public final TextView tvStreakTime;

  @NonNull
  public final TextView tvTestTime;

  @NonNull
  public final TextView tvVideoTime;

  /**
   * gridLayout is accepted so every looked-up view is passed through, but it is not assigned to a
   * field.
   */
  private TimeTrackingBinding(@NonNull LinearLayout rootView, @NonNull GridLayout gridLayout,
      @NonNull ToolbarBinding toolbar, @NonNull TextView tvDate, @NonNull TextView tvDocTime,
      @NonNull TextView tvStreakTime, @NonNull TextView tvTestTime, @NonNull TextView tvVideoTime) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvDate = tvDate;
    this.tvDocTime = tvDocTime;
    this.tvStreakTime = tvStreakTime;
    this.tvTestTime = tvTestTime;
    this.tvVideoTime = tvVideoTime;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TimeTrackingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TimeTrackingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_time_tracking, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TimeTrackingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The grid is looked up first, so a layout lacking it reports R.id.gridLayout even if later
      // views are also absent.
      id = R.id.gridLayout;
      GridLayout gridLayout = rootView.findViewById(id);
      if (gridLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // The toolbar is an included layout, so it is fetched as a plain View and turned into a
      // nested binding only after the null check passes.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvDocTime;
      TextView tvDocTime = rootView.findViewById(id);
      if (tvDocTime == null) {
        break missingId;
      }

      id = R.id.tvStreakTime;
      TextView tvStreakTime = rootView.findViewById(id);
      if (tvStreakTime == null) {
        break missingId;
      }

      id = R.id.tvTestTime;
      TextView tvTestTime = rootView.findViewById(id);
      if (tvTestTime == null) {
        break missingId;
      }

      id = R.id.tvVideoTime;
      TextView tvVideoTime = rootView.findViewById(id);
      if (tvVideoTime == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; another root type throws
      // ClassCastException after every lookup has succeeded.
      return new TimeTrackingBinding((LinearLayout) rootView, gridLayout, binding_toolbar, tvDate,
          tvDocTime, tvStreakTime, tvTestTime, tvVideoTime);
    }
    // For example, with tvTestTime absent, the grid, toolbar, date, doc and streak lookups
    // succeed, id stays R.id.tvTestTime, and that name is put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
