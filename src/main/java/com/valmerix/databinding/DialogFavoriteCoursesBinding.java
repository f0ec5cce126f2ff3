/*
 * Checks that a layout rooted in a NestedScrollView contains a close icon, a list and two bold
 * texts, and returns a binding only when all four are found.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;

public final class DialogFavoriteCoursesBinding {
  /**
   * The constructor stores none of its arguments, so the object bind returns holds no view
   * references and the class offers no getRoot; its only effect is the presence check in bind.
   */
  private DialogFavoriteCoursesBinding(@NonNull NestedScrollView rootView,
      @NonNull AppCompatImageView ivClose, @NonNull ListView lvFavoriteCourses,
      @NonNull LatoBoldText tvFirstName, @NonNull LatoBoldText tvQuoteMessage) {
  }

  @NonNull
  public static DialogFavoriteCoursesBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order, so if both ivClose and tvQuoteMessage are missing, the
      // exception names ivClose.
      id = R.id.ivClose;
      AppCompatImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.lvFavoriteCourses;
      ListView lvFavoriteCourses = rootView.findViewById(id);
      if (lvFavoriteCourses == null) {
        break missingId;
      }

      id = R.id.tvFirstName;
      LatoBoldText tvFirstName = rootView.findViewById(id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tvQuoteMessage;
      LatoBoldText tvQuoteMessage = rootView.findViewById(id);
      if (tvQuoteMessage == null) {
        break missingId;
      }

      // The root must be a NestedScrollView, otherwise this cast throws ClassCastException.
      return new DialogFavoriteCoursesBinding((NestedScrollView) rootView, ivClose,
          lvFavoriteCourses, tvFirstName, tvQuoteMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
