/*
 * Lets a ScrollView tell a pull-to-refresh container whether it is scrolled to the very top or to
 * the end of its single child.
 */
package com.daltedor.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可下拉刷新、上拉加载的 ScrollView。
 */
public class PullableScrollView extends ScrollView implements Pullable {

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean canPullDown() {
        // Any positive scroll offset means content is hidden above, so only the unscrolled state
        // allows pull-down.
        return getScrollY() <= 0;
    }

    /**
     * An empty view allows pull-up; otherwise scrollY plus the view height must reach the child's
     * measured height.
     */
    @Override
    public boolean canPullUp() {
        // 内容的底部已滚到可见区域内
        return getChildCount() == 0
                || getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight();
    }
}
