/*
 * Image-viewer pager adapter that returns the fragment at each position of the given list and
 * reports the list size as the page count. The list is held by reference.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 查看图片页的 ViewPager 适配器：每页一个 PictureViewFragment。
 */
public class PictureViewAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public PictureViewAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        mList = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions must be within the list; no bounds check is made.
        return mList.get(position);
    }

    @Override
    public int getCount() {
        return mList.size();
    }
}
