/*
 * Lets the user choose a recharge method and forwards the choice to RechargeActivity. The radio
 * listener keeps mPayway, used as that screen's title, and payID in step. The next button sends
 * both as extras; a second button opens MenuItemDetailActivity with type 11. Both launches cast
 * the host to MenuItemDetailActivity to use its two-argument startActivity, so the fragment must
 * sit in that activity.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.minolio.mss.R;

public class RechargeFragment extends Fragment implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Matches the default payID 2, so pressing next without touching the radio group sends method
	 * 2 with its title.
	 */
	private String mPayway = "支付宝付费";
	
	private TextView mTvNow;
	private int payID = 2;
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.recharge_fragment, null);
		Button mBtn = (Button) layout.findViewById(R.id.btn_recharge_next);
		RadioGroup radiogroup = (RadioGroup) layout.findViewById(R.id.radioGroup1);
		mTvNow = (TextView) layout.findViewById(R.id.tv_now_xingbi);
		layout.findViewById(R.id.btn_go_to_open_vip).setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(this);
		mBtn.setOnClickListener(this);
		setData();
		return layout;
	}
	private void setData() {
		// The balance label is filled only for a logged-in user, and only when the view is
		// created.
		if (LoginReturnData.isLogin) {
			mTvNow.setText("当前:"+LoginReturnData.data.mx_coin+"金币");
		}
	}
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_recharge_next:// 下一步按钮
			Intent intent2 = new Intent(getActivity(), RechargeActivity.class);
			intent2.putExtra("title", mPayway);
			intent2.putExtra("payID", payID);
			((MenuItemDetailActivity) getActivity()).startActivity(intent2, false);
			break;
		case R.id.btn_go_to_open_vip:
			Intent intent=new Intent(getActivity(), MenuItemDetailActivity.class);
			// Sends the string resource id as an int extra, not the text itself.
			intent.putExtra("title", R.string.buy_vip);
			intent.putExtra("type", 11);
			((MenuItemDetailActivity) getActivity()).startActivity(intent, false);
			break;
		}
	}
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
		case R.id.radio_huafei:// 话费支付
			mPayway = "话费支付";
			payID = 1;
			break;
		case R.id.radio_zhifubao:// 支付宝
			mPayway = "支付宝付费";
			payID = 2;
			break;
		case R.id.radio_weixin:// 微信
			mPayway = "微信付费";
			payID = 3;
			break;
		}
	}

}
