/*
 * Binds a list of Test results to RecyclerView rows that show a title, a date, a rank and a score.
 * onCreateViewHolder inflates each row, and the holder caches its views; onBindViewHolder then
 * fills them from the Test at the holder's position. When the list has one or two tests, the last
 * row also shows a card that opens UnAttemptedTestActivity. Tapping a row reports its current
 * adapter position to the OnMoreClickListener given to the constructor.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.activity.UnAttemptedTestActivity;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Test;
import com.valmerix.util.DateUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class AttemptedTestAdapter extends RecyclerView.Adapter<AttemptedTestAdapter.AttemptedTestViewHolder> {

    private Activity activity;
    /**
     * Held by reference, so the caller's changes show up once the adapter is notified; a null list
     * gives zero rows.
     */
    private ArrayList<Test> tests;
    private OnMoreClickListener listener;
    private DecimalFormat scoreFormat;

    /**
     * The score format prints up to two decimals and drops trailing zeros, so 45.5 shows as 45.5
     * and 80.0 as 80. Every row tap calls the listener with no null check, so it must be supplied.
     */
    public AttemptedTestAdapter(Activity context, ArrayList<Test> dashboardTestData,OnMoreClickListener listener) {
        scoreFormat = new DecimalFormat("#.##");
        this.tests = dashboardTestData;
        this.activity = context;
        this.listener=listener;
    }

    /**
     * The clicked view is ignored; the screen is started from the hosting activity with no extras.
     */
    private void openUnAttemptedTest(View view) {
        Intent intent = new Intent(activity, UnAttemptedTestActivity.class);
        activity.startActivity(intent);
    }

    @SuppressLint({"ClickableViewAccessibility", "CutPasteId", "SetTextI18n"})
    @Override
    public void onBindViewHolder(final AttemptedTestViewHolder holder, int position) {

        final Test test = tests.get(holder.getAdapterPosition());

        if (!TextUtils.isEmpty(test.getDate())) {
            holder.dateView.setVisibility(View.VISIBLE);
            // The relative time is tried first, then the formatted date. If both are empty, the
            // view goes INVISIBLE and keeps its space in the row, as it also does when the test
            // has no date.
            if (!TextUtils.isEmpty(DateUtils.getRelativeTime(test.getDate())))
                holder.dateView.setText(DateUtils.getRelativeTime(test.getDate()));
            else if (!TextUtils.isEmpty(DateUtils.formatDate(test.getDate())))
                holder.dateView.setText(DateUtils.formatDate(test.getDate()));
            else
                holder.dateView.setVisibility(View.INVISIBLE);
        } else
            holder.dateView.setVisibility(View.INVISIBLE);

        // Both rank values are needed: rank 12 with max rank 340 reads 12/340, and a missing value
        // shows --/--.
        if (!TextUtils.isEmpty(test.getRank()) && !TextUtils.isEmpty(test.getMaxRank())) {
            String rank = test.getRank() + "/" + test.getMaxRank();
            holder.rankView.setText(rank);
        } else {
            holder.rankView.setText("--/--");
        }
        String score = scoreFormat.format(test.getScore()) + "/" + scoreFormat.format(test.getMaxScore());
        holder.scoreView.setText(score);
        holder.titleView.setText(test.getTitle());

        // With two tests only position 1 gets the card, and with one test only position 0; three
        // or more tests never show it. The card is set to GONE otherwise because a recycled holder
        // may still have it visible.
        if (position == tests.size() - 1 && tests.size() <= 2) {
            holder.unAttemptedCard.setVisibility(View.VISIBLE);
            holder.unAttemptedCard.setOnClickListener(this::openUnAttemptedTest);
        } else
            holder.unAttemptedCard.setVisibility(View.GONE);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at click time so it is still correct after items move.
                listener.onMoreClick(holder.getAdapterPosition());
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public AttemptedTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_attempted_test, parent, false);
        return new AttemptedTestViewHolder(v);
    }

    /**
     * <h>AttemptedTestViewHolder</h>
     * <p>
     * This class is the ViewHolder class for the RecyclerView items
     * </p>
     */
    static class AttemptedTestViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, dateView,rankView, scoreView;
        RelativeLayout itemLayout;
        CardView unAttemptedCard;

        AttemptedTestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvName);
            dateView = itemView.findViewById(R.id.tvDate);
            TextView totalQTextView = itemView.findViewById(R.id.tvScore);
            rankView = itemView.findViewById(R.id.tvRank);
            scoreView = itemView.findViewById(R.id.tvTotalScore);
            CardView viewResultCard = itemView.findViewById(R.id.cvViewResult);
            CardView attemptAgainCard = itemView.findViewById(R.id.cvAttemptAgain);
            unAttemptedCard = itemView.findViewById(R.id.cvUnAttemptedTest);
            LinearLayout defaultLayout = itemView.findViewById(R.id.llDefaultLayout);
            itemLayout=itemView.findViewById(R.id.llItem);
        }
    }

    public interface OnMoreClickListener{
        void onMoreClick(int pos);
    }

    @Override
    public int getItemCount() {
        return tests == null ? 0 : tests.size();
    }
}
