/*
 * Binds the fragment_guest_profile tree, whose root must be a RelativeLayout, and exposes the
 * cvGoogleButton card plus the tvAlready and tvSignUp text views. inflate creates the tree and
 * passes it to bind. bind requires each looked-up id to be present and throws, naming the first
 * one missing. The constructor then fixes the references in final fields, and getRoot returns the
 * bound root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;

public final class FragmentGuestProfileBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * An androidx CardView; the view under this id must be that class, or the assignment in bind
   * throws ClassCastException.
   */
  @NonNull
  public final CardView cvGoogleButton;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvSignUp;

  /**
   * Only reached from bind once all lookups are non-null; the argument order here must match the
   * call in bind.
   */
  private FragmentGuestProfileBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView cvGoogleButton, @NonNull LinearLayout llBottomLayout,
      @NonNull RelativeLayout rlPlaceholder, @NonNull TextView tvAlready,
      @NonNull TextView tvGoogleButton, @NonNull TextView tvSignUp) {
    this.rootView = rootView;
    this.cvGoogleButton = cvGoogleButton;
    this.tvAlready = tvAlready;
    this.tvSignUp = tvSignUp;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuestProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params on the root tag are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuestProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent; parent is
    // used only for layout params.
    View root = inflater.inflate(R.layout.fragment_guest_profile, parent, false);
    // attachToParent requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuestProfileBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // findViewById searches the root and every descendant, so these ids can sit at any depth;
      // the order of the checks fixes which missing id is named when several are absent.
      id = R.id.cvGoogleButton;
      CardView cvGoogleButton = rootView.findViewById(id);
      if (cvGoogleButton == null) {
        break missingId;
      }

      id = R.id.llBottomLayout;
      LinearLayout llBottomLayout = rootView.findViewById(id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.rlPlaceholder;
      RelativeLayout rlPlaceholder = rootView.findViewById(id);
      if (rlPlaceholder == null) {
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

      // The root is cast only after all lookups pass, so a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-id error.
      return new FragmentGuestProfileBinding((RelativeLayout) rootView, cvGoogleButton,
          llBottomLayout, rlPlaceholder, tvAlready, tvGoogleButton, tvSignUp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
