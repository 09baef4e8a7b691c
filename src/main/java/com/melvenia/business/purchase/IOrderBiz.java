/*
 * Single method taking a context, an order id, a product type and two flags for each click.
 */
package com.melvenia.business.purchase;

import android.content.Context;

/**
 * 订购选项点击处理
 */
public interface IOrderBiz {

	void clickOperator(Context context, String orderId, int productType, boolean isCombo, boolean isCheck);
}
