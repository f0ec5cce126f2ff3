/*
 * Wraps the success_screen layout so callers get typed references to its ten child views. Among
 * them are a RecyclerView for the bought courses and separate view-more and view-less rows.
 * inflate creates the layout and passes its root to bind, which finds each ID in order and throws
 * a NullPointerException naming the first missing one. This class sets no adapter on the
 * RecyclerView, so the caller must attach one before it shows any rows.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;

/**
 * Binds the purchase success screen: title, courses bought, view more or less, help and continue.
 */
public final class SuccessScreenBinding {
  /**
   * Layout root returned by getRoot; bind casts it to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSuccess;

  @NonNull
  public final TextView tvPurchaseTitle;

  @NonNull
  public final TextView tvCourseCount;

  @NonNull
  public final LinearLayout layoutCourses;

  /**
   * Bound view only; its adapter and data are supplied by the code that uses this binding.
   */
  @NonNull
  public final RecyclerView rvCourses;

  /**
   * llViewMore and llViewLess are two separate rows rather than one label that changes; switching
   * between them, for example through visibility, is up to the caller.
   */
  @NonNull
  public final LinearLayout llViewMore;

  @NonNull
  public final TextView tvViewMore;

  @NonNull
  public final LinearLayout llViewLess;

  @NonNull
  public final TextView tvHelp;

  /**
   * A real Button, unlike the TextView click targets in ResultDialogBinding, so Button styling and
   * methods apply directly.
   */
  @NonNull
  public final Button btnContinue;

  /**
   * Private, so instances come only from bind with every view already found.
   */
  private SuccessScreenBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutSuccess,
      @NonNull TextView tvPurchaseTitle, @NonNull TextView tvCourseCount,
      @NonNull LinearLayout layoutCourses, @NonNull RecyclerView rvCourses,
      @NonNull LinearLayout llViewMore, @NonNull TextView tvViewMore,
      @NonNull LinearLayout llViewLess, @NonNull TextView tvHelp, @NonNull Button btnContinue) {
    this.rootView = rootView;
    this.layoutSuccess = layoutSuccess;
    this.tvPurchaseTitle = tvPurchaseTitle;
    this.tvCourseCount = tvCourseCount;
    this.layoutCourses = layoutCourses;
    this.rvCourses = rvCourses;
    this.llViewMore = llViewMore;
    this.tvViewMore = tvViewMore;
    this.llViewLess = llViewLess;
    this.tvHelp = tvHelp;
    this.btnContinue = btnContinue;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuccessScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuccessScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root that bind expects; parent only
    // supplies layout parameters.
    View root = inflater.inflate(R.layout.success_screen, parent, false);
    // Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuccessScreenBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out here with id naming that view, and the constructor call is
    // skipped.
    missingId: {
      id = R.id.layoutSuccess;
      LinearLayout layoutSuccess = rootView.findViewById(id);
      if (layoutSuccess == null) {
        break missingId;
      }

      id = R.id.tvPurchaseTitle;
      TextView tvPurchaseTitle = rootView.findViewById(id);
      if (tvPurchaseTitle == null) {
        break missingId;
      }

      id = R.id.tvCourseCount;
      TextView tvCourseCount = rootView.findViewById(id);
      if (tvCourseCount == null) {
        break missingId;
      }

      id = R.id.layoutCourses;
      LinearLayout layoutCourses = rootView.findViewById(id);
      if (layoutCourses == null) {
        break missingId;
      }

      id = R.id.rvCourses;
      // A view of another class under rvCourses throws ClassCastException on this generic
      // assignment, not a NullPointerException.
      RecyclerView rvCourses = rootView.findViewById(id);
      if (rvCourses == null) {
        break missingId;
      }

      id = R.id.llViewMore;
      LinearLayout llViewMore = rootView.findViewById(id);
      if (llViewMore == null) {
        break missingId;
      }

      id = R.id.tvViewMore;
      TextView tvViewMore = rootView.findViewById(id);
      if (tvViewMore == null) {
        break missingId;
      }

      id = R.id.llViewLess;
      LinearLayout llViewLess = rootView.findViewById(id);
      if (llViewLess == null) {
        break missingId;
      }

      id = R.id.tvHelp;
      TextView tvHelp = rootView.findViewById(id);
      if (tvHelp == null) {
        break missingId;
      }

      id = R.id.btnContinue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      // A root view that is not a LinearLayout throws ClassCastException here.
      return new SuccessScreenBinding((LinearLayout) rootView, layoutSuccess, tvPurchaseTitle,
          tvCourseCount, layoutCourses, rvCourses, llViewMore, tvViewMore, llViewLess, tvHelp,
          btnContinue);
    }
    // Turns the missing numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
