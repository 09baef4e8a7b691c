/*
 * Singleton that copies the WeChat parameters of a server order into a PayReq and sends it,
 * creating and registering an IWXAPI for that order's appid on each call.
 */
package com.minolio.mss.third;

import android.content.Context;

import com.minolio.mss.thread.WXPayInfoBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 微信支付: 把服务器下单返回的参数 (appid, partnerid, prepayid, package, noncestr, timestamp, sign)
 * 交给微信。支付结果由微信回到应用时给出; 这里只知道微信是否接下了请求。
 */
public class WXPay {

	private static WXPay instance;

	public static synchronized WXPay getInstance() {
		if (instance == null) {
			instance = new WXPay();
		}
		return instance;
	}

	/**
	 * @return 微信接下支付请求时为 true; 无法调起微信 (未安装等) 时为 false, 即未支付
	 */
	public boolean pay(Context context, WXPayInfoBean bean) {
		// Requires getData and getValues to be non-null; a missing key leaves the matching request
		// field null.
		Map<String, String> values = bean.getData().getValues();
		String appId = values.get("appid");
		IWXAPI api = WXAPIFactory.createWXAPI(context, appId, false);
		api.registerApp(appId);
		PayReq req = new PayReq();
		req.appId = appId;
		req.partnerId = values.get("partnerid");
		req.prepayId = values.get("prepayid");
		req.packageValue = values.get("package");
		req.nonceStr = values.get("noncestr");
		req.timeStamp = values.get("timestamp");
		req.sign = values.get("sign");
		return api.sendReq(req);
	}
}
