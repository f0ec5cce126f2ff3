/*
 * Binds the class group chat screen: a RecyclerView of posts, a share layout with share, ask,
 * question, content, test and upload entries, and two included layouts wrapped in their own
 * bindings. bind validates the eight direct views, then binds the empty state through
 * EmptyStateBinding.bind, then finds and binds the placeholder. A caller that gets an instance
 * back therefore has every field, including the nested bindings, set to a non-null view.
 */
package com.valmerix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.clat.R;

/**
 * Binds the class group chat: the posts, the share menu, an empty state and the placeholder.
 */
public final class GroupChatBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvChat;

  @NonNull
  public final RelativeLayout rlShareLayout;

  @NonNull
  public final LinearLayout llShare;

  @NonNull
  public final LinearLayout llAsk;

  @NonNull
  public final LinearLayout llQuestion;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llTest;

  @NonNull
  public final LinearLayout llUpload;

  /**
   * Nested binding whose getRoot is the included empty state view and whose tvEmptyMessage is its
   * message.
   */
  @NonNull
  public final EmptyStateBinding emptyState;

  @NonNull
  public final PlaceholderBinding placeholder;

  private GroupChatBinding(@NonNull RelativeLayout rootView, @NonNull RecyclerView rvChat,
      @NonNull RelativeLayout rlShareLayout, @NonNull LinearLayout llShare,
      @NonNull LinearLayout llAsk, @NonNull LinearLayout llQuestion,
      @NonNull LinearLayout llContent, @NonNull LinearLayout llTest,
      @NonNull LinearLayout llUpload, @NonNull EmptyStateBinding emptyState,
      @NonNull PlaceholderBinding placeholder) {
    this.rootView = rootView;
    this.rvChat = rvChat;
    this.rlShareLayout = rlShareLayout;
    this.llShare = llShare;
    this.llAsk = llAsk;
    this.llQuestion = llQuestion;
    this.llContent = llContent;
    this.llTest = llTest;
    this.llUpload = llUpload;
    this.emptyState = emptyState;
    this.placeholder = placeholder;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GroupChatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GroupChatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; addView attaches once when asked and needs parent non-null in that case.
    View root = inflater.inflate(R.layout.group_chat, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GroupChatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in this order: rvChat, rlShareLayout, llShare, llAsk, llQuestion, llContent,
    // llTest, llUpload, emptyState, placeholder. id tracks the current one, so a break reports the
    // earliest missing view in that order.
    missingId: {
      id = R.id.rvChat;
      RecyclerView rvChat = rootView.findViewById(id);
      if (rvChat == null) {
        break missingId;
      }

      id = R.id.rlShareLayout;
      RelativeLayout rlShareLayout = rootView.findViewById(id);
      if (rlShareLayout == null) {
        break missingId;
      }

      id = R.id.llShare;
      LinearLayout llShare = rootView.findViewById(id);
      if (llShare == null) {
        break missingId;
      }

      id = R.id.llAsk;
      LinearLayout llAsk = rootView.findViewById(id);
      if (llAsk == null) {
        break missingId;
      }

      id = R.id.llQuestion;
      LinearLayout llQuestion = rootView.findViewById(id);
      if (llQuestion == null) {
        break missingId;
      }

      id = R.id.llContent;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.llTest;
      LinearLayout llTest = rootView.findViewById(id);
      if (llTest == null) {
        break missingId;
      }

      id = R.id.llUpload;
      LinearLayout llUpload = rootView.findViewById(id);
      if (llUpload == null) {
        break missingId;
      }

      id = R.id.emptyState;
      View emptyState = rootView.findViewById(id);
      if (emptyState == null) {
        break missingId;
      }
      // This nested bind can throw on its own, before the placeholder is checked. If the include
      // lacks tvEmptyMessage, the error names tvEmptyMessage even when placeholder is also
      // missing. It also casts the included root to LinearLayout.
      EmptyStateBinding binding_emptyState = EmptyStateBinding.bind(emptyState);

      id = R.id.placeholder;
      View placeholder = rootView.findViewById(id);
      if (placeholder == null) {
        break missingId;
      }
      PlaceholderBinding binding_placeholder = PlaceholderBinding.bind(placeholder);

      // Casting the root to RelativeLayout happens last, after both nested bindings have been
      // built.
      return new GroupChatBinding((RelativeLayout) rootView, rvChat, rlShareLayout, llShare, llAsk,
          llQuestion, llContent, llTest, llUpload, binding_emptyState, binding_placeholder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
