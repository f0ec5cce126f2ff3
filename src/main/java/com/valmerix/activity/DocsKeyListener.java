/*
 * Handles the back key on the AllDocsOfCourses screen in priority order. An open preview image is
 * closed first; otherwise an open search is left and the document list restored. Only when neither
 * is showing does the host activity go back.
 */
package com.valmerix.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.ComponentActivity;
import androidx.recyclerview.widget.RecyclerView;

public final class DocsKeyListener implements View.OnKeyListener {
    public final AllDocsOfCourses docs;

    public DocsKeyListener(AllDocsOfCourses docs) {
        this.docs = docs;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        AllDocsOfCourses docs = this.docs;
        docs.getClass();
        int action = event.getAction();
        boolean consumed = false;
        // Back key released
        if (action == 1 && keyCode == 4) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE throughout this method.
            if (((ImageView) docs.binding.previewImage).getVisibility() == 0) {
                ((ImageView) docs.binding.previewImage).setVisibility(8);
            } else if (((RecyclerView) docs.binding.searchList).getVisibility() != 0
                    && ((com.valmerix.databinding.EmptyStateBinding) docs.binding.emptyView).getRoot().getVisibility() != 0) {
                ComponentActivity activity = docs.hostActivity;
                if (activity != null) {
                    activity.onBackPressed();
                }
            } else {
                // Reached when the search list or the empty-state view is visible: search mode
                // ends, the progress bar hides, the main document list returns and the search text
                // is cleared.
                docs.setSearchMode(false);
                ((ProgressBar) docs.binding.progressBar).setVisibility(8);
                ((RecyclerView) docs.binding.docsList).setVisibility(0);
                docs.searchText = null;
                ((RecyclerView) docs.binding.searchList).setVisibility(8);
            }
            // Every back-key release returns true, so the system does not also act on it; key-down
            // events and other keys return false and pass on.
            consumed = true;
        }
        return consumed;
    }
}
