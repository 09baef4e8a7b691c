/*
 * Wraps the purchase and entitlement server calls in methods that mostly return a ResponseBean.
 * The bean is built by ResponseBeanFactory from the parsed reply, or by ExceptionManage from any
 * caught Exception. Every call goes through the one PurchaseDao made in the constructor. auth is
 * the main entry: it routes by watch type and channel to authForDownload, opusAuth or a plain
 * order-info post, and on a usable result it records the order through LocalBiz. The subscription
 * methods join their arguments into one pipe-separated string for the DAO.
 */
package com.melvenia.android.model.biz;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.base.bean.BaseInfoBean;
import com.melvenia.android.model.bean.ResponseBeanFactory;
import com.melvenia.android.model.bean.cartoon.CartoonWholeSubscription;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.ContentOrderInfo;
import com.melvenia.android.model.bean.purchase.HongbaoActiveInfo;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.purchase.OrderTypeInfo;
import com.melvenia.android.model.bean.purchase.TelecomOrderBean;
import com.melvenia.android.model.bean.purchase.UnicomOrderBean;
import com.melvenia.android.model.bean.table.ContentInfoTableDto;
import com.melvenia.android.model.cache.dbImpl.ContentInfoStrategy;
import com.melvenia.android.model.catchs.ExceptionManage;
import com.melvenia.android.model.dao.httpImpl.PurchaseDao;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.ParamConfig;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.help.AuthParameterConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.framwork.ResponseBean;
import com.brinevik.plugin.model.WatchOpusInfo;

import org.codehaus.jackson.type.TypeReference;

public class PurchaseBiz {
	/**
	 * Created once per PurchaseBiz instance and shared by every request method of that instance.
	 */
	private PurchaseDao purchaseDao = null;

	public PurchaseBiz() {
		purchaseDao = new PurchaseDao();
	}

	/**
	 * Posts the channel, opus and content ids to the content-order endpoint and wraps the parsed
	 * reply.
	 */
	public ResponseBean<BaseInfoBean<ContentOrderInfo>> queryContentOrder(int channelId, String opusId, String contentId) {
		BaseInfoBean<ContentOrderInfo> dto;
		ResponseBean bean;
		try {
			String url = ParamConfig.getContentOrderUrl;
			dto = purchaseDao.defaultPostWhitoutCDN(url, ParamConfig.getContentOrder(channelId, opusId, contentId),
					new TypeReference<BaseInfoBean<ContentOrderInfo>>() {
					});
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			 // Logs the failure message under the resultValue tag as well as the stack trace, then
			 // converts the exception into the returned bean.
			 PrintLog.i("resultValue", "queryContentOrder_err:"+e.getMessage());
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * True only for the comic, video and qxs online-play types. The string is compared from the
	 * enum side, so a null watchType gives false instead of throwing.
	 */
	private boolean getIsWatchType(String watchType) {
		return WatchTypeEnum.comicOnlinePlay.toString().equals(watchType)
				|| WatchTypeEnum.videoOnlinePlay.toString().equals(watchType)
				|| WatchTypeEnum.qxsOnlinePlay.toString().equals(watchType);
	}

	/**
	 * The channel, opus and content parameters are final because the background Runnable below
	 * captures them.
	 */
	public ResponseBean<OrderInfo> auth(String watchType, final int channelId, final String opusId,
			final String contentId, int quality) {
		OrderInfo dto;
		ResponseBean bean;
		try {
			// valueOf throws IllegalArgumentException for a name outside WatchTypeEnum, or
			// NullPointerException for null. Both land in the catch and become the exception bean.
			// The two download types take the download path, which also fills in playback details.
			if ((WatchTypeEnum.comicDownload == WatchTypeEnum.valueOf(watchType))
					|| WatchTypeEnum.videoDownload == WatchTypeEnum.valueOf(watchType)) {
				dto = (OrderInfo) authForDownload(channelId, opusId, contentId, quality, watchType).result;
			} else {
				// Channels 4, 2 and 7 use the per-opus auth endpoint. Every other channel posts to
				// the user-order-info endpoint with the package from AuthParameterConfig.
				if((4 == channelId) || (2 == channelId) || (7 == channelId)){
					dto = (OrderInfo) opusAuth(channelId, opusId, contentId, quality, watchType).result;
				} else {
					String url = ParamConfig.getUserOrderInfoUrl;
					dto = purchaseDao.purchasePost(url,
							ParamConfig.getUserOrderInfo(watchType, channelId, opusId, contentId, quality,
									AuthParameterConfig.pkg), OrderInfo.class);
				}
			}
			// The side effects below run only when the reply is both successful and usable. Any
			// other reply is simply wrapped and returned.
			if (dto != null && dto.isSuccess() && dto.isCanUse()) {
				if(channelId == ChannelEnum.CARTOON.toInt()){
					// For cartoon comic downloads, the plugin type stored for the local content is
					// compared with the one the server now reports, and the downloaded records are
					// rewritten when they differ: stored 1 against returned 2 updates that content
					// to 2.
					if(WatchTypeEnum.comicDownload.toString().equals(watchType)){
						ContentInfoStrategy strategy = new ContentInfoStrategy();
						ContentInfoTableDto contentInfoTableDto = strategy.getEntity(channelId, opusId, contentId);
						if(contentInfoTableDto != null && contentInfoTableDto.getPluginType() != dto.pluginType){
							DownloadedBiz mDownloadedBiz = new DownloadedBiz();
							mDownloadedBiz.changePluginTypeByContentId(contentInfoTableDto.getChannelId(),contentInfoTableDto.getOpusId(),contentInfoTableDto.getContentId(),dto.pluginType);
						}
					}
				}
				// Records the order on a background executor, so the method returns before the
				// local write finishes.
				ExecutorServiceHelp.normalEexecute(new Runnable() {
					@Override
					public void run() {
						LocalBiz localBiz = new LocalBiz();
						localBiz.addOrUpdateOrder(channelId, opusId, contentId);
					}
				});
			}
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * Unlike auth, always posts to the user-order-info endpoint with the caller's package id. It
	 * skips the watch-type and channel routing and records nothing locally.
	 */
	public ResponseBean<OrderInfo> authForJP(String watchType, final int channelId, final String opusId,
			final String contentId, int quality, String pkg_id) {
		OrderInfo dto;
		ResponseBean bean;
		try {
			String url = ParamConfig.getUserOrderInfoUrl;
			dto = purchaseDao.purchasePost(url,
					ParamConfig.getUserOrderInfo(watchType, channelId, opusId, contentId, quality,pkg_id),
					OrderInfo.class);

			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * Posts the product id and type to the unsubscribe endpoint and wraps the reply with the
	 * single-argument factory method.
	 */
	public ResponseBean<BaseBean> unSubscribeProduct(String productId,String productType) {
		BaseBean dto;
		ResponseBean bean;
		try {
			String orderMsg="";
			String url = ParamConfig.unSubscribeProductUrl;
			dto = purchaseDao.purchasePost(url,
					ParamConfig.unSubscribeProduct(productId, productType,orderMsg),
					BaseBean.class);

			bean = ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * All five values travel in the GET URL that ParamConfig builds, not in a request body.
	 */
	public ResponseBean<BaseInfoBean<OrderTypeInfo>> getConsumeType(String productMoney,
			String productType, String isSupportManbiOrder, String wholeProductPrice, String wholeProductDiscount){
		BaseInfoBean<OrderTypeInfo> orderType;
		ResponseBean bean;
		try {
			String url = ParamConfig.getConsumeType(productMoney,productType,isSupportManbiOrder,wholeProductPrice,wholeProductDiscount);
			orderType = purchaseDao.defaultGetWhitoutCDN(url,
					new TypeReference<BaseInfoBean<OrderTypeInfo>>() {});
			bean = ResponseBeanFactory.createResponseBean(orderType, orderType);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}



	/**
	 * Fills channel with -1 and both opus and content with "-1" before delegating, so those
	 * positions read -1 in the joined string.
	 */
	public ResponseBean<BaseBean> subscribeProduct(String productId, int opertionType, String productType,
			String spendingType) {
		return subscribeProduct(productId, opertionType, productType, -1, "-1", "-1", spendingType);
	}
	
	/**
	 * CP计次CP扣费接口
	 */
	public ResponseBean<BaseBean> subscribeCPFuelProduct(String productId, int opertionType, String productType,
			String spendingType, String subscribeNum, String isRenew){
		// Uses the same -1 defaults as subscribeProduct, with the subscribe count and renewal flag
		// passed through.
		return subscribeCPFuelProduct(productId, opertionType, productType, -1, "-1", "-1", spendingType, subscribeNum, isRenew);
	}

	/**
	 * A plain GET asks whether the whole opus is subscribed. The reply is wrapped with
	 * getResponseBean, not the createResponseBean used elsewhere.
	 */
	public ResponseBean<CartoonWholeSubscription> isOpusOrdered(String channelId, String hwContentId, String price) {
		CartoonWholeSubscription info;
		ResponseBean responseBean;
		try {
			String url = ParamConfig.getWholeSubscriptionParams(channelId, hwContentId, price);
			info = purchaseDao.defaultGet(url, CartoonWholeSubscription.class);
			responseBean = ResponseBeanFactory.getResponseBean(info, info);
		} catch (Exception e) {
			e.printStackTrace();
			responseBean = ExceptionManage.getResponseBean(e);
		}
		return responseBean;
	}

	/**
	 * Orders a whole opus with operation 507, product type "1" and content "-1": orderOpus("A", 3,
	 * "O9", "s") sends "A|507|1|-1|O9|3|s".
	 */
	public ResponseBean<BaseBean> orderOpus(String orderId, int channelId, String opusId, String spendingType) {
		return subscribeProduct(orderId, 507, "1", channelId, opusId, "-1", spendingType);
	}

	public ResponseBean<BaseBean> subscribeProduct(String productId, int opertionType, String productType,
			int channelId, String opusId, String contentId,String spendingType) {
		BaseBean dto;
		ResponseBean bean;
		try {
			// The fields are positional:
			// productId|operation|productType|contentId|opusId|channelId|spendingType. This
			// differs from the parameter order, so changing the append sequence changes which
			// value lands in which field.
			final String SPLIT = "|";
			StringBuilder sbParams = new StringBuilder();
			sbParams.append(productId).append(SPLIT).append(opertionType).append(SPLIT).append(productType)
					.append(SPLIT).append(contentId).append(SPLIT).append(opusId).append(SPLIT).append(channelId)
					.append(SPLIT).append(spendingType);
			dto = purchaseDao.subscribeProduct(sbParams.toString());
			bean = ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}
	/**
	 * CP计次CP扣费接口
	 */
	public ResponseBean<BaseBean> subscribeCPFuelProduct(String productId, int opertionType, String productType,
			int channelId, String opusId, String contentId,String spendingType, String subscribeNum, String isRenew) {
		BaseBean dto;
		ResponseBean bean;
		try {
			// Builds the same seven positional fields as subscribeProduct, followed by
			// subscribeNum and isRenew as the eighth and ninth.
			final String SPLIT = "|";
			StringBuilder sbParams = new StringBuilder();
			sbParams.append(productId).append(SPLIT).append(opertionType).append(SPLIT).append(productType)
					.append(SPLIT).append(contentId).append(SPLIT).append(opusId).append(SPLIT).append(channelId)
					.append(SPLIT).append(spendingType).append(SPLIT).append(subscribeNum).append(SPLIT).append(isRenew);
			dto = purchaseDao.subscribeProduct(sbParams.toString());
			bean = ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}
	/**
	 * 获取抢红包活动信息，失败时返回 null
	 */
	public BaseInfoBean<HongbaoActiveInfo> getActiveBean(){
		BaseInfoBean<HongbaoActiveInfo> orderType;
		try {
			String url = ParamConfig.getActiveBeanUrl;
			orderType = purchaseDao.defaultGetWhitoutCDN(url,
					new TypeReference<BaseInfoBean<HongbaoActiveInfo>>() {});
		} catch (Exception e) {
			e.printStackTrace();
			orderType = null;
		}
		return orderType;
	}

	// 获取电信充值中需要用到的订单
	public ResponseBean<TelecomOrderBean> postTelecomChargeInfo(String email, String productId, String contentId,
			String price,String cpId) {
		// The URL is read before the try. Only failures of the post and parsing become the
		// exception bean.
		String url = ParamConfig.getTelecomChargeInfoUrl;
		TelecomOrderBean dto;
		ResponseBean bean;
		try {
			dto = purchaseDao.defaultPostWhitoutCDN(url,
					ParamConfig.postTelecomChargeInfo(email, productId, contentId, price,cpId), TelecomOrderBean.class);
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	// 电信充值结果上传
	public ResponseBean<BaseBean> postTelecomChargeResult(String email, String chargeCode) {
		// Sends the email and charge code to the telecom result endpoint and wraps the reply like
		// the other posts.
		String url = ParamConfig.getTelecomChargeResultUrl;
		BaseBean dto;
		ResponseBean bean;
		try {
			dto = purchaseDao.defaultPostWhitoutCDN(url, ParamConfig.postTelecomChargeResult(email, chargeCode),
					BaseBean.class);
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	// 获取联通充值中需要用到的订单
	public ResponseBean<UnicomOrderBean> postUnicomChargeInfo(String email, String productId, String contentId,
			String price,String cpId) {
		// Follows the same pattern as postTelecomChargeInfo, using the Unicom endpoint and
		// UnicomOrderBean.
		String url = ParamConfig.getUnicomChargeInfoUrl;
		UnicomOrderBean dto;
		ResponseBean bean;
		try {
			dto = purchaseDao.defaultPostWhitoutCDN(url,
					ParamConfig.postUnicomChargeInfo(email, productId, contentId, price,cpId), UnicomOrderBean.class);
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	// 联通充值结果上传
	public ResponseBean<BaseBean> postUnicomChargeResult(String email, String orderNo) {
		// Reports the Unicom result keyed by email and order number.
		String url = ParamConfig.getUnicomChargeResultUrl;
		BaseBean dto;
		ResponseBean bean;
		try {
			dto = purchaseDao.defaultPostWhitoutCDN(url, ParamConfig.postUnicomChargeResult(email, orderNo),
					BaseBean.class);
			bean = ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}


	//获取异常图片验证码
	public ResponseBean<ImageVerification> getExceptionImageVerification(String type,String channelId,String opusId,String productId) {
		// Posts the type with the channel, opus and product ids, parses the reply into
		// ImageVerification and wraps it like the other posts.
		String url = ParamConfig.getExceptionImageVerificationUrl;
		ImageVerification dto;
		ResponseBean bean;
		try {
			dto = purchaseDao.defaultPostWhitoutCDN(url,ParamConfig.getExceptionImageVerification(type,channelId,opusId,productId),ImageVerification.class);
			bean=ResponseBeanFactory.createResponseBean(dto, dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;

	}

	/**
	 * 针对下载鉴权
	 */
	public ResponseBean<OrderInfo> authForDownload(int channelId, String opusId, String contentId, int quality,
			String watchType) {
		OrderInfo info;
		ResponseBean bean;
		try {
			String url = ParamConfig.opusAuth;
			// Posts with defaultPost rather than purchasePost, with forAdPlay false and the
			// package from AuthParameterConfig.
			info = purchaseDao.defaultPost(url,
					ParamConfig.addOpusAuth(channelId, opusId, contentId, quality, watchType, false, AuthParameterConfig.pkg),
					OrderInfo.class);

			// 鉴权成功后，就插入到ORDER表中
			if (info != null && info.isCanUse()) {
				new LocalBiz().addOrUpdateOrder(channelId, opusId, contentId);
			}
			// A purchase recorded locally overrides a server "cannot use" answer. This check runs
			// after the insert above, so an overridden result is not written to the order table
			// again.
			if (info != null && !info.isCanUse()) {
				boolean ordered = new LocalBiz().isContentOrdered(opusId, contentId);
				if (ordered) {
					info.setCanUse(true);
				}
			}

			// On success, the playback details from PluginBiz are copied onto the order info. If
			// that lookup fails, info becomes null, so the returned bean carries no order info.
			if (info != null && info.isSuccess()) {
				ResponseBean<WatchOpusInfo> urlBean = new PluginBiz().queryWatchOpusInfo(channelId, opusId, contentId,
						quality, watchType);
				if (urlBean.isSuccessForResult()) {
					info.url = urlBean.result.url;
					info.opusWapUrl = urlBean.result.opusWapUrl;
					info.opusUrl = urlBean.result.opusUrl;
					// isFree is converted to its String form by concatenating it with an empty
					// string.
					info.isFree= urlBean.result.isFree + "";
					info.sumCount = urlBean.result.sumCount;
					info.opusName = urlBean.result.opusName;
					info.contentName = urlBean.result.contentName;
					info.indexId = urlBean.result.indexId;
					info.pluginType = urlBean.result.pluginType;
					info.prevContentId = urlBean.result.prevContentId;
					info.nextContentId = urlBean.result.nextContentId;
					info.quality = urlBean.result.quality;
					info.qualitySupport = urlBean.result.qualitySupport;
					info.shareText=urlBean.result.shareText;
				} else {
					info = null;
				}
			}
			bean = ResponseBeanFactory.createResponseBean(info, info);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;

	}

	/**
	 * 鉴权单个作品的播放\下载权限
	 */
	public ResponseBean<OrderInfo> opusAuth(int channelId, String opusId, String contentId, int quality,
			String watchType) {
		// Delegates with forAdPlay false, the ordinary playback or download case.
		return opusAuth(channelId, opusId, contentId, quality, watchType, false);
	}

	/**
	 * 鉴权单个作品的播放\下载权限
	 */
	public ResponseBean<OrderInfo> opusAuth(int channelId, String opusId, String contentId, int quality,
			String watchType, boolean forAdPlay) {
		OrderInfo info;
		ResponseBean bean;
		try {
			String url = ParamConfig.opusAuth;
			// Only a usable reply is inserted into the order table. Unlike authForDownload, there
			// is no local fallback and no playback lookup.
			info = purchaseDao.purchasePost(url,
					ParamConfig.addOpusAuth(channelId, opusId, contentId, quality, watchType, forAdPlay, AuthParameterConfig.pkg),
					OrderInfo.class);
			// 鉴权成功后，就插入到ORDER表中
			if (info != null && info.isCanUse()) {
				new LocalBiz().addOrUpdateOrder(channelId, opusId, contentId);
			}
			bean = ResponseBeanFactory.createResponseBean(info, info);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}

	/**
	 * Uses a fixed operation 503, product type 10 and spending type 1, and passes seq to the DAO
	 * as a separate argument. Product P, channel 3, opus O and content C give "P|503|10|C|O|3|1".
	 */
	public ResponseBean<BaseBean> subscribeForAdPlay(String productId, int channelId, String opusId, String contentId,
			String seq) {
		BaseBean dto;
		ResponseBean bean;
		try {
			final String SPLIT = "|";
			StringBuilder sbParams = new StringBuilder();
			sbParams.append(productId).append(SPLIT).append("503").append(SPLIT).append("10").append(SPLIT)
					.append(contentId).append(SPLIT).append(opusId).append(SPLIT).append(channelId).append(SPLIT)
					.append("1");
			dto = purchaseDao.subscribeProduct(sbParams.toString(), seq);
			bean = ResponseBeanFactory.createResponseBean(dto);
		} catch (Exception e) {
			e.printStackTrace();
			bean = ExceptionManage.getResponseBean(e);
		}
		return bean;
	}
}
