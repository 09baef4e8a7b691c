package com.melvenia.android.model.bean.cartoon;

/**
 * 作品的用户相关信息：收藏、订阅、全本订购（BaseInfoBean.info）
 */
public class CartoonExternalInfo {

	/** 是否收藏 0 否 1 是 */
	public int isFavor = 0;

	/** 是否订阅 0 否 1 是 */
	public int isSubscribe = 0;

	/** 是否支持全本订购 0 否 1 支持 */
	public int supportWholeOrder = 0;

	/** 是否已经全本订购 0 否 1 是 */
	public int wholeOrdered = 0;

	/** 全本订购id */
	public String wholeOrderId = "0";

	/** 全本订购价格说明 */
	public String productPriceDesc = "";

	/** 阅点订购所需阅点数 */
	public String productMoney = "";
}
