/*
 * Shows a list of goods fetched by MangouListInfoThread, with a header row showing how many goods
 * were loaded. initWidget wires the list, its header and the adapter, and fillData starts the
 * request. The thread replies through handle: message 60 carries the goods list, which refreshes
 * the adapter and the count and hides the loading layout, while 404 and 505 only re-enable
 * reloading. Tapping a goods row opens MangouInfoActivity with that row's commodity id.
 */
package com.android.zkyc.mss.mangou;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.zkyc.mss.activity.MangouInfoActivity;
import com.android.zkyc.mss.adapter.IAdapterCallBack;
import com.android.zkyc.mss.adapter.MangouGoodsAdapter;
import com.android.zkyc.mss.base.BaseFragment;
import com.android.zkyc.mss.jsonbean.MangouGoodsInfo;
import com.android.zkyc.mss.thread.MangouListInfoThread;
import com.minolio.mss.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class MangouFragment extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener, IAdapterCallBack {

	private View layout;
	private List<MangouGoodsInfo> mList;
	private boolean isNeedReload = true;
	private ImageView mImg_load;
	private LinearLayout mLoad_layout;
	private TextView mTv_load;
	private ListView mangouListView;
	private MangouGoodsAdapter<MangouGoodsInfo> mangoGoodAdapter;
	private TextView tv_count;
	
	@Override
	protected int setFragmentViewId() {
		return R.layout.mangou_fragment;
	}
	
	@Override
	public void initWidget() {
		mImg_load = (ImageView)getView(R.id.img_load);
		mTv_load = (TextView)getView(R.id.tv_load_tishi);
		mLoad_layout = (LinearLayout)getView(R.id.original_loading_layout);
		mangouListView = (ListView) getView(R.id.lv_mangou);
		// The header is inflated without a parent and added before setAdapter. It occupies list
		// position 0, which shifts every goods row down by one.
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vItem = mInflater.inflate(R.layout.mangou_listview_head, null);
		tv_count = (TextView) vItem.findViewById(R.id.tv_count);
		mangouListView.addHeaderView(vItem);
		mangouListView.setOnItemClickListener(this);
		// The adapter starts with whatever mList holds and is refilled by setDateChange when
		// message 60 arrives.
		mangoGoodAdapter = new MangouGoodsAdapter<MangouGoodsInfo>(getActivity(),mList, this);
		mangouListView.setAdapter(mangoGoodAdapter);
	}

	@Override
	protected void initLinsener() {
		
	}

	@Override
	protected void fillData() {
		
		// Requests page 1 with "num" set to 100; the result is posted to handle.
		MangouListInfoThread task = new MangouListInfoThread(handle);
		task.setId("num", 100);
		task.setId("page", 1);
		task.start();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_load:// 刷新按钮
			// The flag blocks repeated taps while a load is running and is set again only by a 404
			// or 505 reply.
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(R.string.netstate2);
				fillData();
			}
			break;
		}
	}

	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 404:
			case 505:
				isNeedReload = true;
				break;
			case 60:
				// If the message carries null, the adapter still receives it, the count text is
				// left unchanged, and the loading layout is hidden anyway.
				mList = (ArrayList<MangouGoodsInfo>) msg.obj;
				mangoGoodAdapter.setDateChange(mList);
				if (mList != null) {
					// Prefixing "" turns the count into a String; passing the int itself would
					// make setText look it up as a resource id.
					tv_count.setText("" + mList.size());
				}
				mLoad_layout.setVisibility(View.GONE);
				break;
			}

		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// position 0 is the list header
		if(arg2 != 0){
			Intent intent = new Intent(getActivity(),
					MangouInfoActivity.class);
			// The ListView's own adapter is used because it covers the header, so the row position
			// maps directly; position 1 gives the first goods item.
			String goodsId = ((MangouGoodsInfo) mangouListView.getAdapter().getItem(arg2)).commodity_id;
			intent.putExtra("goodsId", goodsId);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		if (mList != null) {
			mList.removeAll(mList);
			mList = null;
		}
		layout = null;
		// The Handler is dropped here, after the loaded list has been emptied.
		handle = null;
		super.onDestroy();
	}

	@Override
	public void adapterCallBack(Object object, View viewId, int positon) {
		
	}
	
}
