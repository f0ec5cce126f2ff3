/*
 * Binds the activity_invite_link layout, whose root must be a RelativeLayout, and exposes its
 * invite-link text, copy and share texts, invite button, link container and the included toolbar
 * as a nested ToolbarBinding. Both inflate overloads only produce the root and hand it to bind,
 * which can also be called on an already inflated view. bind checks thirteen ids in a fixed order
 * and throws on the first one that is absent.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularButton;
import com.valmerix.util.StolzlRegularText;

public final class ActivityInviteLinkBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final StolzlRegularText copyLink;

  /**
   * This button is found under the id invite, so a missing button is reported as invite, not
   * inviteButton.
   */
  @NonNull
  public final StolzlRegularButton inviteButton;

  @NonNull
  public final LinearLayout llInviteLink;

  @NonNull
  public final StolzlRegularText shareLink;

  /**
   * Holds a binding for the included toolbar layout, not the toolbar view itself.
   */
  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final StolzlRegularText tvInviteLink;

  /**
   * Receives every view that bind looked up but keeps only the root and six references; the
   * remaining views count only as required presences in bind.
   */
  private ActivityInviteLinkBinding(@NonNull RelativeLayout rootView,
      @NonNull StolzlMediumText addPeopleText, @NonNull StolzlRegularText copyLink,
      @NonNull StolzlRegularButton inviteButton, @NonNull AppCompatImageView ivUserImage,
      @NonNull LinearLayout llInviteLink, @NonNull LinearLayout llOr,
      @NonNull LinearLayout llinviteButton, @NonNull ScrollView mScroll, @NonNull View seperator,
      @NonNull StolzlRegularText shareLink, @NonNull StolzlMediumText shareLinkText,
      @NonNull ToolbarBinding toolbar, @NonNull StolzlRegularText tvInviteLink) {
    this.rootView = rootView;
    this.copyLink = copyLink;
    this.inviteButton = inviteButton;
    this.llInviteLink = llInviteLink;
    this.shareLink = shareLink;
    this.toolbar = toolbar;
    this.tvInviteLink = tvInviteLink;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInviteLinkBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a root with no parent and no parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInviteLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here so the inflater returns this layout's root; when attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_invite_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInviteLinkBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      // Views that no field keeps, such as addPeopleText, are still required, and a layout without
      // them makes bind throw.
      id = R.id.addPeopleText;
      StolzlMediumText addPeopleText = rootView.findViewById(id);
      if (addPeopleText == null) {
        break missingId;
      }

      id = R.id.copyLink;
      StolzlRegularText copyLink = rootView.findViewById(id);
      if (copyLink == null) {
        break missingId;
      }

      id = R.id.invite;
      StolzlRegularButton inviteButton = rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      AppCompatImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      // The resource ids keep their underscores (ll_inviteLink, ll_Or) while the locals drop them,
      // so error messages name the underscored id.
      id = R.id.ll_inviteLink;
      LinearLayout llInviteLink = rootView.findViewById(id);
      if (llInviteLink == null) {
        break missingId;
      }

      id = R.id.ll_Or;
      LinearLayout llOr = rootView.findViewById(id);
      if (llOr == null) {
        break missingId;
      }

      id = R.id.llinviteButton;
      LinearLayout llinviteButton = rootView.findViewById(id);
      if (llinviteButton == null) {
        break missingId;
      }

      id = R.id.mScroll;
      ScrollView mScroll = rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.seperator;
      View seperator = rootView.findViewById(id);
      if (seperator == null) {
        break missingId;
      }

      id = R.id.shareLink;
      StolzlRegularText shareLink = rootView.findViewById(id);
      if (shareLink == null) {
        break missingId;
      }

      id = R.id.shareLinkText;
      StolzlMediumText shareLinkText = rootView.findViewById(id);
      if (shareLinkText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The included view goes to ToolbarBinding.bind before tvInviteLink is looked up, so
      // anything that call raises comes ahead of a missing tvInviteLink report.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.tvInviteLink;
      StolzlRegularText tvInviteLink = rootView.findViewById(id);
      if (tvInviteLink == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a RelativeLayout
      // gives ClassCastException rather than the missing-view message.
      return new ActivityInviteLinkBinding((RelativeLayout) rootView, addPeopleText, copyLink,
          inviteButton, ivUserImage, llInviteLink, llOr, llinviteButton, mScroll, seperator,
          shareLink, shareLinkText, binding_toolbar, tvInviteLink);
    }
    // For example, if copyLink and shareLink are both absent, only copyLink is reported because it
    // is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
