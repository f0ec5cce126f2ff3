/*
 * Handles a click on the fragment's activation action button for the checklist step that a
 * LearnFragmentTabClickListener selected. It turns that step's activation key into a readable
 * label, logs an analytics event with it, and then asks the fragment to open the popup for that
 * key.
 */
package com.valmerix.fragment;

import android.os.Bundle;
import android.view.View;

class LearnFragmentActivationClickListener implements View.OnClickListener {
    final LearnFragmentTabClickListener tabListener;

    LearnFragmentActivationClickListener(LearnFragmentTabClickListener learnFragmentTabClickListener) {
        tabListener = learnFragmentTabClickListener;
    }

    @Override
    public void onClick(View v) {
        String activationType = "";
        // A key matching none of the five cases leaves the label as an empty string. A null key
        // would throw NullPointerException, because Java's switch on a String does not accept
        // null.
        switch (tabListener.activationKey) {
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
        // The event is logged before the popup is opened, so it is recorded even if opening the
        // popup fails.
        tabListener.fragment.firebaseAnalytics.logEvent("Act_checklist_btn_click", params);
        tabListener.fragment.openRequiredUserActivationPopup(tabListener.activationKey);
    }
}
