/*
 * Implements a ViewPager that ignores swipes, so pages change only through setCurrentItem. Both
 * touch hooks decline every event and leave gestures to the current page's children.
 */
package com.android.zkyc.mss.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能左右滑动切换的 ViewPager: 只能用 setCurrentItem 切换页面。
 */
public class NoScrollViewPager extends ViewPager {

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 不拦截, 触摸事件交给当前页面的子 View
        return false;
    }

    /**
     * Returning false means the pager never consumes a touch, so a drag that reaches it goes back
     * up to its parent and does not move pages.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 不处理滑动
        return false;
    }
}
