/*
 * Binds the dialog_phone_number layout. bind checks four child ids in order and treats the
 * RelativeLayout root itself as mainLayout. The instance keeps only cvVerify, tvMessage and the
 * root; the other views must still exist, or bind throws naming the first missing id.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class DialogPhoneNumberBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvVerify;

  @NonNull
  public final LatoRegularText tvMessage;

  /**
   * Takes seven views but stores three. Each parameter's type must match the type bind looks up
   * for it.
   */
  private DialogPhoneNumberBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvVerify,
      @NonNull AppCompatImageView ivImage, @NonNull RelativeLayout mainLayout,
      @NonNull LinearLayout llMain, @NonNull LatoRegularText tvMessage,
      @NonNull LatoBoldText tvVerify) {
    this.rootView = rootView;
    this.cvVerify = cvVerify;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_phone_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhoneNumberBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.cvVerify;
      CardView cvVerify = rootView.findViewById(id);
      if (cvVerify == null) {
        break missingId;
      }

      id = R.id.ivImage;
      // The view under ivImage must be an AppCompatImageView or a subclass; any other class throws
      // ClassCastException at this assignment.
      AppCompatImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // mainLayout is rootView itself, so it gets no id lookup and cannot trigger the missing-view
      // path. It is placed between ivImage and llMain to match the constructor's parameter order.
      RelativeLayout mainLayout = (RelativeLayout) rootView;

      id = R.id.llMain;
      LinearLayout llMain = rootView.findViewById(id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      LatoRegularText tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvVerify;
      LatoBoldText tvVerify = rootView.findViewById(id);
      if (tvVerify == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as mainLayout, so both refer to the
      // same object.
      return new DialogPhoneNumberBinding((RelativeLayout) rootView, cvVerify, ivImage, mainLayout,
          llMain, tvMessage, tvVerify);
    }
    // Only the four looked-up ids can reach here; a wrong root type fails earlier with
    // ClassCastException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
