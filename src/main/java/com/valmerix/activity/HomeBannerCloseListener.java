package com.valmerix.activity;

import android.view.View;

/**
 * Close button of the home banner popup. It only hides the banner layout and logs no event.
 */
public final class HomeBannerCloseListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeBannerCloseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.rootBannerLayout.setVisibility(View.GONE);
    }
}
