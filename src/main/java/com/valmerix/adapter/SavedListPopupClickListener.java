/*
 * When a saved item's close icon is tapped, shows a popup menu built from menu_remove and anchored
 * to that icon. A choice from the menu goes to RemoveSavedItemMenuListener, which reads this
 * object's adapter and savedList fields to send the removal.
 */
package com.valmerix.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.appcompat.widget.PopupMenu;

import com.valmerix.clat.R;
import com.valmerix.datamodels.SavedList;

class SavedListPopupClickListener implements View.OnClickListener{

    final SavedListAdapter adapter;
    final ImageView anchor;
    final SavedList savedList;
    final int position;

    SavedListPopupClickListener(SavedListAdapter adapter, ImageView anchor, SavedList savedList, int position) {
        this.adapter = adapter;
        this.anchor = anchor;
        this.savedList = savedList;
        this.position = position;
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View view) {
        // A new popup and menu listener are made on every tap, each using the item bound when this
        // listener was created.
        PopupMenu popup = new PopupMenu(adapter.activity, anchor);
        PopupWindow window = new PopupWindow();
        window.setWindowLayoutMode(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setHeight(1);
        window.setWidth(1);
        popup.getMenuInflater().inflate(R.menu.menu_remove, popup.getMenu());
        popup.setOnMenuItemClickListener(new RemoveSavedItemMenuListener(this));
        popup.show();
    }
}
