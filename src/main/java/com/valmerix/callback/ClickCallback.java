package com.valmerix.callback;

import android.view.View;

/** A click on the item at position, with the view clicked. */
public interface ClickCallback {
    void onItemClick(int position, View view);
}
