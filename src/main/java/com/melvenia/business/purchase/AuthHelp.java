/*
 * Runs an authorization check before a content item is played or downloaded, and passes the result
 * to a caller-supplied IPurchasedProcess. Each auth entry point records the operation kind, the
 * watch type and the operation type in fields. It then launches a PurchaseAsyncTask that uses this
 * object as both its purchase callback and its progress-dialog owner. The task later calls
 * onAuthSucceed, onCancel, onErrCallback and dismiss, and these read the fields stored by the most
 * recent auth call, so one instance follows one request at a time. A successful download also
 * updates the history and, unless switched off, the local download records.
 */
package com.melvenia.business.purchase;

import android.content.Context;

import com.melvenia.android.model.bean.auth.AuthResult;
import com.melvenia.android.model.bean.cartoon.CartoonCatalogueItem;
import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.android.model.biz.DownloadedBiz;
import com.melvenia.android.model.biz.LocalBiz;
import com.melvenia.business.plugin.IOfflineStartPlugin;
import com.melvenia.business.plugin.IUpdatePluginCalllback;
import com.melvenia.common.enums.OpertionEnum;
import com.melvenia.common.enums.ViewModeEnum;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;

public class AuthHelp implements IPurchaseCallback, IProgressDialog {
	private Context mContext = null;
	private int mChannelId = 0;
	private String mOpusId = "";
	private String mOpusName = "";
	private String mOpusUrl = "";
	private String opusWapUrl = "";
	private String lastContentName = "";
	private String mContentId = "";
	private String mContentName = "";
	private String mNextContentId = "";
	private String mCurrent = "";
	private int mQuality = 0;
	private int mIndexId = 0;
	private ViewModeEnum mViewMode = ViewModeEnum.OFFLINE;
	private String mWatchType = "";
	private boolean mIsOnline = false;
	private int mOpertionType = -1;
	/**
	 * Holds the last server result delivered to onAuthSucceed.
	 */
	private AuthResult mAuthResult = null;
	/**
	 * Decides in onAuthSucceed whether the download bookkeeping runs or the result goes straight
	 * to the handler.
	 */
	private OpertionEnum mOpertionEnum = OpertionEnum.PLAY;
	private IPurchasedProcess ipp = null;
	private int isFree = 1;
	private IUpdatePluginCalllback iupc = null;
	private IOfflineStartPlugin iosp = null;
	/**
	 * Controls whether a successful download also writes the quality and download-submit records;
	 * only the two-argument download overload clears it.
	 */
	private boolean isNeedAddDownloadInfo = true;

	/**
	 * This context is used for the progress dialog and for every task this object starts.
	 */
	public AuthHelp(Context context) {
		mContext = context;
	}

	/**
	 * 播放鉴权
	 * 
	 * @param channelId
	 * @param opusId
	 * @param opusName
	 * @param contentId
	 * @param pkgId
	 */
	public void auth(int channelId, String opusId, String opusName, String contentId, String pkgId) {
		// Only the opus name and IDs are set here; ipp, iupc and mQuality keep whatever an earlier
		// call stored, which on a fresh instance is null, null and 0.
		mOpusName = opusName;
		PurchaseUtil.showProgressDialog(mContext);
		mOpertionEnum = OpertionEnum.PLAY;
		mWatchType = PurchaseUtil.getWatchType(channelId, mOpertionEnum);
		mOpertionType = PurchaseUtil.getOpertionType(channelId, mOpertionEnum);
		mIsOnline = true;
		mViewMode = ViewModeEnum.ONLINE;
		mChannelId = channelId;
		mOpusId = opusId;
		mContentId = contentId;
		if (mIsOnline) {
			// The task reports back to this object for both the result and the dialog dismissal.
			PurchaseAsyncTask task = new PurchaseAsyncTask(mContext, mWatchType, mChannelId, mOpusId, mContentId, mQuality, mOpertionType, true, this, iupc, this);
			task.execute();
		} else {
			if (iosp != null) {
				iosp.offlineNetWorking();
				iosp.changeActivityBackEvent();
			}
		}
	}

	/**
	 * Passes null for the offline plugin, so with isOnline false the private auth starts no task
	 * and calls no plugin.
	 */
	public void auth(boolean isOnline, CartoonItem ci, CartoonCatalogueItem cci, ViewModeEnum viewModeEnum, IPurchasedProcess iPurchasedProcess, IUpdatePluginCalllback iUpdatePluginCalllback) {
		PurchaseUtil.showProgressDialog(mContext);
		mOpertionEnum = OpertionEnum.PLAY;
		mWatchType = PurchaseUtil.getWatchType(ci.channelId, mOpertionEnum);
		mOpertionType = PurchaseUtil.getOpertionType(ci.channelId, mOpertionEnum);
		auth(isOnline, ci, cci, mWatchType, mOpertionType, viewModeEnum, true, iPurchasedProcess, null, iUpdatePluginCalllback);
	}
	
	/**
	 * Only IDs, names and quality are supplied, so the episode fields are reset to fixed values
	 * (index 1, current "0", empty next content and WAP URL) rather than kept from an earlier
	 * call.
	 */
	public void authFor4G(int channelId, String opusId, String opusName,String opusUrl, String contentId, String contentName,int quality, IPurchasedProcess iPurchasedProcess, IOfflineStartPlugin iOfflineStartPlugin,IUpdatePluginCalllback iUpdatePluginCalllback) {

		PurchaseUtil.showProgressDialog(mContext);		
		mIsOnline = true;
		mViewMode = ViewModeEnum.ONLINE;
		mChannelId = channelId;
		mOpusId = opusId;
		mOpusName = opusName;
		mOpusUrl = opusUrl;
		opusWapUrl = "";
		lastContentName = "";
		mContentId = contentId;
		mContentName = contentName;
		mIndexId = 1;
		mNextContentId = "";
		mCurrent = "0";
		mQuality = quality;
		mOpertionEnum = OpertionEnum.PLAY;
		mWatchType = PurchaseUtil.getWatchType(channelId, mOpertionEnum);
		mOpertionType = PurchaseUtil.getOpertionType(channelId, mOpertionEnum);
		ipp = iPurchasedProcess;
		iosp = iOfflineStartPlugin;
		iupc = iUpdatePluginCalllback;

		// mIsOnline was set to true just above, so the task branch is taken.
		if (mIsOnline) {
			PurchaseAsyncTask task = new PurchaseAsyncTask(mContext, mWatchType, mChannelId, mOpusId, mContentId, mQuality, mOpertionType, true, this, iupc, this);
			task.execute();
		} else {
			if (iosp != null) {
				iosp.offlineNetWorking();
				iosp.changeActivityBackEvent();
			}
		}
	}

	/**
	 * 下载
	 * 
	 * @param ci
	 * @param iPurchasedProcess
	 */
	public void auth(CartoonItem ci, IPurchasedProcess iPurchasedProcess) {
		// 下载
		PurchaseUtil.showProgressDialog(HdmManager.getCurrentActivityContext());
        // The flag is never set back to true, so after this overload runs, every later download
        // through the same instance also skips the local download records.
        isNeedAddDownloadInfo = false;
		mOpertionEnum = OpertionEnum.DOWNLOAD;
		ViewModeEnum viewModeEnum = ViewModeEnum.NONE;
		mWatchType = PurchaseUtil.getWatchType(ci.channelId, mOpertionEnum);
		mOpertionType = PurchaseUtil.getOpertionType(ci.channelId, mOpertionEnum);
		// A newly constructed catalogue item supplies the content fields, so contentId, quality,
		// isFreeValue and the rest take its default values.
		CartoonCatalogueItem cci = new CartoonCatalogueItem();
		auth(true, ci, cci, mWatchType, mOpertionType, viewModeEnum, true, iPurchasedProcess, null, null);
	}

	/**
	 * 下载
	 * 
	 * @param ci
	 * @param cci
	 * @param iPurchasedProcess
	 */
	public void auth(CartoonItem ci, CartoonCatalogueItem cci, IPurchasedProcess iPurchasedProcess) {
		// Unlike the two-argument overload, this one opens no progress dialog and leaves
		// isNeedAddDownloadInfo as it is.
		mOpertionEnum = OpertionEnum.DOWNLOAD;
		mWatchType = PurchaseUtil.getWatchType(ci.channelId, mOpertionEnum);
		mOpertionType = PurchaseUtil.getOpertionType(ci.channelId, mOpertionEnum);
		auth(true, ci, cci, mWatchType, mOpertionType, ViewModeEnum.NONE, false, iPurchasedProcess, null, null);
	}

	/**
	 * Copies opus details from ci and episode details from cci into fields, because the callbacks
	 * read these fields later; ci and cci must not be null.
	 */
	private void auth(boolean isOnline, CartoonItem ci, CartoonCatalogueItem cci, String watchType, int opertionType, ViewModeEnum viewModeEnum, boolean isShowPurchaseDialog, IPurchasedProcess iPurchasedProcess, IOfflineStartPlugin iOfflineStartPlugin, IUpdatePluginCalllback iUpdatePluginCalllback) {
		mIsOnline = isOnline;
		mViewMode = viewModeEnum;
		mChannelId = ci.channelId;
		mOpusId = ci.opusId;
		mOpusName = ci.opusName;
		mOpusUrl = ci.opusUrl;
		opusWapUrl = ci.opusWapUrl;
		lastContentName = ci.lastContentName;
		mContentId = cci.contentId;
		mContentName = cci.contentName;
		mIndexId = cci.indexId;
		mNextContentId = cci.nextContentId;
		mCurrent = cci.current;
		mQuality = cci.quality;
		mWatchType = watchType;
		mOpertionType = opertionType;
		ipp = iPurchasedProcess;
		iosp = iOfflineStartPlugin;
		iupc = iUpdatePluginCalllback;
		isFree = cci.isFreeValue;
		// An offline request skips network authorization and, if an offline plugin is given, hands
		// control to it.
		if (mIsOnline) {
			PurchaseAsyncTask task = new PurchaseAsyncTask(mContext, mWatchType, mChannelId, mOpusId, mContentId, mQuality, mOpertionType, isShowPurchaseDialog, this, iupc, this);
			task.execute();
		} else {
			if (iosp != null) {
				iosp.offlineNetWorking();
				iosp.changeActivityBackEvent();
			}
		}
	}

	@Override
	public void onPurchased() {

	}

	@Override
	public void onAuthSucceed(AuthResult ar) {
		// A download result is recorded only when a handler is set; without ipp nothing is saved,
		// and the dialog is closed only through the task's call to dismiss.
		mAuthResult = ar;
		if (mOpertionEnum == OpertionEnum.DOWNLOAD) {
			if (ipp != null) {
				// The history uses the stored opus and content fields, but takes the plugin type,
				// quality, index, count and free flag from the server result.
				PurchaseUtil.updateHistoryOpusInfo(mChannelId, mOpusId, mOpusName, mOpusUrl, opusWapUrl, lastContentName, mContentId, mContentName, mNextContentId, mViewMode.toInt(), mAuthResult.pluginType, ar.quality,
						mAuthResult.indexId, mAuthResult.sumCount, Integer.parseInt(ar.isFree));
				if(isNeedAddDownloadInfo){
					DownloadedBiz iDownloadedBiz = new DownloadedBiz();
					iDownloadedBiz.updateContentInfoWithQuality(mChannelId, mOpusId, mContentId, mAuthResult.quality,mAuthResult.pluginType);	
					LocalBiz localBiz = new LocalBiz();
					// Registers the download with a count of 1 and the fixed path key
					// default_save_path, using the quality from the server result.
					localBiz.downLoadSubmit(mChannelId, mOpusId, mContentId, 1, "default_save_path", ar.quality, mOpusUrl);
				}
				ipp.process(mChannelId, mOpusId, mContentId, mContentName, ar.quality, mAuthResult);
				ProgressDialogHelp.dismissProgressDialog();
			}
		} else {
			// For playback the handler receives the result directly, with no bookkeeping.
			if (ipp != null) {
				ipp.process(mChannelId, mOpusId, mContentId, mContentName, ar.quality, mAuthResult);
			}
			if (mViewMode != ViewModeEnum.NONE) {
			}
		}
	}

	@Override
	public void onCancel() {
		// Reached when the user backs out of the login step started by the task.
		if (ipp != null) {
			ipp.cancel();
		}
	}

	@Override
	public void onErrCallback(int status, String msg) {
		// Falls back to a toast when no handler is registered, so errors from the five-argument
		// auth on a fresh instance are still shown to the user.
		if (ipp != null) {
			ipp.errProcess(status, msg);
		} else {
			ToastUtil.displayToast(msg);
		}
	}

	/**
	 * 隐藏购买对话框
	 * 
	 */
	public void hidPurchaseDialog() {
		// Clears the static flag shared by all tasks, so a task that finishes with an unordered
		// result skips the login and order dialogs; the next task that is constructed sets the
		// flag back to true.
		PurchaseAsyncTask.hidPurchaseDialog();
	}

	/**
	 * PurchaseAsyncTask onPostExecute()的回调
	 */
	@Override
	public void dismiss() {
		// Called by the task at the end of onPostExecute for every outcome.
		ProgressDialogHelp.dismissProgressDialog();
	}
}
