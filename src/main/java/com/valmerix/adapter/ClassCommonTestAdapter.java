/*
 * Shows common tests as cards with title, question count and duration, and opens the tapped test
 * through CourseNavigator with its id and course id. The row count does not come from the list. It
 * starts at 0 and is set by setItemCount, which must be called with a value no larger than the
 * list size before any rows appear.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemClassCommonTestBinding;
import com.valmerix.datamodels.ClassCommonTestModel;
import com.valmerix.util.CourseNavigator;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class ClassCommonTestAdapter extends RecyclerView.Adapter<ClassCommonTestAdapter.ClassCommonTestViewHolder> {

    private Activity activity;
    /**
     * Number of rows shown. It stays 0 until setItemCount is called, and a value above
     * tests.size() makes tests.get throw during binding.
     */
    private int itemCount;
    private ArrayList<ClassCommonTestModel> tests;
    private boolean trackClicks;

    public ClassCommonTestAdapter(Activity activity, ArrayList<ClassCommonTestModel> tests, boolean trackClicks) {
        this.tests = tests;
        this.activity = activity;
        this.trackClicks = trackClicks;
    }

    @Override
    public void onBindViewHolder(ClassCommonTestViewHolder holder, int pos) {
        ClassCommonTestModel model = tests.get(pos);
        holder.binding.tvQuizTitle.setText(model.getTitle());
        // Counts and minutes are inserted with %s, so 20 and 30 give "20 Questions" and "30 mins".
        holder.binding.tvTotalQuestion.setText(String.format("%s Questions", model.getTotalQues()));
        holder.binding.tvDuration.setText(String.format("%s mins", model.getTime()));

        holder.binding.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click event is logged only when trackClicks is false. Navigation happens in
                // both cases.
                if (!trackClicks)
                    FirebaseAnalytics.getInstance(activity).logEvent("gp_leader_commonTest_click", null);

                // The second argument is passed empty, and the course id is sent as text.
                CourseNavigator.openTest(activity, model.getId(), "", String.valueOf(model.getCouId()));
            }
        });
    }

    @Override
    public ClassCommonTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemClassCommonTestBinding binding = ItemClassCommonTestBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ClassCommonTestViewHolder(binding);
    }

    /**
     * Changes only the count. The caller must notify the adapter for the list to redraw.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    static class ClassCommonTestViewHolder extends RecyclerView.ViewHolder {
        private ItemClassCommonTestBinding binding;

        public ClassCommonTestViewHolder(ItemClassCommonTestBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

        }
    }
}
