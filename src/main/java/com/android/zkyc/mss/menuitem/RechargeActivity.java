/*
 * Recharges the coin balance by the method whose payID and title arrive from the caller: method 1
 * picks an amount from a server list shown in a wheel, and methods 2 and 3 take a typed amount.
 * The handle field receives two background replies. One is refreshed user data, which updates
 * LoginReturnData and the balance label; the other is the amount list, which builds the wheel. The
 * money field holds what onClick passes to ErdoPay: the text watcher fills it from the edit box,
 * the wheel with a product id. onPayResult refreshes user data on success.
 */
package com.android.zkyc.mss.menuitem;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.zkyc.lib.utils.AppUtil;
import com.android.zkyc.mss.FatherActivity;
import com.android.zkyc.mss.adapter.JifeiAdapter;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.jsonbean.UserInfo;
import com.android.zkyc.mss.thread.GetAccountPointThread;
import com.android.zkyc.mss.thread.GetUserInfoThread;
import com.daltedor.androidprivate.utils.CustomProgressDialog;
import com.daltedor.androidprivate.utils.T;
import com.daltedor.wheelview.LoopView;
import com.daltedor.wheelview.OnItemSelectedListener;
import com.minolio.mss.R;
import com.minolio.mss.third.ErdoPay;

import java.util.ArrayList;
import java.util.List;

import net.sourceforge.simcpux.MD5;

/**
 * 充值界面
 * 
 */
public class RechargeActivity extends FatherActivity implements ErdoPay.IErdoPayCallback, OnItemSelectedListener {

	private JifeiAdapter adapter;

	private ErdoPay erdoPay;

	private Button btn_pay;

	private TextView tv_usercount;

	private TextView tv_xinbi;

	private EditText mEd_money;

	private TextView tv_tishi;
	private CustomProgressDialog waitDialog;

	private TextView tv_recharge;

	private String money;// 需要交的钱

	/**
	 * 1, 2 or 3 as RechargeFragment sends it; 0 when the extra is absent, and then the pay button
	 * does nothing.
	 */
	private int payID;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		payID = intent.getIntExtra("payID", 0);

		TextView tv_title = (TextView) findViewById(R.id.tv_activity_title);
		tv_title.setText(title);
		btn_pay = (Button) findViewById(R.id.btn_topay);
		btn_pay.setText(title);

		tv_tishi = (TextView) findViewById(R.id.tv_recharge_tishi);

		TextView tv_username = (TextView) findViewById(R.id.tv_user_name);

		// The literal text "null" counts as a missing nickname, so the mobile number is shown
		// instead.
		if (LoginReturnData.data.nickname != null && !LoginReturnData.data.nickname.equals("null")) {
			tv_username.setText(LoginReturnData.data.nickname);
		} else {
			tv_username.setText(LoginReturnData.data.mobile);
		}

		tv_usercount = (TextView) findViewById(R.id.tv_user_count);
		tv_recharge = (TextView) findViewById(R.id.tv_recharge_money);
		tv_xinbi = (TextView) findViewById(R.id.tv_recharge_count);
		mLayout_whell = (RelativeLayout) findViewById(R.id.layout_wheelview);
		mLinLayout = (LinearLayout) findViewById(R.id.linearLayout4);
		mEd_money = (EditText) findViewById(R.id.ed_recharge_money);

		mEd_money.addTextChangedListener(new TextWatcher() {


			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				try {
					String sdf = mEd_money.getText().toString().trim();
					// Index of the first dot, or -1 when there is none.
					int length = sdf.indexOf(".");
					if (length >= 0 ) {
						String SubString = sdf.substring(length);
						AppUtil.out("SubString="+SubString+"  money="+money);
						// SubString includes the dot, so more than two characters means two or
						// more decimals. For "3.45", money keeps "3.4", the hint shows and the
						// button is disabled; "3.4" passes unchanged.
						if (SubString.length()>2) {
							money=sdf.substring(0, length+2);
							tv_tishi.setVisibility(View.VISIBLE);
							btn_pay.setClickable(false);
						}else {
							money=sdf;
							btn_pay.setClickable(true);
							tv_tishi.setVisibility(View.INVISIBLE);
						}
					}else {
						money=sdf;
						btn_pay.setClickable(true);
					}
					// The parse turns "12" into "12.0", so the coin label shows 1200.0. Empty text
					// or a lone "." throws, the pay button is disabled until a valid amount is
					// typed, and the labels keep their old values.
					float i = Float.parseFloat(money);
					money = ""+i;
					tv_recharge.setText(i + "元");
					tv_xinbi.setText(100 * i + "个");
				} catch (NumberFormatException e) {
					btn_pay.setClickable(false);
				}
			}
		});

		erdoPay = ErdoPay.getInstance();
		erdoPay.InitErdoPay(this, this);
		// Only method 1 uses the wheel: it requests the amount list and hides the edit box, 8
		// being View.GONE.
		if (payID == 1) {
			LoadData();
			mEd_money.setVisibility(8);
			mLayout_whell.setVisibility(View.VISIBLE);
		}

	}

	Handler handle = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 29: {
				// what 29 carries refreshed user data, which replaces the static
				// LoginReturnData.data.
				LoginReturnData.data = (UserInfo.UserData) msg.obj;
				tv_usercount.setText("" + (LoginReturnData.data.mx_coin) + "金币");
				break;
			}
			case 49: {
				mobileAccoutPointList = (ArrayList<MobileAccountPointBean.PointList>) msg.obj;
				// A null or empty list leaves the wheel unbuilt and money unchanged.
				if (mobileAccoutPointList == null || mobileAccoutPointList.size() == 0) {
					return;
				}
				List<String> items = new ArrayList<String>();
				for (MobileAccountPointBean.PointList info : mobileAccoutPointList) {
					items.add(info.money);
				}
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
						android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				mLoopview = new LoopView(RechargeActivity.this);
				mLoopview.setListener(RechargeActivity.this);
				// Padding of 30% of the screen width on each side, for example 324 pixels per side
				// on a 1080-pixel-wide screen.
				mLoopview.setViewPadding((int) (AppUtil.SCREENWIDTH * 0.30), 0, (int) (AppUtil.SCREENWIDTH * 0.30), 0);
				mLoopview.setItems(items);
				// The wheel starts at index size/4, and money takes that entry's product id so
				// paying without scrolling matches the shown choice; 10 items start at index 2.
				mLoopview.setInitPosition(mobileAccoutPointList.size() / 4);
				mLoopview.setTextSize(20);
				mLayout_whell.addView(mLoopview, params);
				money = mobileAccoutPointList.get(mobileAccoutPointList.size() / 4).mobile_product_id;
				break;
			}
			}
		};
	};

	private LoopView mLoopview;

	private RelativeLayout mLayout_whell;

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the cached balance before the refresh started below completes.
		tv_usercount.setText("" + (LoginReturnData.data.mx_coin) + "金币");
		// 得到用户信息
		GetUserInfoThread getinfo = new GetUserInfoThread(handle, this);
		getinfo.setID("user_id", LoginReturnData.data.user_id);
		getinfo.setID("token", LoginReturnData.token);
		getinfo.start();

		// Closes the wait dialog shown for method 3 once the activity is visible again.
		if (waitDialog != null)
			waitDialog.dismiss();
	}

	@SuppressLint("HandlerLeak")
	private ArrayList<MobileAccountPointBean.PointList> mobileAccoutPointList;

	private LinearLayout mLinLayout;

	private void LoadData() {
		GetAccountPointThread accontPoint = new GetAccountPointThread(handle);
		accontPoint.start();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_finish:
			finish();
			break;
		case R.id.btn_topay:
			// money is decimal text for methods 2 and 3 but a product id for method 1.
			switch (payID) {
			case 1:
				// 话费
				erdoPay.pay(LoginReturnData.data.user_id,LoginReturnData.token, money);
				break;
			case 2:
				// 支付宝
				erdoPay.alipay(LoginReturnData.data.user_id,LoginReturnData.token, money);
				break;
			case 3:
				// 微信
				erdoPay.wxPay(LoginReturnData.data.user_id,LoginReturnData.token, money);
				waitDialog = CustomProgressDialog.createDialog(this);
				waitDialog.show();
				break;
			}

			break;
		}
	}

	@Override
	public void onPayResult(int arg0, String arg1) {
		AppUtil.out("pay callback info. code=" + arg0 + "msg=" + arg1);
		// Only code 1 counts as success; unlike PayVipActivity this screen stays open and shows
		// the refreshed balance.
		switch (arg0) {
		case 1:

			GetUserInfoThread getinfo = new GetUserInfoThread(handle, this);
			getinfo.setID("user_id", LoginReturnData.data.user_id);
			getinfo.setID("token", LoginReturnData.token);
			getinfo.start();
			T.showShort(this, "支付成功");
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemSelected(int arg0) {
		// arg0 indexes the same list the wheel items were built from, so positions match. The
		// label shows the amount while money takes the product id.
		final MobileAccountPointBean.PointList info = mobileAccoutPointList.get(arg0);
		money = info.mobile_product_id;
		tv_recharge.setText(info.money + "元");
		// 100 coins per unit, shown as a float: "5" gives 500.0.
		float i = Float.parseFloat(info.money);
		tv_xinbi.setText(100 * i + "个");
	}

	/**
	 * 由 app_id + 毫秒组成的请求ID
	 * 
	 * @param app_id
	 * @return
	 */
	private String getRequestId(String app_id) {
		// The result is app_id with the current millisecond clock appended as decimal digits.
		String RequestId = app_id;
		{
			RequestId += System.currentTimeMillis();
		}
		return RequestId;
	}

	private String getSignature(String RequestID, String AppID, String AppKey, String PayCode, String Time, String StaffInfo) {
		// Joins the fields with "&", dropping StaffInfo and its separator when it is null or
		// empty. The joined bytes go through MD5.getMessageDigest, and that result's bytes are
		// Base64-encoded with DEFAULT flags, which end the output with a line break.
		String Signature = "";
		byte[] SwftRegStringb64 = null;
		if (StaffInfo != null && !StaffInfo.equals("")) {
			SwftRegStringb64 = Base64.encode(MD5.getMessageDigest((RequestID + "&" + AppID + "&" + AppKey + "&" + PayCode + "&" + Time + "&" + StaffInfo).getBytes()).getBytes(), Base64.DEFAULT);
		} else {
			SwftRegStringb64 = Base64.encode(MD5.getMessageDigest((RequestID + "&" + AppID + "&" + AppKey + "&" + PayCode + "&" + Time).getBytes()).getBytes(), Base64.DEFAULT);
		}
		if (SwftRegStringb64 != null) {
			Signature = new String(SwftRegStringb64);
		}
		return Signature;
	}

}
