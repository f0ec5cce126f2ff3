/*
 * Lists dynamic test titles in a RecyclerView through view binding and passes each tap on a row to
 * a listener, with the row position, the item's course id and its title. Bind sets the title and a
 * click handler for each row, and the holder keeps the binding so views are never looked up again.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemViewCourseNameBinding;
import com.valmerix.datamodels.DynamicTestAndCourseModel;

import java.util.ArrayList;

public class DynamicTestAdapter extends RecyclerView.Adapter<DynamicTestAdapter.DynamicTestViewHolder> {
    private ArrayList<DynamicTestAndCourseModel.DynamicTestBean> dynamicTests;

    /**
     * Called on every row tap and never checked for null, so a listener must be supplied.
     */
    private OnCourseClickListener listener;

    public DynamicTestAdapter(Activity activity, ArrayList<DynamicTestAndCourseModel.DynamicTestBean> dynamicTests, OnCourseClickListener listener) {
        this.dynamicTests = dynamicTests;
        this.listener = listener;
    }

    private void handleCourseClick(DynamicTestViewHolder holder, DynamicTestAndCourseModel.DynamicTestBean dynamicTestBean, View v) {
        // The position is read at click time and not at bind time, so it reflects later moves;
        // RecyclerView reports -1 if the row is no longer in the adapter.
        listener.onCourseClicked(holder.getAdapterPosition(), dynamicTestBean.getCouId(), dynamicTestBean.getTitle());
    }


    @Override
    public void onBindViewHolder(DynamicTestViewHolder holder, int position) {
        // With an empty or null list nothing is bound, and the row keeps whatever it showed
        // before.
        if (dynamicTests == null || dynamicTests.size() == 0)
            return;

        DynamicTestAndCourseModel.DynamicTestBean dynamicTest = dynamicTests.get(position);
        holder.binding.tvCourseName.setText(dynamicTest.getTitle());

        // Replaced on every bind so the click reports this row's item and not an item bound
        // earlier to the same holder.
        holder.binding.llContainer.setOnClickListener(v -> handleCourseClick(holder, dynamicTest, v));
    }

    @Override
    public DynamicTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        ItemViewCourseNameBinding binding = ItemViewCourseNameBinding.inflate(layoutInflater, parent, false);
        return new DynamicTestViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        // Expects a non-null list; unlike the bind guard, this does not handle null.
        return dynamicTests.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids follow the position, so they change when items are inserted or removed.
        return position;
    }

    public interface OnCourseClickListener {
        void onCourseClicked(int position, String courseId, String tag);
    }

    public static class DynamicTestViewHolder extends RecyclerView.ViewHolder {
        private final ItemViewCourseNameBinding binding;

        public DynamicTestViewHolder(ItemViewCourseNameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
