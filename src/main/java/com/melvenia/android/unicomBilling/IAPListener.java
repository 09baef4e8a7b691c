/*
 * Listener for the Unicom SMS purchase SDK that turns each billing result into a 0 or 1 for the
 * registered payment callback.
 */
package com.melvenia.android.unicomBilling;

import com.melvenia.app.iface.IUnicomPaymentCallBack;

import java.util.HashMap;

import sms.purchasesdk.cartoon.OnSMSPurchaseListener;

/**
 * 联通短信支付SDK的监听：计费结果转给IUnicomPaymentCallBack(0成功，1失败)
 */
public class IAPListener implements OnSMSPurchaseListener {

	private IUnicomPaymentCallBack mUnicomPaymentCallBack;

	public void setUnicomPaymentCallBack(IUnicomPaymentCallBack callBack) {
		mUnicomPaymentCallBack = callBack;
	}

	/**
	 * Initialization results are ignored.
	 */
	@Override
	public void onInitFinish(int code) {
	}

	@Override
	public void onBillingFinish(int code, HashMap artifact) {
		// With no callback set, the result is dropped.
		if (mUnicomPaymentCallBack != null) {
			// Only ORDER_OK maps to 0, and every other code maps to 1; the artifact map is not
			// read.
			mUnicomPaymentCallBack.payResult(code == ORDER_OK ? 0 : 1);
		}
	}
}
