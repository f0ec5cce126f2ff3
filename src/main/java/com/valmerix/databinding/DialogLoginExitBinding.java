/*
 * Wraps the leave-sign-in dialog layout with typed fields for its message text, a card used as the
 * Google sign-in button, that button's label and a cancel text. inflate builds the layout and
 * calls bind. bind checks the four views in declaration order and throws on the first one it
 * cannot find, so callers never receive a partly filled binding.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

/**
 * Binds the leave-sign-in dialog: a message, the Google button and cancel.
 */
public final class DialogLoginExitBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView messageText;

  /**
   * A CardView, so the Google button is held as the card, separate from its label text.
   */
  @NonNull
  public final CardView googleLoginButton;

  @NonNull
  public final TextView googleLoginLabel;

  @NonNull
  public final TextView cancelButton;

  private DialogLoginExitBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText,
      @NonNull CardView googleLoginButton, @NonNull TextView googleLoginLabel,
      @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.messageText = messageText;
    this.googleLoginButton = googleLoginButton;
    this.googleLoginLabel = googleLoginLabel;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_login_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginExitBinding bind(@NonNull View rootView) {
    int id;
    // For example, if messageText and googleLoginButton are found but googleLoginLabel is not, id
    // holds googleLoginLabel's ID and cancelButton is never searched.
    missingId: {
      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.googleLoginButton;
      CardView googleLoginButton = rootView.findViewById(id);
      if (googleLoginButton == null) {
        break missingId;
      }

      id = R.id.googleLoginLabel;
      TextView googleLoginLabel = rootView.findViewById(id);
      if (googleLoginLabel == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new DialogLoginExitBinding((LinearLayout) rootView, messageText, googleLoginButton,
          googleLoginLabel, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
