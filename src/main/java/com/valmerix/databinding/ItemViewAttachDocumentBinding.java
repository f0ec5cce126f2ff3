/*
 * Binds one item of the item_view_attach_document layout: an icon image, a video preview and its
 * RelativeLayout, a card, and title, uploader, rating and views text. inflate builds the tree, and
 * bind looks up eight ids in order, treating the root itself as the content layout. It throws a
 * NullPointerException naming the first id not found. Each of the eight exposed views comes from
 * one of those lookups.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.StolzlMediumText;
import com.valmerix.util.StolzlRegularText;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemViewAttachDocumentBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Both image views are RoundedImageView, so the layout must use that class for ivIconImage and
   * ivVideoPreview, or bind fails with ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivIconImage;

  @NonNull
  public final RoundedImageView ivVideoPreview;

  @NonNull
  public final CardView mCardView;

  @NonNull
  public final RelativeLayout rlVideoPreview;

  @NonNull
  public final StolzlRegularText tvContentRating;

  @NonNull
  public final StolzlRegularText tvContentViews;

  @NonNull
  public final StolzlMediumText tvTitle;

  @NonNull
  public final StolzlRegularText tvUploadedBy;

  private ItemViewAttachDocumentBinding(@NonNull LinearLayout rootView,
      @NonNull RoundedImageView ivIconImage, @NonNull RoundedImageView ivVideoPreview,
      @NonNull LinearLayout llContent, @NonNull CardView mCardView,
      @NonNull RelativeLayout rlVideoPreview, @NonNull StolzlRegularText tvContentRating,
      @NonNull StolzlRegularText tvContentViews, @NonNull StolzlMediumText tvTitle,
      @NonNull StolzlRegularText tvUploadedBy) {
    this.rootView = rootView;
    this.ivIconImage = ivIconImage;
    this.ivVideoPreview = ivVideoPreview;
    this.mCardView = mCardView;
    this.rlVideoPreview = rlVideoPreview;
    this.tvContentRating = tvContentRating;
    this.tvContentViews = tvContentViews;
    this.tvTitle = tvTitle;
    this.tvUploadedBy = tvUploadedBy;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemViewAttachDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so the inflated item is returned rather than parent.
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_view_attach_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewAttachDocumentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivIconImage;
      RoundedImageView ivIconImage = (RoundedImageView) rootView.findViewById(id);
      if (ivIconImage == null) {
        break missingId;
      }

      id = R.id.ivVideoPreview;
      RoundedImageView ivVideoPreview = (RoundedImageView) rootView.findViewById(id);
      if (ivVideoPreview == null) {
        break missingId;
      }

      // The content layout is the root itself, so it is never looked up. A root that is not a
      // LinearLayout throws ClassCastException here, after the two image lookups succeed but
      // before the card is checked.
      LinearLayout llContent = (LinearLayout) rootView;

      id = R.id.mCardView;
      CardView mCardView = (CardView) rootView.findViewById(id);
      if (mCardView == null) {
        break missingId;
      }

      id = R.id.rlVideoPreview;
      RelativeLayout rlVideoPreview = (RelativeLayout) rootView.findViewById(id);
      if (rlVideoPreview == null) {
        break missingId;
      }

      id = R.id.tvContentRating;
      StolzlRegularText tvContentRating = (StolzlRegularText) rootView.findViewById(id);
      if (tvContentRating == null) {
        break missingId;
      }

      id = R.id.tvContentViews;
      StolzlRegularText tvContentViews = (StolzlRegularText) rootView.findViewById(id);
      if (tvContentViews == null) {
        break missingId;
      }

      // tvTitle is a StolzlMediumText, while the other three text views are StolzlRegularText.
      // Each cast must match the layout's class.
      id = R.id.tvTitle;
      StolzlMediumText tvTitle = (StolzlMediumText) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUploadedBy;
      StolzlRegularText tvUploadedBy = (StolzlRegularText) rootView.findViewById(id);
      if (tvUploadedBy == null) {
        break missingId;
      }

      // llContent is passed as both the root and the content layout, so getRoot returns the same
      // view that bind received.
      return new ItemViewAttachDocumentBinding(llContent, ivIconImage, ivVideoPreview,
          llContent, mCardView, rlVideoPreview, tvContentRating, tvContentViews, tvTitle,
          tvUploadedBy);
    }
    // For example, if only tvUploadedBy is missing, every earlier check passes and the message
    // names tvUploadedBy. No binding is created in that case.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
