/*
 * Binds a list of chat messages into a RecyclerView, where a null entry renders as a spinner row
 * and any other entry as a message bubble. Each bubble is styled by whether its sender matches the
 * session user. The constructor adds a scroll listener that fires the load-more callback once when
 * the end of the list comes near. The isLoading flag then stays set until resetLoading is called.
 * Date headers appear on a row whose next entry falls on a different calendar day, and on the last
 * row when its date is non-empty.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.OnLoadMoreListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.ChatHistory;
import com.valmerix.util.AppUtils;
import com.valmerix.util.DateUtils;
import com.valmerix.util.NpaLinearLayoutManager;
import com.valmerix.util.UserSessionStore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ChatHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading;
    private int lastVisiblePosition;
    /**
     * Held by reference, not copied, so entries the caller adds or removes (including null spinner
     * entries) are what the adapter reads on the next bind.
     */
    private final ArrayList<ChatHistory> chatHistories;
    /**
     * Despite its name, this holds the layout manager's total item count, reassigned on every
     * scroll event.
     */
    private int firstVisiblePosition;

    public ChatHistoryAdapter(Context context, ArrayList<ChatHistory> chatHistories, RecyclerView rvList) {
        this.context = context;
        this.chatHistories = chatHistories;
        // The listener is only registered for an NpaLinearLayoutManager; with any other layout
        // manager, load-more never fires.
        if (rvList.getLayoutManager() instanceof NpaLinearLayoutManager) {
            final NpaLinearLayoutManager layoutManager = (NpaLinearLayoutManager) rvList.getLayoutManager();
            rvList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    firstVisiblePosition = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
                    // The callback fires when the last visible position is within five of the
                    // total count. With 40 items, a last visible position of 35 gives 40 <= 40 and
                    // it fires; at 34 it gives 40 <= 39 and it does not.
                    if (!isLoading && firstVisiblePosition <= lastVisiblePosition + 5) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is set even when no listener is attached, so a listener
                        // attached later gets no call until resetLoading runs.
                        isLoading = true;
                    }
                }
            });
        }
    }

    /**
     * Must be called once a load finishes; otherwise the scroll listener never requests another
     * page.
     */
    public void resetLoading() {
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    private static class ProgressViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }

    private static class MessageViewHolder extends RecyclerView.ViewHolder {
        LinearLayout messageLayout;
        TextView messageText, timeText, dateText;
        CardView cardView;
        MessageViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.cvChat);
            messageLayout = view.findViewById(R.id.llChatItemLayout);
            messageText = view.findViewById(R.id.tvMessage);
            timeText = view.findViewById(R.id.tvTime);
            dateText = view.findViewById(R.id.tvDate);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot maps to type 0, the spinner, and a real message to type 1, so the caller
        // shows a loading footer by adding null to the list.
        return chatHistories.get(position) != null ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Only type 1 gets the message layout; every other type inflates the progress bar layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_message, parent, false);
            viewHolder = new MessageViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_view_progress_bar, parent, false);
            viewHolder = new ProgressViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class mirrors getItemViewType, so a message holder is only bound at a
        // non-null position.
        if (holder instanceof MessageViewHolder) {
            ChatHistory chatHistory = chatHistories.get(position);
            // The session id is converted to a string because the message carries its user id as a
            // string.
            if (chatHistory.getUserId().equals(String.valueOf(UserSessionStore.getInstance(context).getUserId()))) {
                ((MessageViewHolder) holder).messageLayout.setGravity(Gravity.END);
                // Alignment, margins and colours are set in both branches because holders are
                // recycled. A bubble bound for one sender would otherwise keep the other sender's
                // styling. The 50 margin and padding values are in pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginStart(50);
                ((MessageViewHolder) holder).dateText.setPaddingRelative(0, 0, 50, 0);
                ((MessageViewHolder) holder).messageLayout.setLayoutParams(params);
                ((MessageViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(context, R.color.pure_black));
                ((MessageViewHolder) holder).messageText.setTextColor(ContextCompat.getColor(context, R.color.pure_black));
                ((MessageViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.dialog_white));
            } else {
                ((MessageViewHolder) holder).messageLayout.setGravity(Gravity.START);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMarginEnd(50);
                ((MessageViewHolder) holder).dateText.setPaddingRelative(50, 0, 0, 0);
                ((MessageViewHolder) holder).messageLayout.setLayoutParams(params);
                ((MessageViewHolder) holder).cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.darkest_blue_new));
                ((MessageViewHolder) holder).timeText.setTextColor(ContextCompat.getColor(context, R.color.white));
                ((MessageViewHolder) holder).messageText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
            ((MessageViewHolder) holder).messageText.setText(AppUtils.fromHtmlCompat(chatHistory.getMessage() + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;"));
            ((MessageViewHolder) holder).messageText.setMovementMethod(LinkMovementMethod.getInstance());
            ((MessageViewHolder) holder).timeText.setText(DateUtils.formatTime(chatHistory.getDate()));
            // Show the date header when the following message is on an earlier calendar day
            if (position < chatHistories.size() - 1) {
                // The entry at position + 1 is the one rendered below this row.
                ChatHistory chatHistoryBelow = chatHistories.get(position + 1);
                ChatHistory chatHistoryAbove = chatHistories.get(position);
                try {
                    // Both dates must match this US-locale pattern with a 12-hour clock and AM/PM
                    // marker; a mismatch makes parse throw, which lands in the catch below.
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a", Locale.US);
                    long aboveDate = format.parse(chatHistoryAbove.getDate()).getTime();
                    long belowDate = format.parse(chatHistoryBelow.getDate()).getTime();
                    // A different calendar day from the message below shows the date header on
                    // this row.
                    SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
                    // Comparing yyyyMMdd strings in the default time zone tests calendar days, not
                    // 24-hour spans. Two messages an hour apart on either side of midnight
                    // therefore get a header, while two messages twenty hours apart on the same
                    // day do not.
                    if (!dayFormat.format(new Date(aboveDate)).equals(dayFormat.format(new Date(belowDate)))) {
                        ((MessageViewHolder) holder).dateText.setText(DateUtils.formatDateHeader(chatHistoryAbove.getDate()));
                        ((MessageViewHolder) holder).dateText.setVisibility(View.VISIBLE);
                    } else {
                        ((MessageViewHolder) holder).dateText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Any parse failure hides the header rather than leaving the text from a
                    // recycled row visible.
                    e.printStackTrace();
                    ((MessageViewHolder) holder).dateText.setVisibility(View.GONE);
                }
            } else if (position == chatHistories.size() - 1 && !TextUtils.isEmpty(chatHistory.getDate())) {
                ((MessageViewHolder) holder).dateText.setText(DateUtils.formatDateHeader(chatHistory.getDate()));
                ((MessageViewHolder) holder).dateText.setVisibility(View.VISIBLE);
            }else {
                ((MessageViewHolder) holder).dateText.setVisibility(View.GONE);
            }
        } else ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero items, so no bind or view-type lookup runs against it.
        return chatHistories == null ? 0 : chatHistories.size();
    }
}
