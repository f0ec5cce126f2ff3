/*
 * Binds the share layout, which holds a card and three texts under a RelativeLayout root. bind
 * looks up the card first and then the three texts, each by ID. It throws a NullPointerException
 * with the resource name of the first one missing. The card must exist, but the constructor keeps
 * only the three texts and the root.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularText;

public final class LayoutShareBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names drop the tv prefix of their IDs: tvShareValmeRix, tvShareHeader and
   * tvShareWhatsApp map to the three fields in declaration order.
   */
  @NonNull
  public final LatoRegularText shareValmeRixText;

  @NonNull
  public final LatoRegularText shareHeaderText;

  @NonNull
  public final LatoRegularText shareWhatsAppText;

  /**
   * cvShare is accepted but not stored, so the card cannot be reached through this binding.
   */
  private LayoutShareBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvShare,
      @NonNull LatoRegularText shareValmeRixText, @NonNull LatoRegularText shareHeaderText,
      @NonNull LatoRegularText shareWhatsAppText) {
    this.rootView = rootView;
    this.shareValmeRixText = shareValmeRixText;
    this.shareHeaderText = shareHeaderText;
    this.shareWhatsAppText = shareWhatsAppText;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, then added below only when attachToParent is true. In that case
    // parent must be non-null.
    View root = inflater.inflate(R.layout.layout_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutShareBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      // The card is searched first. If it is missing, none of the three text lookups run and the
      // message names cvShare.
      id = R.id.cvShare;
      CardView cvShare = (CardView) rootView.findViewById(id);
      if (cvShare == null) {
        break missingId;
      }

      id = R.id.tvShareValmeRix;
      LatoRegularText tvShareValmeRix = (LatoRegularText) rootView.findViewById(id);
      if (tvShareValmeRix == null) {
        break missingId;
      }

      id = R.id.tvShareHeader;
      LatoRegularText tvShareHeader = (LatoRegularText) rootView.findViewById(id);
      if (tvShareHeader == null) {
        break missingId;
      }

      id = R.id.tvShareWhatsApp;
      LatoRegularText tvShareWhatsApp = (LatoRegularText) rootView.findViewById(id);
      if (tvShareWhatsApp == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all four lookups pass. A root of another
      // type throws ClassCastException rather than the missing-view error.
      return new LayoutShareBinding((RelativeLayout) rootView, cvShare, tvShareValmeRix,
          tvShareHeader, tvShareWhatsApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
