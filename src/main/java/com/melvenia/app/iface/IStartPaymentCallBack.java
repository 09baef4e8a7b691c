package com.melvenia.app.iface;

/**
 * 订购界面的支付回调
 */
public interface IStartPaymentCallBack {

	/** 确认支付，spendingType为支付方式 */
	void paySure(String spendingType);

	/** 取消支付 */
	void orderCancel();

	/** 支付出错 */
	void orderError(String error);

	/** 查看更多套餐 */
	void jump2MorePackageBag();

	/** 套餐已订购 */
	void onPackageOrdered(boolean clickReadNow);
}
