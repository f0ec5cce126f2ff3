/*
 * Binds the item_view_class_chat tree, whose root must be a LinearLayout, and exposes a large set
 * of its layouts, text views, images and two WebViews through public final fields. inflate creates
 * the tree with an explicit parent argument and hands it to bind. bind looks up each required id
 * in one fixed order and stops at the first that is absent, throwing an error that names it. When
 * every lookup succeeds, bind calls the private constructor, which copies the references into
 * fields that never change afterwards. Code holding the binding reads the fields directly and gets
 * the tree itself from getRoot.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldText;
import com.valmerix.util.LatoRegularText;
import com.makeramen.roundedimageview.RoundedImageView;

public final class ItemViewClassChatBinding {
  /**
   * The view passed to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Comes from id feed_card: the field uses camel case while the id keeps its underscore, so the
   * layout has to be searched for feed_card, not feedCard.
   */
  @NonNull
  public final LinearLayout feedCard;

  /**
   * Likewise comes from the underscored id forum_card.
   */
  @NonNull
  public final LinearLayout forumCard;

  /**
   * Typed as RoundedImageView from the makeramen library, so the view under this id must be that
   * class or a subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final RoundedImageView ivAnswerUserImage;

  @NonNull
  public final ImageView ivCourseImage;

  @NonNull
  public final RoundedImageView ivUserImage;

  @NonNull
  public final LinearLayout llAllShare;

  @NonNull
  public final LinearLayout llAnswerButton;

  @NonNull
  public final LinearLayout llAnswerLayout;

  @NonNull
  public final LinearLayout llContentLayout;

  @NonNull
  public final LinearLayout llCountLayout;

  @NonNull
  public final LinearLayout llDefaultLayout;

  @NonNull
  public final LinearLayout llQuestionAnswerLayout;

  @NonNull
  public final LinearLayout llSave;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llShare2;

  @NonNull
  public final LinearLayout llUnAttempted;

  @NonNull
  public final LinearLayout llUpvote;

  @NonNull
  public final LinearLayout llUserAction;

  @NonNull
  public final LinearLayout llView;

  @NonNull
  public final LinearLayout llWhatToDo;

  /**
   * Typed as a plain View, so any view class placed under this id is accepted; only its presence
   * is checked.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final LatoRegularText tvAnswer;

  @NonNull
  public final LatoRegularText tvAnswerDate;

  @NonNull
  public final LatoBoldText tvAnswerUserName;

  @NonNull
  public final TextView tvContentCount;

  @NonNull
  public final LatoRegularText tvDate;

  @NonNull
  public final LatoRegularText tvMessage;

  @NonNull
  public final LatoBoldText tvQuestion;

  @NonNull
  public final LatoRegularText tvSave;

  @NonNull
  public final LatoBoldText tvTitle;

  @NonNull
  public final TextView tvTotalQuestion;

  @NonNull
  public final TextView tvTotalTime;

  @NonNull
  public final LatoRegularText tvUpvote;

  @NonNull
  public final LatoRegularText tvUserName;

  @NonNull
  public final LatoRegularText tvView;

  /**
   * The two WebView fields are found the same way as the text views; nothing in this binding loads
   * content into them.
   */
  @NonNull
  public final WebView wvAnswer;

  @NonNull
  public final WebView wvQuestion;

  /**
   * Called only from bind, after every lookup returned non-null. Many parameters share a type, so
   * swapping two arguments in the call would still compile and would silently point fields at the
   * wrong views; keep this order and the call in bind in step.
   */
  private ItemViewClassChatBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout feedCard,
      @NonNull LinearLayout forumCard, @NonNull RoundedImageView ivAnswerUserImage,
      @NonNull ImageView ivCourseImage, @NonNull RoundedImageView ivUserImage,
      @NonNull LinearLayout llAllShare, @NonNull LinearLayout llAnswerButton,
      @NonNull LinearLayout llAnswerLayout, @NonNull LinearLayout llContentLayout,
      @NonNull LinearLayout llCountLayout, @NonNull LinearLayout llDefaultLayout,
      @NonNull LinearLayout llQuestionAnswerLayout, @NonNull LinearLayout llSave,
      @NonNull LinearLayout llShare, @NonNull LinearLayout llShare2,
      @NonNull LinearLayout llUnAttempted, @NonNull LinearLayout llUpvote,
      @NonNull LinearLayout llUserAction, @NonNull LinearLayout llView,
      @NonNull LinearLayout llVotingLayout, @NonNull LinearLayout llWhatToDo,
      @NonNull RelativeLayout rlRatingCommentLayout, @NonNull View separator,
      @NonNull LatoRegularText tvAnswer, @NonNull LatoRegularText tvAnswerDate,
      @NonNull LatoBoldText tvAnswerUserName, @NonNull TextView tvContentCount,
      @NonNull TextView tvContentRating, @NonNull TextView tvContentViews,
      @NonNull LatoRegularText tvDate, @NonNull TextView tvEnrolledCount,
      @NonNull LatoRegularText tvMessage, @NonNull LatoBoldText tvQuestion,
      @NonNull TextView tvQuizCount, @NonNull LatoRegularText tvSave,
      @NonNull LatoRegularText tvSeeMore, @NonNull LatoRegularText tvSeeMore2,
      @NonNull LatoRegularText tvShare, @NonNull LatoRegularText tvShare2,
      @NonNull LatoBoldText tvTitle, @NonNull TextView tvTotalQuestion,
      @NonNull TextView tvTotalTime, @NonNull TextView tvUploadedBy, @NonNull LatoRegularText tvUpvote,
      @NonNull LatoRegularText tvUserName, @NonNull TextView tvVideoCount,
      @NonNull LatoRegularText tvView, @NonNull WebView wvAnswer, @NonNull WebView wvQuestion) {
    // Each field is final and assigned exactly once here, so a binding keeps pointing at the same
    // views for its whole life.
    this.rootView = rootView;
    this.feedCard = feedCard;
    this.forumCard = forumCard;
    this.ivAnswerUserImage = ivAnswerUserImage;
    this.ivCourseImage = ivCourseImage;
    this.ivUserImage = ivUserImage;
    this.llAllShare = llAllShare;
    this.llAnswerButton = llAnswerButton;
    this.llAnswerLayout = llAnswerLayout;
    this.llContentLayout = llContentLayout;
    this.llCountLayout = llCountLayout;
    this.llDefaultLayout = llDefaultLayout;
    this.llQuestionAnswerLayout = llQuestionAnswerLayout;
    this.llSave = llSave;
    this.llShare = llShare;
    this.llShare2 = llShare2;
    this.llUnAttempted = llUnAttempted;
    this.llUpvote = llUpvote;
    this.llUserAction = llUserAction;
    this.llView = llView;
    this.llWhatToDo = llWhatToDo;
    this.separator = separator;
    this.tvAnswer = tvAnswer;
    this.tvAnswerDate = tvAnswerDate;
    this.tvAnswerUserName = tvAnswerUserName;
    this.tvContentCount = tvContentCount;
    this.tvDate = tvDate;
    this.tvMessage = tvMessage;
    this.tvQuestion = tvQuestion;
    this.tvSave = tvSave;
    this.tvTitle = tvTitle;
    this.tvTotalQuestion = tvTotalQuestion;
    this.tvTotalTime = tvTotalTime;
    this.tvUpvote = tvUpvote;
    this.tvUserName = tvUserName;
    this.tvView = tvView;
    this.wvAnswer = wvAnswer;
    this.wvQuestion = wvQuestion;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form is offered. Passing the intended container as parent, even with
   * attachToParent false, lets layout params on the root tag resolve against it; attachToParent
   * true requires parent to be non-null.
   */
  @NonNull
  public static ItemViewClassChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout's own root, which bind casts to
    // LinearLayout; passing true would make it return parent instead.
    View root = inflater.inflate(R.layout.item_view_class_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemViewClassChatBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id for the error below.
    int id;
    missingId: {
      // Example of the stop rule: if feed_card is present but llShare and tvTitle are both
      // missing, the checks end at llShare, and only that name appears in the message.
      id = R.id.feed_card;
      // findViewById searches the root and all its descendants, so an id may be nested at any
      // depth; if an id occurs more than once, the first match found is used.
      LinearLayout feedCard = rootView.findViewById(id);
      if (feedCard == null) {
        break missingId;
      }

      id = R.id.forum_card;
      LinearLayout forumCard = rootView.findViewById(id);
      if (forumCard == null) {
        break missingId;
      }

      id = R.id.ivAnswerUserImage;
      // The generic findViewById result is cast on assignment, so a view of another class under
      // this id throws ClassCastException here, not the missing-id error.
      RoundedImageView ivAnswerUserImage = rootView.findViewById(id);
      if (ivAnswerUserImage == null) {
        break missingId;
      }

      id = R.id.ivCourseImage;
      ImageView ivCourseImage = rootView.findViewById(id);
      if (ivCourseImage == null) {
        break missingId;
      }

      id = R.id.ivUserImage;
      RoundedImageView ivUserImage = rootView.findViewById(id);
      if (ivUserImage == null) {
        break missingId;
      }

      id = R.id.llAllShare;
      LinearLayout llAllShare = rootView.findViewById(id);
      if (llAllShare == null) {
        break missingId;
      }

      id = R.id.llAnswerButton;
      LinearLayout llAnswerButton = rootView.findViewById(id);
      if (llAnswerButton == null) {
        break missingId;
      }

      id = R.id.llAnswerLayout;
      LinearLayout llAnswerLayout = rootView.findViewById(id);
      if (llAnswerLayout == null) {
        break missingId;
      }

      id = R.id.llContentLayout;
      LinearLayout llContentLayout = rootView.findViewById(id);
      if (llContentLayout == null) {
        break missingId;
      }

      id = R.id.llCountLayout;
      LinearLayout llCountLayout = rootView.findViewById(id);
      if (llCountLayout == null) {
        break missingId;
      }

      id = R.id.llDefaultLayout;
      LinearLayout llDefaultLayout = rootView.findViewById(id);
      if (llDefaultLayout == null) {
        break missingId;
      }

      id = R.id.llQuestionAnswerLayout;
      LinearLayout llQuestionAnswerLayout = rootView.findViewById(id);
      if (llQuestionAnswerLayout == null) {
        break missingId;
      }

      id = R.id.llSave;
      LinearLayout llSave = rootView.findViewById(id);
      if (llSave == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = rootView.findViewById(id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llShare2;
      LinearLayout llShare2 = rootView.findViewById(id);
      if (llShare2 == null) {
        break missingId;
      }

      id = R.id.llUnAttempted;
      LinearLayout llUnAttempted = rootView.findViewById(id);
      if (llUnAttempted == null) {
        break missingId;
      }

      id = R.id.llUpvote;
      LinearLayout llUpvote = rootView.findViewById(id);
      if (llUpvote == null) {
        break missingId;
      }

      id = R.id.llUserAction;
      LinearLayout llUserAction = rootView.findViewById(id);
      if (llUserAction == null) {
        break missingId;
      }

      id = R.id.llView;
      LinearLayout llView = rootView.findViewById(id);
      if (llView == null) {
        break missingId;
      }

      // Required like the others even though there is no public field for it, so removing this id
      // from the layout still makes bind throw.
      id = R.id.llVotingLayout;
      LinearLayout llVotingLayout = rootView.findViewById(id);
      if (llVotingLayout == null) {
        break missingId;
      }

      id = R.id.llWhatToDo;
      LinearLayout llWhatToDo = rootView.findViewById(id);
      if (llWhatToDo == null) {
        break missingId;
      }

      // The one RelativeLayout among the lookups; the view under this id must be that class.
      id = R.id.rlRatingCommentLayout;
      RelativeLayout rlRatingCommentLayout = rootView.findViewById(id);
      if (rlRatingCommentLayout == null) {
        break missingId;
      }

      // Looked up as a plain View, so this check only tests that the id exists.
      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      LatoRegularText tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswerDate;
      LatoRegularText tvAnswerDate = rootView.findViewById(id);
      if (tvAnswerDate == null) {
        break missingId;
      }

      id = R.id.tvAnswerUserName;
      LatoBoldText tvAnswerUserName = rootView.findViewById(id);
      if (tvAnswerUserName == null) {
        break missingId;
      }

      id = R.id.tvContentCount;
      TextView tvContentCount = rootView.findViewById(id);
      if (tvContentCount == null) {
        break missingId;
      }

      // tvContentRating, tvContentViews, tvEnrolledCount, tvQuizCount, tvUploadedBy and
      // tvVideoCount are all required here even though no public field exposes them.
      id = R.id.tvContentRating;
      TextView tvContentRating = rootView.findViewById(id);
      if (tvContentRating == null) {
        break missingId;
      }

      id = R.id.tvContentViews;
      TextView tvContentViews = rootView.findViewById(id);
      if (tvContentViews == null) {
        break missingId;
      }

      id = R.id.tvDate;
      LatoRegularText tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvEnrolledCount;
      TextView tvEnrolledCount = rootView.findViewById(id);
      if (tvEnrolledCount == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      LatoRegularText tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      LatoBoldText tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuizCount;
      TextView tvQuizCount = rootView.findViewById(id);
      if (tvQuizCount == null) {
        break missingId;
      }

      id = R.id.tvSave;
      LatoRegularText tvSave = rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = R.id.tvSeeMore;
      LatoRegularText tvSeeMore = rootView.findViewById(id);
      if (tvSeeMore == null) {
        break missingId;
      }

      // tvSeeMore and tvSeeMore2, like tvShare and tvShare2, are separate ids, and each must exist
      // on its own.
      id = R.id.tvSeeMore2;
      LatoRegularText tvSeeMore2 = rootView.findViewById(id);
      if (tvSeeMore2 == null) {
        break missingId;
      }

      id = R.id.tvShare;
      LatoRegularText tvShare = rootView.findViewById(id);
      if (tvShare == null) {
        break missingId;
      }

      id = R.id.tvShare2;
      LatoRegularText tvShare2 = rootView.findViewById(id);
      if (tvShare2 == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      LatoBoldText tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTotalQuestion;
      TextView tvTotalQuestion = rootView.findViewById(id);
      if (tvTotalQuestion == null) {
        break missingId;
      }

      id = R.id.tvTotalTime;
      TextView tvTotalTime = rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      id = R.id.tvUploadedBy;
      TextView tvUploadedBy = rootView.findViewById(id);
      if (tvUploadedBy == null) {
        break missingId;
      }

      id = R.id.tvUpvote;
      LatoRegularText tvUpvote = rootView.findViewById(id);
      if (tvUpvote == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      LatoRegularText tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      id = R.id.tvVideoCount;
      TextView tvVideoCount = rootView.findViewById(id);
      if (tvVideoCount == null) {
        break missingId;
      }

      id = R.id.tvView;
      LatoRegularText tvView = rootView.findViewById(id);
      if (tvView == null) {
        break missingId;
      }

      // The WebViews are checked last, so their absence is reported only if every earlier id was
      // found.
      id = R.id.wvAnswer;
      WebView wvAnswer = rootView.findViewById(id);
      if (wvAnswer == null) {
        break missingId;
      }

      id = R.id.wvQuestion;
      WebView wvQuestion = rootView.findViewById(id);
      if (wvQuestion == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has passed, so a wrong root
      // class shows up as ClassCastException, not the missing-id message. This argument list must
      // follow the constructor's parameter order exactly.
      return new ItemViewClassChatBinding((LinearLayout) rootView, feedCard, forumCard,
          ivAnswerUserImage, ivCourseImage, ivUserImage, llAllShare, llAnswerButton, llAnswerLayout,
          llContentLayout, llCountLayout, llDefaultLayout, llQuestionAnswerLayout, llSave, llShare,
          llShare2, llUnAttempted, llUpvote, llUserAction, llView, llVotingLayout, llWhatToDo,
          rlRatingCommentLayout, separator, tvAnswer, tvAnswerDate, tvAnswerUserName,
          tvContentCount, tvContentRating, tvContentViews, tvDate, tvEnrolledCount, tvMessage,
          tvQuestion, tvQuizCount, tvSave, tvSeeMore, tvSeeMore2, tvShare, tvShare2, tvTitle,
          tvTotalQuestion, tvTotalTime, tvUploadedBy, tvUpvote, tvUserName, tvVideoCount, tvView,
          wvAnswer, wvQuestion);
    }
    // getResourceName turns the int id back into package:type/entry form, so a missing feed_card
    // gives a message ending in id/feed_card, which matches the name used in the layout file.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
