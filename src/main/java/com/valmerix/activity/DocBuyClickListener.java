/*
 * Handles the buy button of a locked-document popup on the AllDocsOfCourses screen. It closes the
 * popup and stops with a toast when the device is offline. Otherwise it logs an analytics event
 * and opens SubscriptionPaymentActivity, passing the course id, the bundle id and an id string
 * such as "cid=42" for course id "42".
 */
package com.valmerix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.valmerix.clat.R;
import com.valmerix.util.CommonUtil;

public final class DocBuyClickListener implements View.OnClickListener {
    public final AllDocsOfCourses docs;
    public final String courseId;
    public final int bundleId;

    public DocBuyClickListener(AllDocsOfCourses docs, String courseId, int bundleId) {
        this.docs = docs;
        this.courseId = courseId;
        this.bundleId = bundleId;
    }

    @Override
    public final void onClick(View view) {
        AllDocsOfCourses screen = this.docs;
        // The popup is closed before the network check, and only while the host activity is not
        // finishing, so it closes even when no purchase screen follows.
        if (screen.lockedDialog != null && !screen.hostActivity.isFinishing()) {
            screen.lockedDialog.dismiss();
        }
        FragmentActivity activity = screen.requireActivity();
        String categoryId = CommonUtil.categoryId;
        if (!CommonUtil.Companion.isNetworkConnected(activity)) {
            Toast.makeText(screen.requireActivity(), R.string.no_internet_connection, Toast.LENGTH_SHORT).show();
            return;
        }
        Bundle bundle = new Bundle();
        // The event carries no parameters; the bundle built above serves only as the intent
        // extras.
        screen.analytics.logEvent("DocVid_hdr_popup_locked_btn_click", null);
        String courseIdValue = this.courseId;
        bundle.putString("courseId", courseIdValue);
        bundle.putInt("bundleId", bundleId);
        bundle.putString("id", "cid=" + courseIdValue);
        Intent intent = new Intent(screen.hostActivity, SubscriptionPaymentActivity.class);
        intent.putExtras(bundle);
        screen.startActivity(intent);
    }
}
