/*
 * Handles a tap on one step of the activation checklist shown inline in the fragment's layout. The
 * first tap on a step resets every step to a ring with black text, paints the tapped step as a
 * filled circle with white text, and gives the fragment's action button a
 * LearnFragmentActivationClickListener that reads this object's activationKey and fragment. White
 * text marks the selected step, so a second tap on it opens its popup directly. After either
 * branch, the connector views from groupStart onward are greyed and tabView is coloured by
 * comparing tabIndex with groupStart.
 */
package com.valmerix.fragment;

import android.view.View;
import android.widget.TextView;

import com.valmerix.clat.R;

import java.util.ArrayList;
import java.util.Iterator;

class LearnFragmentTabClickListener implements View.OnClickListener {
    final LearnFragment fragment;
    final int textResId;
    final TextView textView;
    final String activationKey;
    final ArrayList textViews;
    final int groupStart;
    final ArrayList views;
    final View tabView;
    final int tabIndex;

    LearnFragmentTabClickListener(LearnFragment fragment, int textResId, TextView textView, String activationKey, ArrayList textViews, int groupStart, ArrayList views, View tabView, int tabIndex) {
        this.fragment = fragment;
        this.textResId = textResId;
        this.textView = textView;
        this.activationKey = activationKey;
        this.textViews = textViews;
        this.groupStart = groupStart;
        this.views = views;
        this.tabView = tabView;
        this.tabIndex = tabIndex;
    }

    @Override
    public void onClick(View v) {
        // The button label changes on every tap, even when the tap goes on to open the popup.
        fragment.binding.userActivation.actionButton.setText(fragment.getString(textResId));

        // A second tap on the already selected step opens its popup
        if (textView.getCurrentTextColor() == fragment.white) {
            fragment.openRequiredUserActivationPopup(activationKey);
        } else {
            // All steps are reset before textView is painted, so exactly one step ends up filled.
            Iterator iterator = textViews.iterator();
            while (iterator.hasNext()) {
                TextView otherTextView = (TextView) iterator.next();
                otherTextView.setBackgroundResource(R.drawable.ic_ring_blue_30dp);
                otherTextView.setTextColor(fragment.black);
            }

            textView.setBackgroundResource(R.drawable.ic_circle_blue);
            textView.setTextColor(fragment.white);

            // A new listener is installed on each first-tap selection, replacing the one left by
            // an earlier step.
            fragment.binding.userActivation.actionButton.setOnClickListener(new LearnFragmentActivationClickListener(this));
        }

        // With groupStart 0 nothing is greyed. For example, groupStart 4 greys views at index 3 up
        // to the last one.
        if (groupStart != 0) {
            int i = groupStart - 1;
            while (i < views.size()) {
                ((View) views.get(i)).setBackgroundColor(fragment.grayLighter);
                i++;
            }
        }

        if (null != tabView) {
            // Only a non-zero groupStart that equals tabIndex gets the primary colour; groupStart
            // 0 always gives grey.
            if (groupStart == 0 || tabIndex != groupStart) {
                tabView.setBackgroundColor(fragment.grayLighter);
            } else {
                tabView.setBackgroundColor(fragment.colorPrimary);
            }
        }
    }
}
