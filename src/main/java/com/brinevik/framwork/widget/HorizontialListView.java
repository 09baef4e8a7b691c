/*
 * Lays out an adapter's items left to right in one row and scrolls them horizontally by drag and
 * fling. The list keeps one child per adapter item at the same index. bindChildren rebuilds them
 * when the adapter changes or an item is tapped. Measuring gives each child its own width, layout
 * places children end to end, and every scroll is clamped so it never passes the content edges.
 * The list takes every touch itself: a move past the touch slop starts a drag, a fast release
 * starts a fling through OverScroller, and a release without a drag selects the item under the
 * finger.
 */
package com.brinevik.framwork.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

/**
 * 横向排列的列表：可左右拖动，点击一项即选中该项并回调OnItemSelectedListener。
 */
public class HorizontialListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;

    /**
     * Index of the selected item. It equals a child index because children map one to one onto
     * adapter positions.
     */
    private int mSelectedPosition = INVALID_POSITION;

    /** 布局后把选中项滚动到可见位置 */
    private boolean mScrollToSelection = false;

    private final OverScroller mScroller;
    private VelocityTracker mVelocityTracker;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private float mDownX;
    private float mLastX;
    private boolean mIsDragging;

    /**
     * Any change or invalidation of the adapter rebinds every item.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            bindChildren();
        }

        @Override
        public void onInvalidated() {
            bindChildren();
        }
    };

    public HorizontialListView(Context context) {
        this(context, null);
    }

    public HorizontialListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontialListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        mTouchSlop = configuration.getScaledTouchSlop();
        mMinFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            // Unregistering from the old adapter stops its changes from rebinding this list.
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        // Old children are dropped so they are not offered as convert views to a different
        // adapter, and the scroll returns to the start.
        removeAllViewsInLayout();
        scrollTo(0, 0);
        bindChildren();
    }

    @Override
    public View getSelectedView() {
        // Checked against the child count, so a position set before the items exist gives null.
        if (mSelectedPosition >= 0 && mSelectedPosition < getChildCount()) {
            return getChildAt(mSelectedPosition);
        }
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Only stores the position and flags a scroll; the selection listener is not called here.
        mSelectedPosition = position;
        mScrollToSelection = true;
        requestLayout();
    }

    /**
     * 用适配器重新绑定所有子项，已有的子项作为convertView复用
     */
    private void bindChildren() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index is offered for reuse. If the adapter returns that same
            // view, it stays in place untouched.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View child = mAdapter.getView(i, old, this);
            // A different view replaces the old one at index i. For example, with 3 children, a
            // new view for index 1 removes the old child 1 and inserts the new one at 1.
            if (child != old) {
                if (old != null) {
                    removeViewInLayout(old);
                }
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                // Children without layout params get wrap-content width and match-parent height.
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, i, lp, true);
            }
        }
        // Children beyond the new count are removed from the end. Shrinking from 5 items to 3
        // drops children 4 and then 3.
        while (getChildCount() > count) {
            removeViewInLayout(getChildAt(getChildCount() - 1));
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxHeight = 0;
        int verticalPadding = getPaddingTop() + getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // A fixed width is used exactly, and any other width is unspecified, so each child
            // takes its natural width. The row is not limited to the list's width, which is what
            // makes it scrollable.
            int childWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            // Child height follows the parent's spec minus vertical padding and the child's own
            // layout height.
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, verticalPadding, lp.height);
            child.measure(childWidthSpec, childHeightSpec);
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }
        // Width is the spec size in any mode. Height is the tallest child plus padding, fitted to
        // the height spec.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = resolveSize(maxHeight + verticalPadding, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Children are placed end to end from the left padding, each at its measured width and all
        // at the top padding.
        int x = getPaddingLeft();
        int childTop = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, childTop, x + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (mScrollToSelection) {
            mScrollToSelection = false;
            View selected = getSelectedView();
            if (selected != null) {
                // If the selected item's right edge is past the visible area, it scrolls so that
                // edge shows. For example, with a width of 300 and a right edge at 450, scrollX
                // becomes 150 plus the right padding. If the item starts left of the view, it
                // scrolls to its left edge minus the left padding.
                if (selected.getRight() > getScrollX() + getWidth()) {
                    scrollTo(selected.getRight() - getWidth() + getPaddingRight(), 0);
                } else if (selected.getLeft() < getScrollX()) {
                    scrollTo(selected.getLeft() - getPaddingLeft(), 0);
                }
            }
        }
        // Clamping after every layout keeps shrunken content from leaving empty space past its
        // end.
        scrollTo(clampScroll(getScrollX()), 0);
    }

    private int getMaxScroll() {
        // The content ends at the last child's right edge plus the right padding. Content ending
        // at 900 in a 300-wide view gives a maximum of 600, and shorter content gives 0.
        int contentRight = getChildCount() > 0 ? getChildAt(getChildCount() - 1).getRight() + getPaddingRight() : 0;
        return Math.max(0, contentRight - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, getMaxScroll()));
    }

    /**
     * Intercepting every event means child views never receive touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子项不单独处理触摸，由列表统一处理拖动和点击
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tracker is created lazily on the first event of a gesture and recycled at up or
        // cancel.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down stops a running fling, so the finger catches the moving content.
                if (!mScroller.isFinished()) {
                    mScroller.abortAnimation();
                }
                mDownX = event.getX();
                mLastX = mDownX;
                mIsDragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    mIsDragging = true;
                    if (getParent() != null) {
                        // Once dragging starts, parents are told not to intercept, so they cannot
                        // take over the horizontal gesture.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (mIsDragging) {
                    // A finger moving left gives a positive delta and scrolls the content forward.
                    // For example, going from x 200 to x 180 adds 20 to scrollX.
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - x)), 0);
                }
                mLastX = x;
                break;
            }
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // Velocity is in pixels per second, capped at the maximum fling speed. It is
                    // negated when flinging, because a finger moving right scrolls the content
                    // back.
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity) {
                        // The fling is bounded between 0 and the maximum scroll, and computeScroll
                        // carries it on frame by frame.
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScroll(), 0, 0);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                } else {
                    // A release that never passed the slop is treated as a tap on an item.
                    performItemSelect(event.getX());
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Also clears the drag flag, so every gesture starts undragged.
     */
    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
        mIsDragging = false;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame moves to its clamped position and asks for another
        // frame.
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    /**
     * 点击位置的子项被选中
     */
    private void performItemSelect(float x) {
        // The touch x is converted to content coordinates before matching it against child bounds.
        float contentX = x + getScrollX();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (contentX >= child.getLeft() && contentX < child.getRight()) {
                mSelectedPosition = i;
                OnItemSelectedListener listener = getOnItemSelectedListener();
                if (listener != null) {
                    listener.onItemSelected(this, child, i, mAdapter.getItemId(i));
                }
                // 选中状态由适配器根据数据显示
                bindChildren();
                // Only the first child under the touch is selected. A tap in padding or past the
                // last item selects nothing and rebinds nothing.
                return;
            }
        }
    }
}
