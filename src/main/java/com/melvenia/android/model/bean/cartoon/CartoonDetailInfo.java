/*
 * Work detail that wraps the base info stored in the local works table.
 */
package com.melvenia.android.model.bean.cartoon;

/**
 * 作品详情（本地作品表中保存的基本信息）
 */
public class CartoonDetailInfo {

	public CartoonBaseInfo baseInfo;
}
