/*
 * Stores the order button the user picked in the shared OrderValueDP store. A non-empty order ID
 * is saved together with its combo flag and product type, while an empty ID clears the stored
 * order and sets the product type to -1.
 */
package com.melvenia.business.purchase;

import android.content.Context;

import com.melvenia.android.model.bean.purchase.OrderValue;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.brinevik.android.help.PrintLog;

public class OrderCombo implements IOrderBiz {

	@Override
	public void clickOperator(Context context, String orderId, int productType, final boolean isCombo, boolean isCheck) {
		PrintLog.i("clickOperator", "HPorderId==" + orderId);
		// Clears the stored order first, so the previous selection never survives this call.
		OrderValueDP.setOrderValueForButton(null);
		OrderValue tmp = new OrderValue();
		if (!"".equals(orderId)) {
			tmp.id = orderId;
			tmp.isCombo = isCombo;
			OrderValueDP.setOrderValueForButton(tmp);
			OrderValueDP.setProductTypeForButton(productType);

		} else {
			tmp.id = "";
			OrderValueDP.setOrderValueForButton(null);
			OrderValueDP.setProductTypeForButton(-1);
		}
	}

}
