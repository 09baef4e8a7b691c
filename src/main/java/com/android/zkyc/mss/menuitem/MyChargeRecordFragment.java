/*
 * Lists the signed-in user's paid-coin records and adds one page per pull-up. loadData starts a
 * query task for page mPage with num 15 and hands it handle. Message 46 appends the returned
 * records to rechargeList and feeds them to the adapter, while 404 and 505 put the loading panel
 * into its fail state. onLoadMore and the fail-icon tap in onClick start a request only through
 * loadData, and mPage, data and isNeedReload carry state between these steps.
 */
package com.android.zkyc.mss.menuitem;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.zkyc.mss.adapter.ConsumerRecordAdapter;
import com.android.zkyc.mss.jsonbean.ConsumerRecordBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.RechargeRecordBean;
import com.android.zkyc.mss.thread.QueryRechargeRecordThread;
import com.daltedor.pulltorefresh.PullToRefreshLayout;
import com.daltedor.pulltorefresh.pullableview.PullableListView;
import com.minolio.mss.R;

import java.util.ArrayList;

/**
 * 我的付费记录
 */
public class MyChargeRecordFragment extends Fragment implements
		PullToRefreshLayout.OnPullListener, View.OnClickListener {

	private ConsumerRecordAdapter rechargeAdapter;
	private PullableListView mLv_charge_record;
	private PullToRefreshLayout pull_layout;
	private LinearLayout load_layout;
	private ImageView mImg_load;
	private TextView mTv_load_tishi;
	/**
	 * Set by a 404 or 505 reply and cleared by the next tap on the fail icon, so each failure
	 * allows one retry.
	 */
	private boolean isNeedReload;

	private int mPage = 1;
	/**
	 * Null until the first page arrives; the handler and onLoadMore use this to tell a first load
	 * from a paging load.
	 */
	private RechargeRecordBean.RechargeRecordData data;
	private TextView mTv_tishi;

	private ArrayList<ConsumerRecordBean> rechargeList = new ArrayList<ConsumerRecordBean>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.item_list_viewpager_fragmet,
				null);
		pull_layout = (PullToRefreshLayout) layout
				.findViewById(R.id.refresh_layout);
		pull_layout.setOnPullListener(this);
		pull_layout.setPullDownEnable(false);
		mLv_charge_record = (PullableListView) layout
				.findViewById(R.id.chanale_listview);
		mLv_charge_record.setVisibility(View.VISIBLE);

		mTv_tishi = (TextView) layout.findViewById(R.id.tv_tishi);
		load_layout = (LinearLayout) layout
				.findViewById(R.id.chanale_layout_loading);
		mImg_load = (ImageView) layout.findViewById(R.id.img_load);
		mImg_load.setOnClickListener(this);
		mTv_load_tishi = (TextView) layout.findViewById(R.id.tv_load_tishi);
		load_layout.setVisibility(View.VISIBLE);

		loadData();
		return layout;
	}

	private void loadData() {
		QueryRechargeRecordThread task = new QueryRechargeRecordThread(handle);
		task.setParameter("user_id", LoginReturnData.data.user_id);
		task.setParameter("token", LoginReturnData.token);
		task.setParameter("num", 15);
		task.setParameter("page", mPage);
		task.start();
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		switch (viewId) {
		case R.id.img_load:
			// The flag is cleared before loadData, so taps during the new request start no second
			// task.
			if (isNeedReload) {
				isNeedReload = false;
				loadData();
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load_tishi
						.setText(getResources().getText(R.string.netstate2));
			}
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// The page is advanced only when a next page exists. For example, with all_page 3, a
		// pull at page 3 leaves mPage 3, and the pull finishes without a request.
		// data stays null until the first page arrives, so paging waits for it.
		if (data != null && mPage < data.all_page) {
			mPage++;
			loadData();
		} else {
			pull_layout.loadmoreFinish(2);
		}
	}

	/**
	 * Built with the no-argument constructor, so handleMessage runs on the Looper of the thread
	 * that creates the fragment, and the view updates below happen there.
	 */
	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 46:
				data = (RechargeRecordBean.RechargeRecordData) msg.obj;
				ArrayList<RechargeRecordBean.RechargeRecordList> list = data.list;
				// Each record becomes one row, appended in arrival order; for mx_coin 50 the title
				// is 付费金币50个.
				for (RechargeRecordBean.RechargeRecordList bean : list) {
					String title = "付费金币" + bean.mx_coin + "个";
					rechargeList.add(new ConsumerRecordBean("", title,
							bean.insert_time));
				}

				if (rechargeList == null || rechargeList.size() == 0) {
					mTv_tishi.setText("暂无付费记录！");
					mTv_tishi.setVisibility(View.VISIBLE);
				} else {
					// The adapter is made once, on the first non-empty page, and later pages only
					// ask it to refresh from rechargeList.
					if (rechargeAdapter == null) {
						rechargeAdapter = new ConsumerRecordAdapter(
								getActivity(), rechargeList, 1);
						mLv_charge_record.setAdapter(rechargeAdapter);
					} else {
						rechargeAdapter.setDataChange(rechargeList);
					}
				}

				load_layout.setVisibility(View.GONE);
				pull_layout.loadmoreFinish(0);
				break;
			case 404:
			case 505:
				isNeedReload = true;
				mImg_load.setImageResource(R.mipmap.ic_load_fail);
				mTv_load_tishi.setText(R.string.netstate1);
				// Only a failed paging load has data set; undoing onLoadMore's mPage++ makes the
				// next pull ask for the same page again.
				if (data != null) {
					mPage--;
					pull_layout.loadmoreFinish(1);
				}
				break;
			}
		}
	};
}
