/*
 * Gives typed access to the views of the dialog_class_invite layout: inflate builds it and bind
 * looks up a LinearLayout and four text views, keeping all five with the RelativeLayout root. The
 * first id that cannot be found stops the lookups and is named in a NullPointerException.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlBoldText;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;

public final class DialogClassInviteBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up under R.id.llButtonLayout; acceptText, declineText, subText and titleText come from
   * tvAccept, tvDecline, tvSubText and tvTitle.
   */
  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final StolzlMediumText acceptText;

  @NonNull
  public final StolzlMediumText declineText;

  @NonNull
  public final StolzlRegularText subText;

  @NonNull
  public final StolzlBoldText titleText;

  private DialogClassInviteBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull StolzlMediumText acceptText,
      @NonNull StolzlMediumText declineText, @NonNull StolzlRegularText subText,
      @NonNull StolzlBoldText titleText) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.acceptText = acceptText;
    this.declineText = declineText;
    this.subText = subText;
    this.titleText = titleText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogClassInviteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogClassInviteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the returned view is the dialog root itself and the parent only
    // supplies LayoutParams. attachToParent true with a null parent throws NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.dialog_class_invite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogClassInviteBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      // Order matters for the message: with both tvSubText and tvTitle absent, only tvSubText is
      // reported and tvTitle is never looked up.
      id = R.id.llButtonLayout;
      LinearLayout buttonLayout = rootView.findViewById(id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.tvAccept;
      StolzlMediumText acceptText = rootView.findViewById(id);
      if (acceptText == null) {
        break missingId;
      }

      id = R.id.tvDecline;
      StolzlMediumText declineText = rootView.findViewById(id);
      if (declineText == null) {
        break missingId;
      }

      id = R.id.tvSubText;
      StolzlRegularText subText = rootView.findViewById(id);
      if (subText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      StolzlBoldText titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs after all five lookups, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new DialogClassInviteBinding((RelativeLayout) rootView, buttonLayout, acceptText,
          declineText, subText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
