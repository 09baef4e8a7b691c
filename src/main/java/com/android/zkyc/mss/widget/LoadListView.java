/*
 * Implements a ListView that triggers "load more" when scrolling stops at the end. onScroll
 * records where the visible window ends. onScrollStateChanged checks on idle whether the end is
 * showing. If so, it shows the footer, sets isLoading and calls ILoadListener.onLoad. isLoading
 * blocks further triggers until the caller invokes loadComplete.
 */
package com.android.zkyc.mss.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.minolio.mss.R;

/**
 * 滑到底部自动加载更多的 ListView：停在最后一条时显示底部"加载中"并回调 ILoadListener.onLoad，
 * 加载结束后调用 loadComplete() 隐藏底部，才会再次触发。
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The footer view is added once in initView and stays in the list. Only its inner box is shown
     * or hidden, so the footer always counts in totalItemCount.
     */
    private View footer;
    /**
     * One past the index of the last visible row. It equals totalItemCount exactly when the last
     * row, the footer, is on screen.
     */
    private int lastVisibleItem;
    private int totalItemCount;
    private boolean isLoading;
    private ILoadListener iLoadListener;

    /**
     * 加载更多的回调接口
     */
    public interface ILoadListener {
        void onLoad();
    }

    public LoadListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the list attaches it later as a footer.
        footer = LayoutInflater.from(context).inflate(R.layout.load_list_view_footer, null);
        footer.findViewById(R.id.load_list_view_footer_box).setVisibility(View.GONE);
        // The footer is added as a non-selectable row with no data, so tapping "loading" does
        // nothing.
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setInterface(ILoadListener iLoadListener) {
        this.iLoadListener = iLoadListener;
    }

    /**
     * 加载完毕，隐藏底部
     */
    public void loadComplete() {
        isLoading = false;
        footer.findViewById(R.id.load_list_view_footer_box).setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Worked example: first visible 10 and 5 visible give 15; with 15 rows in total, the
        // footer is showing.
        this.lastVisibleItem = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // 停止滚动且已到最后一条 (含底部) 时加载; 列表里还没有条目时不加载
        if (lastVisibleItem == totalItemCount && totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                && scrollState == SCROLL_STATE_IDLE && !isLoading && iLoadListener != null) {
            // The flag is set before the callback, so a quick second idle event during onLoad
            // cannot start another load.
            isLoading = true;
            footer.findViewById(R.id.load_list_view_footer_box).setVisibility(View.VISIBLE);
            iLoadListener.onLoad();
        }
    }
}
