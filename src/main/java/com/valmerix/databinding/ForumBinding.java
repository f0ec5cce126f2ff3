/*
 * Binds a question-entry screen whose LinearLayout root contains a question input, a suggestions
 * RecyclerView, a toolbar, an overlay view and several texts. inflate builds the activity_forum1
 * layout and passes it to bind, which requires eight ids in order and then builds the binding,
 * reusing the root itself as rootLayout. Only the root and ivDone are kept in fields for callers.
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
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularEditText;

public final class ForumBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDone;

  private ForumBinding(@NonNull LinearLayout rootView, @NonNull LatoRegularEditText etQuestion,
      @NonNull ImageView ivDone, @NonNull LinearLayout rootLayout, @NonNull RecyclerView rvSuggestions,
      @NonNull LinearLayout toolbar, @NonNull View transOverlay, @NonNull TextView tvQuestion,
      @NonNull LatoBoldText tvSubmit, @NonNull LatoBoldText tvTitle) {
    this.rootView = rootView;
    this.ivDone = ivDone;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent, if any, supplies layout params for the root without attaching it; addView below
    // attaches only on request.
    View root = inflater.inflate(R.layout.activity_forum1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etQuestion;
      LatoRegularEditText etQuestion = rootView.findViewById(id);
      if (etQuestion == null) {
        break missingId;
      }

      id = R.id.ivDone;
      ImageView ivDone = rootView.findViewById(id);
      if (ivDone == null) {
        break missingId;
      }

      // The cast runs after etQuestion and ivDone are found, so a root that is not a LinearLayout
      // throws ClassCastException before rvSuggestions and the later ids are checked.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.rvSuggestions;
      RecyclerView rvSuggestions = rootView.findViewById(id);
      if (rvSuggestions == null) {
        break missingId;
      }

      id = R.id.toolbar;
      LinearLayout toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // trans_overlay is looked up as a plain View, so any view type with that id satisfies it.
      id = R.id.trans_overlay;
      View transOverlay = rootView.findViewById(id);
      if (transOverlay == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      LatoBoldText tvSubmit = rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      LatoBoldText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ForumBinding((LinearLayout) rootView, etQuestion, ivDone, rootLayout, rvSuggestions,
          toolbar, transOverlay, tvQuestion, tvSubmit, tvTitle);
    }
    // Example: if every view through toolbar is found but trans_overlay is absent, id holds
    // R.id.trans_overlay and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
