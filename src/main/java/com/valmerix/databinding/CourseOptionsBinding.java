/*
 * Wraps an already inflated options row whose root is a LinearLayout, finding its child views by
 * id and holding them in final fields. The constructor is private, so bind is the only way to
 * build an instance. bind checks the views in a fixed order and throws at the first one it cannot
 * find, so every field of a returned binding is non-null.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.valmerix.clat.R;

public final class CourseOptionsBinding {
  @NonNull
  public final LinearLayout ivCheckCourse;

  @NonNull
  public final LinearLayout ivReadDoc;

  @NonNull
  public final LinearLayout ivTakeTest;

  @NonNull
  public final LinearLayout llOptions;

  @NonNull
  public final TextView tvToday;

  private CourseOptionsBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout ivCheckCourse,
      @NonNull LinearLayout ivReadDoc, @NonNull LinearLayout ivTakeTest,
      @NonNull LinearLayout llOptions, @NonNull LinearLayout root, @NonNull TextView tvToday) {
    this.ivCheckCourse = ivCheckCourse;
    this.ivReadDoc = ivReadDoc;
    this.ivTakeTest = ivTakeTest;
    this.llOptions = llOptions;
    this.tvToday = tvToday;
  }

  @NonNull
  public static CourseOptionsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out of the block with the id of the first missing view.
    int id;
    // The labeled block gives every failed check one jump to the throw below, while id still names
    // the view that was missing. Reaching the return means all five lookups succeeded.
    missingId: {
      id = R.id.ivCheckCourse;
      LinearLayout ivCheckCourse = rootView.findViewById(id);
      if (ivCheckCourse == null) {
        break missingId;
      }

      id = R.id.ivReadDoc;
      LinearLayout ivReadDoc = rootView.findViewById(id);
      if (ivReadDoc == null) {
        break missingId;
      }

      id = R.id.ivTakeTest;
      LinearLayout ivTakeTest = rootView.findViewById(id);
      if (ivTakeTest == null) {
        break missingId;
      }

      id = R.id.llOptions;
      LinearLayout llOptions = rootView.findViewById(id);
      if (llOptions == null) {
        break missingId;
      }

      // This cast needs no lookup, but it throws ClassCastException if the root is not a
      // LinearLayout, and it runs before tvToday is checked.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tvToday;
      TextView tvToday = rootView.findViewById(id);
      if (tvToday == null) {
        break missingId;
      }

      return new CourseOptionsBinding((LinearLayout) rootView, ivCheckCourse, ivReadDoc, ivTakeTest,
          llOptions, root, tvToday);
    }
    // getResourceName turns the int id into a package:type/entry string, so a missing ivReadDoc is
    // reported by its entry name rather than by a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
