/*
 * Gives typed access to the exit popup's status and message texts, the CardView used as the Google
 * button, and the cancel text. Callers either inflate the layout through inflate or hand an
 * existing root to bind. Either way, bind confirms all four views exist before building the
 * object, and getRoot returns the LinearLayout root.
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
 * Binds the exit popup: status, message, Google button and cancel.
 */
public final class ExitPopupBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final CardView btnGoogle;

  @NonNull
  public final TextView tvCancel;

  private ExitPopupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvStatus,
      @NonNull TextView tvMessage, @NonNull CardView btnGoogle, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.tvStatus = tvStatus;
    this.tvMessage = tvMessage;
    this.btnGoogle = btnGoogle;
    this.tvCancel = tvCancel;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExitPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExitPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the root's layout attributes resolve against it even when it is not
    // attached. The third argument stays false so the addView below attaches at most once.
    View root = inflater.inflate(R.layout.exit_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExitPopupBinding bind(@NonNull View rootView) {
    int id;
    // Views are checked in field order: tvStatus, tvMessage, btnGoogle, tvCancel. If both
    // tvMessage and tvCancel are missing, only tvMessage is reported, because the block exits at
    // the first failure.
    missingId: {
      id = R.id.tvStatus;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.btnGoogle;
      CardView btnGoogle = rootView.findViewById(id);
      if (btnGoogle == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ExitPopupBinding((LinearLayout) rootView, tvStatus, tvMessage, btnGoogle,
          tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
