/*
 * Maps the cancel_reason_dialog layout onto nineteen typed views: a reason input with name, email
 * and phone fields and a continue button, texts describing a gifted subscription and a referral
 * code, and image buttons to close, copy and share. The inflate overloads create the tree and pass
 * it to bind, which checks each ID in a fixed order and throws naming the first one it cannot
 * find. Because the constructor is private and only bind calls it, a returned binding has every
 * field set to a real view.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the payment cancel-reason dialog with its gift and share parts.
 */
public final class CancelReasonDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * closeButton and ivClose are separate views with separate IDs; both must be present for bind to
   * succeed.
   */
  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final EditText reasonText;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final EditText emailEditText;

  @NonNull
  public final EditText contactNumberEditText;

  /**
   * Typed TextView, not Button, so code using it gets only TextView methods without a cast;
   * btnContinue is the one Button here.
   */
  @NonNull
  public final TextView proceedToPaymentText;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSubscriptionGiftedTo;

  @NonNull
  public final TextView tvGiftedToEmail;

  @NonNull
  public final TextView tvGiftedToPhone;

  @NonNull
  public final TextView tvLoginWithEmail;

  @NonNull
  public final TextView tvUseCode;

  @NonNull
  public final TextView tvReferralCodeArea;

  @NonNull
  public final TextView tvShareCode;

  /**
   * copyButton and shareButton are ImageViews despite their names. shareButton is distinct from
   * ivShare, and each has its own ID.
   */
  @NonNull
  public final ImageView copyButton;

  @NonNull
  public final ImageView shareButton;

  @NonNull
  public final ImageView ivShare;

  @NonNull
  public final ImageView ivWhatsapp;

  /**
   * Parameter order mirrors the field order. Since many parameters share TextView or ImageView,
   * any reordering must be made in bind's call as well, or views land in the wrong fields without
   * a compile error.
   */
  private CancelReasonDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView closeButton,
      @NonNull EditText reasonText, @NonNull EditText nameEditText,
      @NonNull EditText emailEditText, @NonNull EditText contactNumberEditText,
      @NonNull TextView proceedToPaymentText, @NonNull Button btnContinue,
      @NonNull ImageView ivClose, @NonNull TextView tvSubscriptionGiftedTo,
      @NonNull TextView tvGiftedToEmail, @NonNull TextView tvGiftedToPhone,
      @NonNull TextView tvLoginWithEmail, @NonNull TextView tvUseCode,
      @NonNull TextView tvReferralCodeArea, @NonNull TextView tvShareCode,
      @NonNull ImageView copyButton, @NonNull ImageView shareButton, @NonNull ImageView ivShare,
      @NonNull ImageView ivWhatsapp) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.reasonText = reasonText;
    this.nameEditText = nameEditText;
    this.emailEditText = emailEditText;
    this.contactNumberEditText = contactNumberEditText;
    this.proceedToPaymentText = proceedToPaymentText;
    this.btnContinue = btnContinue;
    this.ivClose = ivClose;
    this.tvSubscriptionGiftedTo = tvSubscriptionGiftedTo;
    this.tvGiftedToEmail = tvGiftedToEmail;
    this.tvGiftedToPhone = tvGiftedToPhone;
    this.tvLoginWithEmail = tvLoginWithEmail;
    this.tvUseCode = tvUseCode;
    this.tvReferralCodeArea = tvReferralCodeArea;
    this.tvShareCode = tvShareCode;
    this.copyButton = copyButton;
    this.shareButton = shareButton;
    this.ivShare = ivShare;
    this.ivWhatsapp = ivWhatsapp;
  }

  /**
   * Returns the top LinearLayout of the dialog layout, the view to pass on as its content.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelReasonDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root has no container layout parameters and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelReasonDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout parameters while attachToRoot stays false. Attachment happens
    // below only when requested, and then the parent must be non-null.
    View root = inflater.inflate(R.layout.cancel_reason_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelReasonDialogBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. For example, if btnContinue is missing, the six
    // earlier lookups succeed, id becomes R.id.btnContinue, and the break skips the remaining
    // twelve.
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = rootView.findViewById(id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.reasonText;
      EditText reasonText = rootView.findViewById(id);
      if (reasonText == null) {
        break missingId;
      }

      id = R.id.nameEditText;
      EditText nameEditText = rootView.findViewById(id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.emailEditText;
      EditText emailEditText = rootView.findViewById(id);
      if (emailEditText == null) {
        break missingId;
      }

      id = R.id.contactNumberEditText;
      EditText contactNumberEditText = rootView.findViewById(id);
      if (contactNumberEditText == null) {
        break missingId;
      }

      id = R.id.proceedToPaymentText;
      TextView proceedToPaymentText = rootView.findViewById(id);
      if (proceedToPaymentText == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      // The gifted-subscription and referral texts are required just like the input fields, so a
      // layout lacking any of them fails bind.
      id = R.id.tvSubscriptionGiftedTo;
      TextView tvSubscriptionGiftedTo = rootView.findViewById(id);
      if (tvSubscriptionGiftedTo == null) {
        break missingId;
      }

      id = R.id.tvGiftedToEmail;
      TextView tvGiftedToEmail = rootView.findViewById(id);
      if (tvGiftedToEmail == null) {
        break missingId;
      }

      id = R.id.tvGiftedToPhone;
      TextView tvGiftedToPhone = rootView.findViewById(id);
      if (tvGiftedToPhone == null) {
        break missingId;
      }

      id = R.id.tvLoginWithEmail;
      TextView tvLoginWithEmail = rootView.findViewById(id);
      if (tvLoginWithEmail == null) {
        break missingId;
      }

      id = R.id.tvUseCode;
      TextView tvUseCode = rootView.findViewById(id);
      if (tvUseCode == null) {
        break missingId;
      }

      id = R.id.tvReferralCodeArea;
      TextView tvReferralCodeArea = rootView.findViewById(id);
      if (tvReferralCodeArea == null) {
        break missingId;
      }

      id = R.id.tvShareCode;
      TextView tvShareCode = rootView.findViewById(id);
      if (tvShareCode == null) {
        break missingId;
      }

      id = R.id.copyButton;
      ImageView copyButton = rootView.findViewById(id);
      if (copyButton == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = rootView.findViewById(id);
      if (shareButton == null) {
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

      // Requires a LinearLayout root; any other type fails with a ClassCastException, after all
      // nineteen lookups pass.
      return new CancelReasonDialogBinding((LinearLayout) rootView, closeButton, reasonText,
          nameEditText, emailEditText, contactNumberEditText, proceedToPaymentText, btnContinue,
          ivClose, tvSubscriptionGiftedTo, tvGiftedToEmail, tvGiftedToPhone, tvLoginWithEmail,
          tvUseCode, tvReferralCodeArea, tvShareCode, copyButton, shareButton, ivShare, ivWhatsapp);
    }
    // Reached only through a break; the resource name of the stored ID goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
