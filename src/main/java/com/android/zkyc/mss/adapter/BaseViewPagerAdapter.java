/*
 * Page adapter whose page count and page at each position are read from the fragment list passed
 * in. The list is held by reference, so later changes the caller makes to it are seen by the next
 * getCount or getItem call.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 按位置返回传入列表中的 fragment 的页面适配器 (列表按引用保存)。
 */
public class BaseViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragmentList;

    public BaseViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
