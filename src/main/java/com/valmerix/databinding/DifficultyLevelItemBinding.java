/*
 * Binds a list-item layout whose LinearLayout root carries an arrow image and a course-name text.
 * inflate creates the view and hands it to bind, which requires ivArrow and tvCourseName and then
 * exposes the root and tvCourseName.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;

public final class DifficultyLevelItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoBoldText tvCourseName;

  private DifficultyLevelItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout rootLayout, @NonNull LatoBoldText tvCourseName) {
    this.rootView = rootView;
    this.tvCourseName = tvCourseName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DifficultyLevelItemBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater only uses parent for layout params; attaching,
    // when asked, is done separately by addView.
    View root = inflater.inflate(R.layout.item_view_difficulty_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DifficultyLevelItemBinding bind(@NonNull View rootView) {
    // Keeps the id of the current lookup so the error below names whichever view was absent.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // The root doubles as rootLayout, so it needs no id lookup and cannot be reported missing.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.tvCourseName;
      LatoBoldText tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      return new DifficultyLevelItemBinding((LinearLayout) rootView, ivArrow, rootLayout,
          tvCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
