/*
 * Binds one item view of the item_group_chat_contact_list layout, exposing a user image, a
 * group-admin label and a user name. inflate builds the item, and bind looks up ivUserImage,
 * tvGroupAdmin and tvUserName in that order. It throws a NullPointerException that names the first
 * id missing.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlRegularText;

public final class ItemGroupChatContactListBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found under id ivUserImage. groupAdmin and userName come from tvGroupAdmin and tvUserName.
   */
  @NonNull
  public final ImageView userImage;

  @NonNull
  public final StolzlRegularText groupAdmin;

  @NonNull
  public final StolzlRegularText userName;

  private ItemGroupChatContactListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView userImage, @NonNull StolzlRegularText groupAdmin,
      @NonNull StolzlRegularText userName) {
    this.rootView = rootView;
    this.userImage = userImage;
    this.groupAdmin = groupAdmin;
    this.userName = userName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGroupChatContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attachToRoot stays false. attachToParent true needs a
    // non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.item_group_chat_contact_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGroupChatContactListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivUserImage;
      ImageView userImage = (ImageView) rootView.findViewById(id);
      if (userImage == null) {
        break missingId;
      }

      id = R.id.tvGroupAdmin;
      StolzlRegularText groupAdmin = (StolzlRegularText) rootView.findViewById(id);
      if (groupAdmin == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      StolzlRegularText userName = (StolzlRegularText) rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      // Reached only when all three views exist. The root must be a LinearLayout, or the cast
      // throws ClassCastException.
      return new ItemGroupChatContactListBinding((LinearLayout) rootView, userImage, groupAdmin,
          userName);
    }
    // With tvUserName absent, id is R.id.tvUserName at this point and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
