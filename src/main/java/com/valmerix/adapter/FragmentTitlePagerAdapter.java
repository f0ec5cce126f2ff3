/*
 * Holds fragments and their tab titles in two parallel lists for a ViewPager, filled in order
 * through addFragment. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page's
 * fragment is resumed.
 */
package com.valmerix.adapter;

import android.os.Parcelable;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.valmerix.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class FragmentTitlePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public FragmentTitlePagerAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Both lists grow together, so index i in fragments always matches index i in titles.
     * getPageTitle and getItem depend on this.
     */
    public void addFragment(Fragment fragment, String title) {
        this.fragments.add(fragment);
        this.titles.add(title);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means this adapter saves no state of its own for the pager to restore.
        return null;
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Any exception from the framework's finishUpdate is printed and logged, then swallowed,
        // so the pager carries on instead of crashing.
        try{
            super.finishUpdate(container);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log(FragmentTitlePagerAdapter.class.getSimpleName(), "Catch the NullPointerException in FragmentPagerAdapter.finishUpdate");
        }
    }
}
