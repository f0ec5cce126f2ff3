/*
 * Gives typed access to the views of the dialog_sign_in layout, whose root is a LinearLayout.
 * inflate builds the tree and passes its root to bind, which requires seven child views to exist
 * but keeps only four of them with the root. The first missing id ends the lookups and is named in
 * a NullPointerException.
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
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

public final class DialogSignInBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under R.id.cvGoogleButton; closeImage comes from R.id.ivClose.
   */
  @NonNull
  public final CardView googleButtonCard;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvSignUp;

  /**
   * llBottomLayout, text and tvGoogleButton are passed in but not stored, so those three views
   * cannot be reached through this object even though bind fails without them.
   */
  private DialogSignInBinding(@NonNull LinearLayout rootView, @NonNull CardView googleButtonCard,
      @NonNull ImageView closeImage, @NonNull LinearLayout llBottomLayout, @NonNull TextView text,
      @NonNull TextView tvAlready, @NonNull TextView tvGoogleButton, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.googleButtonCard = googleButtonCard;
    this.closeImage = closeImage;
    this.tvAlready = tvAlready;
    this.tvSignUp = tvSignUp;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSignInBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind receives the LinearLayout root, not the parent. attachToParent
    // true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_sign_in, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSignInBinding bind(@NonNull View rootView) {
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.cvGoogleButton;
      CardView googleButtonCard = rootView.findViewById(id);
      if (googleButtonCard == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = rootView.findViewById(id);
      if (llBottomLayout == null) {
        break missingId;
      }

      // The lookup searches only rootView's subtree, so a view with id text elsewhere in the
      // window does not satisfy it.
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tvAlready;
      TextView tvAlready = rootView.findViewById(id);
      if (tvAlready == null) {
        break missingId;
      }

      id = R.id.tvGoogleButton;
      TextView tvGoogleButton = rootView.findViewById(id);
      if (tvGoogleButton == null) {
        break missingId;
      }

      id = R.id.tvSignUp;
      TextView tvSignUp = rootView.findViewById(id);
      if (tvSignUp == null) {
        break missingId;
      }

      // The LinearLayout cast runs after all seven lookups, so a root of another type throws
      // ClassCastException even when every child was found.
      return new DialogSignInBinding((LinearLayout) rootView, googleButtonCard, closeImage,
          llBottomLayout, text, tvAlready, tvGoogleButton, tvSignUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
