/*
 * A horizontal strip of tab views that the user can drag sideways and that scrolls itself to keep
 * the selected tab in view. Children sit in one row. onMeasure either lets each tab keep its own
 * width or, when a per-page maximum is set, gives every visible tab an equal exact slot.
 * setCurrentTab flips the old and new tabs' selected state, records a bottom strip rectangle under
 * the new tab, posts a scroll toward it and notifies the change listener. Each child's click
 * listener holds its index and calls setCurrentTab. Drags are detected in onInterceptTouchEvent
 * once past the touch slop and applied in onTouchEvent, and scrollTo clamps every offset to the
 * content width.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

public class ScrollTabWidget extends ViewGroup {
    static final float MAX_SCROLL_FACTOR = 0.5f;
    /**
     * Minimum milliseconds between smoothScrollBy calls for the move to be animated; calls that
     * come closer together jump straight to the target.
     */
    static final int ANIMATED_SCROLL_GAP = 250;

    /**
     * Value of mMaxTabInPage meaning tabs keep their own measured widths instead of sharing the
     * page equally.
     */
    public static final int TABS_AUTOFIT = 0;

    // state
    private OnTabClickListener mTabClickListener;
    private OnTabChangeListener mTabChangeListener;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent, so a drag detected in one is continued by
     * the other.
     */
    private int mTouchState = TOUCH_REST;
    private int mMaxTabInPage = TABS_AUTOFIT;
    private int mProgress = 0;
    /**
     * Total content width, which may exceed the page width; the difference is the largest allowed
     * scroll offset.
     */
    private int mRealWidth, mRealHeight;
    private int mPageWidth, mPageHeight;
    private int mTabWidth, mTabHeight;
    private int mTouchSlop;
    /**
     * Anchor x of the current touch, used both for the slop test and as the origin of each drag
     * delta.
     */
    private int mLastMotionX;
    private long mLastScroll;
    /**
     * -1 means no tab is selected yet, which lets addTab select the first tab added.
     */
    private int mSelectedTab;
    private Paint mTabBgPaint;
    private Rect mTabBgRect;
    /**
     * Pending scroll posted by animateToTab, kept so that a newer request can cancel it.
     */
    private Runnable mTabSelector;
    private android.widget.Scroller mScroller;
    private static final int TOUCH_REST = 0;
    private static final int TOUCH_DOWN = 1;
    private static final int TOUCH_SCROLLING = 2;
    
    public interface OnTabClickListener {
        void onTabClick(View v, int tabIndex, boolean isSelected);
    }

    public interface OnTabChangeListener {
        /**
         * curIndex equals lastIndex when the selected tab is clicked again; lastIndex is -1 when
         * nothing was selected before.
         */
        void onTabSelectionChanged(View tabView, int curIndex, int lastIndex, boolean clicked);
    }

    public ScrollTabWidget(Context context) {
        super(context);
        mTabBgRect = new Rect();
        mSelectedTab = -1;
        initScrollTabWidget();
    }

    public ScrollTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTabBgRect = new Rect();
        mSelectedTab = -1;
        initScrollTabWidget();
    }

    public ScrollTabWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTabBgRect = new Rect();
        mSelectedTab = -1;
        initScrollTabWidget();
    }

    private void initScrollTabWidget() {
        // A ViewGroup skips its own drawing by default; this turns drawing back on.
        setWillNotDraw(false);

        mTabBgPaint = new Paint();
        mTabBgPaint.setAntiAlias(true);
        mTabBgPaint.setColor(Color.parseColor("#2277BB"));
        mScroller = new android.widget.Scroller(getContext());
        // Distance in pixels a finger must travel before the gesture counts as a drag rather than
        // a tap.
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void setOnTabChangeListener(OnTabChangeListener l) {
        mTabChangeListener = l;
    }

    public void setOnTabClickListener(OnTabClickListener tabClickListener) {
        mTabClickListener = tabClickListener;
    }

    public void addTab(View child) {
        addView(child);
        if (mSelectedTab == -1)
            setCurrentTab(0);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setFocusable(true);
        // With index -1 the child is appended, so the count minus one after insertion is its
        // position.
        child.setOnClickListener(new TabClickListener(getTabCount() - 1));
    }

    @Override
    public void addView(View child) {
        addView(child, -1, child.getLayoutParams());
    }

    public boolean addViewInLayout(View child) {
        return addViewInLayout(child, -1, child.getLayoutParams());
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params) {
        // The child is not added yet, so its index is the current tab count
        child.setOnClickListener(new TabClickListener(getTabCount()));
        child.setFocusable(true);
        return super.addViewInLayout(child, index, params, false);
    }

    public void setMaxTabInPage(int maxPageNum) {
        mMaxTabInPage = maxPageNum;
        // Tab widths and the scroll range are derived from this value, so a new measure pass is
        // needed.
        requestLayout();
    }

    @Override
    public void computeScroll() {
        // Called while drawing; as long as the Scroller is running, the view steps to its current
        // position and posts another invalidate to get the next frame.
        if (mScroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            scrollBy(x - oldX, y - oldY);
            postInvalidate();
        }
    }

    public final void smoothScrollTo(int x, int y) {
        smoothScrollBy(x - getScrollX(), y - getScrollY());
    }

    public final void smoothScrollBy(int dx, int dy) {

        if (getChildCount() == 0) {
            // Nothing to do.
            return;
        }
        long duration = AnimationUtils.currentAnimationTimeMillis() - mLastScroll;
        if (duration > ANIMATED_SCROLL_GAP) {
            // Clamp the target to [0, content width minus view width]; e.g. width 800, view 480,
            // scrollX 300, dx 100 gives min(400, 320) = 320, so dx becomes 20.
            int right = Math.max(0, mRealWidth - getWidth());
            int scrollX = getScrollX();
            dx = Math.max(0, Math.min(scrollX + dx, right)) - scrollX;

            // Only x is animated on this branch; dy is dropped.
            mScroller.startScroll(scrollX, getScrollY(), dx, 0);
            postInvalidate();
        }
        else {
            if (!mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
            // A rapid follow-up call cancels any running animation and jumps; scrollBy still goes
            // through the clamping scrollTo.
            scrollBy(dx, dy);
        }
        mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    public void setScrollProgress(int progress) {
        mProgress = progress;
        // progress is a percentage of mRealWidth; e.g. width 600 and progress 50 give a rectangle
        // from 300 to 900, spanning the full tab height.
        mTabBgRect.set(mRealWidth * progress / 100, 0,
                (mRealWidth * progress / 100) + mRealWidth, mTabHeight);
        invalidate();
    }
    public void setCurrentTabByTag(String tabTag) {
    	View v = findViewWithTag(tabTag);
    	// No matching view leaves the selection unchanged.
    	if (null != v)
    		setCurrentTab(indexOfChild(v));
    }
    public void setCurrentTab(int index) {
        setCurrentTab(index, false);
    }

    public void setCurrentTab(int index, boolean clicked) {
        // Indexes past the end are ignored.
        if (index >= getTabCount()) {
            return;
        }

        // Re-clicking the selected tab changes no state and triggers no scroll; it only reports
        // the same index as both current and last.
        if (index == mSelectedTab && clicked) {
            if (mTabChangeListener != null)
                mTabChangeListener.onTabSelectionChanged(getChildTabViewAt(index), index, index,
                        clicked);
        } else {
            int oldIndex = mSelectedTab;
            if (mSelectedTab != -1) {
                getChildTabViewAt(mSelectedTab).setSelected(false);
            }

            mSelectedTab = index;
            if (mSelectedTab >= 0) {
                getChildTabViewAt(mSelectedTab).setSelected(true);
                // A 6-pixel strip at the bottom of the tab's slot; e.g. tab 2 with width 120 and
                // height 48 gives (240, 42, 360, 48).
                mTabBgRect.set(mSelectedTab * mTabWidth, mTabHeight - 6,
                        (mSelectedTab + 1) * mTabWidth, mTabHeight);
                animateToTab(mSelectedTab);
            }

            if (mTabChangeListener != null)
                mTabChangeListener.onTabSelectionChanged(getChildTabViewAt(mSelectedTab),
                        mSelectedTab, oldIndex, clicked);
        }
    }

    /**
     * The scroll is posted rather than run at once, so it runs after pending layout work; any
     * earlier pending target is removed so only the latest one applies.
     */
    public void animateToTab(final int position) {
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        mTabSelector = new Runnable() {
            public void run() {
                final View tabView = ScrollTabWidget.this.getChildAt(position);
                int scrollPos = ScrollTabWidget.this.getScrollX();
                final int left = tabView.getLeft() - mTabWidth;
                final int right = tabView.getRight() + mTabWidth;
                final int width = ScrollTabWidget.this.mPageWidth;
                // Keeps one tab width of margin on each side; e.g. tab 360–480, tab width 120,
                // page 480, scrollX 0: 0 > 240 fails, 480 < 600 holds, so the scroll becomes 480 +
                // 120 − 480 = 120.
                if (scrollPos > left) {
                    scrollPos = tabView.getLeft() - mTabWidth;
                }
                else if ((scrollPos + width) < right) {
                    scrollPos = tabView.getRight() + mTabWidth - width;
                }
                ScrollTabWidget.this.smoothScrollTo(scrollPos, 0);
                // Cleared so the next animateToTab has nothing stale to remove.
                ScrollTabWidget.this.mTabSelector = null;

            }
        };
        post(mTabSelector);
    }

    public int getCurrentTab() {
        return mSelectedTab;
    }

    public int getTabCount() {
        // Counts GONE children too.
        return getChildCount();
    }

    public View getChildTabViewAt(int index) {
        return getChildAt(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Sets this view's own measured size from the specs before the tab sizes are derived from
        // it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int childCount = getChildCount();
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        mPageWidth = width;
        mPageHeight = height;

        // Autofit: children are measured with the parent's specs, and the tab width is the
        // average; e.g. widths 100, 150 and 110 give 360 in total and 120 each.
        if (mMaxTabInPage == TABS_AUTOFIT) {
            mRealWidth = 0;
            mRealHeight = height;

            // Measure children
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    measureChild(child, widthMeasureSpec, heightMeasureSpec);
                    mRealWidth += child.getMeasuredWidth();
                }
            }

            mTabWidth = (childCount > 0 ? mRealWidth / childCount : 0);
            mTabHeight = height - getPaddingTop() - getPaddingBottom();
        } else {

            int validTab = 0; // 有效的孩子个数
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    validTab++;
                }
            }

            if (validTab > 0) {
                // With more tabs than fit, each gets page/max and the rest overflow; e.g. width
                // 720, max 4, six tabs: 180 each, content 1080, scroll range 360. Three tabs would
                // get 240 each.
                if (validTab >= mMaxTabInPage) {
                    mTabWidth = (width - getPaddingLeft() - getPaddingRight()) / mMaxTabInPage;
                } else {
                    mTabWidth = (width - getPaddingLeft() - getPaddingRight()) / validTab;
                }
            }
            mTabHeight = height - getPaddingTop() - getPaddingBottom();
            // With no visible tabs the tab width keeps its previous value and the content width
            // becomes 0.
            mRealWidth = mTabWidth * validTab;
            mRealHeight = mPageHeight;
            // Re-place the strip, because the slot width may have changed.
            if (mSelectedTab > -1) {
                mTabBgRect.set(mSelectedTab * mTabWidth, mTabHeight - 6,
                               (mSelectedTab + 1) * mTabWidth, mTabHeight);
            }

            // EXACTLY specs force every visible tab to the slot size, whatever its own layout
            // params say.
            int tbwidthMeasureSpec = MeasureSpec.makeMeasureSpec(mTabWidth, MeasureSpec.EXACTLY);
            int tbheightMeasureSpec = MeasureSpec.makeMeasureSpec(mTabHeight, MeasureSpec.EXACTLY);

            // Measure children
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getVisibility() != View.GONE) {
                    child.measure(tbwidthMeasureSpec, tbheightMeasureSpec);
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        // Tabs sit side by side from the left padding at their measured widths; those past the
        // right edge are reached by scrolling.
        int childLeft = getPaddingLeft();
        int childTop = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop
                        + child.getMeasuredHeight());
                // The position advances only for visible children.
                childLeft += child.getMeasuredWidth();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        // Once a drag is under way, every further event is intercepted, so children no longer
        // receive the gesture.
        final boolean skip = (TOUCH_SCROLLING == mTouchState);
        if (!skip) {
            final int x = (int)ev.getX();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Not intercepting the down lets a child receive it, so a plain tap still
                    // reaches the tab's click listener.
                    mTouchState = TOUCH_REST;
                    mLastMotionX = x;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mTouchState = TOUCH_REST;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final int xDiff = Math.abs(x - mLastMotionX);
                    final boolean xMoved = xDiff > mTouchSlop;
                    if (xMoved) {
                        // Resetting the anchor here stops the content from jumping by the slop
                        // distance when the drag begins.
                        mLastMotionX = x;
                        mTouchState = TOUCH_SCROLLING;
                        if (getParent() != null) {
                            // Stops ancestors from taking over the horizontal drag.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    break;
            }

            // Returns true only once scrolling has started, which hands the rest of the gesture to
            // onTouchEvent.
            return (mTouchState != TOUCH_REST);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final int x = (int)event.getX();

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                if (mTouchState == TOUCH_SCROLLING) {
                    mTouchState = TOUCH_REST;
                    mLastMotionX = x;
                    break;
                }
                // A down delivered here outside a drag is declined, so this view takes no part in
                // that gesture.
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mTouchState = TOUCH_REST;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouchState == TOUCH_SCROLLING) {
                    final int xDiff = x - mLastMotionX;
                    // A finger moving right lowers the offset; e.g. x going from 200 to 230 calls
                    // scrollBy(-30, 0).
                    scrollBy(-xDiff, 0);
                    mLastMotionX = x;
                }
                else if (mTouchState == TOUCH_REST) {
                    final int xDiff = Math.abs(x - mLastMotionX);
                    final boolean xMoved = xDiff > mTouchSlop;
                    if (xMoved) {
                        mLastMotionX = x;
                        mTouchState = TOUCH_SCROLLING;
                    }
                }
                break;
        }

        return true;
    }

    @Override
    public void scrollTo(int x, int y) {
        // Every scroll path (drags, scrollBy, the Scroller) ends here; e.g. content 1080 and page
        // 720 limit x to [0, 360], and content narrower than the page pins x at 0.
        x = between(x, 0, Math.max(0, mRealWidth - mPageWidth));
        super.scrollTo(x, y);
    }

    /**
     * Limits val to [min, max]; if min exceeds max, the result is max.
     */
    public static final int between(int val, int min, int max) {
        return Math.min(max, Math.max(min, val));
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    private class TabClickListener implements View.OnClickListener {
        /**
         * Fixed when the child is added, so it is the child's position at that time.
         */
        private final int mTabIndex;

        private TabClickListener(int tabIndex) {
            mTabIndex = tabIndex;
        }

        public void onClick(View v) {
            if (mTabClickListener != null) {
                // isSelected is computed before setCurrentTab changes the selection; clicked=true
                // then makes a re-click notify the change listener.
                mTabClickListener.onTabClick(v, mTabIndex, mTabIndex == mSelectedTab);
            }
            setCurrentTab(mTabIndex, true);
        }
    }
}
