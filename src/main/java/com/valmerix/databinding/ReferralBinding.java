/*
 * Wraps a referral card included in other layouts: title, description, code, an image, a button
 * text, and the share and invite areas. There is only bind, which takes the card's root and
 * requires it to be a CardView. bind finds the seven children by id in order and returns the
 * binding, or throws naming the first absent one.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the included referral card: title, description, code and the invite and share buttons.
 */
public final class ReferralBinding {
  @NonNull
  private final CardView rootView;

  /**
   * This is the same CardView as rootView, exposed under a public name.
   */
  @NonNull
  public final CardView cvReferralCard;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView descText;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView buttonText;

  @NonNull
  public final LinearLayout btnShare;

  @NonNull
  public final LinearLayout btnInvite;

  private ReferralBinding(@NonNull CardView rootView, @NonNull CardView cvReferralCard,
      @NonNull TextView titleText, @NonNull TextView descText, @NonNull TextView codeText,
      @NonNull ImageView imageView, @NonNull TextView buttonText, @NonNull LinearLayout btnShare,
      @NonNull LinearLayout btnInvite) {
    this.rootView = rootView;
    this.cvReferralCard = cvReferralCard;
    this.titleText = titleText;
    this.descText = descText;
    this.codeText = codeText;
    this.imageView = imageView;
    this.buttonText = buttonText;
    this.btnShare = btnShare;
    this.btnInvite = btnInvite;
  }

  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  /**
   * With no inflate overloads, callers pass a view that is already inflated, such as the card's
   * root inside a larger layout.
   */
  @NonNull
  public static ReferralBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.descText;
      TextView descText = rootView.findViewById(id);
      if (descText == null) {
        break missingId;
      }

      id = R.id.codeText;
      TextView codeText = rootView.findViewById(id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.buttonText;
      TextView buttonText = rootView.findViewById(id);
      if (buttonText == null) {
        break missingId;
      }

      id = R.id.btnShare;
      // btnShare and btnInvite are requested as LinearLayout. A view of another type with either
      // id throws ClassCastException at assignment.
      LinearLayout btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnInvite;
      LinearLayout btnInvite = rootView.findViewById(id);
      if (btnInvite == null) {
        break missingId;
      }

      // The cast root fills both rootView and cvReferralCard. A root that is not a CardView throws
      // ClassCastException after all seven lookups pass.
      return new ReferralBinding((CardView) rootView, (CardView) rootView, titleText, descText,
          codeText, imageView, buttonText, btnShare, btnInvite);
    }
    // For example, if codeText is absent, titleText and descText are found and id holds
    // R.id.codeText, so the message names codeText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
