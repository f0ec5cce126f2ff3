/*
 * Binds the views of a gift-success dialog: a continue button, close, share and WhatsApp images,
 * and eight texts about the gifted subscription, code and login. Either inflate overload produces
 * the dialog_gift_success tree and delegates to bind, which resolves twelve required ids in a
 * fixed order and only then constructs the binding with the root cast to LinearLayout. Every
 * looked-up view is stored in a public final field, so callers read them directly and never repeat
 * the lookup.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class GiftSuccessDialogBinding {
  /**
   * The root passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final AppCompatImageView ivClose;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsapp;

  @NonNull
  public final LatoRegularText tvGiftedToEmail;

  @NonNull
  public final LatoRegularText tvGiftedToPhone;

  @NonNull
  public final LatoRegularText tvLoginWithEmail;

  @NonNull
  public final LatoRegularText tvReferralCodeArea;

  @NonNull
  public final LatoRegularText tvShareCode;

  @NonNull
  public final LatoRegularText tvSubscriptionGiftedTo;

  @NonNull
  public final LatoRegularText tvUseCode;

  @NonNull
  public final LatoRegularText tvVisitApp;

  /**
   * Private, so a binding can only come from bind, which has already checked every argument for
   * null.
   */
  private GiftSuccessDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnContinue,
      @NonNull AppCompatImageView ivClose, @NonNull ImageView ivShare, @NonNull ImageView ivWhatsapp,
      @NonNull LatoRegularText tvGiftedToEmail, @NonNull LatoRegularText tvGiftedToPhone,
      @NonNull LatoRegularText tvLoginWithEmail, @NonNull LatoRegularText tvReferralCodeArea,
      @NonNull LatoRegularText tvShareCode, @NonNull LatoRegularText tvSubscriptionGiftedTo,
      @NonNull LatoRegularText tvUseCode, @NonNull LatoRegularText tvVisitApp) {
    this.rootView = rootView;
    this.btnContinue = btnContinue;
    this.ivClose = ivClose;
    this.ivShare = ivShare;
    this.ivWhatsapp = ivWhatsapp;
    this.tvGiftedToEmail = tvGiftedToEmail;
    this.tvGiftedToPhone = tvGiftedToPhone;
    this.tvLoginWithEmail = tvLoginWithEmail;
    this.tvReferralCodeArea = tvReferralCodeArea;
    this.tvShareCode = tvShareCode;
    this.tvSubscriptionGiftedTo = tvSubscriptionGiftedTo;
    this.tvUseCode = tvUseCode;
    this.tvVisitApp = tvVisitApp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GiftSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and layout params declared on it in XML are
    // not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GiftSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the view is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_gift_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every id below must be present; the first absent one ends the lookup.
   */
  @NonNull
  public static GiftSuccessDialogBinding bind(@NonNull View rootView) {
    // Tracks the id of the lookup in progress; the labelled block below exits to the error path
    // with this value intact.
    int id;
    missingId: {
      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivClose;
      // Typed as AppCompatImageView, so the view with this id must be that class or a subclass, or
      // the assignment fails with ClassCastException.
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivShare;
      ImageView ivShare = rootView.findViewById(id);
      if (ivShare == null) {
        break missingId;
      }

      id = R.id.ivWhatsapp;
      ImageView ivWhatsapp = rootView.findViewById(id);
      if (ivWhatsapp == null) {
        break missingId;
      }

      id = R.id.tvGiftedToEmail;
      LatoRegularText tvGiftedToEmail = rootView.findViewById(id);
      if (tvGiftedToEmail == null) {
        break missingId;
      }

      id = R.id.tvGiftedToPhone;
      LatoRegularText tvGiftedToPhone = rootView.findViewById(id);
      if (tvGiftedToPhone == null) {
        break missingId;
      }

      id = R.id.tvLoginWithEmail;
      LatoRegularText tvLoginWithEmail = rootView.findViewById(id);
      if (tvLoginWithEmail == null) {
        break missingId;
      }

      id = R.id.tvReferralCodeArea;
      LatoRegularText tvReferralCodeArea = rootView.findViewById(id);
      if (tvReferralCodeArea == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      LatoRegularText tvShareCode = rootView.findViewById(id);
      if (tvShareCode == null) {
        break missingId;
      }

      id = R.id.tvSubscriptionGiftedTo;
      LatoRegularText tvSubscriptionGiftedTo = rootView.findViewById(id);
      if (tvSubscriptionGiftedTo == null) {
        break missingId;
      }

      id = R.id.tvUseCode;
      LatoRegularText tvUseCode = rootView.findViewById(id);
      if (tvUseCode == null) {
        break missingId;
      }

      id = R.id.tvVisitApp;
      LatoRegularText tvVisitApp = rootView.findViewById(id);
      if (tvVisitApp == null) {
        break missingId;
      }

      // Reached only when all twelve lookups succeeded; the cast requires the dialog root to be a
      // LinearLayout.
      return new GiftSuccessDialogBinding((LinearLayout) rootView, btnContinue, ivClose, ivShare,
          ivWhatsapp, tvGiftedToEmail, tvGiftedToPhone, tvLoginWithEmail, tvReferralCodeArea,
          tvShareCode, tvSubscriptionGiftedTo, tvUseCode, tvVisitApp);
    }
    // Example: with tvShareCode absent, the eight lookups before it succeed, id holds
    // R.id.tvShareCode, and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partial binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
