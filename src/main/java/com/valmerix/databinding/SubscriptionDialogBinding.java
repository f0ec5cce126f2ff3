/*
 * Wraps the subscription_dialog layout in an object holding typed references to its nine child
 * views: a close image, a title and subtitle, and three icon and text pairs. inflate builds the
 * layout and passes the root to bind. bind can also be used on a tree inflated elsewhere. bind
 * checks each ID in the order the fields are declared and throws a NullPointerException with the
 * name of the first missing one.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the subscription info sheet: title and three info rows.
 */
public final class SubscriptionDialogBinding {
  /**
   * Layout root returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as ImageView even though it is named as a button; a click listener can still be set on
   * it as on any View.
   */
  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvSubtitle;

  /**
   * Each icon field is declared just before its text field (ivShield with tvSafetyInfo, ivChat
   * with tvContributionInfo, ivGraduationCap with tvReportInfo); the binding itself links no icon
   * to any text.
   */
  @NonNull
  public final ImageView ivShield;

  @NonNull
  public final TextView tvSafetyInfo;

  @NonNull
  public final ImageView ivChat;

  @NonNull
  public final TextView tvContributionInfo;

  @NonNull
  public final ImageView ivGraduationCap;

  @NonNull
  public final TextView tvReportInfo;

  /**
   * Private, so only bind creates instances, after confirming every view exists.
   */
  private SubscriptionDialogBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull TextView tvTitle, @NonNull TextView tvSubtitle, @NonNull ImageView ivShield,
      @NonNull TextView tvSafetyInfo, @NonNull ImageView ivChat,
      @NonNull TextView tvContributionInfo, @NonNull ImageView ivGraduationCap,
      @NonNull TextView tvReportInfo) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvTitle = tvTitle;
    this.tvSubtitle = tvSubtitle;
    this.ivShield = ivShield;
    this.tvSafetyInfo = tvSafetyInfo;
    this.ivChat = ivChat;
    this.tvContributionInfo = tvContributionInfo;
    this.ivGraduationCap = ivGraduationCap;
    this.tvReportInfo = tvReportInfo;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the layout root, not parent, comes back for bind.
    View root = inflater.inflate(R.layout.subscription_dialog, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDialogBinding bind(@NonNull View rootView) {
    // Records the ID under test, so the exception after the block can name it.
    int id;
    // Leaving this block early skips the return; reaching the return means all nine lookups found
    // a view.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView tvSubtitle = rootView.findViewById(id);
      if (tvSubtitle == null) {
        break missingId;
      }

      id = R.id.ivShield;
      ImageView ivShield = rootView.findViewById(id);
      if (ivShield == null) {
        break missingId;
      }

      id = R.id.tvSafetyInfo;
      TextView tvSafetyInfo = rootView.findViewById(id);
      if (tvSafetyInfo == null) {
        break missingId;
      }

      id = R.id.ivChat;
      ImageView ivChat = rootView.findViewById(id);
      if (ivChat == null) {
        break missingId;
      }

      id = R.id.tvContributionInfo;
      TextView tvContributionInfo = rootView.findViewById(id);
      if (tvContributionInfo == null) {
        break missingId;
      }

      id = R.id.ivGraduationCap;
      ImageView ivGraduationCap = rootView.findViewById(id);
      if (ivGraduationCap == null) {
        break missingId;
      }

      id = R.id.tvReportInfo;
      TextView tvReportInfo = rootView.findViewById(id);
      if (tvReportInfo == null) {
        break missingId;
      }

      // A root view that is not a LinearLayout throws ClassCastException here.
      return new SubscriptionDialogBinding((LinearLayout) rootView, btnClose, tvTitle, tvSubtitle,
          ivShield, tvSafetyInfo, ivChat, tvContributionInfo, ivGraduationCap, tvReportInfo);
    }
    // Reports the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
