/*
 * Shows a list of strings in a single-text row layout. A click anywhere on the row passes the
 * holder's adapter position to ItemClickListener, which is attached once per holder when it is
 * created.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valmerix.callback.ItemClickListener;
import com.valmerix.clat.R;

import java.util.ArrayList;

public class StringListAdapter extends RecyclerView.Adapter<StringListAdapter.TextViewHolder> {
    private Context context;
    private ArrayList<String> items;
    private ItemClickListener clickCallback;

    public StringListAdapter(Context context, ArrayList<String> items, ItemClickListener clickCallback) {
        this.context = context;
        this.items = items;
        this.clickCallback = clickCallback;
    }

    @Override
    public StringListAdapter.TextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor, not the parent's context.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_view_simple_list, parent, false);
        final TextViewHolder holder = new TextViewHolder(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up on click, so it matches the holder's binding at that
                // moment.
                clickCallback.onItemClick(v, holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(StringListAdapter.TextViewHolder holder, int position) {
        // A null list gives a count of 0, so this index is always inside the list when called.
        String string = items.get(position);
        holder.textView.setText(string);
    }

    @Override
    public int getItemCount() {
        return (items != null) ? items.size() : 0;
    }

    /**
     * Holds only the text1 view, found once when the row is created.
     */
    static class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text1);
        }
    }
}
