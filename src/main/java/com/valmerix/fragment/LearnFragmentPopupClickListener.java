/*
 * Handles a tap on one step of the activation checklist shown inside a bottom sheet. The first tap
 * on a step marks it as selected: every step is reset to a ring with black text, the tapped step
 * becomes a filled circle with white text, and the sheet's action text gets a
 * LearnFragmentPopupDismissClickListener. White text is the marker for the selected step, so a
 * second tap dismisses the sheet and opens that step's popup. Either way, the connector views from
 * groupStart onward are then greyed and the indicator is recoloured. The dismiss listener reads
 * this object's fragment, bottomSheet and activationKey.
 */
package com.valmerix.fragment;

import android.view.View;
import android.widget.TextView;

import com.valmerix.clat.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.ArrayList;
import java.util.Iterator;

class LearnFragmentPopupClickListener implements View.OnClickListener {
    final LearnFragment fragment;
    final TextView textView;
    final int textResId;
    final TextView selectedView;
    final BottomSheetDialog bottomSheet;
    final String activationKey;
    /**
     * These are raw lists; textViews must hold only TextViews and views only Views, or the casts
     * in onClick throw ClassCastException.
     */
    final ArrayList textViews;
    final int groupStart;
    final ArrayList views;
    final View indicatorView;
    final int tabIndex;

    LearnFragmentPopupClickListener(LearnFragment fragment, TextView textView, int textResId, TextView selectedView, BottomSheetDialog bottomSheet, String activationKey, ArrayList textViews, int groupStart, ArrayList views, View indicatorView, int tabIndex) {
        this.fragment = fragment;
        this.textView = textView;
        this.textResId = textResId;
        this.selectedView = selectedView;
        this.bottomSheet = bottomSheet;
        this.activationKey = activationKey;
        this.textViews = textViews;
        this.groupStart = groupStart;
        this.views = views;
        this.indicatorView = indicatorView;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        // The action text is updated on every tap, whether or not the step was already selected.
        textView.setText(fragment.getString(textResId));

        // A second tap on the already selected step closes the sheet and opens its popup
        if (selectedView.getCurrentTextColor() == fragment.white) {
            bottomSheet.dismiss();
            fragment.openRequiredUserActivationPopup(activationKey);
        } else {
            // Every step in textViews is reset first, so painting selectedView afterwards leaves
            // it as the only filled step even if it is also in that list.
            Iterator iterator = textViews.iterator();
            while (iterator.hasNext()) {
                TextView otherTextView = (TextView) iterator.next();
                otherTextView.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
                otherTextView.setTextColor(fragment.black);
            }

            selectedView.setBackgroundResource(R.drawable.ic_circle_blue);
            selectedView.setTextColor(fragment.white);

            // From now on a tap on the action text goes to the dismiss listener, which reads
            // activationKey from this object.
            textView.setOnClickListener(new LearnFragmentPopupDismissClickListener(this));
        }

        // A groupStart of 0 greys nothing. Otherwise greying starts at index groupStart - 1 and
        // runs to the end; for example, groupStart 3 with 5 views greys indices 2, 3 and 4.
        if (groupStart != 0) {
            int i = groupStart - 1;
            while (i < views.size()) {
                ((View) views.get(i)).setBackgroundColor(fragment.grayLighter);
                i++;
            }
        }

        if (null != indicatorView) {
            // The indicator gets the primary colour only when groupStart is non-zero and equals
            // tabIndex. For example, groupStart 2 with tabIndex 2 gives primary, while tabIndex 3
            // gives grey.
            if (groupStart == 0 || tabIndex != groupStart) {
                indicatorView.setBackgroundColor(fragment.grayLighter);
            } else {
                indicatorView.setBackgroundColor(fragment.colorPrimary);
            }
        }
    }
}
