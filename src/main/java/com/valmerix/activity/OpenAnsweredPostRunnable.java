/*
 * Runs the positive action of the already-answered dialog: users without a verified mobile number
 * go to phone verification, others get the answer panel closed and the existing answer's id passed
 * to AppUtils.upvoteForumPost2.
 */
package com.valmerix.activity;

import com.valmerix.activity.QuestionActivity.OpenAnsweredPostClickListener;
import com.valmerix.datamodels.UserData;
import com.valmerix.util.AppUtils;
import com.valmerix.util.LoginHelper;

class OpenAnsweredPostRunnable implements Runnable
{
    final OpenAnsweredPostClickListener listener;

    OpenAnsweredPostRunnable(OpenAnsweredPostClickListener onClickListener) {
        this.listener = onClickListener;
    }

    @Override
    public void run()
    {
        UserData userData = listener.resolver.activity.userSession.getUserData();
        if (userData == null || !userData.isMobileVerified()) {
            LoginHelper.requestPhoneVerification(listener.resolver.activity, "");
            return;
        }
        // Reuses the cancel button's handler, which hides the sliding panel and then the keyboard.
        listener.resolver.activity.cancelButton.performClick();
        AppUtils.upvoteForumPost2(listener.resolver.activity, String.valueOf(listener.message.getAlreadyAnsweredId()));
    }
}
