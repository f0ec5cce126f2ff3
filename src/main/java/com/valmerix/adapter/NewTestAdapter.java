/*
 * Shows tests as cards with title, question count and duration, and greys out disabled tests in
 * light mode. Taps are reported to an ItemClickListener with the row's current position. The row
 * count is taken from the list once in the constructor, so items added or removed later are not
 * counted.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Test;
import com.valmerix.util.AppUtils;

import java.util.ArrayList;

public class NewTestAdapter extends RecyclerView.Adapter<NewTestAdapter.NewTestViewHolder> {
    private final ArrayList<Test> tests;
    private final ItemClickListener listener;
    /**
     * Set once to tests.size() at construction, and nothing else changes it.
     */
    private int count;
    private final Context context;

    public NewTestAdapter(Context context, ArrayList<Test> tests, boolean isEnabled, boolean showTimer, ItemClickListener listener) {
        this.tests = tests;
        // A null list throws here.
        this.count = tests.size();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(NewTestViewHolder holder, final int position) {

        Test test = tests.get(position);
        String currentMode = AppUtils.getDarkMode(context);
        // Light mode means either the stored setting equals "dark_mode_no" or these system night
        // bits equal UI_MODE_NIGHT_NO. For example, a disabled test still gets the overlay with a
        // different stored setting if the system night mode is off.
        int currentNightMode = context.getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK;
        // Disabled tests get a gradient overlay only in light mode
        if ((!test.isEnabled()) && (currentMode.equalsIgnoreCase("dark_mode_no") || currentNightMode == Configuration.UI_MODE_NIGHT_NO)) {
            holder.cardView.setEnabled(false);
            holder.cardView.setForeground(ContextCompat.getDrawable(context, R.drawable.ic_white_gradient));
        } else {
            // Both the foreground and the enabled state are reset, so a recycled card that showed
            // a disabled test does not keep its overlay or disabled state.
            holder.cardView.setForeground(null);
            holder.cardView.setEnabled(true);
        }

        holder.titleView.setText(test.getTitle());
        holder.questionsView.setText(String.format("%s Ques", test.getTotalQues()));
        // Practice tests and times of 518400 or more show "Time: No Limit". Otherwise a time of 45
        // shows "45 mins".
        if (test.isPractise() || test.getTime() >= 518400) {
            holder.durationView.setText("Time: No Limit");
        } else {
            holder.durationView.setText(String.format("%s mins", test.getTime()));
        }
    }

    @Override
    public NewTestViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        View view = LayoutInflater.from(parentView.getContext()).inflate(R.layout.item_view_new_test, parentView, false);
        final NewTestViewHolder holder = new NewTestViewHolder(view);
        // The listener is set once per created holder and reads the position at click time, so it
        // stays correct after the holder is recycled.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    static class NewTestViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, durationView, questionsView;
        CardView cardView;

        /**
         * Looks up the views once per holder. Only the title, duration, question count and card
         * views are kept in fields.
         */
        NewTestViewHolder(View view) {
            super(view);
            titleView = view.findViewById(R.id.tvQuizTitle);
            durationView = view.findViewById(R.id.tvDuration);
            questionsView = view.findViewById(R.id.tvTotalQuestion);
            TextView scoreView = view.findViewById(R.id.tvScore);
            cardView = view.findViewById(R.id.mCardView);
            ImageView iconView = view.findViewById(R.id.ivIconImage);
        }
    }
}
