package com.melvenia.business.purchase;

import com.melvenia.android.model.bean.auth.AuthResult;

/**
 * 订购、鉴权结果回调
 */
public interface IPurchaseCallback {

	/** 订购成功 */
	void onPurchased();

	/** 鉴权通过 */
	void onAuthSucceed(AuthResult ar);

	/** 取消订购 */
	void onCancel();

	/** 出错 */
	void onErrCallback(int status, String msg);
}
