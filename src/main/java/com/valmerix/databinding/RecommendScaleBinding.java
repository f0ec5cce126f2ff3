/*
 * Binds a feedback layout rooted in a LinearLayout: a card, a close icon, ten radio buttons named
 * rbOne to rbTen inside a radio group, a heading text, and a comment area with an edit field and a
 * submit text. bind fetches eighteen views in alphabetical order of their ids and throws a
 * NullPointerException for the first one that is absent. Six of these views become public fields,
 * while the card, the heading and the ten radio buttons are only checked for presence. There is no
 * inflate or getRoot, and the root passed to bind is not stored.
 */
package com.valmerix.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.valmerix.clat.R;
import com.valmerix.util.LatoBoldRadioButton;
import com.valmerix.util.LatoBoldText;

public final class RecommendScaleBinding {
  /**
   * Holds the view with id etComment.
   */
  @NonNull
  public final EditText commentEditText;

  /**
   * Holds the view with id ivCloseRecommend.
   */
  @NonNull
  public final ImageView closeImage;

  /**
   * Holds the view with id llComment.
   */
  @NonNull
  public final LinearLayout commentLayout;

  /**
   * Holds the RadioGroup with id rgRecommend; the individual buttons are not exposed, so through
   * this binding the selection is reachable only via the group.
   */
  @NonNull
  public final RadioGroup recommendGroup;

  /**
   * Holds the view with id rlRecommend.
   */
  @NonNull
  public final RelativeLayout recommendLayout;

  /**
   * Holds the view with id tvCommentSubmit, typed as a plain TextView, so any TextView subclass
   * with that id satisfies the lookup.
   */
  @NonNull
  public final TextView commentSubmitText;

  /**
   * Takes the root and all eighteen views but stores six; the root, the card, the heading and
   * every radio button are dropped.
   */
  private RecommendScaleBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cvRecommendScale, @NonNull EditText commentEditText,
      @NonNull ImageView closeImage, @NonNull LinearLayout commentLayout,
      @NonNull LatoBoldRadioButton rbEight, @NonNull LatoBoldRadioButton rbFive,
      @NonNull LatoBoldRadioButton rbFour, @NonNull LatoBoldRadioButton rbNine,
      @NonNull LatoBoldRadioButton rbOne, @NonNull LatoBoldRadioButton rbSeven,
      @NonNull LatoBoldRadioButton rbSix, @NonNull LatoBoldRadioButton rbTen,
      @NonNull LatoBoldRadioButton rbThree, @NonNull LatoBoldRadioButton rbTwo,
      @NonNull RadioGroup recommendGroup, @NonNull RelativeLayout recommendLayout,
      @NonNull TextView commentSubmitText, @NonNull LatoBoldText recommendText) {
    this.commentEditText = commentEditText;
    this.closeImage = closeImage;
    this.commentLayout = commentLayout;
    this.recommendGroup = recommendGroup;
    this.recommendLayout = recommendLayout;
    this.commentSubmitText = commentSubmitText;
  }

  @NonNull
  public static RecommendScaleBinding bind(@NonNull View rootView) {
    // id is set before each lookup so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.cvRecommendScale;
      CardView cvRecommendScale = rootView.findViewById(id);
      if (cvRecommendScale == null) {
        break missingId;
      }

      id = R.id.etComment;
      EditText commentEditText = rootView.findViewById(id);
      if (commentEditText == null) {
        break missingId;
      }

      id = R.id.ivCloseRecommend;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.llComment;
      LinearLayout commentLayout = rootView.findViewById(id);
      if (commentLayout == null) {
        break missingId;
      }

      // The radio buttons are checked alphabetically rather than by number: rbEight is checked
      // before rbFive, rbOne and rbTwo, so if rbOne and rbEight are both missing, the message
      // names rbEight.
      id = R.id.rbEight;
      LatoBoldRadioButton rbEight = rootView.findViewById(id);
      if (rbEight == null) {
        break missingId;
      }

      id = R.id.rbFive;
      LatoBoldRadioButton rbFive = rootView.findViewById(id);
      if (rbFive == null) {
        break missingId;
      }

      id = R.id.rbFour;
      LatoBoldRadioButton rbFour = rootView.findViewById(id);
      if (rbFour == null) {
        break missingId;
      }

      id = R.id.rbNine;
      LatoBoldRadioButton rbNine = rootView.findViewById(id);
      if (rbNine == null) {
        break missingId;
      }

      id = R.id.rbOne;
      LatoBoldRadioButton rbOne = rootView.findViewById(id);
      if (rbOne == null) {
        break missingId;
      }

      id = R.id.rbSeven;
      LatoBoldRadioButton rbSeven = rootView.findViewById(id);
      if (rbSeven == null) {
        break missingId;
      }

      id = R.id.rbSix;
      LatoBoldRadioButton rbSix = rootView.findViewById(id);
      if (rbSix == null) {
        break missingId;
      }

      id = R.id.rbTen;
      LatoBoldRadioButton rbTen = rootView.findViewById(id);
      if (rbTen == null) {
        break missingId;
      }

      id = R.id.rbThree;
      LatoBoldRadioButton rbThree = rootView.findViewById(id);
      if (rbThree == null) {
        break missingId;
      }

      id = R.id.rbTwo;
      LatoBoldRadioButton rbTwo = rootView.findViewById(id);
      if (rbTwo == null) {
        break missingId;
      }

      // The group is looked up separately from its buttons, and findViewById searches the whole
      // tree under the root, so the check passes as long as each id appears somewhere under the
      // root, not necessarily nested inside the group.
      id = R.id.rgRecommend;
      RadioGroup recommendGroup = rootView.findViewById(id);
      if (recommendGroup == null) {
        break missingId;
      }

      id = R.id.rlRecommend;
      RelativeLayout recommendLayout = rootView.findViewById(id);
      if (recommendLayout == null) {
        break missingId;
      }

      id = R.id.tvCommentSubmit;
      TextView commentSubmitText = rootView.findViewById(id);
      if (commentSubmitText == null) {
        break missingId;
      }

      id = R.id.tvRecommendText;
      LatoBoldText recommendText = rootView.findViewById(id);
      if (recommendText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new RecommendScaleBinding((LinearLayout) rootView, cvRecommendScale, commentEditText,
          closeImage, commentLayout, rbEight, rbFive, rbFour, rbNine, rbOne, rbSeven, rbSix, rbTen,
          rbThree, rbTwo, recommendGroup, recommendLayout, commentSubmitText, recommendText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
