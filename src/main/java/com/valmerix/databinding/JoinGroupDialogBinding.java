/*
 * Exposes the join-group dialog's views: the editable link field plus the join and cancel texts.
 * inflate builds the layout and calls bind. bind finds all three by id and returns a binding only
 * when each one exists. Otherwise it throws with the first missing id.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the join-group dialog: the invite link field, join and cancel.
 */
public final class JoinGroupDialogBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText linkInput;

  @NonNull
  public final TextView joinButton;

  @NonNull
  public final TextView cancelButton;

  private JoinGroupDialogBinding(@NonNull LinearLayout rootView, @NonNull EditText linkInput,
      @NonNull TextView joinButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.linkInput = linkInput;
    this.joinButton = joinButton;
    this.cancelButton = cancelButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JoinGroupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JoinGroupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached during inflation. When attachToParent is true, it is added by
    // addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.join_group_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JoinGroupDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // linkInput is requested as EditText. A view with this id of another type passes no null
      // check and fails the cast on assignment.
      id = R.id.linkInput;
      EditText linkInput = rootView.findViewById(id);
      if (linkInput == null) {
        break missingId;
      }

      id = R.id.joinButton;
      TextView joinButton = rootView.findViewById(id);
      if (joinButton == null) {
        break missingId;
      }

      id = R.id.cancelButton;
      TextView cancelButton = rootView.findViewById(id);
      if (cancelButton == null) {
        break missingId;
      }

      return new JoinGroupDialogBinding((LinearLayout) rootView, linkInput, joinButton,
          cancelButton);
    }
    // This point is reached only by a break, with id holding the missing view's id. For example,
    // for a layout without cancelButton, the message ends in id/cancelButton.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
