/*
 * Builds the home tab as a pager of two child fragments with a sliding tab strip labelled from
 * names. onCreateView binds the views and then fills the pager, and onDestroyView unbinds them.
 * names and mFragmentList are matched by index, so the first title labels the first fragment.
 */
package com.android.zkyc.mss.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.zkyc.mss.adapter.BaseViewPagerAdapter;
import com.android.zkyc.mss.widget.SlidingTabLayout;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class MainTabHomeFragment extends Fragment {
    @Bind(R.id.fragment_main_tab_home_sliding_tab_layout)
    SlidingTabLayout mSlidingTabLayout;
    @Bind(R.id.fragment_main_tab_home_vp)
    ViewPager mVp;

    List<Fragment> mFragmentList = new ArrayList<>();
    BaseViewPagerAdapter mAdapter;

    ArrayList<String> names = new ArrayList<>();

    public MainTabHomeFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main_tab_home, container, false);
        ButterKnife.bind(this, v);
        initViewPager();
        return v;
    }

    private void initViewPager() {
        // Both lists are cleared first because the fragment instance outlives its views. Without
        // this, each new view would append duplicate pages and titles.
        names.clear();
        mFragmentList.clear();
        names.add("漫城");
        names.add("资讯");

        mFragmentList.add(new HomePageManChengFragment());

        mFragmentList.add(new HomePageNewsFragment());

        // The child fragment manager ties the pages to this fragment rather than to the activity.
        mAdapter = new BaseViewPagerAdapter(getChildFragmentManager(), mFragmentList);
        mVp.setAdapter(mAdapter);
        mSlidingTabLayout.setViewPager(mVp, names);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
