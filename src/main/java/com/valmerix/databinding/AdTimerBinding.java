/*
 * Binds the seven child views of an ad timer layout whose root must be a RelativeLayout. bind
 * walks the ids top to bottom and stops at the first findViewById that returns null, reporting
 * that id through a NullPointerException. Only when all seven are found does it cast the root and
 * build the binding, so callers must pass a view that has already been inflated.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class AdTimerBinding {
  private AdTimerBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView ivArrow,
      @NonNull AppCompatImageView ivHideDialog, @NonNull ImageView ivImage,
      @NonNull LinearLayout linearLayout, @NonNull LatoRegularText tvAdMainText31,
      @NonNull LatoRegularText tvAdSubText32, @NonNull LatoRegularText tvTimer3) {
  }

  @NonNull
  public static AdTimerBinding bind(@NonNull View rootView) {
    // Shared by every lookup: each step overwrites it before searching, so the value left at a
    // break is exactly the missing id.
    int id;
    missingId: {
      id = R.id.ivArrow;
      AppCompatImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivHideDialog;
      AppCompatImageView ivHideDialog = rootView.findViewById(id);
      if (ivHideDialog == null) {
        break missingId;
      }

      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout = rootView.findViewById(id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.tvAdMainText31;
      LatoRegularText tvAdMainText31 = rootView.findViewById(id);
      if (tvAdMainText31 == null) {
        break missingId;
      }

      id = R.id.tvAdSubText32;
      LatoRegularText tvAdSubText32 = rootView.findViewById(id);
      if (tvAdSubText32 == null) {
        break missingId;
      }

      id = R.id.tvTimer3;
      LatoRegularText tvTimer3 = rootView.findViewById(id);
      if (tvTimer3 == null) {
        break missingId;
      }

      return new AdTimerBinding((RelativeLayout) rootView, ivArrow, ivHideDialog, ivImage,
          linearLayout, tvAdMainText31, tvAdSubText32, tvTimer3);
    }
    // getResourceName turns the numeric id into its package:type/name form, so an absent ivArrow
    // yields a message ending in id/ivArrow.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
