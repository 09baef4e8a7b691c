package com.brinevik.framwork.widget.banner;

/**
 * banner的页码指示器
 */
public interface Indicator {

    /**
     * 滚动位置变化
     * @param percent 当前位置占全部页的比例(0~1)
     */
    void onScrollChanged(float percent);

    /** 选中页变化 */
    void onPageChanged(int currentItem);

    /** 总页数 */
    void setTotalItems(int totalCount);
}
