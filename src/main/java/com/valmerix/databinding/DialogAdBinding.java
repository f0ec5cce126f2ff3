/*
 * Checks that a view tree contains the ivImage, tvAdMainText3, tvOkay and tvText2 ids and returns
 * a DialogAdBinding for it; if any id is absent, it throws an error carrying the resource name of
 * the first one missing.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

public final class DialogAdBinding {
  private DialogAdBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImage,
      @NonNull TextView tvAdMainText3, @NonNull TextView tvOkay, @NonNull TextView tvText2) {
  }

  @NonNull
  public static DialogAdBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.tvAdMainText3;
      TextView tvAdMainText3 = rootView.findViewById(id);
      if (tvAdMainText3 == null) {
        break missingId;
      }

      id = R.id.tvOkay;
      TextView tvOkay = rootView.findViewById(id);
      if (tvOkay == null) {
        break missingId;
      }

      id = R.id.tvText2;
      TextView tvText2 = rootView.findViewById(id);
      if (tvText2 == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups succeed, so a missing id is
      // reported before a wrong root class would be.
      return new DialogAdBinding((RelativeLayout) rootView, ivImage, tvAdMainText3, tvOkay,
          tvText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
