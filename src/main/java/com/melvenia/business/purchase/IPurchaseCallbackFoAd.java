package com.melvenia.business.purchase;

/**
 * 支持以看广告代替付费的订购回调
 */
public interface IPurchaseCallbackFoAd extends IPurchaseCallback {

	/** 用户选择看广告，返回true表示已处理 */
	boolean handleAdPlay();
}
