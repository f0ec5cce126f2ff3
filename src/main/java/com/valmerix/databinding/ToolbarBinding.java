/*
 * Gives typed access to the views of an included toolbar whose root is a RelativeLayout. Only bind
 * is provided, so the view must already be inflated. Three of the four field names differ from
 * their IDs: backButton is read from ivBackButton, titleText from tvTitle and infoButton from
 * ivInfo, while ivOptions matches its ID. bind throws a NullPointerException naming the first ID
 * it cannot find.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

/**
 * Binds the included toolbar: back button, title, an options icon and an info icon.
 */
public final class ToolbarBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView ivOptions;

  @NonNull
  public final ImageView infoButton;

  private ToolbarBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backButton,
      @NonNull TextView titleText, @NonNull ImageView ivOptions, @NonNull ImageView infoButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.titleText = titleText;
    this.ivOptions = ivOptions;
    this.infoButton = infoButton;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * When a view is renamed in the layout XML, match the R.id constants used here rather than the
   * field names.
   */
  @NonNull
  public static ToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivBackButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.ivOptions;
      ImageView ivOptions = rootView.findViewById(id);
      if (ivOptions == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView infoButton = rootView.findViewById(id);
      if (infoButton == null) {
        break missingId;
      }

      // A root view that is not a RelativeLayout throws ClassCastException here.
      return new ToolbarBinding((RelativeLayout) rootView, backButton, titleText, ivOptions, infoButton);
    }
    // Names the missing view by its ID's resource name, not by its field name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
