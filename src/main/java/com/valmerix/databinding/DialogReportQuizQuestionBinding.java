/*
 * Binds the dialog_report_quiz_question layout, whose LinearLayout root holds a text input, a
 * button row and cancel and report labels. bind checks the input, the row and both labels in order
 * and throws with the first missing id; the root itself comes from a cast, not a lookup. Only the
 * root, the input and the two labels stay reachable from the holder.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoRegularEditText;
import com.valmerix.util.StolzlMediumText;

public final class DialogReportQuizQuestionBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LatoRegularEditText etUserInput;

  @NonNull
  public final StolzlMediumText tvCancel;

  @NonNull
  public final StolzlMediumText tvReport;

  /**
   * Three parameters are LinearLayouts and two are StolzlMediumText, so a reordered argument at
   * the call in bind would compile and bind the wrong view.
   */
  private DialogReportQuizQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LatoRegularEditText etUserInput, @NonNull LinearLayout rootView2,
      @NonNull LinearLayout llButtonLayout, @NonNull StolzlMediumText tvCancel,
      @NonNull StolzlMediumText tvReport) {
    this.rootView = rootView;
    this.etUserInput = etUserInput;
    this.tvCancel = tvCancel;
    this.tvReport = tvReport;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReportQuizQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns an unattached root without parent-generated layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReportQuizQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false so the layout root is what reaches bind; attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.dialog_report_quiz_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReportQuizQuestionBinding bind(@NonNull View rootView) {
    // The first required view that is missing ends the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.etUserInput;
      LatoRegularEditText etUserInput = rootView.findViewById(id);
      if (etUserInput == null) {
        break missingId;
      }

      // This cast runs after the etUserInput check. A non-LinearLayout root with its input missing
      // reports the missing id, but one with its input present fails here with ClassCastException.
      LinearLayout rootView2 = (LinearLayout) rootView;

      id = R.id.llButtonLayout;
      LinearLayout llButtonLayout = rootView.findViewById(id);
      if (llButtonLayout == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      StolzlMediumText tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvReport;
      StolzlMediumText tvReport = rootView.findViewById(id);
      if (tvReport == null) {
        break missingId;
      }

      // rootView and rootView2 are the same object, passed twice.
      return new DialogReportQuizQuestionBinding((LinearLayout) rootView, etUserInput, rootView2,
          llButtonLayout, tvCancel, tvReport);
    }
    // For example, if tvReport alone is absent, id is R.id.tvReport at the break and that entry
    // name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
