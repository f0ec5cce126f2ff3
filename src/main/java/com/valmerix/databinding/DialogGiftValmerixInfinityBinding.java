/*
 * Gives typed access to the dialog_gift_valmerix_infinity tree, whose root must be a
 * RelativeLayout. inflate creates the tree and hands it to bind. bind checks five ids in a fixed
 * order and throws, naming the first one that is absent. Only then does the private constructor
 * run and copy the references into final fields, and getRoot returns the same root view that was
 * bound.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;

/**
 * Binding for dialog_gift_valmerix_infinity. It keeps the three input fields and the
 * proceedToPayment view; tvLabel is required but not stored.
 */
public final class DialogGiftValmerixInfinityBinding {
  /**
   * Set once from the view given to bind; getRoot returns it without change.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LatoRegularEditText etGiftContactNumber;

  @NonNull
  public final LatoRegularEditText etGiftEmail;

  @NonNull
  public final LatoRegularEditText etGiftName;

  /**
   * Declared as LatoBoldText, so the view under this id must be that class or a subclass;
   * otherwise the implicit cast in bind throws ClassCastException.
   */
  @NonNull
  public final LatoBoldText proceedToPayment;

  private DialogGiftValmerixInfinityBinding(@NonNull RelativeLayout rootView,
      @NonNull LatoRegularEditText etGiftContactNumber, @NonNull LatoRegularEditText etGiftEmail,
      @NonNull LatoRegularEditText etGiftName, @NonNull LatoBoldText proceedToPayment,
      @NonNull LatoRegularText tvLabel) {
    this.rootView = rootView;
    this.etGiftContactNumber = etGiftContactNumber;
    this.etGiftEmail = etGiftEmail;
    this.etGiftName = etGiftName;
    this.proceedToPayment = proceedToPayment;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGiftValmerixInfinityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means layout params on the root tag are not resolved, which can change
    // how the dialog content is sized.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGiftValmerixInfinityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout's own root, which bind later
    // casts to RelativeLayout; attaching, if requested, happens separately.
    View root = inflater.inflate(R.layout.dialog_gift_valmerix_infinity, parent, false);
    // attachToParent may only be true when parent is non-null, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGiftValmerixInfinityBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // The order of these checks decides which id gets reported: if etGiftEmail and tvLabel are
      // both missing, the block stops at etGiftEmail and only that name appears in the message.
      id = R.id.etGiftContactNumber;
      LatoRegularEditText etGiftContactNumber = rootView.findViewById(id);
      if (etGiftContactNumber == null) {
        break missingId;
      }

      id = R.id.etGiftEmail;
      LatoRegularEditText etGiftEmail = rootView.findViewById(id);
      if (etGiftEmail == null) {
        break missingId;
      }

      id = R.id.etGiftName;
      LatoRegularEditText etGiftName = rootView.findViewById(id);
      if (etGiftName == null) {
        break missingId;
      }

      id = R.id.proceedToPayment;
      LatoBoldText proceedToPayment = rootView.findViewById(id);
      if (proceedToPayment == null) {
        break missingId;
      }

      id = R.id.tvLabel;
      LatoRegularText tvLabel = rootView.findViewById(id);
      if (tvLabel == null) {
        break missingId;
      }

      // The cast to RelativeLayout comes after all lookups, so a wrong root class throws
      // ClassCastException only once every id has been found.
      return new DialogGiftValmerixInfinityBinding((RelativeLayout) rootView, etGiftContactNumber,
          etGiftEmail, etGiftName, proceedToPayment, tvLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
