/*
 * Binds the item_view_course_name tree, whose LinearLayout root also serves as the llContainer
 * field. The binding exposes llContainer and the tvCourseName text and requires an ivArrow view to
 * be present. inflate creates the tree and passes it to bind, which throws, naming the first
 * required id it cannot find.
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
import com.valmerix.util.LatoBoldText;

public final class ItemViewCourseNameBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LatoBoldText tvCourseName;

  private ItemViewCourseNameBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull LinearLayout llContainer, @NonNull LatoBoldText tvCourseName) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvCourseName = tvCourseName;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Pass the intended container as parent so root layout params resolve; attachToParent true
   * requires that parent be non-null, because addView is called on it.
   */
  @NonNull
  public static ItemViewCourseNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.item_view_course_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewCourseNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      // llContainer is the root itself, not a descendant, so it needs no lookup and no null check.
      // After construction, llContainer and getRoot() refer to the same object, and this cast
      // throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llContainer = (LinearLayout) rootView;

      id = R.id.tvCourseName;
      LatoBoldText tvCourseName = rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      // This second cast of the root repeats the one above, so it always succeeds here.
      return new ItemViewCourseNameBinding((LinearLayout) rootView, ivArrow, llContainer,
          tvCourseName);
    }
    // Only ivArrow or tvCourseName can be named here, since those are the only ids this method
    // looks up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
