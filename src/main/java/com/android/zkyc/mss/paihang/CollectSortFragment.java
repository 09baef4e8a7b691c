/*
 * Shows one ranking list inside a pull-to-refresh layout, fetched ten items per page through
 * ComicRankThread with request id 27. The background thread posts to handle, which merges each
 * page into collectList and builds the adapter on the first non-empty page. Errors switch the
 * loading panel to a tap-to-retry state. mPage, data and isRefreshMore are shared between the pull
 * callbacks and the handler, and they decide which page is requested and where its rows go.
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

public class CollectSortFragment extends Fragment implements AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnPullListener, View.OnClickListener {
	private RelativeLayout layout;
	private TextView mTv_tishi;
	private PullableListView mLv_popul;
	private LinearLayout mLoading;
	private ImageView mImg_load;

	private PullToRefreshLayout pull_layout;
	/**
	 * isRefreshMore picks where the next page's rows go (true prepends); isNeedReload is set by a
	 * failed load and gates the retry tap.
	 */
	private boolean isRefreshMore,isNeedReload;
	private ArrayList<HotRankBean.HotRankList> collectList = new ArrayList<HotRankBean.HotRankList>();
	/**
	 * Last page response; its all_page caps onLoadMore.
	 */
	HotRankBean.HotRankDataBean data;
	private int mPage = 1;
	HotRankAdapter newAdapter = null;

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		F.out("PopularSortFragment  onCreateView()");
		// The root view is kept across view recreation so the rows and page state survive; only
		// the first creation triggers a load.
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
		// Results arrive on handle as what 27 on success, or as 404 or 505 on failure.
		ComicRankThread task = new ComicRankThread(handle, 27);
		task.setID("num", 10);
		task.setID("page", page);
		task.start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), ComicDetailActivity.class);
		intent.putExtra("content_id", collectList.get(position).opus_id);
		intent.putExtra("imgurl", collectList.get(position).getCover_image());
		intent.putExtra("title", collectList.get(position).opus_name);
		intent.putExtra("info", collectList.get(position).opus_des);
		((TabsActivity) getActivity()).startActivity(intent, false);
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// collectList is null after onDestroy, so messages still queued at that point are
			// dropped.
			if (collectList == null) {
				return;
			}
			switch (msg.what) {
			case 27:
				data = (HotRankBean.HotRankDataBean) msg.obj;
				if (!isRefreshMore) {
					collectList.addAll(data.list);
					pull_layout.loadmoreFinish(0);
				} else {
					collectList.addAll(0, data.list);
					pull_layout.refreshFinish(0);
				}
				// If the first reply is empty, no adapter is made and the loading panel stays
				// visible.
				if (newAdapter == null && collectList.size() > 0) {
					newAdapter = new HotRankAdapter(getActivity(), 27, collectList);
					mLv_popul.setAdapter(newAdapter);
					mLv_popul.setOnItemClickListener(CollectSortFragment.this);
					mLoading.setVisibility(View.GONE);
				} else if (newAdapter != null) {
					newAdapter.setDataChange(collectList);
				}
				break;
			case 404:
			case 505:
				// Undoes the increment made in onLoadMore; the check keeps mPage from going below
				// 1 when the first page fails.
				if (mPage > 1) {
					mPage--;
					pull_layout.loadmoreFinish(1);
				}
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_tishi.setText(getResources().getText(R.string.netstate1));
				break;
			}
		}
	};

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = true;
		// A pull-down requests nothing; it only closes the refresh with state 2 and leaves
		// isRefreshMore set.
		pull_layout.refreshFinish(2);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		isRefreshMore = false;
		// The page counter only moves once a reply has arrived.
		if (data != null) {
			mPage++;
		}
		// Example: all_page 3 with mPage just raised to 4 gives 4 > 3, so loading ends with no
		// request.
		if (data == null || mPage > data.all_page) {
			pull_layout.loadmoreFinish(2);
		} else {
			loadData(mPage);
		}
	}

	@Override
	public void onDestroy() {
		// Emptying and nulling the list makes handle ignore late replies.
		collectList.removeAll(collectList);
		collectList = null;
		layout = null;
		handle = null;
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:
			if (isNeedReload) {
				// Clearing the flag first means repeated taps send only one request until the next
				// failure.
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_tishi.setText(getResources().getText(R.string.netstate2));
				loadData(mPage);
			}
			break;
		}
	}
}
