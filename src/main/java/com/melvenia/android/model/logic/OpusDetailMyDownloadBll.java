/*
 * Answers two detail-page queries, the downloading list and one content's purchase status. Each
 * call builds fresh DownloadedBiz, CartoonBiz and PurchaseBiz objects and returns their
 * ResponseBean; any other ID gives null.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.biz.CartoonBiz;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

/**
 * 详情页面调用
 */
public class OpusDetailMyDownloadBll extends BaseLogic {

	public OpusDetailMyDownloadBll(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean rsb = null;
		DownloadedBiz iDownloadedBiz = new DownloadedBiz();
		CartoonBiz cartoonBusiness = new CartoonBiz();
		switch (requestID) {
		// 获取正在下载列表
		case 10000: {
			if (args != null && args[0] != null && args[1] != null) {
				// args[0] is parsed as the integer channel ID, and args[1] is passed on unchanged.
				rsb = iDownloadedBiz.getDownloadingList(
						Integer.valueOf(args[0]), args[1]);
				break;
			}
			// 参数不满足时落入下一分支
		}
		// 取正在购买跟订阅状态
		case 40015: {
			PurchaseBiz  iPurchaseBiz = new PurchaseBiz();
			String channelId_ = args[0];
			String opusId_ = args[1];
			String contentId_ = args[2];
			// Needs three arguments: the channel ID, which must parse as an integer, then the opus
			// ID and the content ID.
			rsb = iPurchaseBiz.queryContentOrder(Integer.valueOf(channelId_), opusId_, contentId_);
			break;
		}
		
		default:
			break;
		}
		return rsb;
	}

	private ResponseBean<BaseBean> subscribeProduct(String productId, String channelId,
			String opusId, String spendingType) {
		// Builds its own PurchaseBiz and sends the fixed 507, "1" and "-1" arguments together with
		// the caller's values.
		PurchaseBiz  iPurchaseBiz = new PurchaseBiz();
		return iPurchaseBiz.subscribeProduct(productId, 507, "1", Integer.valueOf(channelId), opusId, "-1", spendingType);
	}
 
	
}
