/*
 * Shows the VIP expiry date from the login data and fetches the privilege text with
 * ProcotolThread. The HTML reply arrives at handle and fills textView2. The renewal link opens
 * MenuItemDetailActivity with type 11.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.ProcotolThread;
import com.minolio.mss.R;

@SuppressLint("HandlerLeak")
public class UserVipDetailFragment extends Fragment implements OnClickListener {

	private TextView vipInfo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View layout = inflater.inflate(R.layout.user_vip_detaile_fragment,
				null);

		TextView mTv_vip_vaild;
				mTv_vip_vaild = (TextView) layout.findViewById(R.id.tv_vip_valid);
		
		TextView mTv_vip_renewal;
		mTv_vip_renewal = (TextView) layout.findViewById(R.id.tv_vip_renewal);
		mTv_vip_renewal.setOnClickListener(this);
	

		// vip_valid is printed as stored, followed by two spaces and "到期"; LoginReturnData.data
		// must already be set.
		mTv_vip_vaild.setText(LoginReturnData.data.vip_valid + "  到期");
		
				
		vipInfo = (TextView) layout.findViewById(R.id.textView2);

		ProcotolThread task1 = new ProcotolThread(handle);
		// Requests the VipPrivilege text; handle reacts only to message 50.
		task1.setParam("name", "VipPrivilege");
		task1.setParam("type", "base");
		task1.start();

		return layout;
	}

	/**
	 * 续费
	 */
	@Override
	public void onClick(View arg0) {

		// Same target and extras as the renewal link in UserVipDetail2Fragment.
		Intent intent = new Intent(getActivity(), MenuItemDetailActivity.class);
		intent.putExtra("title", R.string.buy_vip);
		intent.putExtra("type", 11);
		((MenuItemDetailActivity) getActivity()).startActivity(intent, false);

	}
	
	Handler handle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 50:

				// msg.obj is an HTML string, rendered as styled text rather than shown with its
				// tags.
				Spanned html = Html.fromHtml((String) msg.obj);

				vipInfo.setText(html);

				break;

			}
		};
	};

}
