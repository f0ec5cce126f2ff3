/*
 * Checks that a LinearLayout root holds the five child views of an ad banner and builds a binding
 * once all are found. bind looks each id up in a fixed order, and the first one that findViewById
 * cannot find aborts with a NullPointerException naming that id's resource.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class AdBannerBinding {
  private AdBannerBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivImage,
      @NonNull LinearLayout linearLayout, @NonNull LatoRegularText tvAdMainText2,
      @NonNull LatoRegularText tvAdSubText2, @NonNull LatoRegularText tvTimer2) {
  }

  @NonNull
  public static AdBannerBinding bind(@NonNull View rootView) {
    // Holds the id being tried, so after a break it still names the view that was not found.
    int id;
    missingId: {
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

      id = R.id.tvAdMainText2;
      LatoRegularText tvAdMainText2 = rootView.findViewById(id);
      if (tvAdMainText2 == null) {
        break missingId;
      }

      id = R.id.tvAdSubText2;
      LatoRegularText tvAdSubText2 = rootView.findViewById(id);
      if (tvAdSubText2 == null) {
        break missingId;
      }

      id = R.id.tvTimer2;
      LatoRegularText tvTimer2 = rootView.findViewById(id);
      if (tvTimer2 == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayout; any other root throws
      // ClassCastException here.
      return new AdBannerBinding((LinearLayout) rootView, ivImage, linearLayout, tvAdMainText2,
          tvAdSubText2, tvTimer2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
