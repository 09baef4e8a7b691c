/*
 * Whole-work purchase status reply. isWholeOrdered treats only 1 as purchased, so any other value
 * reads as not purchased.
 */
package com.melvenia.android.model.bean.cartoon;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 全本订购查询的返回
 */
public class CartoonWholeSubscription extends BaseBean {

	/** 是否已经全本订购 0 否 1 是 */
	public int wholeOrdered = 0;

	/** 全本订购价格说明 */
	public String productPriceDesc = "";

	public boolean isWholeOrdered() {
		return wholeOrdered == 1;
	}
}
