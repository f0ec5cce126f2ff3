/*
 * Holds the profile feed tab's three filter texts for asked, answered and upvoted items. It also
 * holds an empty state made of a container, a message, and an action container with its own text.
 * Unlike the other feed bindings here, it has no list or placeholder binding, and its empty state
 * views are direct fields. inflate reads fragment_feed2, and bind validates all seven views before
 * returning.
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
 * Binds the profile feed tab: asked, answered and upvoted filters and an empty state.
 */
public final class FragmentFeedBinding2 {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAsked;

  @NonNull
  public final TextView tvAnswered;

  @NonNull
  public final TextView tvUpVoted;

  @NonNull
  public final LinearLayout llEmptyState;

  @NonNull
  public final TextView tvEmptyMessage;

  @NonNull
  public final LinearLayout llEmptyAction;

  @NonNull
  public final TextView tvEmptyAction;

  private FragmentFeedBinding2(@NonNull LinearLayout rootView, @NonNull TextView tvAsked,
      @NonNull TextView tvAnswered, @NonNull TextView tvUpVoted,
      @NonNull LinearLayout llEmptyState, @NonNull TextView tvEmptyMessage,
      @NonNull LinearLayout llEmptyAction, @NonNull TextView tvEmptyAction) {
    this.rootView = rootView;
    this.tvAsked = tvAsked;
    this.tvAnswered = tvAnswered;
    this.tvUpVoted = tvUpVoted;
    this.llEmptyState = llEmptyState;
    this.tvEmptyMessage = tvEmptyMessage;
    this.llEmptyAction = llEmptyAction;
    this.tvEmptyAction = tvEmptyAction;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource is fragment_feed2. When given, the parent only supplies layout params
    // unless attachToParent is true, in which case addView needs it non-null.
    View root = inflater.inflate(R.layout.fragment_feed2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedBinding2 bind(@NonNull View rootView) {
    int id;
    // Order of checks: the three filters, then llEmptyState, tvEmptyMessage, llEmptyAction,
    // tvEmptyAction. With only llEmptyAction absent, id holds R.id.llEmptyAction when the block
    // breaks, and that name goes into the message.
    missingId: {
      id = R.id.tvAsked;
      TextView tvAsked = rootView.findViewById(id);
      if (tvAsked == null) {
        break missingId;
      }

      id = R.id.tvAnswered;
      TextView tvAnswered = rootView.findViewById(id);
      if (tvAnswered == null) {
        break missingId;
      }

      id = R.id.tvUpVoted;
      TextView tvUpVoted = rootView.findViewById(id);
      if (tvUpVoted == null) {
        break missingId;
      }

      id = R.id.llEmptyState;
      LinearLayout llEmptyState = rootView.findViewById(id);
      if (llEmptyState == null) {
        break missingId;
      }

      // tvEmptyMessage shares its id name with EmptyStateBinding's message view, but here it is a
      // direct field rather than part of a nested binding.
      id = R.id.tvEmptyMessage;
      TextView tvEmptyMessage = rootView.findViewById(id);
      if (tvEmptyMessage == null) {
        break missingId;
      }

      id = R.id.llEmptyAction;
      LinearLayout llEmptyAction = rootView.findViewById(id);
      if (llEmptyAction == null) {
        break missingId;
      }

      id = R.id.tvEmptyAction;
      TextView tvEmptyAction = rootView.findViewById(id);
      if (tvEmptyAction == null) {
        break missingId;
      }

      return new FragmentFeedBinding2((LinearLayout) rootView, tvAsked, tvAnswered, tvUpVoted,
          llEmptyState, tvEmptyMessage, llEmptyAction, tvEmptyAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
