/*
 * Shows a list of strings. A tap on a row's container reports that row's current adapter position
 * through OnItemClickListener.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.databinding.ItemViewCourseNameBinding;

import java.util.ArrayList;

public class SelectableListAdapter extends RecyclerView.Adapter<SelectableListAdapter.SelectableItemHolder> {

    public static class SelectableItemHolder extends RecyclerView.ViewHolder {
        private final ItemViewCourseNameBinding binding;

        public SelectableItemHolder(ItemViewCourseNameBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * pos comes from getAdapterPosition when the click happens.
     */
    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    private ArrayList<String> items;
    private OnItemClickListener itemClickListener;

    public SelectableListAdapter(Activity activity, ArrayList<String> items, OnItemClickListener itemClickListener) {
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public SelectableItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater =  LayoutInflater.from(parent.getContext());
        ItemViewCourseNameBinding binding = ItemViewCourseNameBinding.inflate(layoutInflater, parent, false);
        return new SelectableItemHolder(binding);
    }

    /**
     * Reads the position at click time, so it stays correct after items are inserted or removed
     * above this row.
     */
    private void notifyItemClick(SelectableItemHolder holder, View view) {
        itemClickListener.onItemClick(holder.getAdapterPosition());
    }

    @Override
    public void onBindViewHolder(SelectableItemHolder holder, int position) {
        // Returns without binding when the list is null or empty. getItemCount is 0 in those
        // cases.
        if (items == null || items.size() == 0) return;

        String item = items.get(position);
        holder.binding.tvCourseName.setText(item);
        // The listener is replaced on every bind and always goes through the holder, not the
        // bind-time position.
        holder.binding.llContainer.setOnClickListener(view -> notifyItemClick(holder, view));
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }
}
