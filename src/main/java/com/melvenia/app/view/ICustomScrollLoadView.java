/*
 * Contract for a paged list: the owner registers a callback, adapter and action id, supplies item
 * and page totals, reports the outcome of each load, and can reset paging.
 */
package com.melvenia.app.view;

import com.melvenia.android.view.adapter.BaseListViewAdapter;
import com.brinevik.framwork.ICallBack;

import java.util.ArrayList;

/**
 * 滚动到底部自动加载下一页的列表
 */
public interface ICustomScrollLoadView {

	/** 滚动到底部时以actionId向callback请求下一页 */
	void setOnScrollListener(ICallBack callback, BaseListViewAdapter adapter, boolean isNumLimited, int actionId);

	void setTotalNumber(int totalNumber);

	void setTotalPageNumber(int totalPage);

	/** 加载成功 */
	void handleSuccess();

	/** 加载成功并追加数据 */
	void handleSuccessAndAddData(ArrayList<?> datas);

	/** 加载失败 */
	void handleFailure();

	/** 重置分页状态 */
	void resetParams();
}
