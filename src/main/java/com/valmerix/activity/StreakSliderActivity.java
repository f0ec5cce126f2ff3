/*
 * Shows three fixed slide layouts in a ViewPager that the user swipes through. The adapter
 * inflates each page from the activity's layoutIds array and removes the page when the pager drops
 * it.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valmerix.clat.R;

public class StreakSliderActivity extends AppCompatActivity {

    private ViewPager viewPager;
    private int[] layoutIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_streak_slider);
        viewPager = findViewById(R.id.viewPager);
        layoutIds = new int[]{
                R.layout.streak_slide_1,
                R.layout.streak_slide_2,
                R.layout.streak_slide_3
        };
        SlidePagerAdapter adapter = new SlidePagerAdapter();
        viewPager.setAdapter(adapter);

    }

    /**
     * This is an inner, non-static class, so it reads layoutIds from the activity.
     */
    public class SlidePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            // The view is inflated without being attached and then added by hand, since the pager
            // expects instantiateItem to add the page to the container.
            View view = inflater.inflate(layoutIds[position], container, false);
            container.addView(view);
            return view;
        }



        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView(view);
        }
    }
}
