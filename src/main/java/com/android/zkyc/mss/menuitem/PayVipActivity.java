/*
 * Lets the user pay for a VIP period, by one of three methods picked in a radio group. The title,
 * months and price arrive as intent extras. onCreate fills the labels from the static
 * LoginReturnData and registers this activity with the shared ErdoPay instance as its pay
 * callback. The radio listener sets PayID and the pay button dispatches on it in onClick.
 * onPayResult refreshes user info and closes the screen on success, and onStart refreshes it each
 * time the screen becomes visible.
 */
package com.android.zkyc.mss.menuitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.minolio.mss.R;
import com.minolio.mss.third.ErdoPay;

public class PayVipActivity extends FatherActivity implements RadioGroup.OnCheckedChangeListener, ErdoPay.IErdoPayCallback {

	private ErdoPay erdoPay;

	private CustomProgressDialog waitDialog;

	private TextView tv_vipmoney;

	private String money;

	private Button btn_pay;

	/**
	 * Selected method, 1, 2 or 3; it starts at 1, so the first branch of onClick runs if the group
	 * never reports a change.
	 */
	private int PayID = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_vip);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		String moths = intent.getStringExtra("months");
		money = intent.getStringExtra("money");
		TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
		TextView tv_username = (TextView) findViewById(R.id.tv_user_name);
		TextView tv_usercount = (TextView) findViewById(R.id.tv_user_count);
		TextView tv_vipmonths = (TextView) findViewById(R.id.tv_vip_months);
		tv_vipmoney = (TextView) findViewById(R.id.tv_vip_money);
		tv_title.setText(title);
		tv_username.setText(LoginReturnData.data.nickname);
		tv_usercount.setText(LoginReturnData.data.mx_coin + "金币");
		tv_vipmonths.setText(moths + "个月");
		tv_vipmoney.setText(money + "元");

		RadioGroup mGroup = (RadioGroup) findViewById(R.id.radioGroup_vip);
		mGroup.setOnCheckedChangeListener(this);

		btn_pay = (Button) findViewById(R.id.btn_pay_vip);
		erdoPay = ErdoPay.getInstance();
		erdoPay.InitErdoPay(this, this);

	}

	@Override
	protected void onStart() {
		// Closes the wait dialog that onClick shows for method 1 once the activity is visible
		// again; it is null until that branch first runs.
		if (waitDialog != null)
			waitDialog.dismiss();
		GetUserInfoThread getinfo = new GetUserInfoThread(this);
		getinfo.setID("user_id", LoginReturnData.data.user_id);
		getinfo.setID("token", LoginReturnData.token);
		getinfo.start();
		super.onStart();
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		// Other ids leave PayID unchanged.
		switch (arg1) {
		case R.id.radio_weixin_pay:
			PayID = 1;
			break;
		case R.id.radio_zhifubao_pay:
			PayID = 2;
			break;
		case R.id.radio_xinbi_pay:
			PayID = 3;
			break;
		}
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		case R.id.btn_pay_vip:
			if (PayID == 1) {
				waitDialog = CustomProgressDialog.createDialog(this);
				waitDialog.show();
				erdoPay.wxPayVip(LoginReturnData.data.user_id,LoginReturnData.token, money);
			} else if (PayID == 2) {
				erdoPay.aliPayVip(LoginReturnData.data.user_id,LoginReturnData.token, money);
			} else if (PayID == 3) {
				// Converts the price to coins at 100 per unit, truncating: "12.5" gives 1250 and
				// "0.015" gives 1; a null or non-numeric money throws here.
				int mxb = (int) (100 * Double.parseDouble(money));
				// The price label switches to the coin amount before the balance check, so it
				// still shows coins after a refusal.
				tv_vipmoney.setText(mxb + "金币");
				if (LoginReturnData.data.mx_coin < mxb) {
					T.showShort(this, "金币余额不足");
					return;
				}
				erdoPay.xinBiPayVip(LoginReturnData.data.user_id,LoginReturnData.token, mxb);
			}
			break;
		}

	}

	@Override
	public void onPayResult(int arg0, String arg1) {
		// Codes 2012 and 1 are handled alike: refresh user info, report success and close; any
		// other code is ignored.
		switch (arg0) {
		case 2012:
			GetUserInfoThread getinfo = new GetUserInfoThread(this);
			getinfo.setID("user_id", LoginReturnData.data.user_id);
			getinfo.setID("token", LoginReturnData.token);
			getinfo.start();
			T.showShort(this, "支付成功");
			finish();
			break;
		case 1:
			GetUserInfoThread getinfo2 = new GetUserInfoThread(this);
			getinfo2.setID("user_id", LoginReturnData.data.user_id);
			getinfo2.setID("token", LoginReturnData.token);
			getinfo2.start();
			T.showShort(this, "支付成功");
			finish();
			break;

		default:
			break;
		}

	}
}
