/*
 * Shows the user's orders as five swipeable pages under a tab strip: all, awaiting payment,
 * awaiting shipment, awaiting comment and after-sales. onCreate binds the views before
 * initFragment, because initFragment works on mViewpager and mTab directly. The pager gets its
 * fragments through MyTabAdapter, and the tab strip receives the titles in mListFragmentNames,
 * which pair with the fragments by index.
 */
package com.android.zkyc.mss.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Window;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.adapter.MyTabAdapter;
import com.android.zkyc.mss.fragment.MyOrderAfterServiceFragment;
import com.android.zkyc.mss.fragment.MyOrderAllFragment;
import com.android.zkyc.mss.fragment.MyOrderLaterCommentFragment;
import com.android.zkyc.mss.fragment.MyOrderLaterPayFragment;
import com.android.zkyc.mss.fragment.MyOrderLaterSendFragment;
import com.android.zkyc.mss.widget.SlidingTabLayout;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

//我的订单
public class MyOrderActivity extends FragmentActivity {
    @Bind(R.id.activity_my_order2_tab)
    SlidingTabLayout mTab;
    @Bind(R.id.activity_my_order2_viewpager)
    ViewPager mViewpager;
    /**
     * Index i here pairs with title i in mListFragmentNames, so both lists are filled in the same
     * order; adding a tab means adding to both at the same position.
     */
    List<Fragment> mListFragments = new ArrayList<>();
    List<String> mListFragmentNames = new ArrayList<>();
    MyTabAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_my_order2);
        // Binding must come before initFragment; without it mTab and mViewpager are still null
        // when initFragment uses them.
        ButterKnife.bind(this);
        initFragment();
    }

    private void initFragment() {



        mListFragmentNames.add("全部");
        mListFragmentNames.add("待付款");
        mListFragmentNames.add("待发货");
        mListFragmentNames.add("待评论");
        mListFragmentNames.add("售后");
        MyOrderAllFragment myOrderAllFragment = new MyOrderAllFragment();
        mListFragments.add(myOrderAllFragment);
        MyOrderLaterPayFragment myOrderLaterPayFragment = new MyOrderLaterPayFragment();
        mListFragments.add(myOrderLaterPayFragment);
        MyOrderLaterSendFragment myOrderLaterSendFragment = new MyOrderLaterSendFragment();
        mListFragments.add(myOrderLaterSendFragment);
        MyOrderLaterCommentFragment myOrderLaterCommentFragment = new MyOrderLaterCommentFragment();
        mListFragments.add(myOrderLaterCommentFragment);
        MyOrderAfterServiceFragment myOrderAfterServiceFragment = new MyOrderAfterServiceFragment();
        mListFragments.add(myOrderAfterServiceFragment);
        // With five pages, a limit of 4 on each side covers the whole set, so every page is kept
        // once created and switching tabs does not rebuild a fragment's view.
        mViewpager.setOffscreenPageLimit(4);
        // 调用ViewPager的setPageMargin方法，设置每个Fragment之间的边距
        mViewpager.setPageMargin(5);

        // The adapter is given the same list instance, so its page count and order follow
        // mListFragments.
        mAdapter = new MyTabAdapter(getSupportFragmentManager(), mListFragments);
        mViewpager.setAdapter(mAdapter);

        mTab.setViewPager(mViewpager, mListFragmentNames);
    }


    /**
     * Bound to the back button by ButterKnife and closes the screen.
     */
    @OnClick(R.id.activity_my_order2_back)
    public void onClick() {
        finish();
    }
}
