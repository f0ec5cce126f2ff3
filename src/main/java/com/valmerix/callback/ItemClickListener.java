package com.valmerix.callback;

import android.view.View;

/** A click on the item at position of a list. */
public interface ItemClickListener {
    void onItemClick(View view, int position);
}
