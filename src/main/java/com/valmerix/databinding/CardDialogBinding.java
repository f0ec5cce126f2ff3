/*
 * Checks that eight views exist under a given root and keeps two of them, the close image and the
 * card, as public fields. There is no inflate or getRoot here, so callers inflate the layout
 * themselves and pass its root to bind. A missing view makes bind throw rather than return.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class CardDialogBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final CardView mCardView;

  /**
   * The root and all eight views arrive as arguments, but only ivClose and mCardView are stored.
   * The object therefore holds no reference to its root.
   */
  private CardDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivImage, @NonNull LinearLayout linearLayout,
      @NonNull LinearLayout llImage, @NonNull CardView mCardView,
      @NonNull LatoBoldText tvText1, @NonNull LatoRegularText tvText2,
      @NonNull LinearLayout tvText3) {
    this.ivClose = ivClose;
    this.mCardView = mCardView;
  }

  @NonNull
  public static CardDialogBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and is reported below.
    int id;
    // id follows each lookup, so a break reports the first absent view. For example, if everything
    // through tvText2 exists but tvText3 does not, the message names tvText3.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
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

      id = R.id.llImage;
      LinearLayout llImage = rootView.findViewById(id);
      if (llImage == null) {
        break missingId;
      }

      id = R.id.mCardView;
      CardView mCardView = rootView.findViewById(id);
      if (mCardView == null) {
        break missingId;
      }

      id = R.id.tvText1;
      LatoBoldText tvText1 = rootView.findViewById(id);
      if (tvText1 == null) {
        break missingId;
      }

      id = R.id.tvText2;
      LatoRegularText tvText2 = rootView.findViewById(id);
      if (tvText2 == null) {
        break missingId;
      }

      // tvText3 is declared as a LinearLayout. A view of an unrelated class under this id would
      // fail the assignment with a ClassCastException instead of taking the missing-view path.
      id = R.id.tvText3;
      LinearLayout tvText3 = rootView.findViewById(id);
      if (tvText3 == null) {
        break missingId;
      }

      // The cast requires the root passed in to be a LinearLayout.
      return new CardDialogBinding((LinearLayout) rootView, ivClose, ivImage, linearLayout,
          llImage, mCardView, tvText1, tvText2, tvText3);
    }
    // Reports the first missing id by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
