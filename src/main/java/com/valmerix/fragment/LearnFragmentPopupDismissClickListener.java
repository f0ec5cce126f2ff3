/*
 * Handles a tap on the bottom sheet's action text after a LearnFragmentPopupClickListener has
 * selected a step. It closes the sheet, maps the step's activation key to a readable label, logs
 * an exit-popup analytics event, and opens the popup for that key through the fragment.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.View;

class LearnFragmentPopupDismissClickListener implements View.OnClickListener {
    final LearnFragmentPopupClickListener popupListener;

    LearnFragmentPopupDismissClickListener(LearnFragmentPopupClickListener learnFragmentPopupClickListener) {
        popupListener = learnFragmentPopupClickListener;
    }

    @Override
    public void onClick(View v) {
        // The sheet is dismissed before anything else, so it closes even if the key lookup or
        // logging throws.
        popupListener.bottomSheet.dismiss();
        String activationType = "";
        // This uses the same key-to-label mapping as the action-button listener. Unknown keys
        // produce an empty label, and a null key throws NullPointerException.
        switch (popupListener.activationKey) {
            case "user_activation_explore_course":
                activationType = "Course";
                break;
            case "user_activation_read_doc":
                activationType = "Document";
                break;
            case "user_activation_attempt_test":
                activationType = "Test";
                break;
            case "user_activation_dynamic_test":
                activationType = "Dynamic Test";
                break;
            case "user_activation_watch_video":
                activationType = "Video";
                break;
        }
        Bundle params = new Bundle();
        params.putString("type", activationType);
        popupListener.fragment.firebaseAnalytics.logEvent("Act_checklist_Exitpopup_btn_click", params);
        popupListener.fragment.openRequiredUserActivationPopup(popupListener.activationKey);
    }
}
