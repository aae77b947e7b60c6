/*
 * Serves the theme shop's fragments in the order they were added, with titles taken from a fixed
 * array by the same position.
 */
package com.lorverio.mlauncher.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorverio.launcher.marshmallow.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The theme shop's pages: online themes, wallpapers and local themes, in that order.
 */
public class PagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles follow position, so fragments must be added as online, wallpaper and then local. A
     * fourth fragment would have no title and would make getPageTitle throw.
     */
    private static final int[] TITLES = {R.string.fragment_theme, R.string.fragment_wallpaper, R.string.fragment_local};

    private final Context mContext;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance. FragmentPagerAdapter asks only when the fragment at this
        // position is not already attached.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getString(TITLES[position]);
    }
}
