/*
 * Binds a row layout whose LinearLayout root holds one ImageView and three StolzlRegularText
 * views, all kept as public fields. Only the three-argument inflate exists, so a caller always
 * supplies the parent, which may be null, and the attach flag.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlRegularText;

public final class ItemClassTopListBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivUserImage;

  @NonNull
  public final StolzlRegularText tvRank;

  @NonNull
  public final StolzlRegularText tvScore;

  @NonNull
  public final StolzlRegularText tvUserName;

  private ItemClassTopListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivUserImage,
      @NonNull StolzlRegularText tvRank, @NonNull StolzlRegularText tvScore,
      @NonNull StolzlRegularText tvUserName) {
    this.rootView = rootView;
    this.ivUserImage = ivUserImage;
    this.tvRank = tvRank;
    this.tvScore = tvScore;
    this.tvUserName = tvUserName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemClassTopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root take layout params from it, while false keeps the inflated row
    // as the return value. Set attachToParent only with a non-null parent.
    View root = inflater.inflate(R.layout.item_class_top_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemClassTopListBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Four ids are checked in field order. The first null one ends the block, and its id reaches
    // the error message below.
    missingId: {
      id = R.id.ivUserImage;
      ImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.tvRank;
      StolzlRegularText tvRank = rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvScore;
      StolzlRegularText tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      StolzlRegularText tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // The cast comes after all four lookups pass. A non-LinearLayout root therefore fails with a
      // ClassCastException, not the missing-view message.
      return new ItemClassTopListBinding((LinearLayout) rootView, ivUserImage, tvRank, tvScore,
          tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
