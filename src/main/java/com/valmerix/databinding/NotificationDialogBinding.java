/*
 * Holds the notification dialog's message text and its positive and negative texts. inflate builds
 * the layout, whose root is a ConstraintLayout, and calls bind. bind finds the three texts by id
 * and either returns the binding or throws naming the missing id.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.valmerix.clat.R;

/**
 * Binds the notification permission dialog: message, yes and no.
 */
public final class NotificationDialogBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This is the layout root itself under a public name. bind sets it to the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvPositive;

  @NonNull
  public final TextView tvNegative;

  private NotificationDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull TextView tvMessage, @NonNull TextView tvPositive,
      @NonNull TextView tvNegative) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.tvMessage = tvMessage;
    this.tvPositive = tvPositive;
    this.tvNegative = tvNegative;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true and a null parent, addView throws a NullPointerException. With
    // false, a given parent only lends layout params.
    View root = inflater.inflate(R.layout.notification_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvPositive;
      TextView tvPositive = rootView.findViewById(id);
      if (tvPositive == null) {
        break missingId;
      }

      // This is the last lookup. If only tvNegative is missing, the two earlier views are found
      // and then dropped when the exception is thrown.
      id = R.id.tvNegative;
      TextView tvNegative = rootView.findViewById(id);
      if (tvNegative == null) {
        break missingId;
      }

      return new NotificationDialogBinding((ConstraintLayout) rootView,
          (ConstraintLayout) rootView, tvMessage, tvPositive, tvNegative);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable, for
    // example one ending in id/tvMessage.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
