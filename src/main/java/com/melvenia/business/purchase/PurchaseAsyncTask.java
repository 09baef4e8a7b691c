/*
 * Runs one authorization request in doInBackground and maps the server answer to a STATUS code,
 * which onPostExecute then acts on. STATUS_ORDERED passes an AuthResult to the purchase callback;
 * STATUS_UNORDER leads to login or an order dialog, gated by a static flag shared by all
 * instances; STATUS_EXCEPTION reports the stored error message. For download watch types, the
 * content URL may be replaced by a redirect URL before the result is built. Every outcome ends by
 * calling dismiss on the progress-dialog owner, when one is given.
 */
package com.melvenia.business.purchase;

import android.content.Context;
import android.text.TextUtils;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.purchase.Order;
import com.melvenia.android.model.bean.purchase.OrderInfo;
import com.melvenia.android.model.biz.DownloadingBiz;
import com.melvenia.android.model.biz.PurchaseBiz;
import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.android.staticstics.BaseStaticstics;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.common.dataprovider.SettingConfigDP;
import com.melvenia.common.dataprovider.UserInfoDP;
import com.melvenia.common.enums.WatchTypeEnum;
import com.melvenia.common.util.DataUtil;
import com.brinevik.android.help.AsyncTask;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.IAction;
import com.brinevik.framwork.ResponseBean;

import java.util.ArrayList;

public class PurchaseAsyncTask extends AsyncTask<Void, Process, Integer> {
	public static final int STATUS_EXCEPTION = 0;
	public static final int STATUS_ORDERED = 1;
	public static final int STATUS_UNORDER = 2;
	public static final int STATUS_FAILED = 3;
	private Context mContext;
	private String mWatchType = "";
	private int mChannelId = 0;
	private String mOpusId = "";
	private String mContentId = "";
	private String mUrl = "";
	private int mQuality = 1;
	private String errorMsg = "";
	private IPurchaseCallback ipc = null;
	private OrderInfo mOrderInfo = null;
	private AuthResult mAuthResult = null;
	private int mPluginType = -1;
	private int mOpertionType = -1;
	private IUpdatePluginCalllback iupc = null;
	private ArrayList<Order> mOrderList;
	private IProgressDialog ipd = null;
	/**
	 * Static, so hidPurchaseDialog affects every task that has been created but has not yet
	 * finished.
	 */
	private static boolean isShowPurchaseDialog = true;

	public PurchaseAsyncTask(Context context, String watchType, int channelId, String opusId, String contentId, int quality, int opertionType, boolean isShowDialog, IPurchaseCallback iPurchaseCallback,
			IUpdatePluginCalllback iUpdatePluginCalllback, IProgressDialog iProgressDialog) {
		// Each new task turns the dialog back on, so a hide request lasts only until the next
		// construction.
		isShowPurchaseDialog = true;
		mContext = context;
		mWatchType = watchType;
		mChannelId = channelId;
		mOpusId = opusId;
		mContentId = contentId;
		mQuality = quality;
		mOpertionType = opertionType;
		ipc = iPurchaseCallback;
		iupc = iUpdatePluginCalllback;
		ipd = iProgressDialog;
	}

	public static void hidPurchaseDialog() {
		isShowPurchaseDialog = false;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Integer doInBackground(Void... params) {

		return purchase();
	}

	private int purchase() {
		PurchaseBiz orderBiz = new PurchaseBiz();
		ResponseBean<OrderInfo> dto = orderBiz.auth(mWatchType, mChannelId, mOpusId, mContentId, mQuality);
		if (dto != null) {
			// An isSuccess of 0 counts as success; any other value keeps the server message as
			// errorMsg.
			if (dto.isSuccess == 0) {
				mOrderInfo = dto.result;
				// A success response with a null result falls through to STATUS_EXCEPTION with an
				// empty errorMsg.
				if (mOrderInfo != null) {
					mPluginType = mOrderInfo.pluginType;
					if (mOrderInfo.isCanUse()) {
						// valueOf needs mWatchType to be the exact name of a constant, otherwise
						// it throws IllegalArgumentException inside the background step.
						if (WatchTypeEnum.comicDownload == WatchTypeEnum.valueOf(mWatchType) || WatchTypeEnum.videoDownload == WatchTypeEnum.valueOf(mWatchType)
								|| WatchTypeEnum.qxsDownload == WatchTypeEnum.valueOf(mWatchType)) {
							String newUrl = SettingConfigDP.getRedirectUrlFull(dto.result.url);
							if (!TextUtils.isEmpty(newUrl)) {
								DownloadingBiz downloadingBiz = new DownloadingBiz();
								// The original URL is saved under the formatted
								// channel/opus/content key before the result is switched to the
								// redirect URL.
								downloadingBiz.updateDownloadUrl(DataUtil.format("" + mChannelId, mOpusId, mContentId), dto.result.url);
								dto.result.url = newUrl;
							}
						}
						mAuthResult = new AuthResult(mOrderInfo);
						// Operation type 509 logs a statistics event: "3" for free content or "4"
						// for paid content, with "1" on success and "0" on failure further down.
						if (mOpertionType == 509) {
							String operation = "3";
							if (!mOrderInfo.isFree()) {
								operation = "4";
							}
							BaseStaticstics.getInstance().keyOperationEvent(mContext, operation,
									"1");
						}
						return STATUS_ORDERED;
					} else {
						// This order list is what onPostExecute checks before it offers login or
						// an order dialog.
						mOrderList = mOrderInfo.orderList;
						return STATUS_UNORDER;
					}
				}
			} else {
				mOrderInfo = dto.result;
				if (mOrderInfo != null) {
					if (mOpertionType == 509) {
						String operation = "3";
						if (!mOrderInfo.isFree()) {
							operation = "4";
						}
						BaseStaticstics.getInstance().keyOperationEvent(mContext, operation,
								"0");
					}
				}
				errorMsg = dto.message;
			}
		} else {
			errorMsg = "获取信息失败";
		}

		return STATUS_EXCEPTION;
	}

	@Override
	protected void onPostExecute(Integer result) {
		// A result of 1 is STATUS_ORDERED and 2 is STATUS_UNORDER; any other value goes to the
		// error branch, and only 0 reaches the purchase callback.
		if (result == 1) {
			if (ipc != null && mOrderInfo != null) {
				ipc.onAuthSucceed(mAuthResult);
			}
		} else if (result == 2) {
			PurchaseUtil authUtil = new PurchaseUtil();
			// With no order list, or with the dialog hidden, only the dialogs are dismissed.
			if (mOrderList != null && isShowPurchaseDialog) {
				// Paid content with no logged-in user goes through login first; a successful login
				// retries the same request in a new task, and backing out reports onCancel.
				if (!mOrderInfo.isFree() && !UserInfoDP.getUserInfo().isUserLogin()) {
					ViewActionParam viewActionParam = new ViewActionParam(null, false);
					LoginProxyAction.getInstance()
							.getAction(HdmManager.getCurrentActivityContext(), new IAction<Object, Object>() {
								@Override
								public int getActionId() {
									return 0;
								}

								@Override
								public void action(Object t) {
									PurchaseAsyncTask task = new PurchaseAsyncTask(mContext, mWatchType, mChannelId,
											mOpusId, mContentId, mQuality, mOpertionType, isShowPurchaseDialog, ipc, iupc, ipd);
									task.execute();
								}

								@Override
								public void actionBack(ResponseBean<Object> obj) {
									if (ipc != null) {
										ipc.onCancel();
									}
								}
							}, null, viewActionParam, false).action(null);
				} else if (!HdmManager.sIsHaveOrderActivity) {
					authUtil.orderDialog(mChannelId, mOpusId, mContentId, mQuality, mOpertionType, mOrderInfo, ipc, iupc);
				}
			} else {
				authUtil.dismissDialogAndProgress();
			}
			// The plugin-update callback is cancelled for every unordered result.
			if (iupc != null) {
				iupc.cancel();
			}
		} else {
			if (result == 0) {
				if (ipc != null) {
					ipc.onErrCallback(result, errorMsg);
				}
			}
			if (iupc != null) {
				iupc.errCallback();
			}
		}
		if (ipd != null) {
			ipd.dismiss();
		}
	}

}
