/*
 * List view that loads data page by page as the user scrolls, with a footer that shows loading,
 * failed or end. setOnScrollListener stores the adapter, host callback and action id. When the
 * last rows come into view and canLoad is true, asyncLoadData asks the host to load the next page
 * number. The host must answer with handleSuccessAndAddData or handleSuccess, or with
 * handleFailure. canLoad stays false until one of these runs, so scrolling cannot stack up
 * requests. setAdapter starts paging at page 1, and resetParams clears the list and zeroes all
 * counters for a fresh query.
 */
package com.melvenia.app.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvenia.android.view.adapter.BaseListViewAdapter;
import com.brinevik.android.R;
import com.brinevik.framwork.ICallBack;

import java.util.ArrayList;

public class CustomScrollLoadListView extends ListView implements ICustomScrollLoadView {
	private String TAG = "CustomScrollLoadListView";
	/**
	 * Measured in list rows: setTotalNumber converts an item total into grid rows when the adapter
	 * shows several items per row.
	 */
	private int totalNumber = 0; // 总条数
	private int currentTotalNumber = 0; // 当前条数
	private int totalPage = 1; // 总页数
	private BaseListViewAdapter adapter; // 适配器
	/**
	 * False while a request is pending, after the end is reached, and after a failure until the
	 * user taps retry.
	 */
	private boolean canLoad = true; // 是否可以加载
	/**
	 * Last loaded page; asyncLoadData(-1) requests this value plus one.
	 */
	private int currentPage = 0; // 当前页
	private View loadLayout;
	private View loadingView;
	private View loadFailView;
	private View loadEndView;
	/**
	 * When true, paging stops once currentPage reaches 10.
	 */
	private boolean isNumLimited = false; // 是否做了数量限制
	private boolean alawaysShowEndView = true; // 是否一直显示尾部
	private ICallBack callback = null;
	private Handler myHandler; // 加载结束时通过消息通知
	// 加载数据的action
	private int actionId;

	public CustomScrollLoadListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// 底部Loading页面
		loadLayout = LayoutInflater.from(context).inflate(R.layout.loading_footer, this, false);
		loadingView = loadLayout.findViewById(R.id.loading);
		loadFailView = loadLayout.findViewById(R.id.load_failed);
		loadEndView = loadLayout.findViewById(R.id.load_end);
		loadLayout.setVisibility(View.GONE);
		// 点击加载失败，再次加载数据
		loadFailView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadFailView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadEndView.setVisibility(View.GONE);
				asyncLoadData(-1);
			}
		});

		addFooterView(loadLayout);
	}
	public CustomScrollLoadListView(Context context) {
		this(context,null);
		
	}

	public CustomScrollLoadListView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	@Override
	public void setOnScrollListener(final ICallBack callback, final BaseListViewAdapter adapter,
			boolean isNumLimited, final int actionId) {
		this.adapter = adapter;
		this.isNumLimited = isNumLimited;
		this.actionId = actionId;
		this.callback = callback;
		// An empty adapter gets no scroll listener and loses its footer, so no paging happens for
		// that list.
		if (adapter.getCount() == 0) {
			removeFooterView();
		} else {
			setOnScrollListener(new OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
						int visibleItemCount, int totalItemCount) {
					// Fires once the second-to-last row is visible. Example: 20 data rows plus one
					// header and one footer make totalItemCount 22, so it fires when
					// firstVisibleItem + visibleItemCount reaches 21. The 20 data rows are then
					// compared with totalNumber.
					if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1
							&& canLoad) {
						if ((totalItemCount - getHeaderViewsCount() - getFooterViewsCount()) >= totalNumber) {// 已全部列出
							canLoad = false;
							showEndView();
						} else {
							loadLayout.setVisibility(View.VISIBLE);
							loadFailView.setVisibility(View.GONE);
							loadingView.setVisibility(View.VISIBLE);
							loadEndView.setVisibility(View.GONE);
							canLoad = false;
							asyncLoadData(-1);
						}
					}
				}
			});
		}
	}

	/**
	 * 设置用来处理消息的handler
	 */
	public void setHandler(Handler myHandler) {
		this.myHandler = myHandler;
	}

	public void setAlawaysShowEndView(boolean alawaysShowEndView) {
		this.alawaysShowEndView = alawaysShowEndView;
	}

	public void asyncLoadData(int currentPage) {
		// An argument of -1 continues from currentPage; any other value restarts at page 2.
		// Example: currentPage 3 sends "4".
		int pageNo = 1;
		switch (currentPage) {
		case -1://增加的页数
			pageNo = this.currentPage;
		}
		pageNo++;
		// callback is set only by setOnScrollListener, so that must be called before any load is
		// triggered.
		callback.viewAction(actionId, String.valueOf(pageNo));
	}

	@Override
	public void setTotalNumber(int totalNumber) {
		if (adapter != null) {
			int gridItemNum = adapter.getGridItemNum();
			// Rounds up to whole rows: 25 items with 2 per row give 13. A per-row count of 0 keeps
			// the raw total.
			if (gridItemNum != 0) {
				this.totalNumber = (totalNumber % gridItemNum == 0 ? totalNumber / gridItemNum
						: (totalNumber / gridItemNum) + 1);
			} else {
				this.totalNumber = totalNumber;
			}
		} else {
			this.totalNumber = totalNumber;
		}
	}
	
	@Override
	public void setTotalPageNumber(int totalPage){
		this.totalPage = totalPage;
		// A total of one page or fewer drops the footer at once.
		removeFooterView();
	}

	public void setCurrentTotalNumber(int currentTotalNumber) {
		this.currentTotalNumber = currentTotalNumber;
	}

	@Override
	public void handleSuccess() {
		canLoad = true;
		// The end is reached at the page-10 cap, at the last page, or when all rows are loaded.
		// The end footer appears only past page 0 or when alawaysShowEndView is set, and the
		// handler gets message 0. Otherwise the page advances and the footer hides.
		if ((isNumLimited && currentPage == 10) || currentPage >= totalPage
				|| currentTotalNumber >= totalNumber) {// 已达到最大值
			if (currentPage > 0 || alawaysShowEndView) {
				showEndView();
			}
			if (myHandler != null) {
				myHandler.sendEmptyMessage(0);
			}
			canLoad = false;
		} else {
			currentPage += 1;
			loadLayout.setVisibility(View.GONE);
		}
	}

	private void showEndView() {
		loadLayout.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.GONE);
		loadEndView.setVisibility(View.VISIBLE);
	}

	public void forceSetEnd() {
		// Making the total equal the loaded count forces handleSuccess into its end branch.
		this.totalNumber = currentTotalNumber;
		handleSuccess();
	}

	@Override
	public void handleSuccessAndAddData(ArrayList<?> datas) {
		addNewDatas(datas);
		this.handleSuccess();
	}

	@Override
	public void handleFailure() {
		// Scrolling cannot load again until the retry tap leads to another handleSuccess.
		canLoad = false;
		loadLayout.setVisibility(View.VISIBLE);
		loadFailView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		loadEndView.setVisibility(View.GONE);
	}

	/**
	 * 滚动加载时，添加新数据
	 */
	private void addNewDatas(ArrayList<?> datas) {
		if (datas != null) {
			adapter.addDatas(datas);
			adapter.notifyDataSetChanged();
			// The loaded count comes from the adapter after the append, not from the batch size.
			this.currentTotalNumber = adapter.getCount();
		}
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter != null) {
			this.currentTotalNumber = adapter.getCount();
			// Any adapter set here must be a BaseListViewAdapter, or the cast throws. currentPage
			// becomes 1 even when the adapter is null.
			this.adapter = (BaseListViewAdapter) adapter;
		}
		this.currentPage = 1;
	}

	private void removeFooterView() {
		// The footer is removed only for lists of at most one page that are wrapped with headers
		// or footers.
		if (getAdapter() != null && totalPage <= 1) {
			if (hasFooterView() && getAdapter() instanceof HeaderViewListAdapter) {
				removeFooterView(loadLayout);
				adapter.notifyDataSetChanged();
			}
		}
	}

	private boolean hasFooterView() {
		return getFooterViewsCount() == 1;
	}

	private int headerViewCount() {
		return getHeaderViewsCount();
	}

	@Override
	public void resetParams() {
		if (adapter != null && adapter.getList() != null) {
			// Clearing the list and re-setting the adapter refreshes the view; the counters below
			// then override what setAdapter set.
			adapter.getList().clear();
			setAdapter(adapter);
		}
		resetLoadingDialog();
		canLoad = true;
		// Until setTotalPageNumber is called again, a totalPage of 0 makes handleSuccess treat
		// every page as the last.
		totalPage = 0;
		totalNumber = 0;
		currentTotalNumber = 0;
		currentPage = 0;
	}

	/**
	 * 将底部加载视图置为初始状态
	 */
	private void resetLoadingDialog() {
		loadFailView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadEndView.setVisibility(View.GONE);
		// Re-adds the footer if removeFooterView took it away, so paging can show it again.
		if (getFooterViewsCount() == 0) {
			addFooterView(loadLayout);
		}
		loadLayout.setVisibility(View.GONE);
	}
	
	/**
	 * 设置本view的可见性，隐藏时同时隐藏正在显示的空视图
	 **/
	public void setMyVisibility(int visibility) {
		super.setVisibility(visibility);

		View emptyView = getEmptyView();
		if (emptyView != null) {
			// This only hides an empty view that is showing; making the list visible never shows
			// the empty view.
			if (emptyView.getVisibility() == View.VISIBLE && visibility != View.VISIBLE) {
				emptyView.setVisibility(visibility);
			}
		}
	}
}
