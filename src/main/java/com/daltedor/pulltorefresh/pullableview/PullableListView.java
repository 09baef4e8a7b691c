/*
 * Lets a ListView tell a pull-to-refresh container whether its content is scrolled fully to the
 * top or the bottom, so a drag pulls the view only at either end.
 */
package com.daltedor.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 可下拉刷新、上拉加载的 ListView。
 */
public class PullableListView extends ListView implements Pullable {

    public PullableListView(Context context) {
        super(context);
    }

    public PullableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // No items means nothing can scroll, so pull-down is allowed while pull-up below is
        // refused.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
    }

    @Override
    public boolean canPullUp() {
        int count = getCount();
        if (count == 0) {
            return false;
        }
        // The last on-screen child must be the final adapter item and must end within the bottom
        // padding; a child ending 1 px lower blocks the pull.
        View last = getChildAt(getChildCount() - 1);
        return getLastVisiblePosition() == count - 1 && last != null
                && last.getBottom() <= getHeight() - getPaddingBottom();
    }
}
