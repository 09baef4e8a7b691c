/*
 * Scroller whose scrolls always last mDuration milliseconds, 500 by default, whatever duration the
 * caller passes. setDuration writes the duration into the given scroller and puts it into the
 * pager's private mScroller field by reflection, so the pager's later page animations use it.
 */
package com.daltedor.androidprivate.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 固定时长的 Scroller，用来设定 ViewPager 翻页动画的时长。
 */
public class FixedScroller extends Scroller {

    private int mDuration = 500;

    public FixedScroller(Context context) {
        super(context);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    /** 设置翻页时长（毫秒），并通过反射把 scroller 换进 pager 的 mScroller */
    public void setDuration(int duration, ViewPager pager, FixedScroller scroller) {
        // Sets the duration on the scroller argument, not necessarily on this instance.
        scroller.mDuration = duration;
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(pager, scroller);
        } catch (Exception e) {
            // If the reflection fails, the trace is printed and the pager keeps its own scroller.
            e.printStackTrace();
        }
    }
}
