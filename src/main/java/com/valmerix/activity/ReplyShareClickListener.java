/*
 * Shares one reply by passing the ReplyActivity and the reply's share text, read at click time, to
 * AppUtils.shareScreenshot.
 */
package com.valmerix.activity;

import android.view.View;

public final class ReplyShareClickListener implements View.OnClickListener {
    public final ReplyActivity activity;
    public final com.valmerix.datamodels.ReplyItem reply;

    public ReplyShareClickListener(ReplyActivity activity, com.valmerix.datamodels.ReplyItem reply) {
        this.activity = activity;
        this.reply = reply;
    }

    @Override
    public final void onClick(View view) {
        String shareText = reply.getShareText();
        com.valmerix.util.AppUtils.shareScreenshot(activity, shareText);
    }
}
