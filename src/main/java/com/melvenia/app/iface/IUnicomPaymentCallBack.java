/*
 * The result is a plain int, not an enum, so callers compare literal codes.
 */
package com.melvenia.app.iface;

/**
 * 联通短信支付结果：0成功，1失败
 */
public interface IUnicomPaymentCallBack {

	void payResult(int result);
}
