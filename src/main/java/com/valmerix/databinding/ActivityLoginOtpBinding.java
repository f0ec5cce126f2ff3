/*
 * Wraps the inflated login layout, with its country code picker, phone number field and send
 * button, in typed references to its views. Both inflate overloads build the view tree and pass it
 * to bind. bind looks up each required child by id and throws a NullPointerException naming the
 * first one it cannot find, so a binding exists only when every view is present.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularButton;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.hbb20.CountryCodePicker;

public final class ActivityLoginOtpBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LatoRegularButton btnSend;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final LatoRegularEditText etPhoneNumber;

  @NonNull
  public final RelativeLayout rlPlaceholder;

  @NonNull
  public final LatoRegularText tvBack;

  /**
   * Receives every view that bind checked, including ivLogo, but keeps only five of them plus the
   * root, so ivLogo must exist but cannot be reached from the binding.
   */
  private ActivityLoginOtpBinding(@NonNull RelativeLayout rootView,
      @NonNull LatoRegularButton btnSend, @NonNull CountryCodePicker ccp,
      @NonNull LatoRegularEditText etPhoneNumber, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlPlaceholder, @NonNull LatoRegularText tvBack) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.ccp = ccp;
    this.etPhoneNumber = etPhoneNumber;
    this.rlPlaceholder = rlPlaceholder;
    this.tvBack = tvBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginOtpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginOtpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while passing false lets the inflater build layout params for the root
    // from that parent without attaching it; attaching happens below, so parent must be non-null
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login_otp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginOtpBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw, with id still holding the
    // failing id; for example, a layout lacking ccp leaves id at R.id.ccp, and the message ends
    // with that id's resource name.
    missingId: {
      id = R.id.btnSend;
      LatoRegularButton btnSend = rootView.findViewById(id);
      if (btnSend == null) {
        break missingId;
      }

      id = R.id.ccp;
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      LatoRegularEditText etPhoneNumber = rootView.findViewById(id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      id = R.id.ivLogo;
      ImageView ivLogo = rootView.findViewById(id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.rlPlaceholder;
      RelativeLayout rlPlaceholder = rootView.findViewById(id);
      if (rlPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvBack;
      LatoRegularText tvBack = rootView.findViewById(id);
      if (tvBack == null) {
        break missingId;
      }

      // The root itself must be a RelativeLayout, otherwise this cast throws ClassCastException.
      return new ActivityLoginOtpBinding((RelativeLayout) rootView, btnSend, ccp, etPhoneNumber,
          ivLogo, rlPlaceholder, tvBack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
