package com.valmerix.activity;

import android.view.View;
import android.widget.ScrollView;

/**
 * Close button of the home banner popup. It only hides the scroll container and logs no event.
 */
public final class HomeBannerCloseListener implements View.OnClickListener {
    public final HomeActivity activity;

    public HomeBannerCloseListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ((ScrollView) ((com.valmerix.databinding.HomeContentBinding) activity.homeBinding.content).bannerPopup.bannerScroll).setVisibility(View.GONE);
    }
}
