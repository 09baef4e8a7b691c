/*
 * Shows a channel's items in a paged, scroll-loading grid list. The reload listener sets the
 * loading state and sends action 10000 with "1" through iCallBack. initLastView handles that
 * reply, sets up the list, and registers scroll requests under action 10002, whose replies
 * addScrollData appends. The adapter is created once and kept for the life of the view, and later
 * pages only add to it.
 */
package com.melvenia.android.base.view;

import android.content.Context;
import android.view.View;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.view.adapter.BaseListViewForGridViewAdapter;
import com.melvenia.app.view.CustomScrollLoadListView;
import com.brinevik.android.R;
import com.brinevik.framwork.BaseView;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

public class BaseLastView extends BaseView {
	private CustomScrollLoadListView mListViewForGridView;
	private BaseListViewForGridViewAdapter listViewForGridViewAdapter;
	/** 总记录数 */
	private int totalNum = 0;
	/** 总页数 */
	private int totalPage = 1;
	private ArrayList<CartoonItem> list = new ArrayList<CartoonItem>();
	private ArrayList<CartoonItem> loadedItems = new ArrayList<CartoonItem>();
    /**
     * 频道ID
     */
	private int mChannelId;
    public static int pageSize = 15;



	public BaseLastView(Context mContext) {
		super(mContext);
	}

	/**
	 * Stores the channel id passed to the adapter when it is first created; the one-argument
	 * constructor leaves it at 0.
	 */
	public BaseLastView(Context mContext, ICallBack iCallBack,int channelId) {
		super(mContext, iCallBack);
        mChannelId=channelId;
    }

	@Override
	protected int getLayoutId() {
		return R.layout.last_view;
	}

	@Override
	protected void findViews() {
		mListViewForGridView = (CustomScrollLoadListView) findViewById(R.id.history_gridview);

	}

	@Override
	protected void setListensers() {

	}
	/**
	 * 10000 is the first-page reply requested by the reload listener; 10002 is a further page
	 * requested by the list's scroll listener.
	 */
	@Override
	public void response(int actionId, ResponseBean responseBean) {
		switch (actionId) {
		case 10000:
			initLastView(responseBean);
			break;
		case 10002:
			addScrollData(responseBean);
			break;
		default:
			break;
		}
	}

	private void initLastView(ResponseBean<BaseListBean> responseBean) {
		if (null != responseBean && responseBean.isSuccess == 0) {
			BaseListBean<CartoonItem> mBasePagingBean = responseBean.result;
			if (mBasePagingBean != null) {
				list = mBasePagingBean.list;
				// A successful reply with a null or empty list is shown as the error state.
				if (list != null && list.size() > 0) {
					loadedItems.addAll(list);
					totalNum = mBasePagingBean.sumLine;
					totalPage = mBasePagingBean.sumPage;
					// Only the first successful reply builds the list. Later ones update the
					// totalNum and totalPage fields and loadedItems but do not pass them to the
					// list, and they only mark the view completed.
					if (!isInitEnd()) {
						initListView(list);
						setIsInitEnd(true);
					}
					setState(STATE_COMPLETED);
				} else {
					setState(STATE_ERROR);
				}
			}else{
				setState(STATE_ERROR);
			}
		} else {
			setState(STATE_ERROR);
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
						// loadedItems is only ever appended to; nothing in this class clears it.
						loadedItems.addAll(list);
						mListViewForGridView.handleSuccessAndAddData(list);
					} else {
						// An empty or missing page, or a failed reply, calls handleFailure on the
						// list.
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

	private void initListView(ArrayList<CartoonItem> list){
		// The adapter is built once from the first page with remarks shown; if it already exists,
		// it is reattached as is, with no new data set.
		if (listViewForGridViewAdapter==null) {
			listViewForGridViewAdapter = new BaseListViewForGridViewAdapter(mContext, list, 3, 10001,iCallBack,mChannelId);
			listViewForGridViewAdapter.setIsRemarkShow(true);
		}
		mListViewForGridView.setAdapter(listViewForGridViewAdapter);
		// Action 10002 here must match the case in response that calls addScrollData.
		mListViewForGridView.setOnScrollListener(iCallBack, listViewForGridViewAdapter, false, 10002);
		mListViewForGridView.setTotalNumber(totalNum);
		mListViewForGridView.setTotalPageNumber(totalPage);
	}
	@Override
	protected void setTitle() {
		
	}
	@Override
	protected View.OnClickListener getReloadListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setState(STATE_LOADING);
				iCallBack.viewAction(10000, "1");
				 
			}
		};
	}
}
