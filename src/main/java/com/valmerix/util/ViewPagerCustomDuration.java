/*
 * Swaps ViewPager's private scroller by reflection for one that multiplies each scroll's duration
 * by a factor, starting at 1. setScrollDurationFactor changes the factor later; if the reflection
 * fails, the stock scroller stays and the setter does nothing.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/** A pager whose page-change scroll lasts factor times as long as the default. */
public class ViewPagerCustomDuration extends ViewPager {
    private ScrollerCustomDuration scroller;

    public ViewPagerCustomDuration(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // Reuses ViewPager's own static interpolator so only the duration, not the easing,
            // differs from the default.
            Field interpolator = ViewPager.class.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);
            // get(null) reads a static field, so no instance is needed.
            scroller = new ScrollerCustomDuration(getContext(), (Interpolator) interpolator.get(null));
            field.set(this, scroller);
        } catch (Exception e) {
            // the default scroll stays
        }
    }

    public void setScrollDurationFactor(double factor) {
        // scroller stays null when the constructor's reflection failed.
        if (scroller != null)
            scroller.factor = factor;
    }

    private static class ScrollerCustomDuration extends Scroller {
        double factor = 1;

        ScrollerCustomDuration(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Example: a 250 ms scroll with factor 2 runs 500 ms; the cast truncates, so factor
            // 0.5 on 251 ms gives 125 ms.
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
