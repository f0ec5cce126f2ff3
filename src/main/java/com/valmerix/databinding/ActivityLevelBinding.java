/*
 * Collects the views of the activity_level layout into one object: an included header toolbar, a
 * refresh container, the level badge, several layouts that each pair a label with a points value,
 * and an included placeholder for the error state. The two inflate overloads create the tree and
 * pass its root to bind. bind performs nineteen lookups in a fixed order, wraps the two included
 * layouts in their own bindings, and throws on the first ID it cannot find. Every field is final
 * and set once in the private constructor, so a binding never changes after bind returns.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;

/**
 * Binds the level screen: the level badge and the points earned by learning,
     correct answers and upvotes.
 */
public final class ActivityLevelBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as ToolbarBinding although named headerLayout: the view with ID headerLayout is an
   * included layout bound through the toolbar binding.
   */
  @NonNull
  public final ToolbarBinding headerLayout;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final LinearLayout levelBadgeLayout;

  @NonNull
  public final TextView levelNumberText;

  @NonNull
  public final TextView levelText;

  /**
   * Found under the ID llOldLevel; the field name drops the ll prefix, so searching by field name
   * will not find the layout ID.
   */
  @NonNull
  public final LinearLayout oldLevelLayout;

  @NonNull
  public final LinearLayout subscribedLayout;

  @NonNull
  public final LinearLayout infinityLayout;

  @NonNull
  public final TextView joiningBonusText;

  /**
   * The three groups learningLayout, correctAnswersLayout and upvotesLayout each own a label text
   * and a points text; their IDs are llLearning, llCorrectAnswer and llUpvotes.
   */
  @NonNull
  public final LinearLayout learningLayout;

  @NonNull
  public final TextView learningText;

  @NonNull
  public final TextView learningPointsText;

  @NonNull
  public final LinearLayout correctAnswersLayout;

  @NonNull
  public final TextView correctAnswersText;

  @NonNull
  public final TextView correctAnswersPointsText;

  @NonNull
  public final LinearLayout upvotesLayout;

  @NonNull
  public final TextView upvotesText;

  @NonNull
  public final TextView upvotesPointsText;

  /**
   * The errorState view is an included layout, so the field holds its PlaceholderBinding rather
   * than the view itself.
   */
  @NonNull
  public final PlaceholderBinding errorState;

  private ActivityLevelBinding(@NonNull RelativeLayout rootView,
      @NonNull ToolbarBinding headerLayout, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull LinearLayout levelBadgeLayout, @NonNull TextView levelNumberText,
      @NonNull TextView levelText, @NonNull LinearLayout oldLevelLayout,
      @NonNull LinearLayout subscribedLayout, @NonNull LinearLayout infinityLayout,
      @NonNull TextView joiningBonusText, @NonNull LinearLayout learningLayout,
      @NonNull TextView learningText, @NonNull TextView learningPointsText,
      @NonNull LinearLayout correctAnswersLayout, @NonNull TextView correctAnswersText,
      @NonNull TextView correctAnswersPointsText, @NonNull LinearLayout upvotesLayout,
      @NonNull TextView upvotesText, @NonNull TextView upvotesPointsText,
      @NonNull PlaceholderBinding errorState) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.swipeRefresh = swipeRefresh;
    this.levelBadgeLayout = levelBadgeLayout;
    this.levelNumberText = levelNumberText;
    this.levelText = levelText;
    this.oldLevelLayout = oldLevelLayout;
    this.subscribedLayout = subscribedLayout;
    this.infinityLayout = infinityLayout;
    this.joiningBonusText = joiningBonusText;
    this.learningLayout = learningLayout;
    this.learningText = learningText;
    this.learningPointsText = learningPointsText;
    this.correctAnswersLayout = correctAnswersLayout;
    this.correctAnswersText = correctAnswersText;
    this.correctAnswersPointsText = correctAnswersPointsText;
    this.upvotesLayout = upvotesLayout;
    this.upvotesText = upvotesText;
    this.upvotesPointsText = upvotesPointsText;
    this.errorState = errorState;
  }

  /**
   * Returns the top RelativeLayout, the view a screen passes to setContentView.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLevelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout parameters only. The root is added to it below when
    // attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_level, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLevelBinding bind(@NonNull View rootView) {
    // Updated before each lookup. If, say, llCorrectAnswer is missing, the block exits with id
    // equal to R.id.llCorrectAnswer, and the later lookups for the points and upvote views never
    // run.
    int id;
    missingId: {
      id = R.id.headerLayout;
      View headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }
      // Wrapping happens right after the null check, so the included binding is created only when
      // its view exists.
      ToolbarBinding binding_headerLayout = ToolbarBinding.bind(headerLayout);

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.levelBadgeLayout;
      LinearLayout levelBadgeLayout = rootView.findViewById(id);
      if (levelBadgeLayout == null) {
        break missingId;
      }

      id = R.id.levelNumberText;
      TextView levelNumberText = rootView.findViewById(id);
      if (levelNumberText == null) {
        break missingId;
      }

      id = R.id.levelText;
      TextView levelText = rootView.findViewById(id);
      if (levelText == null) {
        break missingId;
      }

      id = R.id.llOldLevel;
      LinearLayout oldLevelLayout = rootView.findViewById(id);
      if (oldLevelLayout == null) {
        break missingId;
      }

      id = R.id.subscribedLayout;
      LinearLayout subscribedLayout = rootView.findViewById(id);
      if (subscribedLayout == null) {
        break missingId;
      }

      id = R.id.infinityLayout;
      LinearLayout infinityLayout = rootView.findViewById(id);
      if (infinityLayout == null) {
        break missingId;
      }

      id = R.id.joiningBonusText;
      TextView joiningBonusText = rootView.findViewById(id);
      if (joiningBonusText == null) {
        break missingId;
      }

      id = R.id.llLearning;
      LinearLayout learningLayout = rootView.findViewById(id);
      if (learningLayout == null) {
        break missingId;
      }

      id = R.id.learningText;
      TextView learningText = rootView.findViewById(id);
      if (learningText == null) {
        break missingId;
      }

      id = R.id.learningPointsText;
      TextView learningPointsText = rootView.findViewById(id);
      if (learningPointsText == null) {
        break missingId;
      }

      id = R.id.llCorrectAnswer;
      LinearLayout correctAnswersLayout = rootView.findViewById(id);
      if (correctAnswersLayout == null) {
        break missingId;
      }

      id = R.id.correctAnswersText;
      TextView correctAnswersText = rootView.findViewById(id);
      if (correctAnswersText == null) {
        break missingId;
      }

      id = R.id.correctAnswersPointsText;
      TextView correctAnswersPointsText = rootView.findViewById(id);
      if (correctAnswersPointsText == null) {
        break missingId;
      }

      id = R.id.llUpvotes;
      LinearLayout upvotesLayout = rootView.findViewById(id);
      if (upvotesLayout == null) {
        break missingId;
      }

      id = R.id.upvotesText;
      TextView upvotesText = rootView.findViewById(id);
      if (upvotesText == null) {
        break missingId;
      }

      id = R.id.upvotesPointsText;
      TextView upvotesPointsText = rootView.findViewById(id);
      if (upvotesPointsText == null) {
        break missingId;
      }

      id = R.id.errorState;
      View errorState = rootView.findViewById(id);
      if (errorState == null) {
        break missingId;
      }
      // Same pattern for the placeholder: its view is checked for null first, then handed to its
      // own binding.
      PlaceholderBinding binding_errorState = PlaceholderBinding.bind(errorState);

      // Argument order must match the constructor exactly. Several parameters share the type
      // TextView or LinearLayout, so swapping two of them would still compile but bind the wrong
      // view to a field.
      return new ActivityLevelBinding((RelativeLayout) rootView, binding_headerLayout,
          swipeRefresh, levelBadgeLayout, levelNumberText, levelText, oldLevelLayout,
          subscribedLayout, infinityLayout, joiningBonusText, learningLayout, learningText,
          learningPointsText, correctAnswersLayout, correctAnswersText, correctAnswersPointsText,
          upvotesLayout, upvotesText, upvotesPointsText, binding_errorState);
    }
    // Reached only through a break; the message carries the full resource name of the missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
