/*
 * Keeps a row of title tabs in sync with a ViewPager. setViewPager builds one TextView per title
 * in mTabStrip and registers mPageListener. That listener writes mSelected and mOffset, scrolls
 * the bar and invalidates. onDraw reads the same two fields to slide the indicator between tabs.
 * Tab clicks go back through the pager's setCurrentItem, so a click and a swipe both end up in the
 * listener.
 */
package com.android.zkyc.mss.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 与 ViewPager 联动的标签栏: 每个标题一个标签, 点击标签切换页面, 滑动页面时
 * 下方的指示条跟着移动, 选中的标签变色。标签少时平分宽度, 多时可横向滚动。
 */
public class SlidingTabLayout extends HorizontalScrollView {

    private static final int COLOR_SELECTED = 0xFF009CC9;
    private static final int COLOR_NORMAL = 0xFF666666;

    /**
     * The scroll view's only child. The tab index is its child index, which both onDraw and
     * scrollToTab depend on.
     */
    private final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private final int mTabPadding;

    private ViewPager mViewPager;
    /**
     * Index of the page the indicator starts from; it is read by onDraw and updateTabColors.
     */
    private int mSelected;
    /**
     * Fraction from 0 to 1 of the way toward page mSelected + 1 during a swipe.
     */
    private float mOffset;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // While dragging, position is the left of the two visible pages. Text colours are not
            // changed here, only in onPageSelected.
            mSelected = position;
            mOffset = positionOffset;
            scrollToTab(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mSelected = position;
            mOffset = 0;
            updateTabColors();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFillViewport stretches mTabStrip to the full width when the tabs are narrower, so the
        // weights can spread out the spare space. setWillNotDraw(false) is needed so this
        // ViewGroup's onDraw runs and paints the indicator.
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        setWillNotDraw(false);
        // Converts 2 dp to pixels; on a density of 3 this gives a 6 px indicator.
        mIndicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());
        mTabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        mIndicatorPaint.setColor(COLOR_SELECTED);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 关联 ViewPager, titles 按页面顺序给出每个标签的文字。可以重复调用, 标签会重建。
     */
    public void setViewPager(ViewPager viewPager, List<String> titles) {
        // Detaches from the previous pager first, so a repeated call does not leave two listeners
        // moving the bar.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        mViewPager = viewPager;
        mTabStrip.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // Captured by the click listener below, so each tab switches to its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so tabs always drive whichever pager was set
                    // last.
                    mViewPager.setCurrentItem(position);
                }
            });
            // Each tab gets its text width plus an equal share of any spare width. When the tabs
            // overflow, there is no spare width and the bar scrolls.
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(mPageListener);
        // Starts the indicator on the pager's current page, since no page event fires until the
        // user moves.
        mSelected = viewPager.getCurrentItem();
        mOffset = 0;
        updateTabColors();
        invalidate();
    }

    private void updateTabColors() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            ((TextView) mTabStrip.getChildAt(i)).setTextColor(i == mSelected ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    private void scrollToTab(int position, float offset) {
        // getChildAt returns null for an index with no tab, such as a pager page beyond the title
        // list, so nothing scrolls.
        View tab = mTabStrip.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Centres the moving tab. Example: left 300, width 100, offset 0.5 and a 400 px bar give
        // 300 + 50 - 150 = 200. HorizontalScrollView clamps values below 0 or past the end.
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(x, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no tab at mSelected, for example before setViewPager or with an empty title list,
        // no indicator is drawn.
        View tab = mTabStrip.getChildAt(mSelected);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = mTabStrip.getChildAt(mSelected + 1);
        if (mOffset > 0 && next != null) {
            // Interpolates each edge linearly. Left 0, next tab's left 100 and offset 0.25 put the
            // edge at 25.
            left = left + mOffset * (next.getLeft() - left);
            right = right + mOffset * (next.getRight() - right);
        }
        int height = getHeight();
        // Painted last, over the tabs, along the bottom mIndicatorHeight pixels of this view.
        canvas.drawRect(left, height - mIndicatorHeight, right, height, mIndicatorPaint);
    }
}
