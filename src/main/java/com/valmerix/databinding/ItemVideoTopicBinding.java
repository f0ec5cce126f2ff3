/*
 * Wraps one video topic row with a time label and a topic label. inflate builds the row and calls
 * bind. bind looks up both labels by id and throws naming the first absent one. The row root must
 * be a LinearLayout for the casts to succeed.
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
 * Binds a video topic row: its time and topic.
 */
public final class ItemVideoTopicBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView topicText;

  private ItemVideoTopicBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull TextView timeText, @NonNull TextView topicText) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.timeText = timeText;
    this.topicText = topicText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout params declared on the row root are not applied until the row is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoTopicBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.timeText;
      TextView timeText = rootView.findViewById(id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.topicText;
      TextView topicText = rootView.findViewById(id);
      if (topicText == null) {
        break missingId;
      }

      // The root is passed twice: once as the private value behind getRoot and once as the public
      // rootLayout field.
      return new ItemVideoTopicBinding((LinearLayout) rootView, (LinearLayout) rootView, timeText,
          topicText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
