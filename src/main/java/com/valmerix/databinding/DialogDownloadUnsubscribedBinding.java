/*
 * Builds the dialog_download_unsubscribed layout and binds its views. inflate creates the view
 * tree and passes its root to bind. bind verifies that six required views exist before storing the
 * root and the tvCancel and tvUpgrade text views. Any missing view ends binding with an exception
 * that names it.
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
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class DialogDownloadUnsubscribedBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoBoldText tvCancel;

  @NonNull
  public final LatoBlackText tvUpgrade;

  /**
   * Every found view arrives here in lookup order, but only the root, tvCancel and tvUpgrade are
   * stored. The others must still be present for bind to reach this constructor.
   */
  private DialogDownloadUnsubscribedBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivImage, @NonNull LinearLayout llButtonLayout,
      @NonNull LinearLayout llTitle, @NonNull LatoBoldText tvCancel,
      @NonNull LatoRegularText tvTitle, @NonNull LatoBlackText tvUpgrade) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvUpgrade = tvUpgrade;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadUnsubscribedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadUnsubscribedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent, if any, only supplies layout params. The explicit
    // addView below does the attaching.
    View root = inflater.inflate(R.layout.dialog_download_unsubscribed, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadUnsubscribedBinding bind(@NonNull View rootView) {
    // Any missing view leaves the block and is reported below.
    int id;
    // id is updated before each lookup, so after a break it names the view that was missing.
    missingId: {
      id = R.id.ivImage;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      LatoBoldText tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      LatoRegularText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // tvUpgrade is looked up last. A layout lacking only this view still fails, and the message
      // names tvUpgrade.
      id = R.id.tvUpgrade;
      LatoBlackText tvUpgrade = rootView.findViewById(id);
      if (tvUpgrade == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new DialogDownloadUnsubscribedBinding((LinearLayout) rootView, ivImage, llButtonLayout,
          llTitle, tvCancel, tvTitle, tvUpgrade);
    }
    // getResourceName turns the failing id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
