/*
 * Adds position-based page titles to TabViewPagerAdapter's fragment paging.
 */
package com.pellenia.ztools.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.pellenia.ztools.cleaner.adpter.TabViewPagerAdapter;

import java.util.List;

/**
 * TabViewPagerAdapter whose page titles come from the given array, for TabLayout.setupWithViewPager.
 */
public class CommonFilePagerAdapter extends TabViewPagerAdapter {
    private final String[] mTitles;

    public CommonFilePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm, fragments);
        mTitles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are matched by position only, so the array must be at least as long as the
        // fragment list or this throws ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }
}
