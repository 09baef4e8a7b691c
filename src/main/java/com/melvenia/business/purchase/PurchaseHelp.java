/*
 * Subscribes the user to a product by forwarding every argument to PurchaseBiz.subscribeProduct
 * and returning its response unchanged, using a new PurchaseBiz for each call.
 */
package com.melvenia.business.purchase;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.brinevik.framwork.ResponseBean;

public class PurchaseHelp {

	private String md5UserId = "";

    public ResponseBean<BaseBean> purchase(String productId, int opertionType, String productType, int channelId, String opusId, String contentId, String spendingType) {
		PurchaseBiz purchaseBiz = new PurchaseBiz();
		ResponseBean<BaseBean> result = purchaseBiz.subscribeProduct(productId, opertionType, productType, channelId,
				opusId, contentId, spendingType);
		return result;
	}
}
