/*
 * Lets a GridView tell a pull-to-refresh container whether its content is at the very top or the
 * very bottom. The container uses these answers to decide when a drag should pull the whole view
 * instead of scrolling the grid.
 */
package com.daltedor.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 可下拉刷新、上拉加载的 GridView。
 */
public class PullableGridView extends GridView implements Pullable {

    public PullableGridView(Context context) {
        super(context);
    }

    public PullableGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // An empty grid counts as being at the top, so pull-down still works with no data;
        // canPullUp refuses the same case.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // The first on-screen child must be adapter item 0, and its top must not sit above the top
        // padding, so a partly scrolled first row blocks the pull.
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        // The final adapter item must be on screen before any bottom edge is checked.
        if (getLastVisiblePosition() != count - 1) {
            return false;
        }
        // 最后一行的各列底部都在可见区域内
        for (int i = getChildCount() - 1; i >= 0; i--) {
            // Every visible child is checked, not only the last one, because columns in the last
            // row can end at different heights: with a limit of 310, bottoms of 300 and 320 fail.
            View child = getChildAt(i);
            if (child.getBottom() > getHeight() - getPaddingBottom()) {
                return false;
            }
        }
        return true;
    }
}
