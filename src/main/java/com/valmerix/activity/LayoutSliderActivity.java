/*
 * Shows a fixed series of three rule slides in a ViewPager, with a row of bullet dots and a next
 * button, then opens the activity whose Class arrives in the "class" extra. onCreate wires a page
 * listener that rebuilds the dots and hides the dots and the button on the last slide. The button
 * either advances one page or, when no page is left, hands over to navigateTo. navigateTo forwards
 * every incoming extra and finishes this screen. The inner adapter inflates each slide and also
 * gives any tvCreateFirstPost view in a slide the same hand-over.
 */
package com.valmerix.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;

public class LayoutSliderActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private TextView[] dotViews;
    private int[] slideLayouts;
    private Button nextButton;
    private Class<?> nextActivity;

    /**
     * Drops and recreates every dot on each call rather than recolouring the old ones, so the dot
     * count always matches slideLayouts. The highlighted dot is the one at position, so position
     * must lie between 0 and slideLayouts.length - 1. The length check only protects the empty
     * case.
     */
    private void updateDots(int position) {
        dotViews = new TextView[slideLayouts.length];

        dotsLayout.removeAllViews();
        for (int i = 0; i < dotViews.length; i++) {
            dotViews[i] = new TextView(this);
            dotViews[i].setText(Html.fromHtml("&#8226;"));
            dotViews[i].setTextSize(35);
            dotViews[i].setTextColor(ContextCompat.getColor(this, R.color.grey));
            dotsLayout.addView(dotViews[i]);
        }
        if (dotViews.length > 0)
            dotViews[position].setTextColor(ContextCompat.getColor(this, R.color.gray_dark));
    }

    /**
     * The colour is only set on API 21 and above, because Window.setStatusBarColor does not exist
     * before that. Clearing the colour needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
     */
    private void makeStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Offsets the pager's current index. For example, with slide 1 shown and i = 1 it returns 2,
     * which the caller checks against the slide count.
     */
    private int getPositionAfter(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Copies the extras this activity was started with, including "class" itself, into the next
     * activity. It then finishes, so back from the next screen skips the slides.
     */
    private void navigateTo(Class<?> clazz) {
        final Intent intent = new Intent(LayoutSliderActivity.this, clazz);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slider_study_group);
        // Reads the target activity before anything else. The intent must carry extras holding a
        // Class under "class".
        nextActivity = (Class<?>) getIntent().getExtras().getSerializable("class");

        // Stable fullscreen layout flags let the slides draw under the status bar.
        // makeStatusBarTransparent later makes that area see-through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        dotsLayout = (LinearLayout) findViewById(R.id.layoutDots);
        nextButton = (Button) findViewById(R.id.btnNext);

        // Must be assigned before updateDots(0) and before the adapter is set, since both read its
        // length.
        slideLayouts = new int[]{R.layout.study_group_rule_1, R.layout.study_group_rule_2, R.layout.study_group_rule_3};

        updateDots(0);
        makeStatusBarTransparent();

        SlidePagerAdapter myViewPageAdapter = new SlidePagerAdapter();
        viewPager.setAdapter(myViewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                updateDots(i);

                // With three slides, index 2 is the last one. Once the dots and button are hidden
                // there, leaving the slides depends on a tvCreateFirstPost view inside that slide,
                // if it has one.
                if (i == slideLayouts.length - 1) {
                    // last page: hide dots and button
                    dotsLayout.setVisibility(View.GONE);
                    nextButton.setVisibility(View.GONE);
                } else
                    {
                    // still pages are left
                    dotsLayout.setVisibility(View.VISIBLE);
                    nextButton.setVisibility(View.VISIBLE);
                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: on slide 0, i is 1 and 1 < 3, so the pager moves to slide 1. Only an
                // index of 3 or more leads to navigateTo.
                final int i = getPositionAfter(1);

                if (i < slideLayouts.length) {
                    viewPager.setCurrentItem(i);
                } else {
                    navigateTo(nextActivity);
                }
            }
        });
    }

    private class SlidePagerAdapter extends PagerAdapter {
        SlidePagerAdapter() {
        }

        /**
         * Inflates without attaching and then adds the view itself, as PagerAdapter requires. The
         * returned view doubles as the page key checked in isViewFromObject and removed in
         * destroyItem.
         */
        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            LayoutInflater inflater = LayoutInflater.from(LayoutSliderActivity.this);
            View view = inflater.inflate(slideLayouts[position], container, false);
            container.addView(view);
            final TextView tvCreateFirstPost = (TextView) view.findViewById(R.id.tvCreateFirstPost);
            // Not every slide layout needs this view, hence the null check.
            if (tvCreateFirstPost != null) {
                tvCreateFirstPost.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        navigateTo(nextActivity);
                    }
                });
            }
            return view;
        }

        @Override
        public int getCount() {
            return slideLayouts.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // its key.
            return view == obj;
        }

        // removes the page's view from the container
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
