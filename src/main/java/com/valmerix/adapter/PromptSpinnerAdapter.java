/*
 * Wraps another SpinnerAdapter and puts a prompt row in front of its items, which moves every
 * wrapped item down one position. Position 0 shows the prompt layout and is disabled, so it cannot
 * be picked. Every other position p is served by the wrapped adapter at p - 1. Emptiness, stable
 * ids and data-change observers are passed straight through to the wrapped adapter, so its changes
 * refresh the spinner.
 */
package com.valmerix.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.SpinnerAdapter;

public class PromptSpinnerAdapter implements SpinnerAdapter, ListAdapter {
    protected Context context;
    protected int viewLayoutRes;
    protected int dropDownLayoutRes;
    protected SpinnerAdapter adapter;
    protected LayoutInflater inflater;

    public PromptSpinnerAdapter(SpinnerAdapter spAdapter, int viewLayoutRes, Context context) {
        // A drop-down layout of -1 means there is none, and getDropDownView then returns a blank
        // View for position 0.
        this(spAdapter,viewLayoutRes,-1,context);
    }

    public PromptSpinnerAdapter(SpinnerAdapter spAdapter, int viewLayoutRes,
     int dropDownLayoutRes,  Context context) {
        this.adapter = spAdapter;
        this.context = context;
        this.viewLayoutRes = viewLayoutRes;
        this.dropDownLayoutRes = dropDownLayoutRes;
        this.inflater = LayoutInflater.from(context);
    }

    protected View inflateDropDownView(ViewGroup parent){
        return inflater.inflate(this.dropDownLayoutRes,parent,false);
    }

    protected View inflatePromptView(ViewGroup parent){
        return inflater.inflate(this.viewLayoutRes,parent,false);
    }

    @Override
    public boolean areAllItemsEnabled() {
        // This returns false because position 0 is disabled, so the list must ask isEnabled about
        // each position.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        if (position == 0) return false;
        else return true;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public boolean isEmpty() {
        return adapter.isEmpty();
    }

    @Override
    public int getCount() {
        int superCount = adapter.getCount();
        // Position 0 is reserved for the prompt view
        return superCount != 0 ? superCount + 1 : superCount;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            return dropDownLayoutRes == -1 ? new View(context) : inflateDropDownView(parent);
        }

        // convertView is not passed on because it may be a prompt view, so the wrapped adapter
        // always builds a fresh view.
        return adapter.getDropDownView(position - 1, null, parent);
    }

    @Override
    public Object getItem(int position) {
        return position == 0 ? null : adapter.getItem(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // Position 0 gets id -1. Any other position gets the wrapped item's id.
        return position >= 1 ? adapter.getItemId(position - 1) : position - 1;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (position == 0) {
            // The prompt is inflated anew on every call, and convertView is ignored.
            return inflatePromptView(parent) ;
        }

        return adapter.getView(position - 1, null, parent);
    }

    @Override
    public boolean hasStableIds() {
        return adapter.hasStableIds();
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        adapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        adapter.unregisterDataSetObserver(observer);
    }

}
