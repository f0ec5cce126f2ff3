/*
 * Gives typed access to a card layout whose root view is itself a CardView, exposing the card and
 * the wallet amount text. There is no inflate method, so the root must come from elsewhere. bind
 * requires five child views before building the object.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;

public final class WalletCardBinding {
  /**
   * Public and read directly, since this class has no getRoot; it is the same CardView passed to
   * bind.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final LatoRegularText walletAmountText;

  /**
   * bind passes the same card for root and rootView; only rootView and walletAmountText are kept.
   */
  private WalletCardBinding(@NonNull CardView root, @NonNull CardView rootView,
      @NonNull ImageView ivMoney, @NonNull LinearLayout llApplyWallet,
      @NonNull LinearLayout llEduMoneyLabel, @NonNull LatoBoldText tvApplyWallet,
      @NonNull LatoRegularText walletAmountText) {
    this.rootView = rootView;
    this.walletAmountText = walletAmountText;
  }

  @NonNull
  public static WalletCardBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup, so a root that is not a CardView throws ClassCastException
    // even if every child exists.
    CardView cardView = (CardView) rootView;
    // The first required view that is missing leaves the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivMoney;
      ImageView ivMoney = rootView.findViewById(id);
      if (ivMoney == null) {
        break missingId;
      }

      id = R.id.llApplyWallet;
      LinearLayout llApplyWallet = rootView.findViewById(id);
      if (llApplyWallet == null) {
        break missingId;
      }

      id = R.id.llEduMoneyLabel;
      LinearLayout llEduMoneyLabel = rootView.findViewById(id);
      if (llEduMoneyLabel == null) {
        break missingId;
      }

      id = R.id.tvApplyWallet;
      LatoBoldText tvApplyWallet = rootView.findViewById(id);
      if (tvApplyWallet == null) {
        break missingId;
      }

      // Last check: a missing tvWalletAmount is reported only when the four views before it were
      // found.
      id = R.id.tvWalletAmount;
      LatoRegularText walletAmountText = rootView.findViewById(id);
      if (walletAmountText == null) {
        break missingId;
      }

      return new WalletCardBinding(cardView, cardView, ivMoney, llApplyWallet, llEduMoneyLabel,
          tvApplyWallet, walletAmountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
