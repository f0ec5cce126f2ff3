package com.valmerix.activity;

import android.view.View;
import android.widget.TextView;

import com.valmerix.clat.R;

public final class HomeBannerClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeBannerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The trimmed banner title is read and passed to openSubscription before the banner is hidden.
        activity.openSubscription("Home Screen Fullscreen banner",
                ((TextView) activity.findViewById(R.id.tvMainText)).getText().toString().trim());
        activity.rootBannerLayout.setVisibility(View.GONE);
        // The click event is logged after the popup has been hidden.
        activity.analytics.logEvent("half_screen_pop_banner_ad_click", null);
    }
}
