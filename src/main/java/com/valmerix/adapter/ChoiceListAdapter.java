/*
 * Lists plain strings in a RecyclerView using the DifficultyLevelItem binding and reports taps to
 * an ItemClickListener. The click handler is attached once per holder when it is created, and
 * binding only sets the text.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.databinding.DifficultyLevelItemBinding;

import java.util.ArrayList;

public class ChoiceListAdapter extends RecyclerView.Adapter<ChoiceListAdapter.StringViewHolder> {
    private final Activity activity;
    private final ArrayList<String> items;
    private final ItemClickListener callback;

    public ChoiceListAdapter(Activity activity, ArrayList<String> items, ItemClickListener callback) {
        this.activity = activity;
        this.items = items;
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(StringViewHolder holder, int position) {
        holder.binding.tvCourseName.setText(items.get(position));
    }

    @Override
    public StringViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DifficultyLevelItemBinding binding = DifficultyLevelItemBinding.inflate(LayoutInflater.from(activity), parent, false);
        StringViewHolder holder = new StringViewHolder(binding);
        // The position is read from the holder at click time, not fixed at bind, so it stays right
        // after items move. It can be RecyclerView.NO_POSITION while the row is being removed, and
        // callback must not be null.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return items == null ? 0 : items.size();
    }

    static class StringViewHolder extends RecyclerView.ViewHolder {
        private final DifficultyLevelItemBinding binding;

        public StringViewHolder(DifficultyLevelItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
