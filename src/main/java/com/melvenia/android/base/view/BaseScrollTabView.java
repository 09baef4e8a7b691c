/*
 * Hosts a scrolling tab strip above a content frame and hands tab changes to subclasses through
 * onTabSelect. Both constructors cast the context to BaseScrollTabActivity, so the view must be
 * created from such an activity, and showFragment passes fragment requests on to that activity.
 * The view makes no requests of its own, and its response method does nothing.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.melvenia.android.base.BaseScrollTabActivity;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.ScrollTabWidget;

public class BaseScrollTabView extends BaseView {

    private ScrollTabWidget mTabWidget;
    private FrameLayout mContentLayout;
    private BaseScrollTabActivity mActivity;

    public BaseScrollTabView(Context context) {
        super(context);
        mActivity = (BaseScrollTabActivity) context;
    }

    public BaseScrollTabView(Context context, ICallBack iCallBack) {
        super(context, iCallBack);
        mActivity = (BaseScrollTabActivity) context;
    }

    @Override
    protected int getLayoutId() {
        // Returns 0 as the layout id and, below, a null reload listener, so this class supplies
        // neither a layout of its own nor a reload action.
        return 0;
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return null;
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected void findViews() {
        // Drag-to-close is turned off before the tab widget and the content frame are looked up by
        // id.
        setDragToClose(false);
        mTabWidget = (ScrollTabWidget) findViewById(R.id.scroll_tabs);

        mContentLayout = (FrameLayout) findViewById(R.id.content);

        mTabWidget.setOnTabChangeListener(new ScrollTabWidget.OnTabChangeListener() {
            @Override
            public void onTabSelectionChanged(View tabView, int currentTab, int oldTab,
                                              boolean clicked) {
                // Reselecting the current tab is ignored, so onTabSelect runs only when the
                // selection moves to another tab.
                if (currentTab != oldTab) {
                    onTabSelect(tabView, currentTab, clicked);
                }
            }
        });
    }

    /**
     * The same resource id that findViews uses to find mContentLayout.
     */
    public int getContentLayoutId() {
        return R.id.content;
    }

    public ScrollTabWidget getTabWidget() {
        return mTabWidget;
    }

    @Override
    public FrameLayout getContentLayout() {
        return mContentLayout;
    }

    @Override
    protected void setListensers() {
    }

    @Override
    public void response(int actionId, ResponseBean<?> responseBean) {
    }

    /**
     * Empty by default; subclasses override it to react to a tab change, with clicked passed
     * through from the widget.
     */
    protected void onTabSelect(View tabView, int currentTab, boolean clicked) {

    }

    protected void showFragment(String tag, Class<?> fragment, Bundle args) {
        mActivity.showFragment(tag, fragment, args);
    }
}
