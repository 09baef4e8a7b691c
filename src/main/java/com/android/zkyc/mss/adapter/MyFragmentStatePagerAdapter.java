/*
 * Serves a fixed list of Fragment instances to a ViewPager by index. The state adapter may destroy
 * pages and ask for them again, and getItem then hands back the same stored instance.
 */
package com.android.zkyc.mss.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class MyFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> mFrgList = new ArrayList<>();

    public MyFragmentStatePagerAdapter(ArrayList<Fragment> mList, FragmentManager fm) {
        super(fm);
        mFrgList = mList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFrgList.get(position);
    }

    @Override
    public int getCount() {
        return mFrgList.size();
    }
}
