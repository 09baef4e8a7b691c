/*
 * Support ViewPager subclass with only constructors; FixedScroller.setDuration can swap its
 * scroller because the mScroller field is looked up on ViewPager.class.
 */
package com.daltedor.androidprivate.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 轮播图 ViewPager。页面由 BannerPagerAdapter 循环提供，自动轮播由使用者
 * 定时 setCurrentItem(getCurrentItem() + 1)，翻页时长由 FixedScroller 设定。
 */
public class BannerPagerView extends ViewPager {

    public BannerPagerView(Context context) {
        super(context);
    }

    public BannerPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
