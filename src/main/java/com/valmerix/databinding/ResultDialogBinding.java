/*
 * Inflates or wraps the result_dialog layout and holds typed references to its fourteen child
 * views, so callers can fill in the test summary without repeated lookups. inflate builds the
 * layout and then hands its root to bind. bind can also be called directly on a view tree that
 * already contains the layout. bind looks up every required ID in a fixed order and throws a
 * NullPointerException naming the first ID it cannot find, so it never returns a partly filled
 * binding. The instance only keeps references and sets no text or listeners itself.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds the test summary dialog: counts, accuracy, time, rank and percentile, continue or end.
 */
public final class ResultDialogBinding {
  /**
   * Layout root returned by getRoot; bind casts it to LinearLayout, so the layout's top-level
   * element must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView summaryTitleText;

  @NonNull
  public final TextView correctText;

  @NonNull
  public final TextView incorrectText;

  @NonNull
  public final TextView unattemptedText;

  @NonNull
  public final TextView accuracyText;

  @NonNull
  public final TextView timeTakenText;

  @NonNull
  public final LinearLayout rankLayout;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final LinearLayout percentileLayout;

  @NonNull
  public final TextView percentileText;

  /**
   * continueButton and endTestButton are typed as TextView, not Button, so only TextView methods
   * are available on them without a cast; click listeners work as on any View.
   */
  @NonNull
  public final TextView continueButton;

  @NonNull
  public final TextView endTestButton;

  /**
   * Private, so instances come only from bind, which passes a non-null view it has found for every
   * argument.
   */
  private ResultDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView headingText,
      @NonNull TextView messageText, @NonNull TextView summaryTitleText,
      @NonNull TextView correctText, @NonNull TextView incorrectText,
      @NonNull TextView unattemptedText, @NonNull TextView accuracyText,
      @NonNull TextView timeTakenText, @NonNull LinearLayout rankLayout,
      @NonNull TextView rankText, @NonNull LinearLayout percentileLayout,
      @NonNull TextView percentileText, @NonNull TextView continueButton,
      @NonNull TextView endTestButton) {
    this.rootView = rootView;
    this.headingText = headingText;
    this.messageText = messageText;
    this.summaryTitleText = summaryTitleText;
    this.correctText = correctText;
    this.incorrectText = incorrectText;
    this.unattemptedText = unattemptedText;
    this.accuracyText = accuracyText;
    this.timeTakenText = timeTakenText;
    this.rankLayout = rankLayout;
    this.rankText = rankText;
    this.percentileLayout = percentileLayout;
    this.percentileText = percentileText;
    this.continueButton = continueButton;
    this.endTestButton = endTestButton;
  }

  /**
   * Returns the same object that bind received, typed as the layout's LinearLayout root.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attaching; with a null parent, LayoutInflater
   * does not apply the root element's layout_ attributes against any container.
   */
  @NonNull
  public static ResultDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResultDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root rather than the parent, which is
    // what bind needs; parent is still used to build the root's layout parameters.
    View root = inflater.inflate(R.layout.result_dialog, parent, false);
    // Attaching is done by hand after inflation; passing true requires a non-null parent, because
    // addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResultDialogBinding bind(@NonNull View rootView) {
    // Holds the ID of the most recent lookup, so when the block below is left early it still names
    // the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on its first null, and reaching the return
    // means every view was found. Because lookups run in this order, if both headingText and
    // endTestButton were absent only headingText would be reported.
    missingId: {
      id = R.id.headingText;
      // findViewById is generic, so a view of another class under this ID throws
      // ClassCastException on assignment instead of returning null and breaking out.
      TextView headingText = rootView.findViewById(id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.summaryTitleText;
      TextView summaryTitleText = rootView.findViewById(id);
      if (summaryTitleText == null) {
        break missingId;
      }

      id = R.id.correctText;
      TextView correctText = rootView.findViewById(id);
      if (correctText == null) {
        break missingId;
      }

      id = R.id.incorrectText;
      TextView incorrectText = rootView.findViewById(id);
      if (incorrectText == null) {
        break missingId;
      }

      id = R.id.unattemptedText;
      TextView unattemptedText = rootView.findViewById(id);
      if (unattemptedText == null) {
        break missingId;
      }

      id = R.id.accuracyText;
      TextView accuracyText = rootView.findViewById(id);
      if (accuracyText == null) {
        break missingId;
      }

      id = R.id.timeTakenText;
      TextView timeTakenText = rootView.findViewById(id);
      if (timeTakenText == null) {
        break missingId;
      }

      id = R.id.rankLayout;
      LinearLayout rankLayout = rootView.findViewById(id);
      if (rankLayout == null) {
        break missingId;
      }

      id = R.id.rankText;
      TextView rankText = rootView.findViewById(id);
      if (rankText == null) {
        break missingId;
      }

      id = R.id.percentileLayout;
      LinearLayout percentileLayout = rootView.findViewById(id);
      if (percentileLayout == null) {
        break missingId;
      }

      id = R.id.percentileText;
      TextView percentileText = rootView.findViewById(id);
      if (percentileText == null) {
        break missingId;
      }

      id = R.id.continueButton;
      TextView continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.endTestButton;
      TextView endTestButton = rootView.findViewById(id);
      if (endTestButton == null) {
        break missingId;
      }

      // A root view that is not a LinearLayout throws ClassCastException here, after all child
      // lookups have already succeeded.
      return new ResultDialogBinding((LinearLayout) rootView, headingText, messageText,
          summaryTitleText, correctText, incorrectText, unattemptedText, accuracyText,
          timeTakenText, rankLayout, rankText, percentileLayout, percentileText, continueButton,
          endTestButton);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
