/*
 * Tab pager adapter whose page count and page at each position come directly from the fragment
 * list passed in. The list is kept by reference, so the caller's later edits are read on the next
 * call.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页的 ViewPager 适配器：按位置返回传入的 fragment (标题由 SlidingTabLayout 自己显示)。
 */
public class MyTabAdapter extends FragmentPagerAdapter {

    private List<Fragment> mList;

    public MyTabAdapter(FragmentManager fm, List<Fragment> list) {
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
