/*
 * Gives typed access to the views of the forgot-password screen: a send button, a country-code
 * picker, email and phone inputs, a placeholder layout and a back text, all inside a
 * RelativeLayout root. Callers either inflate the layout through one of the inflate overloads or
 * pass an existing view to bind; both paths end in bind, which looks up seven required ids in
 * order and fails on the first absent one. The fields are final, so each view is resolved once per
 * binding.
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

public final class ForgotPasswordBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LatoRegularButton btnSend;

  @NonNull
  public final CountryCodePicker ccp;

  @NonNull
  public final LatoRegularEditText etEmail;

  @NonNull
  public final LatoRegularEditText etPhoneNumber;

  @NonNull
  public final RelativeLayout rlPlaceholder;

  @NonNull
  public final LatoRegularText tvBack;

  private ForgotPasswordBinding(@NonNull RelativeLayout rootView, @NonNull LatoRegularButton btnSend,
      @NonNull CountryCodePicker ccp, @NonNull LatoRegularEditText etEmail,
      @NonNull LatoRegularEditText etPhoneNumber, @NonNull ImageView ivLogo,
      @NonNull RelativeLayout rlPlaceholder, @NonNull LatoRegularText tvBack) {
    this.rootView = rootView;
    this.btnSend = btnSend;
    this.ccp = ccp;
    this.etEmail = etEmail;
    this.etPhoneNumber = etPhoneNumber;
    this.rlPlaceholder = rlPlaceholder;
    this.tvBack = tvBack;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a tree with no parent, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps attachment in this code; with
    // attachToParent true the parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.activity_forgot_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForgotPasswordBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.etEmail;
      LatoRegularEditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etPhoneNumber;
      LatoRegularEditText etPhoneNumber = rootView.findViewById(id);
      if (etPhoneNumber == null) {
        break missingId;
      }

      // ivLogo must exist for bind to succeed, though no field exposes it.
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

      return new ForgotPasswordBinding((RelativeLayout) rootView, btnSend, ccp, etEmail,
          etPhoneNumber, ivLogo, rlPlaceholder, tvBack);
    }
    // Reached only through a break, after which id still holds the absent view's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
