/*
 * Shows the popularity ranking. Pages of ten come from ComicRankThread with request id 25 and land
 * in populList through handle, while the pull callbacks steer which page is fetched and where its
 * rows are placed. The adapter is built once, on the first non-empty reply, and later replies only
 * refresh it. A failed request shows a retry image that re-requests the current page on tap.
 */
package com.android.zkyc.mss.paihang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.mss.TabsActivity;
import com.android.zkyc.mss.adapter.HotRankAdapter;
import com.android.zkyc.mss.comicdetail.ComicDetailActivity;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.lib.utils.F;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

public class PopularSortFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnPullListener, View.OnClickListener {
	private RelativeLayout layout;
	private TextView mTv_tishi;
	private PullableListView mLv_popul;
	private LinearLayout mLoading;
	private ImageView mImg_load;

	private PullToRefreshLayout pull_layout;
	/**
	 * isRefreshMore set to true makes the next reply prepend; isNeedReload arms the retry tap
	 * after a failure.
	 */
	private boolean isRefreshMore, isNeedReload;
	private ArrayList<HotRankBean.HotRankList> populList = new ArrayList<HotRankBean.HotRankList>();
	/**
	 * Most recent reply; it is null until the first page arrives, which blocks load-more and page
	 * rollback.
	 */
	HotRankBean.HotRankDataBean data;
	private int mPage = 1;
	HotRankAdapter newAdapter = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		F.out("PopularSortFragment  onCreateView()");
		// Reusing the cached root view keeps the list and page state when the pager recreates the
		// view; the first page is fetched only once.
		if (layout == null) {
			layout = (RelativeLayout) inflater.inflate(R.layout.item_list_viewpager_fragmet, null);
			pull_layout = ((PullToRefreshLayout) layout.findViewById(R.id.refresh_layout));
			pull_layout.setOnPullListener(this);
			mLv_popul = (PullableListView) layout.findViewById(R.id.chanale_listview);
			mLoading = (LinearLayout) layout.findViewById(R.id.chanale_layout_loading);
			mImg_load = (ImageView) layout.findViewById(R.id.img_load);
			mImg_load.setOnClickListener(this);
			mTv_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
			mLv_popul.setVisibility(View.VISIBLE);

			mLoading.setVisibility(View.VISIBLE);
			loadData(mPage);
		} else {
			// 缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
			ViewGroup parent = (ViewGroup) layout.getParent();
			if (parent != null) {
				parent.removeView(layout);
			}
		}
		return layout;
	}

	private void loadData(int page) {
		// The handler gets what 25 with the page data, or 404 or 505 on failure.
		ComicRankThread task = new ComicRankThread(handle, 25);
		task.setID("num", 10);
		task.setID("page", page);
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", populList.get(position).opus_id);
		intent.putExtra("imgurl", populList.get(position).getCover_image());
		intent.putExtra("title", populList.get(position).opus_name);
		// Unlike the collect list, the item's count is passed on too.
		intent.putExtra("popul", populList.get(position).count);
		intent.putExtra("info", populList.get(position).opus_des);
		((TabsActivity) getActivity()).startActivity(intent, false);
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// populList is null once onDestroy has run, so replies queued after that are ignored.
			if (populList == null) {
				return;
			}
			switch (msg.what) {
			case 25:
				data = (HotRankBean.HotRankDataBean) msg.obj;
				// Load-more replies are appended; after a pull-down they go to the front.
				if (!isRefreshMore) {
					populList.addAll(data.list);
					pull_layout.loadmoreFinish(0);
				} else {
					populList.addAll(0, data.list);
					pull_layout.refreshFinish(0);
				}
				// An empty first page creates no adapter and leaves the loading panel shown.
				if (newAdapter == null && populList.size() > 0) {
					newAdapter = new HotRankAdapter(getActivity(), 25, populList);
					mLv_popul.setAdapter(newAdapter);
					mLv_popul.setOnItemClickListener(PopularSortFragment.this);

					mLoading.setVisibility(View.GONE);
				} else if (newAdapter != null) {
					newAdapter.setDataChange(populList);
				}
				break;
			case 404:
			case 505:
				isNeedReload = true;
				// Rolls back onLoadMore's increment, but only after a first page exists and
				// outside refresh mode, so a failed first load keeps mPage at 1. Example: page 3
				// fails and mPage returns to 2.
				if (data != null && !isRefreshMore) {
					mPage--;
					pull_layout.loadmoreFinish(1);
				}
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_tishi.setText(getResources().getText(R.string.netstate1));
				break;
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = true;
		// No request is made on pull-down; the refresh is closed at once with state 2.
		pull_layout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = false;
		if (data != null) {
			mPage++;
		}
		// Example: all_page 2 with mPage now 3 ends load-more without a request.
		if (data == null || mPage > data.all_page) {
			pull_layout.loadmoreFinish(2);
		} else {
			loadData(mPage);
		}
	}

	@Override
	public void onDestroy() {
		// Emptying and nulling the list is what lets the handler's null check drop late replies.
		populList.removeAll(populList);
		populList = null;
		layout = null;
		handle = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			if (isNeedReload) {
				// Resetting the flag first stops repeated taps from queueing extra requests.
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_tishi.setText(getResources().getText(R.string.netstate2));
				loadData(mPage);
			}
			break;
		}
	}
}
