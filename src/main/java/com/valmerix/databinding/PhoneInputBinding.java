/*
 * Binds the phone-entry screen: a country code picker, the phone field, a header, a done card with
 * its continue text, and two linear sections. bind checks seven IDs in alphabetical order and
 * throws a NullPointerException naming the first absent one. Only after all seven lookups succeed
 * does it build the instance, which exposes cvDone, tvContinue, etPhone and tvHeader. The inflate
 * overloads supply the view tree from the phone input activity layout, and getRoot hands back the
 * RelativeLayout root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.hbb20.CountryCodePicker;

public final class PhoneInputBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cvDone;

  @NonNull
  public final LatoBoldText tvContinue;

  @NonNull
  public final LatoRegularEditText etPhone;

  @NonNull
  public final LatoRegularText tvHeader;

  private PhoneInputBinding(@NonNull RelativeLayout rootView, @NonNull CountryCodePicker ccp,
      @NonNull CardView cvDone, @NonNull LatoRegularEditText etPhone,
      @NonNull LinearLayout llPhoneInput, @NonNull LinearLayout llPhoneSuccess,
      @NonNull LatoBoldText tvContinue, @NonNull LatoRegularText tvHeader) {
    this.rootView = rootView;
    this.cvDone = cvDone;
    this.tvContinue = tvContinue;
    this.etPhone = etPhone;
    this.tvHeader = tvHeader;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller decides where the returned root
    // goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhoneInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_phone_input, parent, false);
    // When true, parent must not be null, since addView is invoked on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhoneInputBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the exception can name the missing one.
    int id;
    // ccp is searched first, so a layout missing both the picker and the phone field reports the
    // picker's ID.
    missingId: {
      id = R.id.ccp;
      // The picker is cast to CountryCodePicker on assignment; a different view class under this
      // ID throws ClassCastException instead of failing the null check.
      CountryCodePicker ccp = rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.cvDone;
      CardView cvDone = rootView.findViewById(id);
      if (cvDone == null) {
        break missingId;
      }

      id = R.id.etPhone;
      LatoRegularEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.llPhoneInput;
      LinearLayout llPhoneInput = rootView.findViewById(id);
      if (llPhoneInput == null) {
        break missingId;
      }

      // The success section must exist in the layout too, or bind throws before the instance is
      // created.
      id = R.id.llPhoneSuccess;
      LinearLayout llPhoneSuccess = rootView.findViewById(id);
      if (llPhoneSuccess == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      LatoBoldText tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      LatoRegularText tvHeader = rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      // The RelativeLayout cast ties this class to that root type; changing the layout's root
      // element to another view group makes bind throw ClassCastException.
      return new PhoneInputBinding((RelativeLayout) rootView, ccp, cvDone, etPhone, llPhoneInput,
          llPhoneSuccess, tvContinue, tvHeader);
    }
    // Runs only after a break, with id holding the ID from the failing check, converted here to
    // its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
