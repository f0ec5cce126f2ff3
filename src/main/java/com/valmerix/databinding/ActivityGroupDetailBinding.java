/*
 * Maps the activity_group_detail layout onto typed fields: the included toolbar, the group-name
 * editor with its save and cancel buttons, the participant and blocked lists, and the invite, exit
 * and delete sections. inflate builds the view tree and hands its root to bind, which looks up
 * fourteen views in a fixed order and stops at the first absent one. A missing view turns into a
 * NullPointerException naming its resource ID, so a binding object exists only when every field
 * refers to a real view.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;

/**
 * Binds the group detail screen: name, members, invite link, blocked users, exit and delete.
 */
public final class ActivityGroupDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarBinding toolbar;

  @NonNull
  public final EditText etGroupName;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final TextView tvParticipants;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final LinearLayout llInviteLink;

  @NonNull
  public final LinearLayout llBlocked;

  @NonNull
  public final TextView tvBlocked;

  @NonNull
  public final RecyclerView rvBlocked;

  @NonNull
  public final LinearLayout exitGroup;

  @NonNull
  public final Button btnExit;

  @NonNull
  public final LinearLayout deleteGroup;

  @NonNull
  public final Button btnDelete;

  private ActivityGroupDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ToolbarBinding toolbar, @NonNull EditText etGroupName, @NonNull Button btnSave,
      @NonNull Button btnCancel, @NonNull TextView tvParticipants,
      @NonNull RecyclerView rvContacts, @NonNull LinearLayout llInviteLink,
      @NonNull LinearLayout llBlocked, @NonNull TextView tvBlocked,
      @NonNull RecyclerView rvBlocked, @NonNull LinearLayout exitGroup, @NonNull Button btnExit,
      @NonNull LinearLayout deleteGroup, @NonNull Button btnDelete) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.etGroupName = etGroupName;
    this.btnSave = btnSave;
    this.btnCancel = btnCancel;
    this.tvParticipants = tvParticipants;
    this.rvContacts = rvContacts;
    this.llInviteLink = llInviteLink;
    this.llBlocked = llBlocked;
    this.tvBlocked = tvBlocked;
    this.rvBlocked = rvBlocked;
    this.exitGroup = exitGroup;
    this.btnExit = btnExit;
    this.deleteGroup = deleteGroup;
    this.btnDelete = btnDelete;
  }

  /**
   * Returns the top LinearLayout of the layout, the view a screen passes to setContentView or adds
   * to a container.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root receives no layout parameters from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still supplies layout parameters for the root even though attachToRoot is false.
    // The root is added just below, and only when attachToParent is true, in which case parent
    // must not be null.
    View root = inflater.inflate(R.layout.activity_group_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupDetailBinding bind(@NonNull View rootView) {
    // Tracks the ID of the lookup in progress. For example, if etGroupName is found but btnSave is
    // not, id equals R.id.btnSave when the break leaves the block, and that is the ID reported.
    int id;
    missingId: {
      id = R.id.toolbar;
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // The toolbar is an included layout, so its view is wrapped in its own binding before the
      // remaining lookups run.
      ToolbarBinding binding_toolbar = ToolbarBinding.bind(toolbar);

      id = R.id.etGroupName;
      EditText etGroupName = rootView.findViewById(id);
      if (etGroupName == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.tvParticipants;
      TextView tvParticipants = rootView.findViewById(id);
      if (tvParticipants == null) {
        break missingId;
      }

      id = R.id.rvContacts;
      RecyclerView rvContacts = rootView.findViewById(id);
      if (rvContacts == null) {
        break missingId;
      }

      // The layout IDs ll_inviteLink and ll_blocked use underscores while their fields are camel
      // case; renaming either ID in the layout means changing its constant here too.
      id = R.id.ll_inviteLink;
      LinearLayout llInviteLink = rootView.findViewById(id);
      if (llInviteLink == null) {
        break missingId;
      }

      id = R.id.ll_blocked;
      LinearLayout llBlocked = rootView.findViewById(id);
      if (llBlocked == null) {
        break missingId;
      }

      id = R.id.tvBlocked;
      TextView tvBlocked = rootView.findViewById(id);
      if (tvBlocked == null) {
        break missingId;
      }

      id = R.id.rvBlocked;
      RecyclerView rvBlocked = rootView.findViewById(id);
      if (rvBlocked == null) {
        break missingId;
      }

      id = R.id.exitGroup;
      LinearLayout exitGroup = rootView.findViewById(id);
      if (exitGroup == null) {
        break missingId;
      }

      id = R.id.btnExit;
      Button btnExit = rootView.findViewById(id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.deleteGroup;
      LinearLayout deleteGroup = rootView.findViewById(id);
      if (deleteGroup == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      Button btnDelete = rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails here with a ClassCastException,
      // after all fourteen lookups have passed.
      return new ActivityGroupDetailBinding((LinearLayout) rootView, binding_toolbar, etGroupName,
          btnSave, btnCancel, tvParticipants, rvContacts, llInviteLink, llBlocked, tvBlocked,
          rvBlocked, exitGroup, btnExit, deleteGroup, btnDelete);
    }
    // Runs only after a break, because the block otherwise ends in return; the numeric ID becomes
    // its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
