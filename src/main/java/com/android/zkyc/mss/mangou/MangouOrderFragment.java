/*
 * Builds the order confirmation screen for one commodity and takes payment through Alipay or
 * WeChat Pay. fillData reads the arguments, shows the item, computes the total and starts a
 * background address fetch. Replies from the address and payment threads come back to the main
 * thread through the shared Handler handle. Both pay buttons require addressInfo to be set, either
 * by that fetch or by AddressActivity. The final WeChat Pay outcome arrives as a broadcast, so the
 * receiver registered in initWidget must stay registered until onDestroy.
 */
package com.android.zkyc.mss.mangou;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.Alipay;
import com.alipay.sdk.pay.demo.PayResult;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.base.BaseFragment;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.jsonbean.MangouCommodityDetailBean;
import com.android.zkyc.mss.jsonbean.MyAddressInfo;
import com.android.zkyc.mss.jsonbean.databean.AddressInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.mss.thread.MangouAliPayThread;
import com.android.zkyc.mss.thread.MangouWXPayThread;
import com.android.zkyc.mss.thread.MyAddressThread;
import com.gc.materialdesign.views.ButtonRectangle;
import com.gc.materialdesign.widgets.Dialog;
import com.gc.materialdesign.widgets.ProgressDialog;
import com.brinevik.android.utils.ListUtil;
import com.brinevik.android.utils.ToastUtil;
import com.daltedor.androidprivate.utils.L;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.minolio.mss.R;
import com.minolio.mss.third.WXPay;
import com.minolio.mss.thread.AliPayInfoBean;
import com.minolio.mss.thread.WXPayInfoBean;

import net.sourceforge.simcpux.T;

/**
 * 马勾商品订单详情
 */
@SuppressLint("InflateParams")
public class MangouOrderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private ScrollView content;
	private LinearLayout loading_layout;

	private RelativeLayout rl_address;
	private TextView tv_name;
	private TextView tv_mobile;
	private TextView tv_address;

	private ImageView iv_logo;
	private TextView tv_detail;
	private TextView tv_unit_price;
	private TextView tv_count;
	/**
	 * Kept as strings exactly as passed in the arguments; fillData parses them with
	 * Integer.valueOf and Double.valueOf, so a non-numeric value throws NumberFormatException.
	 */
	private String buyCount;
	private String priceSelect;

	private TextView tv_sum;
	/**
	 * Computed once in fillData and sent as the "money" parameter by both pay methods.
	 */
	private Double sum;
	private TextView tv_express;

	private TextView tv_account;

	private ButtonRectangle btn_alipay;
	private ButtonRectangle btn_WXpay;

	/**
	 * Null until the address thread or AddressActivity supplies one; while it is null, payByWx and
	 * payByAlipay only show a toast.
	 */
	private AddressInfo addressInfo;

	// 传过来的商品
	private MangouCommodityDetailBean mangouCommodityDetailBean;

	private BroadcastReceiver broadcastReceiver;

	private boolean isNeedReload = true;

	private LinearLayout mLoad_layout;// 错误显示
	private ImageView mImg_load;// 图片
	private TextView mTv_load;// 内容
	private ProgressDialog progressDialog = null;
	private Dialog dialog = null;

	private String size;

	private String stockSelect;

	private String term;

	/**
	 * The bundle must carry the keys read in fillData: term, size, priceSelect, buyCount and the
	 * parcelable mangouCommodityDetailBean.
	 */
	public static MangouOrderFragment getInstance(Bundle bundle) {
		MangouOrderFragment m = new MangouOrderFragment();
		m.setArguments(bundle);
		return m;
	}

	@Override
	protected int setFragmentViewId() {
		return R.layout.fragment_mangou_order;
	}

	@Override
	public void initWidget() {
		rl_address = (RelativeLayout) getView(R.id.rl_address);
		content = (ScrollView) getView(R.id.content);
		loading_layout = (LinearLayout) getView(R.id.loading_layout);

		tv_name = (TextView) getView(R.id.tv_name);
		tv_mobile = (TextView) getView(R.id.tv_mobile);
		tv_address = (TextView) getView(R.id.tv_address);

		iv_logo = (ImageView) getView(R.id.iv_logo);
		tv_detail = (TextView) getView(R.id.tv_detail);
		tv_unit_price = (TextView) getView(R.id.tv_unit_price);
		tv_count = (TextView) getView(R.id.tv_count);

		tv_sum = (TextView) getView(R.id.tv_sum);

		tv_express = (TextView) getView(R.id.tv_express);
		tv_account = (TextView) getView(R.id.tv_account);

		btn_alipay = (ButtonRectangle) getView(R.id.btn_alipay);
		btn_WXpay = (ButtonRectangle) getView(R.id.btn_WXpay);
		// Created once and reused by every getProcessDialog call.
		progressDialog = new ProgressDialog(getActivity(), "正在创建支付");
		// 监听广播消息
		broadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Any value other than "success", including a missing extra (null), is handled as
				// a failure.
				String state = intent.getStringExtra("wxpayState");
				F.out("ddddd" + state);
				if ("success".equals(state)) {
					paySuccess();
				} else {
					payFail();
				}
			}
		};
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.android.zkyc.mss.wxpay");
		// Registered on the activity, not the fragment; onDestroy unregisters it, so the two calls
		// must stay paired.
		getActivity().registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	protected void fillData() {
		term = getArguments().getString("term");
		size = getArguments().getString("size");
		priceSelect = getArguments().getString("priceSelect");
		buyCount = getArguments().getString("buyCount");
		mangouCommodityDetailBean = getArguments().getParcelable(
				"mangouCommodityDetailBean");
		tv_detail.setText("" + mangouCommodityDetailBean.data.title);
		tv_unit_price.setText("￥" + priceSelect);
		tv_count.setText("x" + buyCount);
		tv_account.setText("共" + buyCount + "件商品");

		// The express string is parsed as a float only to decide whether to show a shipping label;
		// a zero fee leaves tv_express untouched.
		if (Float.valueOf(mangouCommodityDetailBean.data.express) != 0) {
			tv_express.setText("快递￥" + mangouCommodityDetailBean.data.express);
		}
		Double sum1 = Double
				.valueOf(mangouCommodityDetailBean.data.sales_price)
				* Integer.valueOf(buyCount)
				+ Double.valueOf(mangouCommodityDetailBean.data.express);
		// Total is the selected price times the count plus express, e.g. priceSelect "12.5",
		// buyCount "2", express "6" gives 12.5*2+6 = 31.0, shown as "合计:31.0元".
		sum = Double.valueOf(priceSelect) * Integer.valueOf(buyCount)
				+ Double.valueOf(mangouCommodityDetailBean.data.express);
		tv_sum.setText("合计:" + sum + "元");
		// Uses the first cover image appended to UrlManager.IP; an empty cover_images list throws
		// IndexOutOfBoundsException.
		ImageLoader.getInstance().displayImage(
				UrlManager.IP
						+ mangouCommodityDetailBean.data.cover_images.get(0),
				iv_logo);

		// The address fetch only runs for a logged-in user; the swap from loading_layout to
		// content happens only when message 63 arrives.
		if (LoginReturnData.data != null) {
			MyAddressThread t = new MyAddressThread(handle);
			t.setParam("user_id", LoginReturnData.data.user_id);
			t.setParam("token", LoginReturnData.token);
			t.start();
		}
	}

	@Override
	protected void initLinsener() {
		btn_alipay.setOnClickListener(this);
		btn_WXpay.setOnClickListener(this);
		rl_address.setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	private void payFail() {
	}

	private void paySuccess() {
	}

	/**
	 * Expects a non-null AddressInfo and copies its three fields into the header.
	 */
	private void refreashAddress(AddressInfo addressInfo) {
		tv_name.setText(addressInfo.realname);
		tv_mobile.setText(addressInfo.mobile);
		tv_address.setText(addressInfo.address);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		Bundle bundle;
		switch (v.getId()) {

		// Passes the current address, possibly null, to AddressActivity; the chosen one comes back
		// in onActivityResult under GET_ADDRESS.
		case R.id.rl_address:
			bundle = new Bundle();
			intent = new Intent(getActivity(), AddressActivity.class);
			bundle.putParcelable("addressInfo", addressInfo);
			intent.putExtras(bundle);
			startActivityForResult(intent, GET_ADDRESS);
			break;
		case R.id.btn_alipay:
			payByAlipay();
			break;
		case R.id.btn_WXpay:

			payByWx();

			break;

		case R.id.img_load:
			if (isNeedReload) {
				isNeedReload = false;
				mImg_load.setImageResource(R.mipmap.ic_loading);
				mTv_load.setText(R.string.netstate2);

			}
			break;

		default:
			break;
		}

	}

	/**
	 * Request code for startActivityForResult. Its value equals the handler's message code 2000,
	 * but the two travel through separate channels.
	 */
	public static final int GET_ADDRESS = 2000;

	/**
	 * 微信支付接口
	 */
	private void payByWx() {
		if (addressInfo == null) {
			ToastUtil.displayToast("请完善您的售货地址");
		} else {
			// The dialog is shown before the thread starts and is dismissed after 3 seconds by
			// getProcessDialog, whatever the server replies.
			getProcessDialog();
			MangouWXPayThread t = new MangouWXPayThread(handle);
			t.setID("user_id", LoginReturnData.data.user_id);
			t.setID("token", LoginReturnData.token);
			t.setID("commodity_id",
					mangouCommodityDetailBean.data.commodity_id);
			t.setID("count", buyCount);

			t.setID("term", term);

			t.setID("size", size);
			// Sent as the decimal string of sum, e.g. "31.0".
			t.setID("money", "" + sum);

			t.start();
		}

	}

	/**
	 * 支付宝支付接口
	 */
	private void payByAlipay() {
		if (addressInfo == null) {
			ToastUtil.displayToast("请完善您的售货地址");
		} else {
			getProcessDialog();
			MangouAliPayThread t = new MangouAliPayThread(handle);
			t.setID("user_id", LoginReturnData.data.user_id);
			t.setID("token", LoginReturnData.token);
			t.setID("commodity_id",
					mangouCommodityDetailBean.data.commodity_id);
			t.setID("count", buyCount);
			t.setID("term", term);
			t.setID("size", size);
			t.setID("money", "" + sum);

			t.start();
		}

	}

	/**
	 * Message what values that the handler treats as an Alipay SDK result string.
	 */
	public static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	@SuppressLint("HandlerLeak")
	Handler handle = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Address list reply; the first entry becomes the default delivery address, and an
			// empty list leaves addressInfo unchanged.
			case 63:
				loading_layout.setVisibility(View.GONE);
				content.setVisibility(View.VISIBLE);
				MyAddressInfo myAddressAddInfo = (MyAddressInfo) msg.obj;
				if (!ListUtil.isEmpty(myAddressAddInfo.data)) {
					addressInfo = myAddressAddInfo.data.get(0);
					refreashAddress(addressInfo);
				}
				break;

			case SDK_PAY_FLAG: {
				// Status "9000" counts as paid and "8000" as still being confirmed; every other
				// status is reported as cancelled.
				PayResult payResult = new PayResult((String) msg.obj);

				String resultInfo = payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					paySuccess();
				} else if (TextUtils.equals(resultStatus, "8000")) {
					T.showShort(getActivity(), "支付结果确认中");
				} else {
					T.showShort(getActivity(), "取消支付");
					payFail();
				}
				break;
			}
			// WeChat order reply. Code 2000 with non-null values opens WeChat Pay, whose outcome
			// later arrives through the broadcast receiver rather than this handler.
			case 1020:
				WXPayInfoBean b = (WXPayInfoBean) msg.obj;
				L.e("dfdsfd" + b);
				if (b.getCode() == 2000) {
					if (b.getData().getValues() != null) {
						WXPay.getInstance().pay(MangouOrderFragment.this.getActivity(), b);
					}
					L.e("dfdsfd");

				} else {

					Toast.makeText(MangouOrderFragment.this.getActivity(),
							b.getInfo(), Toast.LENGTH_SHORT).show();
				}
				break;

			// Sent by the getProcessDialog timer to close the progress dialog.
			case 222:
				progressDialog.dismiss();

				break;

			// Alipay order reply. The sign is handed to the SDK together with handle, so the
			// payment result returns here as SDK_PAY_FLAG.
			case 2000:
				AliPayInfoBean aib = (AliPayInfoBean) msg.obj;
				if (aib.code == 2000) {

					Alipay.getInstance().pay(aib.data.sign, handle,
							getActivity());
					break;
				} else {
					Toast.makeText(MangouOrderFragment.this.getActivity(),
							aib.info, Toast.LENGTH_SHORT).show();
					break;
				}
			default:
				break;
			}
		};
	};

	/**
	 * Shows the progress dialog and, on a separate thread, sleeps 3 seconds and then posts message
	 * 222 to close it.
	 */
	private void getProcessDialog() {

		progressDialog.show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3000);
					// Reads the field once so the null check and the send use the same reference;
					// after onDestroy sets handle to null, the message is skipped.
					Handler h = handle;
					if (h != null) {
						h.sendEmptyMessage(222);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GET_ADDRESS:
			// data is null when the address screen returns without a result, which keeps the
			// previous address; resultCode is not checked.
			if (data != null) {
				addressInfo = (AddressInfo) data.getExtras().getParcelable(
						"addressInfo");
				refreashAddress(addressInfo);

			}
			break;
		}

	}

	@Override
	public void onDestroy() {
		// Nulling handle lets the dialog timer skip its message; the receiver is removed here
		// because initWidget registered it on the activity.
		handle = null;
		getActivity().unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
