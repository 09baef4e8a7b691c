/*
 * Shows a channel's items as a paged, scroll-loading grid list, with a no-data image when the
 * first page is empty. The reload listener sets the loading state and sends action 20002 through
 * iCallBack with the channel id and Constants.sQueryConditionString. The reply comes back to
 * response, and a successful first page builds a fresh adapter in initListView. That adapter's
 * scroll listener is registered with action 10001, so each further page arrives as a 10001
 * response and addScrollData appends it. Both paths overwrite or append the shared fields list,
 * loadedItems, totalNum and totalPage.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.BaseCategoryFragment;
import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.adapter.BaseListViewForGridViewAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.melvenia.common.Constants;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

public class BaseCategoryView extends BaseView {
    private CustomScrollLoadListView mListViewForGridView;
    private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
    private int totalNum = 0;
    private int totalPage = 1;
    private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
    private ArrayList<CartoonItem> loadedItems = new ArrayList<CartoonItem>();
    public static String queryName = null;//正文查询的关键字,默认不查询
    public static int pageSize = 0;


    private int mChannelId;

    /**
     * Stores the channel id, which the reload request and each adapter built in initListView read
     * later.
     */
    public BaseCategoryView(Context mContext, ICallBack iCallBack, BaseCategoryFragment mFragment, int channelId) {
        super(mContext, iCallBack);
        mChannelId = channelId;

    }

    /**
     * @param channelId the channelId to set
     */
    public void setChannelId(int channelId) {
        // Affects only later reload requests and adapters; an adapter already built keeps the int
        // value it was given.
        this.mChannelId = channelId;
    }

    @Override
    protected View.OnClickListener getReloadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setState(STATE_LOADING);
                // The channel id is sent as text together with the shared query condition and two
                // fixed string values; response handles the reply under the same action id 20002.
                String[] params = {String.valueOf(mChannelId), Constants.sQueryConditionString, "1", "12"};
                iCallBack.viewAction(20002, params);
            }
        };
    }

    @Override
    protected void setTitle() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_category_view;
    }

    @Override
    protected void findViews() {
        mListViewForGridView = (CustomScrollLoadListView) findViewById(R.id.history_gridview);
        setNoDataImage(R.mipmap.empty_baoyue);
        setNoDataText(R.string.txt_no_data);
        bindNoDataLayout(mListViewForGridView);
    }

    @Override
    protected void setListensers() {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void response(int actionId, ResponseBean responseBean) {
        // Routes replies by action id: 20002 is the first page from the reload request, and 10001
        // is a further page requested by the list's scroll listener.
        switch (actionId) {
            case 20002:
                initCategoryView(responseBean);
                break;
            case 10001:
                addScrollData(responseBean);
                break;
            default:
                break;
        }
    }

    private void initCategoryView(ResponseBean<BaseListBean> responseBean) {
        // An isSuccess of 0 marks a successful reply. Anything else, or a null reply, leads to
        // STATE_ERROR with the no-data layout hidden, so only the error state shows.
        if (null != responseBean && responseBean.isSuccess == 0) {


            BaseListBean<CartoonItem> mBasePagingBean = responseBean.result;

            if (mBasePagingBean != null) {
                list = mBasePagingBean.list;
                if (list != null && list.size() > 0) {
                    // loadedItems is only ever appended to and nothing in this class clears it, so
                    // each reload adds its first page again.
                    loadedItems.addAll(list);
                    // Totals are copied before initListView because it passes them on to the list.
                    totalNum = mBasePagingBean.sumLine;
                    totalPage = mBasePagingBean.sumPage;
                    initListView(list);
                    setIsInitEnd(true);
                    setState(STATE_COMPLETED);
                    hideNodataLayout();
                } else {
                    // A successful reply with a null or empty list still counts as finished
                    // loading: the view completes and shows the no-data layout instead of an
                    // error.
                    setIsInitEnd(true);
                    setState(STATE_COMPLETED);
                    showNodataLayout();
                }
            } else {
                setIsInitEnd(true);
                setState(STATE_COMPLETED);
                showNodataLayout();

            }
        } else {
            setState(STATE_ERROR);
            hideNodataLayout();
        }
    }

    @SuppressWarnings("rawtypes")
    private void addScrollData(ResponseBean<BaseListBean> responseBean) {
        BaseListBean<CartoonItem> mBasePagingBean;
        if (null != responseBean && responseBean.isSuccess == 0) {
            if (responseBean.result != null) {
                mBasePagingBean = responseBean.result;
                if (mBasePagingBean != null) {
                    list = mBasePagingBean.list;
                    if (list != null && list.size() > 0) {
                        loadedItems.addAll(list);
                        // Only a non-empty page is added. An empty or missing page, or a failed
                        // reply, calls handleFailure on the list instead.
                        mListViewForGridView.handleSuccessAndAddData(list);
                    } else {
                        mListViewForGridView.handleFailure();
                    }
                } else {
                    mListViewForGridView.handleFailure();
                }
            } else {
                mListViewForGridView.handleFailure();
            }

        } else {
            mListViewForGridView.handleFailure();
        }
    }

    private void initListView(ArrayList<CartoonItem> list) {

        // A new adapter is built on every successful first-page reply, so a reload replaces the
        // list's contents instead of adding to them; it takes the channel id current at this
        // moment.
        listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(
                mContext, list, 3, 20004, iCallBack, mChannelId);
        mListViewForGridView.setAdapter(listViewForGridViewAdapter);
        // Registers action 10001 for page requests raised while scrolling, matching the case
        // handled in response.
        mListViewForGridView.setOnScrollListener(iCallBack, listViewForGridViewAdapter, false, 10001);
        mListViewForGridView.setTotalNumber(totalNum);
        mListViewForGridView.setTotalPageNumber(totalPage);

    }

    /**
     * Changes only the no-data layout's visibility and leaves rlContent as it is.
     */
    public void hideNodataLayout() {
        getNoDataLayout().setVisibility(View.GONE);
    }

    private void showNodataLayout() {
        // The main content area is hidden first so the empty list does not show beneath the
        // no-data layout.
        rlContent.setVisibility(View.GONE);
        getNoDataLayout().setVisibility(View.VISIBLE);
    }
}
