package com.valmerix.util;

import android.view.View;

/** Small view effects. */
public final class UiUtil {
    /** Fades view in. */
    public static void animateView(View view) {
        view.setAlpha(0f);
        view.animate().alpha(1f).setDuration(300).start();
    }

    private UiUtil() {
    }
}
