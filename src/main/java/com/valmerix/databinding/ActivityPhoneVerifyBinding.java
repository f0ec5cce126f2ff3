/*
 * Binds the phone verification screen's layout to typed view references. inflate turns the layout
 * resource into a view tree, and bind looks up each required child by ID under that root and
 * passes them all to the private constructor. The lookups run in a fixed order inside a labeled
 * block. The first null result breaks out, and the resource name of the ID last stored goes into a
 * NullPointerException. Only eight views, the root among them, end up in fields: the country
 * picker, both confetti images, the zigzag image, the two linear layouts and the banner are
 * checked for presence and then dropped.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.hbb20.CountryCodePicker;

/**
 * Holds the root ScrollView and the seven child views that callers use. Instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityPhoneVerifyBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final CardView doneCard;

  @NonNull
  public final LatoRegularEditText phoneEdit;

  @NonNull
  public final AppCompatImageView successFailIcon;

  @NonNull
  public final LatoBoldText continueText;

  @NonNull
  public final LatoRegularText headerText;

  @NonNull
  public final LatoRegularText skipText;

  @NonNull
  public final LatoRegularText successFailText;

  /**
   * Takes all fifteen views in the order bind finds them but stores only the root and seven of
   * them. The other views must exist for bind to succeed, yet they cannot be reached through the
   * binding.
   */
  private ActivityPhoneVerifyBinding(@NonNull ScrollView rootView, @NonNull CountryCodePicker ccp,
      @NonNull CardView doneCard, @NonNull LatoRegularEditText phoneEdit,
      @NonNull ImageView confetti1, @NonNull ImageView confetti2,
      @NonNull AppCompatImageView successFailIcon, @NonNull ImageView zigzag,
      @NonNull LinearLayout phoneInput, @NonNull LinearLayout phoneSuccess,
      @NonNull RelativeLayout infinityBanner, @NonNull LatoBoldText continueText,
      @NonNull LatoRegularText headerText, @NonNull LatoRegularText skipText,
      @NonNull LatoRegularText successFailText) {
    this.rootView = rootView;
    this.doneCard = doneCard;
    this.phoneEdit = phoneEdit;
    this.successFailIcon = successFailIcon;
    this.continueText = continueText;
    this.headerText = headerText;
    this.skipText = skipText;
    this.successFailText = successFailText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent. The root therefore gets no layout params from a container and is
    // not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view itself; attaching is done by hand below, so one code
    // path serves both cases. The parent is still passed so the root's layout params are generated
    // from it. When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_phone_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhoneVerifyBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each lookup assigns id before searching, so when a break leaves the block, id names the view
    // that was not found. Example: if etPhone is absent, id is R.id.etPhone, the eleven later
    // lookups never run, and the message names that resource.
    missingId: {
      id = R.id.ccp;
      CountryCodePicker ccp = (CountryCodePicker) rootView.findViewById(id);
      if (ccp == null) {
        break missingId;
      }

      id = R.id.cvDone;
      CardView cvDone = (CardView) rootView.findViewById(id);
      if (cvDone == null) {
        break missingId;
      }

      id = R.id.etPhone;
      LatoRegularEditText etPhone = (LatoRegularEditText) rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivConfetti1;
      ImageView ivConfetti1 = (ImageView) rootView.findViewById(id);
      if (ivConfetti1 == null) {
        break missingId;
      }

      id = R.id.ivConfetti2;
      ImageView ivConfetti2 = (ImageView) rootView.findViewById(id);
      if (ivConfetti2 == null) {
        break missingId;
      }

      id = R.id.ivSuccessFailIcon;
      AppCompatImageView ivSuccessFailIcon = (AppCompatImageView) rootView.findViewById(id);
      if (ivSuccessFailIcon == null) {
        break missingId;
      }

      id = R.id.iv_zigzag;
      ImageView ivZigzag = (ImageView) rootView.findViewById(id);
      if (ivZigzag == null) {
        break missingId;
      }

      id = R.id.llPhoneInput;
      LinearLayout llPhoneInput = (LinearLayout) rootView.findViewById(id);
      if (llPhoneInput == null) {
        break missingId;
      }

      id = R.id.llPhoneSuccess;
      LinearLayout llPhoneSuccess = (LinearLayout) rootView.findViewById(id);
      if (llPhoneSuccess == null) {
        break missingId;
      }

      id = R.id.rl_infinty_banner;
      RelativeLayout rlInfintyBanner = (RelativeLayout) rootView.findViewById(id);
      if (rlInfintyBanner == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      LatoBoldText tvContinue = (LatoBoldText) rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvHeader;
      LatoRegularText tvHeader = (LatoRegularText) rootView.findViewById(id);
      if (tvHeader == null) {
        break missingId;
      }

      id = R.id.tvSkip;
      LatoRegularText tvSkip = (LatoRegularText) rootView.findViewById(id);
      if (tvSkip == null) {
        break missingId;
      }

      id = R.id.tvSuccessFailText;
      LatoRegularText tvSuccessFailText = (LatoRegularText) rootView.findViewById(id);
      if (tvSuccessFailText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. Calling bind on a root that is not a
      // ScrollView therefore throws ClassCastException here, not the missing-view exception.
      return new ActivityPhoneVerifyBinding((ScrollView) rootView, ccp, cvDone, etPhone,
          ivConfetti1, ivConfetti2, ivSuccessFailIcon, ivZigzag, llPhoneInput, llPhoneSuccess,
          rlInfintyBanner, tvContinue, tvHeader, tvSkip, tvSuccessFailText);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
