package com.daltedor.pulltorefresh.pullableview;

/**
 * 可被 PullToRefreshLayout 拉动的控件。
 */
public interface Pullable {

    /** 已滑到顶部，可以下拉刷新 */
    boolean canPullDown();

    /** 已滑到底部，可以上拉加载 */
    boolean canPullUp();
}
