/*
 * Subclass of the support-library ViewPager that adds only the two constructors; all paging
 * behavior is inherited.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 框架使用的ViewPager(支持库ViewPager)，页面切换监听等沿用ViewPager.SimpleOnPageChangeListener。
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
