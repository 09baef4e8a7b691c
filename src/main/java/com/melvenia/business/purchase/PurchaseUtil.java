/*
 * Drives the purchase flow for one item. orderDialog stores the request in fields, registers a
 * payment callback on OrderActivity, fetches an image verification in the background and then
 * opens OrderActivity with the available orders. When payment is confirmed, the callback either
 * takes the ad path, posts straight to the play/download step, or subscribes the product on a
 * worker thread. Outcomes return through myHandler: message 1 turns the operation code into a
 * watch type, notifies the callback and starts PurchaseAsyncTask, and message 2 shows a toast.
 * Static helpers map channels to watch types and operation codes, and write viewing history off
 * the calling thread.
 */
package com.melvenia.business.purchase;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.android.model.bean.login.ImageVerification;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.bean.purchase.OrderValue;
import com.melvenia.android.model.bean.table.HistoryOpusInfoTableDto;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.android.view.OrderView;
import com.melvenia.app.iface.IStartPaymentCallBack;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.common.ChannelEnum;
import com.melvenia.common.dataprovider.OrderValueDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.OpertionEnum;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.OrderActivity;
import com.brinevik.android.R;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

/**
 * Purchase工具类
 *
 */
public class PurchaseUtil {
	/**
	 * These fields hold the most recent orderDialog request; watchRightNow and
	 * GetImageVerificationTask read them later, so each new orderDialog call overwrites what those
	 * steps will use.
	 */
	private int mChannelId;
	private String mOpusId;
	private String mContentId;
	private int mQuality;
	private int mOpertionType;
	private String mContentName;
	private boolean mForAdPlay;
	/**
	 * Replaced on every orderDialog call; myHandler passes both on to PurchaseAsyncTask, and
	 * either may be null, so every use checks ipc first.
	 */
	private IPurchaseCallback ipc = null;
	private IUpdatePluginCalllback iupc = null;
	
	/**
	 * Any pair not listed gives an empty string, for example THEME with PLAY or an unknown channel
	 * id; STORY shares the video watch types with ANIMATION.
	 */
	public static String getWatchType(int channelId, OpertionEnum opertionEnum) {
		String watchType = "";
		if (channelId == ChannelEnum.CARTOON.toInt()) {
			if (opertionEnum == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.comicDownload.toString();
			} else if (opertionEnum == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.comicOnlinePlay.toString();
			}
		} else if (channelId == ChannelEnum.ANIMATION.toInt() || channelId == ChannelEnum.STORY.toInt()) {
			if (opertionEnum == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.videoDownload.toString();
			} else if (opertionEnum == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.videoOnlinePlay.toString();
			}
		} else if (channelId == ChannelEnum.THEME.toInt()) {
			if (opertionEnum == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.themeDownload.toString();
			}
		} else if (channelId == ChannelEnum.QBOOK.toInt()) {   //Q本
			if (opertionEnum == OpertionEnum.DOWNLOAD) {
				watchType = WatchTypeEnum.qxsDownload.toString();
			} else if (opertionEnum == OpertionEnum.PLAY) {
				watchType = WatchTypeEnum.qxsOnlinePlay.toString();
			}
		}
		return watchType;
	}
	
	/**
	 * Returns 0 when nothing matches. The codes are the ones myHandler turns back into watch
	 * types, so CARTOON with DOWNLOAD gives 502, which case 1 maps to comicDownload.
	 */
	public static int getOpertionType(int channelId, OpertionEnum oEnum) {
		int opertionType = 0;
		if (channelId == ChannelEnum.CARTOON.toInt()) {
			if (oEnum == OpertionEnum.DOWNLOAD) {
				opertionType = 502;
			} else if (oEnum == OpertionEnum.PLAY) {
				opertionType = 501;
			}
		} else if (channelId == ChannelEnum.ANIMATION.toInt() || channelId == ChannelEnum.STORY.toInt()) {
			if (oEnum == OpertionEnum.DOWNLOAD) {
				opertionType = 504;
			} else if (oEnum == OpertionEnum.PLAY) {
				opertionType = 503;
			}
		} else if (channelId == ChannelEnum.THEME.toInt()) {
			if (oEnum == OpertionEnum.DOWNLOAD) {
				opertionType = 505;
			}
		} else if (channelId == ChannelEnum.QBOOK.toInt()) {
			if (oEnum == OpertionEnum.DOWNLOAD) {
				opertionType = 510;
			} else if (oEnum == OpertionEnum.PLAY) {
				opertionType = 509;
			}
		}
		return opertionType;
	}
	
	/**
	 * 下单对话框
	 * @param channelId 频道ID
	 * @param opusId 作品ID
	 * @param contentId 内容ID
	 * @param quality 画质
	 * @param opertionType 操作类型
	 * @param orderInfo 订购信息
	 */
	public void orderDialog(final int channelId, final String opusId, final String contentId, final int quality, final int opertionType, final OrderInfo orderInfo, final IPurchaseCallback ipc, final IUpdatePluginCalllback iupc) {
		// Same flow with forAdPlay set to false.
		orderDialog(channelId, opusId, contentId, quality, opertionType, orderInfo, false, ipc, iupc);
	}	

	/**
	 * 下单对话框
	 * @param channelId 频道ID
	 * @param opusId 作品ID
	 * @param contentId 内容ID
	 * @param quality 画质
	 * @param opertionType 操作类型
	 * @param orderInfo 订购信息
	 * @param forAdPlay 是否为广告播放
	 */
	public void orderDialog(final int channelId, final String opusId, final String contentId, final int quality, final int opertionType, final OrderInfo orderInfo, boolean forAdPlay, final IPurchaseCallback ipc, final IUpdatePluginCalllback iupc) {
		// The request is stored before anything else, because the payment callback's package path
		// and the verification task read these fields rather than the arguments.
		mChannelId = channelId;
		mOpusId = opusId;
		mContentId = contentId;
		mQuality = quality;
		mOpertionType = opertionType;
		// Without orderInfo the content name stays null, and the block below is skipped, so only
		// the fields change and no screen opens.
		mContentName = orderInfo != null ? orderInfo.contentName : null;
		mForAdPlay = forAdPlay;	
		
		this.ipc = ipc;
		this.iupc = iupc;
		
		final Context context = HdmManager.getCurrentActivityContext();
		if (orderInfo != null) {
			// A separate ArrayList is built from orderInfo.orderList, and that copy is what goes
			// into the intent extra "order_list".
			final ArrayList<Order> orderList = new ArrayList<Order>(orderInfo.orderList);
			// The callback is registered on OrderActivity before the activity is started, so the
			// activity can report the user's choice back into this instance.
			OrderActivity.setStartPaymentCallBack(new IStartPaymentCallBack() {
				@Override
				public void paySure(final String spendingType) {
					// The "ad" choice never reaches purchase; it only calls handleAdPlay when ipc
					// also implements IPurchaseCallbackFoAd, and otherwise does nothing.
					if ("ad".equals(spendingType)) {
						if (ipc instanceof IPurchaseCallbackFoAd){
				    		((IPurchaseCallbackFoAd) ipc).handleAdPlay();
				    	}
						return ;
					}
					// The selected order comes from the static OrderView.sCurrentOrder; with none
					// selected, confirmation ends quietly without telling ipc.
					Order order = OrderView.sCurrentOrder;
					if (order == null) {
						return;
					}
					//订单打点
					OrderCombo mCombo = new OrderCombo();
					mCombo.clickOperator(HdmManager.getCurrentActivityContext(), order.id, order.productType, order.isPackage(), true);
					// The order id comes from the button's order value; if that value is null, the
					// method ends with no toast and no callback.
					OrderValue orderValuePay = OrderValueDP.getOrderValueForButton();
					if (orderValuePay != null) {
						final String orderId = orderValuePay.id;
						// An empty id is reported as error code 3 with the shared "ordered fail"
						// text.
						if (TextUtils.isEmpty(orderId)) {
							final String msg = StringHelp.getResourcesString(R.string.ordered_fail);
							ToastUtil.displayToast(msg);
							if (ipc != null) {
								ipc.onErrCallback(3, msg);
							}
							return;
						}
						// This progress dialog is closed later by dismissDialogAndProgress on
						// success, or by the failure paths in purchase.
						ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());
						// Spending type "2" skips subscribeProduct and posts message 1 directly,
						// taking the same path as a successful purchase.
						if ("2".equals(spendingType)) {
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putInt("channelId", channelId);
							data.putString("opusId", opusId);
							data.putString("contentId", contentId);
							data.putInt("quality", quality);
							data.putInt("opertionType", opertionType);
							msg.setData(data);
							msg.what = 1;
							myHandler.sendMessage(msg);
						} else {
							// The price is captured now so purchase can deduct it from the local
							// balance after a spending type "1" success.
							final float price = order.price;	
							// purchase runs on the executor and reports back only through
							// myHandler messages.
							ExecutorServiceHelp.normalEexecute(new Runnable() {
								@Override
								public void run() {
									purchase(channelId, opusId, contentId, quality, orderId, opertionType, spendingType, price);
								}
							});
						}
					}
				}

				@Override
				public void orderCancel() {
					if (ipc != null) {
						ipc.onCancel();
						PrintLog.i("order", "onCancel");
					}
				}

				@Override
				public void orderError(String error) {
					if (ipc != null) {
						ipc.onErrCallback(0, error);
						PrintLog.i("order", "orderError");
					}
				}

				// This path only closes the order screen (when its flags allow) and the progress
				// dialog; ipc is not told.
				@Override
				public void jump2MorePackageBag() {
					dismissDialogAndProgress();
				}

				// clickReadNow is ignored; the package case always continues through watchRightNow
				// with the stored fields.
				@Override
				public void onPackageOrdered(boolean clickReadNow) {
					watchRightNow();
				}
			});
			
			//---------------作品类型--------------
			int workType = 1;
			// Work type defaults to 1, with 2 for THEME and 3 for ORIGINAL; it travels in the
			// intent as "workType".
			if (channelId == ChannelEnum.THEME.toInt()) {
				workType = 2;
			} 
			if (channelId == ChannelEnum.ORIGINAL.toInt()) {
				workType = 3;
			}
			//---------------------------------------
			
			new GetImageVerificationTask(context, String.valueOf(channelId), opusId, orderInfo.opusName, workType, orderInfo.cpId, orderList).execute();
		}
	}
	
	/**
	 * 异步获取图形验证图片
	 */
	private class GetImageVerificationTask extends AsyncTask<Integer, Integer, ResponseBean<ImageVerification>> {
		/**
		 * The channel and opus fields shadow the outer ones, but contentName, operation type and
		 * forAdPlay are still read from the outer instance when the intent is built.
		 */
		private Context mContext;
		private String mChannelId;
		private String mOpusId;
		private String mOpusName;
		private int mWorkType; 
		private String mCPId;
		private ArrayList<Order> mOrderList;
		public GetImageVerificationTask(Context context, String channelId, String opusId,String opusName, int workType, String CPid, ArrayList<Order> orderList) {
			this.mContext = context;
			this.mChannelId = channelId;
			this.mOpusId = opusId;
			this.mOpusName = opusName;
			this.mWorkType = workType;
			this.mCPId = CPid;
			this.mOrderList = orderList;
		}
		
		@Override
		protected ResponseBean<ImageVerification> doInBackground(Integer... params) {
			// The verification is requested with operate value "1" and an empty last argument.
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			//异常情况调用接口  OrderOperate值是1 
			return purchaseBiz.getExceptionImageVerification("1", mChannelId, mOpusId, ""); 
		}
		
		@Override
		protected void onPreExecute() {
			// The progress shown here is dismissed in onPostExecute before the activity starts.
			ProgressDialogHelp.showProgressDialog(mContext);
		}
		
		@Override
		protected void onPostExecute(ResponseBean<ImageVerification> result) {
			// A null response leaves any earlier OrderActivity.sImageVerificationBean in place;
			// the order screen opens either way.
			if (result != null) {
				OrderActivity.sImageVerificationBean = result;
			}
			ProgressDialogHelp.dismissProgressDialog();
			
			Intent intent = new Intent(mContext,
					OrderActivity.class);
			intent.putExtra("opusName", mOpusName);
			intent.putExtra("workType", mWorkType);
			intent.putExtra("cpId", mCPId);
			intent.putExtra("channelId", mChannelId);
			intent.putExtra("opusId", mOpusId);
			// These three extras come from the outer fields, so a second orderDialog call before
			// this runs would send that call's values.
			intent.putExtra("contentName", mContentName);
			intent.putExtra("opusOpertionType", mOpertionType);
			intent.putExtra("forAdPlay", mForAdPlay);
			intent.putExtra("order_list", mOrderList);
			mContext.startActivity(intent);

		}
	}
	
	/**
	 * Builds the same message 1 as a successful purchase, but from the stored request fields, so
	 * it depends on orderDialog having run first.
	 */
	private void watchRightNow() {
		ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());
		Message msg = new Message();
		Bundle data = new Bundle();
		data.putInt("channelId", mChannelId);
		data.putString("opusId", mOpusId);
		data.putString("contentId", mContentId);
		data.putInt("quality", mQuality);
		data.putInt("opertionType", mOpertionType);
		msg.setData(data);
		msg.what = 1;
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Runs on a worker thread; dto.isSuccess equal to 0 counts as success, and every other outcome
	 * becomes message 2 plus error code 3 to ipc.
	 */
	private void purchase(int channelId, String opusId, String contentId, int quality, String orderId, int opertionType, String spendingType, float price) {
		try {
			PurchaseBiz purchaseBiz = new PurchaseBiz();
			ResponseBean<BaseBean> dto = purchaseBiz.subscribeProduct(orderId, opertionType, "" + OrderValueDP.getProductTypeForButton(), channelId, opusId, contentId, spendingType);
			if (dto != null) {
				if (dto.isSuccess == 0) {
					// The balance is reduced locally only when it is strictly greater than the
					// price: 12 and a price of 10 leaves 2, but 10 and a price of 10 stays at 10.
					if ("1".equals(spendingType)) { //扣减漫币余额
						if (UserInfoDP.getManBi() > price)
							UserInfoDP.setManBi(UserInfoDP.getManBi() - price);
					}
					//用户订购数据采集增加订购结果
					BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(), "7", "1");
		        	//---------购买成功---------
					Message msg = new Message();
					Bundle data = new Bundle();
					data.putInt("channelId", channelId);
					data.putString("opusId", opusId);
					data.putString("contentId", contentId);
					data.putInt("quality", quality);
					data.putInt("opertionType", opertionType);
					msg.setData(data);
					msg.what = 1;
					myHandler.sendMessage(msg);
				} else {
					//用户订购数据采集增加订购结果
					BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(), "7", "0");
					// The server message rides in msg.obj so case 2 can show it as a toast.
					Message msg = new Message();
					msg.obj = dto.message;
					msg.what = 2;
					myHandler.sendMessage(msg);
					if (ipc != null) {
						// The dialog is dismissed here before the callback, and again just below,
						// so it also closes when ipc is null.
						ProgressDialogHelp.dismissProgressDialog();
						ipc.onErrCallback(3, dto.message);	
					}
					ProgressDialogHelp.dismissProgressDialog();
				}
			} else {
				//----------购买失败---------
				//用户订购数据采集增加订购结果
				BaseStaticstics.getInstance().keyOperationEvent(HdmManager.getAppcationContext(), "7", "0");
				// A null response has no server message, so the shared resource text is used for
				// both the toast and the callback.
				String message = StringHelp.getResourcesString(R.string.ordered_fail);
				Message msg = new Message();
				msg.obj = message;
				msg.what = 2;
				myHandler.sendMessage(msg);
				if (ipc != null) {
					ProgressDialogHelp.dismissProgressDialog();
					ipc.onErrCallback(3, message);	
				}
				ProgressDialogHelp.dismissProgressDialog();
			}
		} catch (Exception e) {
			// An exception only closes the progress dialog; no message is posted and ipc is not
			// called.
			e.printStackTrace();
			ProgressDialogHelp.dismissProgressDialog();
		}
	}
	
	/**
	 * A Handler built with no Looper argument is bound to the looper of the thread that constructs
	 * this instance, so the handling below runs on that thread, not on the executor thread.
	 */
	private Handler myHandler = new Handler() {
		public void handleMessage(Message msg) {	
			switch (msg.what) {
			case 1:
				Bundle data = msg.getData();
				int channelId = data.getInt("channelId");
				int opertionType = data.getInt("opertionType");
				String opusId = data.getString("opusId");
				String mContentId = data.getString("contentId");
				int quality = data.getInt("quality");
				String watchType = "";
				// This reverses getOpertionType; an unknown code leaves watchType empty, and
				// PurchaseAsyncTask is still started with it.
				if (opertionType == 502) {
					//漫画下载
					watchType = WatchTypeEnum.comicDownload.toString();
				} else if (opertionType == 501) {
					//漫画在线播放
					watchType = WatchTypeEnum.comicOnlinePlay.toString();
				} else if (opertionType == 504) {
					//视频下载
					watchType = WatchTypeEnum.videoDownload.toString();
				} else if (opertionType == 503) {
					//视频在线播放
					watchType = WatchTypeEnum.videoOnlinePlay.toString();
				} else if (opertionType == 505) {
					//主题下载
					watchType = WatchTypeEnum.themeDownload.toString();
				} else if (opertionType == 510) {
					// Q本下载
					watchType = WatchTypeEnum.qxsDownload.toString();
				} else if (opertionType == 509) {
					// Q本在线播放
					watchType = WatchTypeEnum.qxsOnlinePlay.toString();
				}
					
				// Order screen and progress are closed before ipc hears of the purchase, and
				// before the follow-up task starts.
				dismissDialogAndProgress();
				
				if (ipc != null) {
		    		//通知订购成功
		    		ipc.onPurchased();
		    	}
				
				// The follow-up task receives the code and ids from the message bundle, not from
				// the fields, so the purchase path uses its own captured arguments.
				PurchaseAsyncTask pat = new PurchaseAsyncTask(HdmManager.getCurrentActivityContext(), watchType, channelId, opusId, mContentId, quality, opertionType, false, ipc, iupc, null);
				pat.execute();
				break;
			case 2:
				// Every message 2 sent in this class sets msg.obj, which this line depends on.
				String msgInfo = msg.obj.toString();
				ToastUtil.displayToast(msgInfo);
				break;
			}
		}
	};
	
	public void dismissDialogAndProgress() {
		// The order screen is finished only when sIsFromOrderActivity is false and sIsOrderSucess
		// is true; the progress dialog is closed in every case.
		if (!HdmManager.sIsFromOrderActivity && HdmManager.sIsOrderSucess) {
			OrderActivity.finishOrderActivity();
		}
		ProgressDialogHelp.dismissProgressDialog();
	}
	
	/**
	 * Unlike dismissDialogAndProgress, this finishes OrderActivity with no flag check.
	 */
	public void finishAll() {
		OrderActivity.finishOrderActivity();
		ProgressDialogHelp.dismissProgressDialog();
	}
	
	public static void showProgressDialog(Context context) {
		ProgressDialogHelp.showProgressDialogWithContext(context);
	}
	
	/**
	 * false does nothing; true shows the dialog on the current activity.
	 */
	public static void showProgressDialog(boolean isShowDialog) {
		if (isShowDialog) {
			ProgressDialogHelp.showProgressDialog(HdmManager.getCurrentActivityContext());
		}
	}
	
	/**
	 * Only the listed fields are filled; the rest of the record keeps the defaults of
	 * HistoryOpusInfoTableDto.
	 */
	public static void addHistoryOpusInfo(int channelId, final String opusId, String opusName, String opusUrl,
			String opusWapUrl, String lastContentName, int sumCount, String firstContentId) {
		final HistoryOpusInfoTableDto hot = new HistoryOpusInfoTableDto();
		hot.channelId = channelId;
		hot.opusId = opusId;
		hot.opusName = opusName;
		hot.opusUrl = opusUrl;
		hot.opusWapUrl = opusWapUrl;
		hot.lastContentName = lastContentName;
		hot.lastIndex = sumCount; //表示此  lastIndex 为总集数
		hot.firstContentId = firstContentId;	
		addHistoryOpusInfo(hot);
	}
	
	/**
	 * The full-record variant fills position, plugin, quality and free flags, and logs the plugin
	 * type before saving.
	 */
	public static void updateHistoryOpusInfo(int channelId, final String opusId, String opusName, String opusUrl, String opusWapUrl, String lastContentName, String contentId, String contentName, String nextContentId, int viewMode, int pluginType, int quality, int indexId, int lastIndex, int isFree) {
		final HistoryOpusInfoTableDto hot = new HistoryOpusInfoTableDto();
		hot.channelId = channelId;
		hot.opusId = opusId;
		hot.opusName = opusName;
		hot.opusUrl = opusUrl;
		hot.opusWapUrl = opusWapUrl;
		hot.lastContentName = lastContentName;
		hot.contentId = contentId;
		hot.contentName = contentName;
		hot.nextContentId = nextContentId;
		hot.viewMode = viewMode;
		hot.pluginType = pluginType;
		PrintLog.i("plugin", "hot.pluginType:"+hot.pluginType);
		hot.quality = quality;
		hot.indexId = indexId;
		hot.lastIndex = lastIndex;
		hot.isFree = isFree;
		addHistoryOpusInfo(hot);
	}
	
	/**
	 * The write happens later on the executor using this same object, so callers should not change
	 * hot after passing it in.
	 */
	public static void addHistoryOpusInfo(final HistoryOpusInfoTableDto hot) {
		ExecutorServiceHelp.normalEexecute(new Runnable() {					
			@Override
			public void run() {
				LocalBiz localBiz = new LocalBiz();
				localBiz.addHistoryOpusInfo(hot);
			}
		});
	}
	
}
