/*
 * Shows the user's classes as ListView rows and reports taps through ClassListListener. The entry
 * with class id -1 is shown as the create-class row. The number of rows shown is the smaller of
 * classCount and the list size, so setClassCount can cap the rows without trimming the list. The
 * constructor starts classCount at the full size.
 */
package com.valmerix.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.valmerix.datamodels.MyAllClasses;

import java.util.ArrayList;

/**
 * ListView adapter for the user's classes on the discuss feed; the entry with class id -1 is the
 * "create a class" row. The shown count is set separately, as in GroupListAdapter.
 */
public class ClassListAdapter extends BaseAdapter {

    /** A class row, or the create-class row (class id -1), was tapped. */
    public interface ClassListListener {
        void onClassSelected(int adapterPosition, MyAllClasses myallclass);
    }

    private final Activity activity;
    private final ArrayList<MyAllClasses> classes;
    private final ClassListListener listener;
    private int classCount;

    public ClassListAdapter(Activity activity, ArrayList<MyAllClasses> classes, ClassListListener listener) {
        this.activity = activity;
        this.classes = classes;
        this.listener = listener;
        classCount = classes == null ? 0 : classes.size();
    }

    /**
     * Only stores the cap; the list redraws after the caller calls notifyDataSetChanged.
     */
    public void setClassCount(int count) {
        classCount = count;
    }

    public int getCount() {
        // Example: with 8 classes, a classCount of 3 shows 3 rows and a classCount of 10 still
        // shows 8; a null list shows none.
        return classes == null ? 0 : Math.min(classCount, classes.size());
    }

    public MyAllClasses getItem(int i) {
        return classes.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // A row is inflated only when none is recycled; every call sets the text and the
            // listener again, so a recycled row drops its old data.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_view_my_class, viewGroup, false);
        }
        LinearLayout llClass = convertView.findViewById(R.id.llClass);
        TextView tvClassName = convertView.findViewById(R.id.tvClassName);
        final MyAllClasses item = classes.get(position);
        // Class id -1 marks the create-class row, whose own name is not shown.
        if (item.getClassId() == -1) {
            tvClassName.setText(R.string.create_class);
        } else {
            tvClassName.setText(item.getName());
        }
        // The listener captures this call's position and item; binding a recycled row replaces it.
        llClass.setOnClickListener(view -> {
            if (listener != null)
                listener.onClassSelected(position, item);
        });
        return convertView;
    }
}
