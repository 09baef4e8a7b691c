/*
 * Extends the support ViewPager to report taps on a page and to forward page selection to a method
 * subclasses can override. dispatchTouchEvent sees every touch before the pager handles it. A down
 * starts a possible click, and moving past the touch slop on either axis cancels it. An up that is
 * still a click finds the child under the finger and calls the listener. Every event is then
 * passed on to the superclass, so paging works unchanged.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * ViewPager加上页面点击回调(OnPageClickListener)和供子类覆盖的onPageSelected。
 */
public class CustomViewPager extends ViewPager {

    private OnPageClickListener mOnPageClickListener;

    /**
     * Largest distance in pixels a finger may move and still count as a click, scaled for the
     * screen.
     */
    private final int mTouchSlop;

    private float mDownX;
    private float mDownY;
    private boolean mIsClick;

    public CustomViewPager(Context context) {
        this(context, null);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Registered in the constructor so a subclass only has to override onPageSelected, without
        // adding its own listener.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                CustomViewPager.this.onPageSelected(position);
            }
        });
    }

    /**
     * 选中页变化，子类覆盖
     */
    protected void onPageSelected(int page) {
    }

    public void setOnPageClickListener(OnPageClickListener listener) {
        mOnPageClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mIsClick = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // With a slop of 8 px, a 10 px move on either axis ends the click, even if the
                // finger later returns to where it started.
                if (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mIsClick = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsClick && mOnPageClickListener != null) {
                    View page = findPageAt(ev.getX());
                    if (page != null) {
                        // Passes getCurrentItem rather than the index of the touched child, so the
                        // position is the pager's current page even when the tapped child is a
                        // neighbouring page.
                        mOnPageClickListener.onPageClick(this, page, getCurrentItem());
                    }
                }
                // Cleared after each up so a later up without a new down cannot fire a click.
                mIsClick = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                mIsClick = false;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击位置所在的页面
     */
    private View findPageAt(float x) {
        // Child bounds are in scrolled content coordinates, so the scroll offset is added to the
        // touch x. For example, on page 2 of a 1080 px pager, scrollX is 2160, and a touch at x
        // 100 gives 2260, inside the page spanning 2160 to 3240.
        float scrolledX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Hidden children are skipped, and the first visible child containing x is returned.
            if (child.getVisibility() == VISIBLE && scrolledX >= child.getLeft() && scrolledX < child.getRight()) {
                return child;
            }
        }
        return null;
    }

    /**
     * 页面点击回调
     */
    public interface OnPageClickListener {
        void onPageClick(ViewGroup parent, View view, int position);
    }
}
