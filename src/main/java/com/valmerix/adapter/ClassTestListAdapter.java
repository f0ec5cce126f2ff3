/*
 * Shows a list of class tests as radio rows where at most one row is checked at a time. The
 * position of the checked row lives in checkedPosition. A tap on a row reports its position to the
 * ItemClickListener, stores it, and then rebinds every row, so each row works out its checked
 * state from that one field.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.databinding.ItemViewRadioNewBinding;
import com.valmerix.datamodels.ClassTestList;

import java.util.ArrayList;

public class ClassTestListAdapter extends RecyclerView.Adapter<ClassTestListAdapter.ClassTestViewHolder> {
    private ArrayList<ClassTestList> classTests;
    private ItemClickListener itemClickCallback;
    /**
     * -1 matches no adapter position, so every row binds unchecked until the first tap.
     */
    private int checkedPosition = -1;

    public ClassTestListAdapter(Activity context, ArrayList<ClassTestList> classTests, int selected, ItemClickListener itemClickCallback) {
        this.classTests = classTests;
        this.itemClickCallback = itemClickCallback;
    }

    private void onCheckboxClicked(ClassTestViewHolder viewHolder, View v){
        // Checking is one-way here: a tap never unchecks a row. The tapped row is kept as the
        // one checked row, and the rebind clears the row checked before.
        if(!viewHolder.binding.rbOption.isChecked()){
            viewHolder.binding.rbOption.setChecked(true);
        }
        // The listener is called before checkedPosition changes and before any row is redrawn.
        itemClickCallback.onItemClick(v, viewHolder.getAdapterPosition());
        checkedPosition = viewHolder.getAdapterPosition();
        // The full rebind is what clears the old row: each bind sets the check from pos ==
        // checkedPosition. For example, tapping row 2 after row 0 leaves row 0 false and row 2
        // true.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ClassTestViewHolder holder, final int pos) {
        if(classTests == null || classTests.size() == 0){
            return;
        }
        final ClassTestList classTest = classTests.get(pos);
        holder.binding.rbOption.setText(classTest.getName());
        // This is set to true or false on every bind because a recycled holder keeps the checked
        // state of the row it showed last.
        holder.binding.rbOption.setChecked(pos == checkedPosition);

        holder.binding.rbOption.setFocusableInTouchMode(true);
        holder.binding.rbOption.setFocusable(true);
        // The listener sits on the whole row, so a tap anywhere on it selects the row. It is set
        // again on each bind so that it captures the holder now in use.
        holder.binding.rootLayout.setOnClickListener(v -> onCheckboxClicked(holder, v));
    }

    @Override
    public ClassTestViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemViewRadioNewBinding binding = ItemViewRadioNewBinding.inflate(LayoutInflater.from(parent.getContext()),parent,false);
        return new ClassTestViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return classTests == null ? 0 : classTests.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so an id follows the row's place in the list, not the item
        // itself.
        return position;
    }

    public static class ClassTestViewHolder extends RecyclerView.ViewHolder {

        private ItemViewRadioNewBinding binding;

        public ClassTestViewHolder(ItemViewRadioNewBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
