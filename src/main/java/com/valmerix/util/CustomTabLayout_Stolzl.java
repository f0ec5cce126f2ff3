/*
 * A TabLayout that spreads its tabs evenly across the screen width and draws their text in Stolzl
 * Regular loaded from assets. onMeasure sets each tab's minimum width and font before every
 * measure pass. setupWithViewPager rebuilds the tabs from the pager adapter's page titles with the
 * same font.
 */
package com.valmerix.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout_Stolzl extends TabLayout {
    public CustomTabLayout_Stolzl(Context context, AttributeSet attrs)
    {
        super(context, attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // For the sliding adapter strip.
        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);

        // The tab strip is the layout's first child, and each of its children is one tab view.
        int tabCount = slidingTabStrip.getChildCount();
        if(tabCount != 0) {
            DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
            // Each tab gets an equal share of the full display width, not of this view's own
            // width: 1080 pixels over 4 tabs gives a minimum of 270 each. Integer division drops
            // any remainder, so 1080 over 7 gives 154.
            int tabWidth = metrics.widthPixels / tabCount;

            for (int i = 0; i < tabCount; i++) {
                View child = slidingTabStrip.getChildAt(i);
                child.setMinimumWidth(tabWidth);
            }
        }

        // Every TextView inside each tab gets the font, and the asset is loaded again for each one
        // on every measure pass.
        ViewGroup vg = (ViewGroup) getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "fonts/Stolzl-Regular.ttf");
                    ((TextView) tabViewChild).setTypeface(customFont);
                }
            }
        }

        // The superclass measures only after the minimum widths are set, so they take effect in
        // this same pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    @Override
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        super.setupWithViewPager(viewPager);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Stolzl-Regular.ttf");
        if (typeface == null)
            return;

        // The superclass tabs are removed and rebuilt below, one per adapter page.
        removeAllTabs();

        ViewGroup slidingTabStrip = (ViewGroup) getChildAt(0);
        // A null pager yields a null adapter, so the method returns after the superclass setup
        // without building any tabs.
        PagerAdapter viewPagerAdapter = viewPager == null ? null : viewPager.getAdapter();

        if (viewPagerAdapter == null) {
            return;
        }

        int pageCount = viewPagerAdapter.getCount();
        for (int i = 0; i < pageCount; i++) {
            Tab tab = newTab();
            tab.setText(viewPagerAdapter.getPageTitle(i));
            addTab(tab);

            //change tab font
            ViewGroup tabViewGroup = (ViewGroup) slidingTabStrip.getChildAt(i);
            // The text view is expected at index 1 of each tab view, and the cast requires it to
            // be an AppCompatTextView.
            AppCompatTextView tabTextView = (AppCompatTextView) tabViewGroup.getChildAt(1);
            tabTextView.setTypeface(typeface);
        }
    }
}
