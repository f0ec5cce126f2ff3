/*
 * Binds the views of the quiz score layout to typed references. inflate builds
 * R.layout.fragment_quiz_score without attaching it, optionally adds it to a parent, then hands
 * the root to bind. bind looks up each required view by id, stops at the first one not found, and
 * throws with that id's resource name. When every lookup succeeds, bind casts the root to
 * RelativeLayout and passes all views to the private constructor, which keeps the root and two of
 * the views for callers. Instances hold no other state and are only created through bind.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBlackText;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularRadioButton;
import com.valmerix.util.LatoRegularText;

public final class FragmentQuizScoreBinding {
  /**
   * Root of the inflated layout and the one getRoot returns; it is the same view object bind
   * received, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Card found under R.id.cvResultPrivate; bind has already checked it is non-null before the
   * constructor runs.
   */
  @NonNull
  public final CardView cvResultPrivate;

  /**
   * Looked up as a plain View, so any view class declared under R.id.emptySpace is accepted
   * without a cast.
   */
  @NonNull
  public final View emptySpace;

  /**
   * Private, so every instance comes from bind, which passes the views in exactly this parameter
   * order. Many parameters share a type (four CardView, seven ImageView, many text views of the
   * same class). Swapping two of them would still compile but wire the wrong view, so this
   * signature and bind's argument list must change together.
   */
  private FragmentQuizScoreBinding(@NonNull RelativeLayout rootView, @NonNull CardView cvAnalysis,
      @NonNull CardView cvChallenge, @NonNull CardView cvResultPrivate, @NonNull CardView cvRetake,
      @NonNull View emptySpace, @NonNull EditText etComment, @NonNull ImageView ivAccuracy,
      @NonNull ImageView ivNext, @NonNull ImageView ivPercentage, @NonNull ImageView ivPercentile,
      @NonNull ImageView ivRankImage, @NonNull ImageView ivSuggestionIcon,
      @NonNull ImageView ivTimeTaken, @NonNull LinearLayout llAreaOfImprovement,
      @NonNull LinearLayout llComment, @NonNull LinearLayout llFeedback,
      @NonNull LinearLayout llFriendLeaderBoard, @NonNull LinearLayout llLeaderBoard,
      @NonNull NestedScrollView mScroll, @NonNull SwipeRefreshLayout mSwipeRefreshLayout,
      @NonNull ProgressBar pbPercentage, @NonNull DialogRatingBinding rating,
      @NonNull LatoRegularRadioButton rbAverage, @NonNull LatoRegularRadioButton rbExcellent,
      @NonNull LatoRegularRadioButton rbPoor, @NonNull RadioGroup rgRating,
      @NonNull RelativeLayout rlAccuracy, @NonNull RelativeLayout rlPercentage,
      @NonNull RelativeLayout rlPercentile, @NonNull RelativeLayout rlRank,
      @NonNull RelativeLayout rlTimeTaken, @NonNull RecyclerView rvFriendLeaderBoard,
      @NonNull RecyclerView rvLeaderBoard, @NonNull LatoBlackText tvAccuracy,
      @NonNull LatoBoldText tvAnalysis, @NonNull LatoRegularText tvAverageAccuracy,
      @NonNull LatoRegularText tvAveragePercentage, @NonNull LatoRegularText tvAveragePercentile,
      @NonNull LatoRegularText tvAverageTimeTaken, @NonNull LatoBoldText tvChallenge,
      @NonNull LatoRegularText tvCorrectPercentage, @NonNull LatoRegularText tvCourseName,
      @NonNull LatoRegularText tvValmeRixInfinity, @NonNull LatoRegularText tvIncorrectPercentage,
      @NonNull LatoBoldText tvLabelAccuracy, @NonNull LatoBoldText tvLabelPercentage,
      @NonNull LatoBoldText tvLabelPercentile, @NonNull LatoBoldText tvLabelRank,
      @NonNull LatoBoldText tvLabelTimeTaken, @NonNull LatoBlackText tvPercentage,
      @NonNull LatoBlackText tvPercentile, @NonNull LatoRegularText tvRank,
      @NonNull LatoBoldText tvResultPrivate, @NonNull LatoBoldText tvShareScore,
      @NonNull LatoBoldText tvSubmit, @NonNull LatoBlackText tvSuggestionHeader,
      @NonNull LatoRegularText tvSuggestionText, @NonNull LatoBlackText tvTimeTaken,
      @NonNull LatoRegularText tvTotalScore, @NonNull LatoRegularText tvUnattemptedPercentage) {
    this.rootView = rootView;
    this.cvResultPrivate = cvResultPrivate;
    this.emptySpace = emptySpace;
  }

  /**
   * Returns the same root view bind was given, so after inflate with attachToParent false the
   * caller can attach it or hand it on itself.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates and binds in one call. When attachToParent is true, parent must be non-null because
   * it is dereferenced to add the root. When false, parent may be null.
   */
  @NonNull
  public static FragmentQuizScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, and
    // bind needs that root because it casts it to RelativeLayout. A non-null parent still lets the
    // inflater build the root's layout parameters.
    View root = inflater.inflate(R.layout.fragment_quiz_score, parent, false);
    // Attaching by hand after inflation makes the view added to the parent the same object that is
    // bound below.
    if (attachToParent) {
      parent.addView(root);
    }
    // If a required view is missing, bind throws here, after any attach above has already
    // happened, so the parent is left holding the new view.
    return bind(root);
  }

  /**
   * Resolves every required view under rootView in a fixed order. For example, if all ids exist
   * except R.id.ivNext, the lookups pass cvAnalysis through ivAccuracy, fail at ivNext, and the
   * exception names ivNext without checking any later id.
   */
  @NonNull
  public static FragmentQuizScoreBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it still holds the failing id after a break leaves
    // the block.
    int id;
    // Each failed lookup breaks out of this block to the error path after it. Only a pass in which
    // every view is found reaches the return inside.
    missingId: {
      // id is assigned before each findViewById, so at any break it names the view whose lookup
      // just returned null.
      id = R.id.cvAnalysis;
      CardView cvAnalysis = (CardView) rootView.findViewById(id);
      if (cvAnalysis == null) {
        break missingId;
      }

      id = R.id.cvChallenge;
      CardView cvChallenge = (CardView) rootView.findViewById(id);
      if (cvChallenge == null) {
        break missingId;
      }

      id = R.id.cvResultPrivate;
      CardView cvResultPrivate = (CardView) rootView.findViewById(id);
      if (cvResultPrivate == null) {
        break missingId;
      }

      id = R.id.cvRetake;
      CardView cvRetake = (CardView) rootView.findViewById(id);
      if (cvRetake == null) {
        break missingId;
      }

      // No cast is made here, so emptySpace may be any View subclass in the layout.
      id = R.id.emptySpace;
      View emptySpace = rootView.findViewById(id);
      if (emptySpace == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText etComment = (EditText) rootView.findViewById(id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ivAccuracy;
      ImageView ivAccuracy = (ImageView) rootView.findViewById(id);
      if (ivAccuracy == null) {
        break missingId;
      }

      id = R.id.ivNext;
      ImageView ivNext = (ImageView) rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.ivPercentage;
      ImageView ivPercentage = (ImageView) rootView.findViewById(id);
      if (ivPercentage == null) {
        break missingId;
      }

      id = R.id.ivPercentile;
      ImageView ivPercentile = (ImageView) rootView.findViewById(id);
      if (ivPercentile == null) {
        break missingId;
      }

      id = R.id.ivRankImage;
      ImageView ivRankImage = (ImageView) rootView.findViewById(id);
      if (ivRankImage == null) {
        break missingId;
      }

      id = R.id.ivSuggestionIcon;
      ImageView ivSuggestionIcon = (ImageView) rootView.findViewById(id);
      if (ivSuggestionIcon == null) {
        break missingId;
      }

      id = R.id.ivTimeTaken;
      ImageView ivTimeTaken = (ImageView) rootView.findViewById(id);
      if (ivTimeTaken == null) {
        break missingId;
      }

      id = R.id.llAreaOfImprovement;
      LinearLayout llAreaOfImprovement = (LinearLayout) rootView.findViewById(id);
      if (llAreaOfImprovement == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout llComment = (LinearLayout) rootView.findViewById(id);
      if (llComment == null) {
        break missingId;
      }

      id = R.id.llFeedback;
      LinearLayout llFeedback = (LinearLayout) rootView.findViewById(id);
      if (llFeedback == null) {
        break missingId;
      }

      id = R.id.llFriendLeaderBoard;
      LinearLayout llFriendLeaderBoard = (LinearLayout) rootView.findViewById(id);
      if (llFriendLeaderBoard == null) {
        break missingId;
      }

      id = R.id.llLeaderBoard;
      LinearLayout llLeaderBoard = (LinearLayout) rootView.findViewById(id);
      if (llLeaderBoard == null) {
        break missingId;
      }

      id = R.id.mScroll;
      NestedScrollView mScroll = (NestedScrollView) rootView.findViewById(id);
      if (mScroll == null) {
        break missingId;
      }

      id = R.id.mSwipeRefreshLayout;
      SwipeRefreshLayout mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(id);
      if (mSwipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.pbPercentage;
      ProgressBar pbPercentage = (ProgressBar) rootView.findViewById(id);
      if (pbPercentage == null) {
        break missingId;
      }

      // The view under R.id.rating is the root of a nested layout and is bound separately just
      // below.
      id = R.id.rating;
      View rating = rootView.findViewById(id);
      if (rating == null) {
        break missingId;
      }
      // Hands the nested lookups to DialogRatingBinding.bind. Its checks run before the remaining
      // views in this layout are looked up.
      DialogRatingBinding binding_rating = DialogRatingBinding.bind(rating);

      id = R.id.rbAverage;
      // The casts name the concrete custom classes. If the layout declares a different class for
      // this id, the cast throws ClassCastException rather than taking the missing-view path.
      LatoRegularRadioButton rbAverage = (LatoRegularRadioButton) rootView.findViewById(id);
      if (rbAverage == null) {
        break missingId;
      }

      id = R.id.rbExcellent;
      LatoRegularRadioButton rbExcellent = (LatoRegularRadioButton) rootView.findViewById(id);
      if (rbExcellent == null) {
        break missingId;
      }

      id = R.id.rbPoor;
      LatoRegularRadioButton rbPoor = (LatoRegularRadioButton) rootView.findViewById(id);
      if (rbPoor == null) {
        break missingId;
      }

      id = R.id.rgRating;
      RadioGroup rgRating = (RadioGroup) rootView.findViewById(id);
      if (rgRating == null) {
        break missingId;
      }

      id = R.id.rlAccuracy;
      RelativeLayout rlAccuracy = (RelativeLayout) rootView.findViewById(id);
      if (rlAccuracy == null) {
        break missingId;
      }

      id = R.id.rlPercentage;
      RelativeLayout rlPercentage = (RelativeLayout) rootView.findViewById(id);
      if (rlPercentage == null) {
        break missingId;
      }

      id = R.id.rlPercentile;
      RelativeLayout rlPercentile = (RelativeLayout) rootView.findViewById(id);
      if (rlPercentile == null) {
        break missingId;
      }

      id = R.id.rlRank;
      RelativeLayout rlRank = (RelativeLayout) rootView.findViewById(id);
      if (rlRank == null) {
        break missingId;
      }

      id = R.id.rlTimeTaken;
      RelativeLayout rlTimeTaken = (RelativeLayout) rootView.findViewById(id);
      if (rlTimeTaken == null) {
        break missingId;
      }

      // A view whose visibility is GONE is still returned by findViewById, so hiding a list does
      // not make bind fail; only removing its id from the layout does.
      id = R.id.rvFriendLeaderBoard;
      RecyclerView rvFriendLeaderBoard = (RecyclerView) rootView.findViewById(id);
      if (rvFriendLeaderBoard == null) {
        break missingId;
      }

      id = R.id.rvLeaderBoard;
      RecyclerView rvLeaderBoard = (RecyclerView) rootView.findViewById(id);
      if (rvLeaderBoard == null) {
        break missingId;
      }

      // The text views use three custom classes. Each cast must match the class declared for that
      // id in the layout, so changing a view's class there means changing it here and in the
      // constructor too.
      id = R.id.tvAccuracy;
      LatoBlackText tvAccuracy = (LatoBlackText) rootView.findViewById(id);
      if (tvAccuracy == null) {
        break missingId;
      }

      id = R.id.tvAnalysis;
      LatoBoldText tvAnalysis = (LatoBoldText) rootView.findViewById(id);
      if (tvAnalysis == null) {
        break missingId;
      }

      id = R.id.tvAverageAccuracy;
      LatoRegularText tvAverageAccuracy = (LatoRegularText) rootView.findViewById(id);
      if (tvAverageAccuracy == null) {
        break missingId;
      }

      id = R.id.tvAveragePercentage;
      LatoRegularText tvAveragePercentage = (LatoRegularText) rootView.findViewById(id);
      if (tvAveragePercentage == null) {
        break missingId;
      }

      id = R.id.tvAveragePercentile;
      LatoRegularText tvAveragePercentile = (LatoRegularText) rootView.findViewById(id);
      if (tvAveragePercentile == null) {
        break missingId;
      }

      id = R.id.tvAverageTimeTaken;
      LatoRegularText tvAverageTimeTaken = (LatoRegularText) rootView.findViewById(id);
      if (tvAverageTimeTaken == null) {
        break missingId;
      }

      id = R.id.tvChallenge;
      LatoBoldText tvChallenge = (LatoBoldText) rootView.findViewById(id);
      if (tvChallenge == null) {
        break missingId;
      }

      id = R.id.tvCorrectPercentage;
      LatoRegularText tvCorrectPercentage = (LatoRegularText) rootView.findViewById(id);
      if (tvCorrectPercentage == null) {
        break missingId;
      }

      id = R.id.tvCourseName;
      LatoRegularText tvCourseName = (LatoRegularText) rootView.findViewById(id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tvValmeRixInfinity;
      LatoRegularText tvValmeRixInfinity = (LatoRegularText) rootView.findViewById(id);
      if (tvValmeRixInfinity == null) {
        break missingId;
      }

      id = R.id.tvIncorrectPercentage;
      LatoRegularText tvIncorrectPercentage = (LatoRegularText) rootView.findViewById(id);
      if (tvIncorrectPercentage == null) {
        break missingId;
      }

      id = R.id.tvLabelAccuracy;
      LatoBoldText tvLabelAccuracy = (LatoBoldText) rootView.findViewById(id);
      if (tvLabelAccuracy == null) {
        break missingId;
      }

      id = R.id.tvLabelPercentage;
      LatoBoldText tvLabelPercentage = (LatoBoldText) rootView.findViewById(id);
      if (tvLabelPercentage == null) {
        break missingId;
      }

      id = R.id.tvLabelPercentile;
      LatoBoldText tvLabelPercentile = (LatoBoldText) rootView.findViewById(id);
      if (tvLabelPercentile == null) {
        break missingId;
      }

      id = R.id.tvLabelRank;
      LatoBoldText tvLabelRank = (LatoBoldText) rootView.findViewById(id);
      if (tvLabelRank == null) {
        break missingId;
      }

      id = R.id.tvLabelTimeTaken;
      LatoBoldText tvLabelTimeTaken = (LatoBoldText) rootView.findViewById(id);
      if (tvLabelTimeTaken == null) {
        break missingId;
      }

      id = R.id.tvPercentage;
      LatoBlackText tvPercentage = (LatoBlackText) rootView.findViewById(id);
      if (tvPercentage == null) {
        break missingId;
      }

      id = R.id.tvPercentile;
      LatoBlackText tvPercentile = (LatoBlackText) rootView.findViewById(id);
      if (tvPercentile == null) {
        break missingId;
      }

      id = R.id.tvRank;
      LatoRegularText tvRank = (LatoRegularText) rootView.findViewById(id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tvResultPrivate;
      LatoBoldText tvResultPrivate = (LatoBoldText) rootView.findViewById(id);
      if (tvResultPrivate == null) {
        break missingId;
      }

      id = R.id.tvShareScore;
      LatoBoldText tvShareScore = (LatoBoldText) rootView.findViewById(id);
      if (tvShareScore == null) {
        break missingId;
      }

      id = R.id.tvSubmit;
      LatoBoldText tvSubmit = (LatoBoldText) rootView.findViewById(id);
      if (tvSubmit == null) {
        break missingId;
      }

      id = R.id.tvSuggestionHeader;
      LatoBlackText tvSuggestionHeader = (LatoBlackText) rootView.findViewById(id);
      if (tvSuggestionHeader == null) {
        break missingId;
      }

      id = R.id.tvSuggestionText;
      LatoRegularText tvSuggestionText = (LatoRegularText) rootView.findViewById(id);
      if (tvSuggestionText == null) {
        break missingId;
      }

      id = R.id.tvTimeTaken;
      LatoBlackText tvTimeTaken = (LatoBlackText) rootView.findViewById(id);
      if (tvTimeTaken == null) {
        break missingId;
      }

      id = R.id.tvTotalScore;
      LatoRegularText tvTotalScore = (LatoRegularText) rootView.findViewById(id);
      if (tvTotalScore == null) {
        break missingId;
      }

      // Last required lookup; getting past this check means every findViewById above returned
      // non-null.
      id = R.id.tvUnattemptedPercentage;
      LatoRegularText tvUnattemptedPercentage = (LatoRegularText) rootView.findViewById(id);
      if (tvUnattemptedPercentage == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a RelativeLayout. Any other root type throws
      // ClassCastException here, after all the lookups have succeeded.
      return new FragmentQuizScoreBinding((RelativeLayout) rootView, cvAnalysis, cvChallenge,
          cvResultPrivate, cvRetake, emptySpace, etComment, ivAccuracy, ivNext, ivPercentage,
          ivPercentile, ivRankImage, ivSuggestionIcon, ivTimeTaken, llAreaOfImprovement, llComment,
          llFeedback, llFriendLeaderBoard, llLeaderBoard, mScroll, mSwipeRefreshLayout,
          pbPercentage, binding_rating, rbAverage, rbExcellent, rbPoor, rgRating, rlAccuracy,
          rlPercentage, rlPercentile, rlRank, rlTimeTaken, rvFriendLeaderBoard, rvLeaderBoard,
          tvAccuracy, tvAnalysis, tvAverageAccuracy, tvAveragePercentage, tvAveragePercentile,
          tvAverageTimeTaken, tvChallenge, tvCorrectPercentage, tvCourseName, tvValmeRixInfinity,
          tvIncorrectPercentage, tvLabelAccuracy, tvLabelPercentage, tvLabelPercentile,
          tvLabelRank, tvLabelTimeTaken, tvPercentage, tvPercentile, tvRank, tvResultPrivate,
          tvShareScore, tvSubmit, tvSuggestionHeader, tvSuggestionText, tvTimeTaken, tvTotalScore,
          tvUnattemptedPercentage);
    }
    // Turns the numeric id into its full resource name, in the form package:id/entry, so the
    // message names the missing view instead of giving a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers either get a fully populated binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
