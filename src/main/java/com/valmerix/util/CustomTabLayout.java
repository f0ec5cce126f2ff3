/*
 * A TabLayout that, after linking to a ViewPager, rebuilds its tabs from the pager adapter's page
 * titles and sets each tab's text to Lato Bold loaded from assets. It relies on the layout's first
 * child being the tab strip and on each tab view holding its text view at index 1.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Bold.ttf");
        // The superclass setup has already run, so a null pager still unlinks the layout but
        // leaves its tabs unchanged.
        if (typeface == null || viewPager == null)
            return;

        // The tabs made by the superclass are dropped so they can be rebuilt below, one per
        // adapter page.
        removeAllTabs();

        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        // A null viewPager has already returned above, after the superclass was set up with it.
        PagerAdapter viewPagerAdapter = viewPager.getAdapter();

        if (viewPagerAdapter == null) {
            return;
        }

        int pageCount = viewPagerAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            TabLayout.Tab tab = newTab();
            tab.setText(viewPagerAdapter.getPageTitle(i));
            addTab(tab);

            //change tab font
            ViewGroup tabViewGroup = (ViewGroup) slidingTabStrip.getChildAt(i);
            // The cast requires the child at index 1 to be an AppCompatTextView; any other view
            // there throws ClassCastException.
            AppCompatTextView tabTextView = (AppCompatTextView) tabViewGroup.getChildAt(1);
            tabTextView.setTypeface(typeface);
        }
    }
}
