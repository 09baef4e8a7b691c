/*
 * Shows the rights of the user's VIP level. Creating the view binds mTitle and mInfo and starts
 * VipQueryThread, whose result arrives at handle as a VipQueryBean. onDestroyView unbinds, nulling
 * both fields; handle checks them, so a late reply after the view is gone is ignored. The renewal
 * link opens the purchase screen.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.zkyc.mss.bean.VipQueryBean;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.VipQueryThread;
import com.minolio.mss.R;

@SuppressLint("HandlerLeak")
public class UserVipDetail2Fragment extends Fragment  {

	private TextView vipInfo;
	@Bind(R.id.title)
	TextView mTitle;
	@Bind(R.id.info)
	TextView mInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.user_vip_detaile_2_fragment,
				null);
		ButterKnife.bind(this, layout);

		// 会员特权接口
		VipQueryThread task1 = new VipQueryThread(handle);
		// Reads user_id and token from LoginReturnData.data, so a login must have filled it.
		task1.setParam("user_id", LoginReturnData.data.user_id);
		task1.setParam("token", LoginReturnData.token);
		task1.start();

		return layout;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
	}

	/**
	 * 
	 * 跳转到购买会员的界面
	 * 
	 */
	@OnClick(R.id.tv_vip_renewal)
	public void onClick() {
		Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
		// type 11 with the buy_vip title, the same extras as UserVipDetailFragment's renewal link.
		intent.putExtra("title", R.string.buy_vip);
		intent.putExtra("type", 11);
		((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
	}
	
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (mTitle == null || mInfo == null) {
				return;
			}
			switch (msg.what) {
			case 100:
				
				VipQueryBean bean = (VipQueryBean) msg.obj;
				// The title reads as the level name followed by "权益:", with the rights text below.
				mTitle.setText(bean.getData().getName()+"权益:");
				mInfo.setText(bean.getData().getDescribe());

				break;

			}
		};
	};

	
}
