/*
 * Maps a single question row made of two parts. The question part shows its body both as plain
 * text and in a WebView. The answer part has author details, a body, a WebView, a footer with a
 * count, and two hidden views. bind looks up every child by id in a fixed order and stops at the
 * first absent one. The row root itself doubles as itemContainer, so that field and getRoot return
 * the same LinearLayout.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.valmerix.clat.R;

/**
 * Binds a class question row: the question, its latest answer and the answer count.
 */
public final class ForumPostItemBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not looked up by id: bind passes the root itself, so this is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout itemContainer;

  @NonNull
  public final LinearLayout clickContainer;

  @NonNull
  public final TextView headlineText;

  @NonNull
  public final ImageView questionUserImage;

  @NonNull
  public final TextView questionText;

  /**
   * Both a TextView and a WebView exist for the question body; this binding only exposes them and
   * does not choose which is shown.
   */
  @NonNull
  public final WebView questionWebView;

  @NonNull
  public final TextView questionViewMore;

  @NonNull
  public final LinearLayout answerSection;

  @NonNull
  public final ImageView answerUserImage;

  @NonNull
  public final TextView answerUserName;

  @NonNull
  public final TextView answerDateText;

  @NonNull
  public final TextView answerText;

  @NonNull
  public final WebView answerWebView;

  @NonNull
  public final TextView answerViewMore;

  @NonNull
  public final LinearLayout answerFooter;

  @NonNull
  public final TextView answerCountText;

  /**
   * Declared as plain View, so callers get only View methods without a cast.
   */
  @NonNull
  public final View hiddenInfoView;

  @NonNull
  public final View hiddenActionView;

  /**
   * Takes itemContainer separately even though bind, the only caller of this private constructor,
   * supplies rootView for both.
   */
  private ForumPostItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer,
      @NonNull LinearLayout clickContainer, @NonNull TextView headlineText,
      @NonNull ImageView questionUserImage, @NonNull TextView questionText,
      @NonNull WebView questionWebView, @NonNull TextView questionViewMore,
      @NonNull LinearLayout answerSection, @NonNull ImageView answerUserImage,
      @NonNull TextView answerUserName, @NonNull TextView answerDateText,
      @NonNull TextView answerText, @NonNull WebView answerWebView,
      @NonNull TextView answerViewMore, @NonNull LinearLayout answerFooter,
      @NonNull TextView answerCountText, @NonNull View hiddenInfoView,
      @NonNull View hiddenActionView) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.clickContainer = clickContainer;
    this.headlineText = headlineText;
    this.questionUserImage = questionUserImage;
    this.questionText = questionText;
    this.questionWebView = questionWebView;
    this.questionViewMore = questionViewMore;
    this.answerSection = answerSection;
    this.answerUserImage = answerUserImage;
    this.answerUserName = answerUserName;
    this.answerDateText = answerDateText;
    this.answerText = answerText;
    this.answerWebView = answerWebView;
    this.answerViewMore = answerViewMore;
    this.answerFooter = answerFooter;
    this.answerCountText = answerCountText;
    this.hiddenInfoView = hiddenInfoView;
    this.hiddenActionView = hiddenActionView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ForumPostItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ForumPostItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToParent false resolves the root's layout params against it
    // without adding it. Passing true adds it once via addView and so needs a non-null parent.
    View root = inflater.inflate(R.layout.forum_post_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ForumPostItemBinding bind(@NonNull View rootView) {
    int id;
    // Seventeen lookups run in the order of the fields, each setting id first. When answerDateText
    // is the first missing view, the exception names <package>:id/answerDateText even if later
    // ones such as answerCountText are also absent.
    missingId: {
      id = R.id.clickContainer;
      LinearLayout clickContainer = rootView.findViewById(id);
      if (clickContainer == null) {
        break missingId;
      }

      id = R.id.headlineText;
      TextView headlineText = rootView.findViewById(id);
      if (headlineText == null) {
        break missingId;
      }

      id = R.id.questionUserImage;
      ImageView questionUserImage = rootView.findViewById(id);
      if (questionUserImage == null) {
        break missingId;
      }

      id = R.id.questionText;
      TextView questionText = rootView.findViewById(id);
      if (questionText == null) {
        break missingId;
      }

      id = R.id.questionWebView;
      WebView questionWebView = rootView.findViewById(id);
      if (questionWebView == null) {
        break missingId;
      }

      id = R.id.questionViewMore;
      TextView questionViewMore = rootView.findViewById(id);
      if (questionViewMore == null) {
        break missingId;
      }

      id = R.id.answerSection;
      LinearLayout answerSection = rootView.findViewById(id);
      if (answerSection == null) {
        break missingId;
      }

      id = R.id.answerUserImage;
      ImageView answerUserImage = rootView.findViewById(id);
      if (answerUserImage == null) {
        break missingId;
      }

      id = R.id.answerUserName;
      TextView answerUserName = rootView.findViewById(id);
      if (answerUserName == null) {
        break missingId;
      }

      id = R.id.answerDateText;
      TextView answerDateText = rootView.findViewById(id);
      if (answerDateText == null) {
        break missingId;
      }

      id = R.id.answerText;
      TextView answerText = rootView.findViewById(id);
      if (answerText == null) {
        break missingId;
      }

      // findViewById searches the root and all its descendants, so each view is found however
      // deeply it is nested.
      id = R.id.answerWebView;
      WebView answerWebView = rootView.findViewById(id);
      if (answerWebView == null) {
        break missingId;
      }

      id = R.id.answerViewMore;
      TextView answerViewMore = rootView.findViewById(id);
      if (answerViewMore == null) {
        break missingId;
      }

      id = R.id.answerFooter;
      LinearLayout answerFooter = rootView.findViewById(id);
      if (answerFooter == null) {
        break missingId;
      }

      id = R.id.answerCountText;
      TextView answerCountText = rootView.findViewById(id);
      if (answerCountText == null) {
        break missingId;
      }

      id = R.id.hiddenInfoView;
      View hiddenInfoView = rootView.findViewById(id);
      if (hiddenInfoView == null) {
        break missingId;
      }

      id = R.id.hiddenActionView;
      View hiddenActionView = rootView.findViewById(id);
      if (hiddenActionView == null) {
        break missingId;
      }

      // rootView is cast twice, once for the private root and once for itemContainer; if the row
      // root were not a LinearLayout, the cast would throw ClassCastException.
      return new ForumPostItemBinding((LinearLayout) rootView, (LinearLayout) rootView,
          clickContainer, headlineText, questionUserImage, questionText, questionWebView,
          questionViewMore, answerSection, answerUserImage, answerUserName, answerDateText,
          answerText, answerWebView, answerViewMore, answerFooter, answerCountText, hiddenInfoView,
          hiddenActionView);
    }
    // getResourceName yields the full package:type/entry name of the missing id, which is
    // concatenated into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
