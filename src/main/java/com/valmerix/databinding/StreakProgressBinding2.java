/*
 * Wraps an already inflated streak-progress card, whose root must be a CardView, in typed
 * references to its progress bar, two layouts and four texts. There is no inflate, so callers pass
 * the root to bind. bind casts the root first, then looks up eleven children by ID in a fixed
 * order and throws a NullPointerException naming the first one missing. Unlike the other bindings,
 * rootView is a public field and there is no getRoot.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoRegularText;

/**
 * Has only a private constructor and bind, so an instance exists only for a card whose eleven
 * children were all found.
 */
public final class StreakProgressBinding2 {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ProgressBar streakActivationBar;

  /**
   * Holds the view found under rlStreakActivation.
   */
  @NonNull
  public final RelativeLayout streakActivationLayout;

  /**
   * Holds the view found under ll_streak_progress, not rlStreakProgress. The latter is one of the
   * layouts the constructor drops.
   */
  @NonNull
  public final RelativeLayout streakProgressLayout;

  @NonNull
  public final LatoRegularText streakDaysText;

  @NonNull
  public final LatoRegularText timeLeftText;

  @NonNull
  public final LatoRegularText timeRemainingText;

  @NonNull
  public final LatoRegularText completedLabel;

  /**
   * Several views are accepted and then dropped: the first card argument, three layouts and the
   * title text. The time taken text is kept as completedLabel. The root field is set from the
   * second card argument.
   */
  private StreakProgressBinding2(@NonNull CardView rootView, @NonNull CardView view,
      @NonNull RelativeLayout streakProgressLayout, @NonNull ProgressBar streakActivationBar,
      @NonNull RelativeLayout streakActivationLayout, @NonNull RelativeLayout rlStreakProgress,
      @NonNull RelativeLayout rlTime, @NonNull RelativeLayout rlTimeText,
      @NonNull LatoBlackText tvLayoutTitle, @NonNull LatoRegularText streakDaysText,
      @NonNull LatoRegularText timeLeftText, @NonNull LatoRegularText timeRemainingText,
      @NonNull LatoRegularText tvTimeTaken) {
    this.rootView = view;
    this.streakActivationBar = streakActivationBar;
    this.streakActivationLayout = streakActivationLayout;
    this.streakProgressLayout = streakProgressLayout;
    this.streakDaysText = streakDaysText;
    this.timeLeftText = timeLeftText;
    this.timeRemainingText = timeRemainingText;
    this.completedLabel = tvTimeTaken;
  }

  @NonNull
  public static StreakProgressBinding2 bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    CardView view = (CardView) rootView;
    // The cast above happens before any lookup, so a root that is not a CardView throws
    // ClassCastException even when every child exists. In the other bindings the root cast comes
    // last.
    int id;
    // Example: a card lacking rl_time passes the first four lookups and breaks with id set to
    // R.id.rl_time. The message then names that resource, and tvLayoutTitle and the later texts
    // are never searched.
    missingId: {
      id = R.id.ll_streak_progress;
      RelativeLayout llStreakProgress = (RelativeLayout) rootView.findViewById(id);
      if (llStreakProgress == null) {
        break missingId;
      }

      id = R.id.pbStreakActivation;
      ProgressBar pbStreakActivation = (ProgressBar) rootView.findViewById(id);
      if (pbStreakActivation == null) {
        break missingId;
      }

      id = R.id.rlStreakActivation;
      RelativeLayout rlStreakActivation = (RelativeLayout) rootView.findViewById(id);
      if (rlStreakActivation == null) {
        break missingId;
      }

      id = R.id.rlStreakProgress;
      RelativeLayout rlStreakProgress = (RelativeLayout) rootView.findViewById(id);
      if (rlStreakProgress == null) {
        break missingId;
      }

      id = R.id.rl_time;
      RelativeLayout rlTime = (RelativeLayout) rootView.findViewById(id);
      if (rlTime == null) {
        break missingId;
      }

      id = R.id.rl_timeText;
      RelativeLayout rlTimeText = (RelativeLayout) rootView.findViewById(id);
      if (rlTimeText == null) {
        break missingId;
      }

      id = R.id.tvLayoutTitle;
      LatoBlackText tvLayoutTitle = (LatoBlackText) rootView.findViewById(id);
      if (tvLayoutTitle == null) {
        break missingId;
      }

      id = R.id.tvStreakDays;
      LatoRegularText tvStreakDays = (LatoRegularText) rootView.findViewById(id);
      if (tvStreakDays == null) {
        break missingId;
      }

      id = R.id.tvTimeLeft;
      LatoRegularText tvTimeLeft = (LatoRegularText) rootView.findViewById(id);
      if (tvTimeLeft == null) {
        break missingId;
      }

      id = R.id.tvTimeRemaining;
      LatoRegularText tvTimeRemaining = (LatoRegularText) rootView.findViewById(id);
      if (tvTimeRemaining == null) {
        break missingId;
      }

      id = R.id.tvTimeTaken;
      LatoRegularText tvTimeTaken = (LatoRegularText) rootView.findViewById(id);
      if (tvTimeTaken == null) {
        break missingId;
      }

      // The same card is passed as both card arguments. Because the constructor takes rootView
      // from the second one, the field is the very object bind received.
      return new StreakProgressBinding2(view, view, llStreakProgress,
          pbStreakActivation, rlStreakActivation, rlStreakProgress, rlTime, rlTimeText,
          tvLayoutTitle, tvStreakDays, tvTimeLeft, tvTimeRemaining, tvTimeTaken);
    }
    // Reached only through a break, with id naming the child whose findViewById returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
