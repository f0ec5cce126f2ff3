/*
 * Gives typed access to the profile-editing screen's view tree, built either by inflating the
 * layout or by binding an existing root. The one-argument inflate delegates with no parent and no
 * attach. The three-argument form inflates detached, optionally adds the root to the parent, and
 * ends in bind. bind checks that all sixteen named children exist, in declaration order, before
 * constructing the object, so a layout missing any of them fails at once with that child's
 * resource name rather than later on first use. Only four text views are exposed as fields
 * alongside the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.LatoRegularText;
import com.makeramen.roundedimageview.RoundedImageView;

public final class EditProfileBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoRegularText tvChangeImage;

  @NonNull
  public final LatoRegularText tvClass;

  @NonNull
  public final LatoBoldText tvClassLabel;

  @NonNull
  public final LatoBoldText tvJoinLeave;

  /**
   * Receives all sixteen looked-up views in the order bind finds them, but stores only the root
   * and four text views; the other twelve are checked in bind and not kept here.
   */
  private EditProfileBinding(@NonNull LinearLayout rootView, @NonNull Button btnUpdate,
      @NonNull LatoRegularEditText etAboutMe, @NonNull LatoRegularEditText etCity,
      @NonNull LatoRegularEditText etDesignation, @NonNull LatoRegularEditText etEmail,
      @NonNull LatoRegularEditText etInstitution, @NonNull LatoRegularEditText etPhone,
      @NonNull AppCompatImageView ivAddImage, @NonNull RoundedImageView ivProfilePic,
      @NonNull LatoRegularText tvChangeImage, @NonNull LatoBoldText tvChangePassword,
      @NonNull LatoRegularText tvClass, @NonNull LatoBoldText tvClassLabel,
      @NonNull LatoBoldText tvJoinLeave, @NonNull LatoBoldText tvLocateMe,
      @NonNull LatoBlackText tvName) {
    this.rootView = rootView;
    this.tvChangeImage = tvChangeImage;
    this.tvClass = tvClass;
    this.tvClassLabel = tvClassLabel;
    this.tvJoinLeave = tvJoinLeave;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false means inflation gets no parent layout params and
    // addView is never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the returned view is the layout root itself; if the inflater
    // attached it, the result would be the parent and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.activity_edit_profile, parent, false);
    // Passing true requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // Look up each required child; the first missing one is reported by its resource name.
    int id;
    // For example, if etEmail is absent, the lookups for btnUpdate through etDesignation succeed,
    // the break leaves id equal to R.id.etEmail, and none of the later eleven views are searched.
    missingId: {
      id = R.id.btnUpdate;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.etAboutMe;
      LatoRegularEditText etAboutMe = rootView.findViewById(id);
      if (etAboutMe == null) {
        break missingId;
      }

      id = R.id.etCity;
      LatoRegularEditText etCity = rootView.findViewById(id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.etDesignation;
      LatoRegularEditText etDesignation = rootView.findViewById(id);
      if (etDesignation == null) {
        break missingId;
      }

      id = R.id.etEmail;
      LatoRegularEditText etEmail = rootView.findViewById(id);
      if (etEmail == null) {
        break missingId;
      }

      id = R.id.etInstitution;
      LatoRegularEditText etInstitution = rootView.findViewById(id);
      if (etInstitution == null) {
        break missingId;
      }

      id = R.id.etPhone;
      LatoRegularEditText etPhone = rootView.findViewById(id);
      if (etPhone == null) {
        break missingId;
      }

      id = R.id.ivAddImage;
      AppCompatImageView ivAddImage = rootView.findViewById(id);
      if (ivAddImage == null) {
        break missingId;
      }

      id = R.id.ivProfilePic;
      RoundedImageView ivProfilePic = rootView.findViewById(id);
      if (ivProfilePic == null) {
        break missingId;
      }

      id = R.id.tvChangeImage;
      LatoRegularText tvChangeImage = rootView.findViewById(id);
      if (tvChangeImage == null) {
        break missingId;
      }

      id = R.id.tvChangePassword;
      LatoBoldText tvChangePassword = rootView.findViewById(id);
      if (tvChangePassword == null) {
        break missingId;
      }

      id = R.id.tvClass;
      LatoRegularText tvClass = rootView.findViewById(id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tvClassLabel;
      LatoBoldText tvClassLabel = rootView.findViewById(id);
      if (tvClassLabel == null) {
        break missingId;
      }

      id = R.id.tvJoinLeave;
      LatoBoldText tvJoinLeave = rootView.findViewById(id);
      if (tvJoinLeave == null) {
        break missingId;
      }

      id = R.id.tvLocateMe;
      LatoBoldText tvLocateMe = rootView.findViewById(id);
      if (tvLocateMe == null) {
        break missingId;
      }

      id = R.id.tvName;
      LatoBlackText tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout; any other root type
      // throws ClassCastException here, after all lookups have already passed.
      return new EditProfileBinding((LinearLayout) rootView, btnUpdate, etAboutMe, etCity,
          etDesignation, etEmail, etInstitution, etPhone, ivAddImage, ivProfilePic, tvChangeImage,
          tvChangePassword, tvClass, tvClassLabel, tvJoinLeave, tvLocateMe, tvName);
    }
    // getResourceName yields the package-qualified name, so the message shows which entry in the
    // layout file to restore.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
