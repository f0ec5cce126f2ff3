/*
 * A ViewPager with only the layout-inflation constructor, which hands context and attributes to
 * ViewPager unchanged.
 */
package com.valmerix.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/** The plans and leaderboard pager. */
public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
