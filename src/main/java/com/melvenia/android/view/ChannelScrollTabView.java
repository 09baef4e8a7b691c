/*
 * A channel screen's tab bar: two fixed tabs (hot and new) followed by the channel's own class
 * tabs, plus a popup of category filters. It shows a fragment for the chosen tab or for the
 * current filter combination. Data arrives through response. The tab result adds tabs and, the
 * first time, requests categories, with progress tracked in mLoadCategoryState. The category
 * result stores the filter rows. Tab choices set each category's selectedIndex, and filter changes
 * select the matching tab, so both views stay in step through the shared category objects.
 */
package com.melvenia.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.android.base.BaseLastFragment;
import com.melvenia.android.base.BaseRecmdFragment;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.base.view.BaseScrollTabView;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.cartoon.CateGoryClassParent;
import com.melvenia.android.model.bean.cartoon.ChannelTabInfoList;
import com.melvenia.android.proxy.log.LogUtil;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.log.LogAction;
import com.melvenia.common.log.LogId;
import com.melvenia.common.log.LogTarget;
import com.brinevik.android.ChannelScrollTabActivity;
import com.brinevik.android.CommonActions;
import com.brinevik.android.R;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.framwork.widget.ScrollTabWidget;

import java.util.ArrayList;
import java.util.List;

public class ChannelScrollTabView extends BaseScrollTabView implements
        ChannelCategoryListWindow.ICategoryChangeCallback {
    
    /**特殊标签ID，如和其他类型衔接，用于判断*/
    private static final String SPECIAL_ID = "special";

    private ScrollTabWidget mTabWidget;
    /** 按钮：显示历史记录 */
    private ImageView mShowHistory;
    /** 滚动标签 */
    private ArrayList<CartoonClassSecond> mTabList;
    /** 频道 */
    private int mChannelId;
    /**当前选中的第一级分类Id*/
    private int mClassId;
    /** 当前标签 */
    private CartoonClassSecond mCurrentTabInfo;

    /**
     * Filter rows from the last successful category response; their selectedIndex values are
     * shared with the popup and edited by both sides.
     */
    private ArrayList<CateGoryClassParent> mCategoryList;

    /**
     * Created on the first tap of the categories button and reused afterwards.
     */
    private ChannelCategoryListWindow mCategoryWindow;

    /**标签栏加载状态（分类）*/
    private int mLoadCategoryState = 0;//0:not start; 1:loading; 2:loaded; -1:fail

    public ChannelScrollTabView(Context context, ICallBack iCallBack)
    {
        super(context, iCallBack);
        // Defaults to channel 2 and class 0 when the intent lacks them; mClassId is used directly
        // as the first tab index in findViews.
        mChannelId = getActivity().getIntent().getIntExtra("channelId", 2);
        mClassId = getActivity().getIntent().getIntExtra("classId", 0);
    }

    @Override
    protected void setTitle()
    {
        final String channelName = ChannelEnum.getChannelName(mChannelId);
        setTitleItemsWithBack(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getActivity().finish();
            }

        }, channelName, TITLE_GAP, R.drawable.ic_top_history_selector);
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.main_scrolltab;
    }

    @Override
    protected void findViews()
    {
        super.findViews();
        mShowHistory = (ImageView)getTitleMenuView(0);
        mTabWidget = getTabWidget();
        // The two fixed tabs always take positions 0 and 1, which is why updateTabSelection adds 2
        // to an index in mTabList.
        addTab(new CartoonClassSecond("remen", "热门", SPECIAL_ID));
        addTab(new CartoonClassSecond("xinpin", "新品", SPECIAL_ID));
        // With the default class 0, the hot tab is selected first.
        mTabWidget.setCurrentTab(mClassId);
    }

    @Override
    protected void setListensers()
    {
        super.setListensers();
        findViewById(R.id.show_categories).setOnClickListener(
                new View.OnClickListener()
                {
                    public void onClick(View v)
                    {
                        if (mCategoryWindow == null)
                        {
                            mCategoryWindow = new ChannelCategoryListWindow(
                                    getActivity());
                            mCategoryWindow.setCallback(ChannelScrollTabView.this);
                        }
                        // The list and state are pushed on every open, so a window created before
                        // categories loaded still shows the latest data.
                        mCategoryWindow.setCategoryList(mCategoryList);
                        mCategoryWindow.setState(mLoadCategoryState);
                        mCategoryWindow.showAsDropDown(v);
                    }
                });

        mShowHistory.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                CommonActions.showHistory(v);
            }
        });
    }

    /**
     * Back closes an open category popup first; otherwise the base class handles it.
     */
    public boolean handleBackPressed() {
        if (mCategoryWindow != null && mCategoryWindow.isShowing()) {
            mCategoryWindow.dismiss();
            return true;
        } else {
            return super.handleBackPressed();
        }
    }

    @Override
    public void response(int actionId, ResponseBean<?> content)
    {
        switch (actionId)
        {
            case ChannelScrollTabActivity.ACTION_GET_TABS:
                setupChannelTabs(content);
                // Categories are requested only while the state is 0, that is, after the first tab
                // response. A failed first response sets -1, and after that only setCategoryReload
                // requests them again.
                if (mLoadCategoryState == 0)
                {
                    if (content != null && content.isSuccess())
                    {
                        iCallBack.viewAction(ChannelScrollTabActivity.ACTION_GET_CATEGORIES, null);
                        mLoadCategoryState = 1;
                    } else
                    {
                        mLoadCategoryState = -1;
                    }
                }
                if (mCategoryWindow != null)
                {
                    mCategoryWindow.setState(mLoadCategoryState);
                }
                break;
            case ChannelScrollTabActivity.ACTION_GET_CATEGORIES:
                setupCategoryList(content);
                break;
        }
    }

    /**
     * on返回指定频道一级点击bean
     * @param response
     */
    private void setupChannelTabs(ResponseBean<?> response) {
        // A failed or null response adds no tabs and keeps the previous mTabList.
        if (response != null && response.isSuccess()) {
            ChannelTabInfoList body = (ChannelTabInfoList)response.result;
            final ArrayList<CartoonClassSecond> list = body.list;
            if (list != null)
            {
                for (CartoonClassSecond infoArray : list)
                {
                    addTab(infoArray);
                }
            }
            // With no list in the body, mTabList becomes null. updateTabSelection then finds no
            // match and clears the tab, unless a fixed tab is current.
            mTabList = list;
            updateTabSelection(mCategoryList);
        }
    }

    /**
     * on返回频道分类栏bean
     * @param response
     */
    private void setupCategoryList(ResponseBean<?> response)
    {
        // On success, an existing window leaves the loading state, and it redraws its rows only if
        // it is open; a closed window gets the list on its next open.
        if (response.isSuccess())
        {
            BaseListBean<CateGoryClassParent> list = (BaseListBean<CateGoryClassParent>)response.result;
            mCategoryList = list.list;
            if (mCategoryWindow != null)
            {
                mCategoryWindow.setState(2);
                if (mCategoryWindow.isShowing())
                {
                    mCategoryWindow.setCategoryList(mCategoryList);
                }
            }
            // The current tab's selection is applied to the new rows before the state becomes 2.
            updateCategoryListSelection(mCurrentTabInfo);
            mLoadCategoryState = 2;
        } else
        {
            if (mCategoryWindow != null)
            {
                mCategoryWindow.setState(-1);
            }
            mLoadCategoryState = -1;
        }
    }
    
    private void addTab(CartoonClassSecond info) {
        // Each tab is a text view tagged with its class info, which onTabSelect reads back.
        TextView v = (TextView)inflate(R.layout.item_tab_text, mTabWidget);
        v.setText(info.className);
        v.setTag(info);
        mTabWidget.addView(v);
    }

    @Override
    protected void onTabSelect(View v, int index, boolean isRefresh)
    {
        if (index != -1)
        {
            CartoonClassSecond info = (CartoonClassSecond)v.getTag();
            mCurrentTabInfo = info;
            // Fixed tabs show the hot or new fragment, passing the channel id as a string. They
            // log a view with target 1 (hot) or 5 (new), then set every category row to -1.
            if (SPECIAL_ID.equals(info.parentId)) {
                Bundle b = new Bundle();
                b.putString("channelId", ""
                        + getActivity().getIntent().getIntExtra("channelId", 2));
                if("remen".equals(info.classId)) {
                    // 热门 => hot
                    showFragment(info.classId, BaseRecmdFragment.class, b);
                    // [LOG]
                    BaseStaticstics.getInstance().columnClickEventForHot(mContext, mChannelId); 
                    //List统计
                  	LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("1"), true);
                } else {
                    // 最新 => new
                    showFragment(info.classId, BaseLastFragment.class, b);
                    //委托统计
                    BaseStaticstics.getInstance().columnClickEventForLatest(mContext, mChannelId);
                    //List统计
                	LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("5"), true);
                }
                updateCategoryListSelection(info);
            } else {
                // Class tabs replace the fragment only when isRefresh is true; otherwise the
                // current fragment stays.
                if (isRefresh) {
                    showCategoryFragment(info);
                }
            }
        }
    }

    private void showCategoryFragment(CartoonClassSecond tabInfo) {
        String query = generateQueryString(tabInfo);
        showCategoryFragment(query);
        updateCategoryListSelection(tabInfo);
    }

    /**
     * For a fixed tab, every row goes to -1. A row whose parentId equals the tab's gets the tab's
     * position among its children via indexOf, or -1 if absent. Every other row goes back to 0. So
     * choosing a class tab marks that class in its own row and resets the others.
     */
    private void updateCategoryListSelection(CartoonClassSecond tabInfo) {
        if (mCategoryList != null && tabInfo != null) {
            for (CateGoryClassParent category : mCategoryList) {
                if (SPECIAL_ID.equals(tabInfo.parentId)) {
                    category.selectedIndex = -1;
                } else if (category.parentId.equals(tabInfo.parentId)) {
                    if (category.mCateGoryClassChild != null) {
                        int index = category.mCateGoryClassChild.indexOf(tabInfo);
                        category.selectedIndex = index;
                    }
                } else {
                    category.selectedIndex = 0;
                }
            }
        }
    }

    private void updateTabSelection(List<CateGoryClassParent> categoryList) {
        CartoonClassSecond main = getMainClassOfCategoryList(categoryList);
        // For example, if the single chosen filter is at position 3 in mTabList, tab 5 is selected
        // because of the two fixed tabs. No match clears the tab selection unless a fixed tab is
        // current.
        int index = -1;
        if (mTabList != null) {
            index = mTabList.indexOf(main);
        }
        if (index >= 0) {
            mTabWidget.setCurrentTab(index + 2);
        } else {
            if (mCurrentTabInfo == null || !SPECIAL_ID
                            .equals(mCurrentTabInfo.parentId)) {
                mTabWidget.setCurrentTab(-1);
            }
        }
    }

    private String generateQueryString(CartoonClassSecond tabInfo)
    {
        // For parentId "ABC" and classId "7" this gives "abc=7". A null parentId gives "=7", and a
        // null tab gives an empty string.
        String q = "";
        if (tabInfo != null)
        {
            q = (tabInfo.parentId != null ? tabInfo.parentId.toLowerCase() : "")
                    + "=" + tabInfo.classId;
        }
        return q;
    }

    private String generateQueryString(List<CateGoryClassParent> categoryList)
    {
        String query = "";
        if (categoryList != null)
        {
            StringBuilder sb = new StringBuilder();
            for (CateGoryClassParent category : categoryList)
            {
                // Rows at index 0 or -1 add nothing; each other row adds input=selected class id,
                // and pairs are joined by "&", for example "a=1&b=2".
                if (category.selectedIndex > 0)
                {
                    sb.append(sb.length() > 0 ? "&" : "").append(category.input)
                            .append("=").append(category.getSelectedClassId());
                }
            }
            query = sb.toString();
        }
        return query;
    }

    /**
     * 获取当前分子栏有范围的产品,<br/>
     * 仅当正好则返回一个一级菜单选中分类
     * @param categoryList
     * @return
     */
    private CartoonClassSecond getMainClassOfCategoryList(
            List<CateGoryClassParent> categoryList) {
        // Returns the chosen child only when exactly one row has selectedIndex above 0. None gives
        // null, and a second such row returns null at once.
        CartoonClassSecond main = null;
        if (categoryList != null) {
            for (CateGoryClassParent category : categoryList) {
                if (category.selectedIndex > 0) {
                    if (main == null) {
                        main = category.mCateGoryClassChild.get(category.selectedIndex);
                    } else {
                        return null;
                    }
                }
            }
        }
        return main;
    }

    /**
     * 显示分类Fragment
     * @param categoryList
     */
    private void showCategoryFragment(List<CateGoryClassParent> categoryList) {
        String query = generateQueryString(categoryList);
        showCategoryFragment(query);
    }

    private void showCategoryFragment(String query) {
    	//LIST统计
    	LogUtil.addLog(LogId.频道.setChannelId(mChannelId), LogAction.view, LogTarget.create("3"), true);
        Bundle b = new Bundle();
        b.putString("channelId", ""
                + getActivity().getIntent().getIntExtra("channelId", 2));
        b.putString("query", query);
        showFragment(query, BaseCategoryFragment.class, b);
    }

    @Override
    public void onCategoryChanged(CateGoryClassParent category) {
        // Clearing mCurrentTabInfo lets updateTabSelection clear the tab when the filters match no
        // single class, even if a fixed tab was current.
        mCurrentTabInfo = null;
        // The fragment is rebuilt from every row's selection, not only the row that changed.
        showCategoryFragment(mCategoryList);
        updateTabSelection(mCategoryList);
    }

    @Override
    public void onCategoryWindowDismiss() {
    }

    @Override
    public void setCategoryReload()
    {
        // Triggered by the popup's reload view; the result comes back through response as
        // ACTION_GET_CATEGORIES.
        iCallBack.viewAction(ChannelScrollTabActivity.ACTION_GET_CATEGORIES, null);
        mLoadCategoryState = 1;
    }
}
