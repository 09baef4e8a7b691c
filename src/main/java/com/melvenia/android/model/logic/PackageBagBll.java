/*
 * Handles the package and monthly-plan screens: listing packages, subscribing, subscribing to CP
 * fuel products, unsubscribing and fetching image verification codes. loadData sends each request
 * ID either to the PurchaseBiz that one instance shares across calls or to freshly built
 * MySpaceBiz and LoginBiz objects. A guarded case whose check fails falls into the next one, so
 * with null args every guarded ID ends in 10045 and fetches a new image verification code.
 */
package com.melvenia.android.model.logic;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.packagebag.PackageBagInfo;
import com.melvenia.android.model.biz.LoginBiz;
import com.melvenia.android.model.biz.MySpaceBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.brinevik.framwork.BaseLogic;
import com.brinevik.framwork.ICallBack;
import com.brinevik.framwork.ResponseBean;

public class PackageBagBll extends BaseLogic {
	private PurchaseBiz iPurchaseBiz = new PurchaseBiz();

	public PackageBagBll(ICallBack callBack) {
		super(callBack);
	}

	@Override
	protected ResponseBean loadData(int requestID, String[] args) {
		ResponseBean response = null;
		// 参数不满足时各分支落入下一分支
		switch (requestID) {
		case 10000: {
			if (args != null && args.length > 0 && args[0] != null) {
				// A tab value that fails to parse stays -1 and is still passed to
				// getPackageBagList.
				int tabNum = -1;
				try {
					tabNum = Integer.parseInt(args[0]);
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				response = getPackageBagList(tabNum);
				break;
			}
		}
		// 订购产品
		case 40013: {
			if (args != null && args.length > 0) {
				String productId = args[0];
				// Each of these cases reads fixed positions: 40013 reads three arguments, 40034
				// five, 40028 two and 40031 four.
				String productType = args[1];
				String spendingType = args[2];
				response = subscribeProduct(productId, productType, spendingType);
				break;
			}
		}
		//cp包月流量产包
		case 40034: {
			if (args != null && args.length > 0) {
				String productId = args[0];
				String productType = args[1];
				String spendingType = args[2];
				String subscribeNum = args[3];
				String isRenew = args[4];
				response = subscribeCPFuelProduct(productId, productType, spendingType, subscribeNum, isRenew);
				break;
			}
		}
		// 退订产品
		case 40028: {
			if (args != null && args.length > 0) {
				String productId = args[0];
				String productType = args[1];
				response = unSubscribeProduct(productId, productType);
				break;
			}
		}
		//购买时获取图形验证码信息
		case 40031: {
			if (args != null && args.length > 0) {
				String type = args[0];
				String channelId = args[1];
				String opusId = args[2];
				String productid = args[3];
				response = iPurchaseBiz.getExceptionImageVerification(type, channelId, opusId, productid);
				break;
			}
		}
		//重新获取图形验证吗
		case 10045: {
			response = regetImageVerification();
			break;
		}
		default:
			break;
		}
		return response;
	}

	/**
	 * 获取月包 包月流量列表
	 * 
	 * @return
	 */
	public ResponseBean<PackageBagInfo> getPackageBagList(int tabNum) {
		MySpaceBiz mySpaceBiz = new MySpaceBiz();
		return mySpaceBiz.getPackageBagInfo(tabNum);
	}
	/**退订产品*/
	private ResponseBean<BaseBean> unSubscribeProduct(String productId,String productType) {
		return iPurchaseBiz.unSubscribeProduct(productId, productType);
	}
	/**订购产品*/
	private ResponseBean<BaseBean> subscribeProduct(String productId, String productType,String spendingType) {
		// Passes the fixed 506, as subscribeCPFuelProduct does, together with the caller's product
		// type and spending type.
		return iPurchaseBiz.subscribeProduct(productId, 506, productType, spendingType);
	}
	
	private ResponseBean<BaseBean> subscribeCPFuelProduct(String productId, String productType,String spendingType, String subscribeNum, String isRenew) {
		return iPurchaseBiz.subscribeCPFuelProduct(productId, 506, productType, spendingType, subscribeNum, isRenew);
	}
	
	/**
	 * 获取图形验证码
	 * @return
	 */
	public ResponseBean<ImageVerification> regetImageVerification() {
		// Public so screens can ask for a new image code directly. Each call builds its own
		// LoginBiz.
		LoginBiz loginBiz = new LoginBiz();
		return loginBiz.getImageVerification();
	}
}
