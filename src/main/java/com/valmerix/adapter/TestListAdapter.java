/*
 * Shows tests as horizontal cards with title, question count and duration, and turns the last
 * position into a view-all entry instead of a test. Clicks on any item, the view-all one included,
 * reach the supplied ItemClickListener with the position read at click time.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;
import com.valmerix.datamodels.Test;

import java.util.ArrayList;

public class TestListAdapter extends RecyclerView.Adapter<TestListAdapter.TestViewHolder> {
    private final Context context;
    private final ArrayList<Test> tests;
    private final ItemClickListener itemClickListener;

    public TestListAdapter(Context context, ArrayList<Test> arrayList, ItemClickListener itemClickListener) {
        this.context = context;
        this.tests = arrayList;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; in a non-empty list, the item at the last index is never
        // shown as a test.
        return (tests == null) ? 0 : tests.size();
    }

    @Override
    public void onBindViewHolder(TestViewHolder holder, int position) {
        // The last position shows the "view all" entry instead of a test card
        if (position == tests.size()-1) {
            // INVISIBLE keeps the card's space in the layout while the view-all layout shows; the
            // early return skips the test fields, which keep any values from an earlier binding.
            holder.cardView.setVisibility(View.INVISIBLE);
            holder.viewAllLayout.setVisibility(View.VISIBLE);
            return;
        } else {
            holder.cardView.setVisibility(View.VISIBLE);
            holder.viewAllLayout.setVisibility(View.GONE);
        }

        Test test = tests.get(position);

        holder.titleView.setText(test.getTitle());
        holder.questionCountView.setText(String.format("%s Questions", test.getTotalQues()));
        // Practice tests and times of 518400 or more show "No Limit"; otherwise the raw time is
        // printed with "mins", so 30 gives "30 mins".
        if (test.isPractise() || test.getTime() >= 518400)
            holder.durationView.setText("Time: No Limit");
        else
            holder.durationView.setText(String.format("%s mins", test.getTime()));
    }

    @Override
    public TestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_view_horizontal_test, parent, false);
        final TestViewHolder holder = new TestViewHolder(itemView);
        // The listener is set once per holder and reads getAdapterPosition at click time, so a
        // recycled or moved holder still reports its current position.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                itemClickListener.onItemClick(view, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    static class TestViewHolder extends RecyclerView.ViewHolder {
        TextView titleView, durationView, questionCountView, scoreView;
        CardView cardView;
        LinearLayout viewAllLayout;

        TestViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tvQuizTitle);
            durationView = itemView.findViewById(R.id.tvDuration);
            questionCountView = itemView.findViewById(R.id.tvTotalQuestion);
            scoreView = itemView.findViewById(R.id.tvScore);
            cardView = itemView.findViewById(R.id.mCardView);
            viewAllLayout = itemView.findViewById(R.id.llViewAll);
        }
    }
}
