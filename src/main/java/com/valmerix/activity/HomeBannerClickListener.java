package com.valmerix.activity;

import android.view.View;
import android.widget.ScrollView;

public final class HomeBannerClickListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeBannerClickListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        HomeActivity activity = this.activity;
        // The trimmed banner title is read and passed to openBanner before the popup is hidden.
        HomeActivity.openBanner(activity, "Home Screen Fullscreen banner",
                ((com.valmerix.databinding.HomeContentBinding) activity.homeBinding.content).bannerPopup.bannerTitle.getText().toString().trim());
        ((ScrollView) ((com.valmerix.databinding.HomeContentBinding) activity.homeBinding.content).bannerPopup.bannerScroll).setVisibility(View.GONE);
        // The click event is logged after the popup has been hidden.
        activity.analytics.logEvent("half_screen_pop_banner_ad_click", null);
    }
}
