/*
 * Hosts the theme shop screen: a toolbar, tabs, and a ViewPager holding the theme, wallpaper and
 * local fragments. onCreateView inflates the layout, hands the toolbar to the hosting
 * ThemeActivity, and then wires the pager and tabs together. setPagerItem lets callers jump to a
 * page by index.
 */
package com.lorverio.mlauncher.theme;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.theme.ThemeActivity;
import com.lorverio.launcher.marshmallow.R;

public class ThemeMainFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CoordinatorLayout mCoordinatorLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_fragment_main, container, false);
        mTabLayout = (TabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.view_pager);
        mCoordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinator_layout);
        // On API 19 and below a 48-pixel top padding is added to the coordinator layout.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            mCoordinatorLayout.setPadding(0, 48, 0, 0);
        }
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_tabbar);
        toolbar.setTitle(getResources().getString(R.string.theme_shop));
        ((ThemeActivity) getActivity()).setToolBar(toolbar);
        setupViewPager();
        return view;
    }

    private void setupViewPager(){
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(),getActivity());
        // Insertion order sets the page order, so indexes passed to setPagerItem are 0 for themes,
        // 1 for wallpapers and 2 for local.
        adapter.addFragment(ThemeFragment.newInstance());
        adapter.addFragment(WallpaperFragment.newInstance());
        adapter.addFragment(LocalFragment.newInstance());
        mViewPager.setAdapter(adapter);
        // A limit of 3 keeps every other page alive, so the network fragments do not rebuild their
        // views and refetch on each swipe.
        mViewPager.setOffscreenPageLimit(3);
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_app)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_theme)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_wallpaper)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_local)));
        mTabLayout.setupWithViewPager(mViewPager);

    }
    /**
     * Callers must wait until onCreateView has run, since mViewPager is null before then.
     */
    public void setPagerItem(int index) {
        mViewPager.setCurrentItem(index);
    }
}
