/*
 * Looks up a plugin record for a plugin type, checks whether the plugin is installed and current,
 * and then either starts it through the caller's callback or asks the user to install or update
 * it. Every startPlugin overload stores its arguments in shared fields and calls start(), which
 * runs the status check on a worker thread. The worker writes pluginStatus and posts ONLINE_PLAY
 * or OFFINE_PLAY to mHandler, which picks the outcome on the handler's thread. Confirming the
 * dialog either downloads the plugin through the server plugin list and DownloadDialog (online) or
 * hands off to IOfflineStartPlugin (offline). Each call overwrites the shared fields, so one
 * instance follows only its latest request.
 */
package com.melvenia.business.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.melvenia.android.base.bean.BaseListBean;
import com.melvenia.android.model.bean.plugin.PluginInfo;
import com.melvenia.android.model.biz.PluginBiz;
import com.melvenia.android.view.ConfirmDialog;
import com.melvenia.business.purchase.IProgressDialog;
import com.melvenia.common.enums.DialogTypeEnum;
import com.melvenia.common.enums.PluginStatusEnum;
import com.melvenia.factory.ExecutorServiceHelp;
import com.brinevik.android.R;
import com.brinevik.android.help.PluginConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.android.utils.ProgressDialogHelp;
import com.brinevik.android.utils.ToastUtil;
import com.brinevik.framwork.ResponseBean;

import java.util.List;

/**
 * 插件业务处理
 */
public class PluginHelp {

	private Context mContext = null;
	private int mPluginType = -1;
	private boolean isOnline = false;// 是否在线下载插件

	/**
	 * Plugin record from PluginBiz; it may be null, and the offline worker reloads it. The
	 * SUGGEST_UPDATE branches and the skip button read its version without a null check.
	 */
	private PluginInfo mPlugInfo;
	private ConfirmDialog downDialog;

	/**
	 * Message codes for mHandler; the worker posts ONLINE_PLAY or OFFINE_PLAY only after it has
	 * stored pluginStatus.
	 */
	private final int ONLINE_PLAY = 100;
	private final int OFFINE_PLAY = 101;
	private final int SHOW_PROGRESS_DIALOG = 102;

	public static volatile boolean sIsStartingPlugin = false; // 是否正在启动中

	private IStartPluginCallback startPluginCallback = null;// 插件启动回调接口

	private IUpdatePluginCalllback updatePluginCallback = null;

	/**
	 * Written on the worker thread and read in handleMessage after the posted message arrives;
	 * starts as NOINSTALL.
	 */
	private PluginStatusEnum pluginStatus = PluginStatusEnum.NOINSTALL;

	private PluginBiz mPluginBiz = null;

	private IOfflineStartPlugin offlineStartPlugin = null;

	private String packageName = "";

	/**
	 * Replaced on every showDialog call; each button listener dismisses whichever dialog is
	 * current.
	 */
	private ConfirmDialog mdialog;

	private boolean isShowDialog = false;

	private IProgressDialog progressDialog = null;

	/**
	 * 播放插件入口
	 * 
	 * @param context
	 * @param pluginType
	 * @param isOnline
	 * @param callback
	 * @param cancelPlayCallback
	 * @param progressDialog
	 */
	public void startPlugin(Context context, int pluginType, boolean isOnline,
			IStartPluginCallback callback, IUpdatePluginCalllback cancelPlayCallback,
			IProgressDialog progressDialog) {
		// Delegates with no progress flag and no offline handler, so confirming on the offline
		// path only closes the dialog.
		startPlugin(context, pluginType, isOnline, false, callback, null, cancelPlayCallback, progressDialog);
	}
	
	/**
	 * 播放插件入口
	 * 
	 * @param context
	 * @param pluginType
	 * @param isOnline
	 * @param isShowProgress
	 * @param callback
	 * @param progressDialog
	 */
	public void startPlugin(Context context, int pluginType, boolean isOnline, boolean isShowProgress,
			IStartPluginCallback callback, IProgressDialog progressDialog) {
		// Passes no offline handler and no cancel callback, so cancel and error notifications are
		// dropped for this entry point.
		startPlugin(context, pluginType, isOnline, isShowProgress, callback, null, null, progressDialog);
	}

	/**
	 * 播放插件入口
	 * 
	 * @param context
	 * @param pluginType
	 * @param isOnline
	 * @param isShowProgress
	 * @param callback
	 * @param offlineStartPlugin
	 * @param cancelPlayCallback
	 * @param progressDialog
	 */
	public void startPlugin(Context context, int pluginType, boolean isOnline, boolean isShowProgress,
			IStartPluginCallback callback, IOfflineStartPlugin offlineStartPlugin,
			IUpdatePluginCalllback cancelPlayCallback,
			IProgressDialog progressDialog) {
		isShowDialog = isShowProgress;
		mContext = context;
		mPluginType = pluginType;
		this.isOnline = isOnline;
		startPluginCallback = callback;
		// A new PluginBiz each call; this first lookup runs on the caller's thread.
		mPluginBiz = new PluginBiz();
		mPlugInfo = mPluginBiz.getPluginInfoByPluginType(isOnline, pluginType);
		if (mPlugInfo != null) {
			packageName = mPlugInfo.packageName;
		}
		this.offlineStartPlugin = offlineStartPlugin;
		this.updatePluginCallback = cancelPlayCallback;
		this.progressDialog = progressDialog;
		// Must come last: the worker started here reads the fields assigned above.
		start();
	}

	private void showProgressDialog(boolean isShowProgress) {
		if (isShowProgress) {
			Message msg = mHandler.obtainMessage();
			msg.what = SHOW_PROGRESS_DIALOG;
			mHandler.sendMessage(msg);
		}
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object, so
	 * dialogs and callbacks run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ONLINE_PLAY:
				// Online readiness is LATEST; offline uses INSTALLED instead.
				if (pluginStatus == PluginStatusEnum.LATEST) {
					startPluginCallback.onStartPluginCallback();
				} else if (pluginStatus == PluginStatusEnum.NEED_UPDATE) {
					installOrUpdatePlugin(true, false);
				} else if (pluginStatus == PluginStatusEnum.SUGGEST_UPDATE) {
					// A suggested update on the online path does not block: it shows a hint,
					// starts the plugin anyway, then records the choice for this version through
					// PluginConfig.
					ToastUtil.displayToast(PluginConfig.getPluginHint(
							mPluginType, true, true), 5);
					startPluginCallback.onStartPluginCallback();
					PluginConfig.cancelPlugin(mPluginType,
							mPlugInfo.version, true, true);
				} else if (pluginStatus == PluginStatusEnum.NOINSTALL) {
					installOrUpdatePlugin(false, false);
				} else {
					if (updatePluginCallback != null) {
						updatePluginCallback.cancel();
					}

					ToastUtil.displayToast(StringHelp.getResourcesString(R.string.toast_checked_plugin_status_fail));
				}
				// The progress dialog is dismissed after every online outcome, including the cases
				// that open a prompt.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case OFFINE_PLAY:
				if (pluginStatus == PluginStatusEnum.INSTALLED) {
					startPluginCallback.onStartPluginCallback();
				} else if (pluginStatus == PluginStatusEnum.NEED_UPDATE) {
					installOrUpdatePlugin(true, false);
				} else if (pluginStatus == PluginStatusEnum.SUGGEST_UPDATE) {

					// If this version was skipped earlier, the plugin starts without a prompt;
					// otherwise the update prompt gets a skip button.
					boolean hasCheck = PluginConfig.checkHasSkip(mPluginType,
							mPlugInfo.version);
					if (hasCheck) {
						startPluginCallback.onStartPluginCallback();
					} else {
						installOrUpdatePlugin(true, true);
					}
				} else {
					installOrUpdatePlugin(false, false);
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			// Uses the current activity context from HdmManager rather than mContext.
			case SHOW_PROGRESS_DIALOG:
				ProgressDialogHelp.showProgressDialog(HdmManager
						.getCurrentActivityContext());
				break;
			default:
				break;
			}
		}

	};

	private void start() {
		if (isOnline) {
			onlineStartPlugin();
		} else {
			offineStartPlugin();
		}
	}

	/**
	 * 在线实时调用插件接口
	 */
	private void onlineStartPlugin() {
		// The status query runs off the handler thread, and its result returns through the
		// ONLINE_PLAY message.
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			
			@Override
			public void run() {
				pluginStatus = mPluginBiz
						.onlinecheckPluginInstallStatus(mPluginType);
				Message msg = mHandler.obtainMessage();
				msg.what = ONLINE_PLAY;
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * 离线播放插件
	 */
	private void offineStartPlugin() {
		ExecutorServiceHelp.normalEexecute(new Runnable() {
			
			@Override
			public void run() {
				// The plugin info is reloaded on the worker; if it is null, packageName keeps its
				// previous value, which may be the initial empty string.
				mPlugInfo = mPluginBiz.getPluginInfoByPluginType(isOnline,
						mPluginType);
				if (mPlugInfo != null) {
					packageName = mPlugInfo.packageName;
				}
				pluginStatus = mPluginBiz.checkPluginInstallStatus(packageName);
				Message msg = mHandler.obtainMessage();
				msg.what = OFFINE_PLAY;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * 安装提示
	 * 
	 * @param hasInstall
	 * @param hasSkipButton
	 */
	private void installOrUpdatePlugin(boolean hasInstall, boolean hasSkipButton) {
		// Update statuses call this with hasInstall true and the not-installed case with false;
		// the text comes from PluginConfig for that type and those two flags.
		String message = PluginConfig.getPluginHint(
				mPluginType, hasInstall, hasSkipButton);
		showDialog(message, hasSkipButton);
	}

	private void showDialog(String message, final boolean hasSkipButton) {
		View.OnClickListener confirmClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Online downloads the plugin; offline defers to offlineStartPlugin, and if that
				// is null the click only closes the dialog.
				if (isOnline) {
					downloadPlugin();
				} else {
					if (offlineStartPlugin != null) {
						offlineStartPlugin.offlineNetWorking();
					}
				}
				if (mdialog != null) {
					mdialog.dismiss();
				}
			}

		};

		View.OnClickListener cancelClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ignore button records the choice with a last argument of false, while the
				// skip button below passes true.
				if (mPlugInfo != null) {
					PluginConfig.cancelPlugin(mPluginType,
							mPlugInfo.version, hasSkipButton, false);
				}
				if (updatePluginCallback != null) {
					updatePluginCallback.cancel();
				}
				if (mdialog != null) {
					mdialog.dismiss();
				}
			}
		};

		// With a skip option the dialog is a three-button CONFIRM; otherwise it is a two-button
		// NOTIFICATION.
		if (hasSkipButton) {
			View.OnClickListener slipClickListener = new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					PluginConfig.cancelPlugin(mPluginType,
							mPlugInfo.version, hasSkipButton, true);
					if (updatePluginCallback != null) {
						updatePluginCallback.cancel();
					}
					if (mdialog != null) {
						mdialog.dismiss();
					}
				}
			};
			mdialog = new ConfirmDialog(mContext, DialogTypeEnum.CONFIRM,
					message, StringHelp.getResourcesString(R.string.sure),
					confirmClickListener,
					StringHelp.getResourcesString(R.string.dialog_btn_ingore),
					cancelClickListener,
					StringHelp.getResourcesString(R.string.dialog_btn_skip_version), slipClickListener);
		} else {

			mdialog = new ConfirmDialog(mContext, DialogTypeEnum.NOTIFICATION,
					message,
					StringHelp.getResourcesString(R.string.txt_btn_confirm),
					confirmClickListener,
					StringHelp.getResourcesString(R.string.txt_btn_cancel),
					cancelClickListener);

		}
		mdialog.show();

	}

	/**
	 * 获取插件并安装
	 * 
	 * @param pluginInfo
	 */
	private void getPuginAndInstall(PluginInfo pluginInfo) {

		// An empty download URL takes the error branch and calls errCallback instead of starting a
		// download.
		if (!"".equals(pluginInfo.downloadurl)) {
			DownloadDialog downloadDialog = new DownloadDialog(mContext);
			downloadDialog.setPluginName(pluginInfo.name);
			downloadDialog.dowanload(pluginInfo.downloadurl, null);
			// Once the download dialog takes over, the caller is told the start flow ended.
			if (updatePluginCallback != null) {
				updatePluginCallback.cancel();
			}
		} else {
			if (updatePluginCallback != null) {
				updatePluginCallback.errCallback();
			}
			PrintLog.i("TAG", "no dowanloadurl");
		}
	}

	/**
	 * 获取插件列表并下载对应插件
	 */
	private void downloadPlugin() {
		ExecutorServiceHelp.normalEexecute(new Runnable() {

			@Override
			public void run() {
				// A local PluginBiz shadows the field; both lookups run on the worker, and
				// mHandler.post moves the result back to the handler thread.
				PluginBiz mPluginBiz = new PluginBiz();
				final String pluginPackageName = mPluginBiz.getPackageNameByPluginType(mPluginType);
				final ResponseBean<BaseListBean<PluginInfo>> brackPluginListBean = mPluginBiz
						.getBracketPluginListBean();
				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// On failure only the server message is shown, and neither callback is
						// called.
						if (brackPluginListBean.isSuccess()) {
							List<PluginInfo> pluginiInfoList = brackPluginListBean.result.list;
							if (pluginiInfoList != null && pluginiInfoList.size() > 0) {
								// The loop does not break, so duplicate entries for the package
								// each start a download; with no match, or a null package name,
								// nothing happens and no callback fires.
								for (int i = 0; i < pluginiInfoList.size(); i++) {
									if (pluginPackageName != null
											&& pluginPackageName.equals(pluginiInfoList.get(i).packageName)) {
										PluginInfo pluginInfo = pluginiInfoList.get(i);
										getPuginAndInstall(pluginInfo);
									}
								}
							} else {
								// A null or empty plugin list is reported through errCallback.
								if (updatePluginCallback != null) {
									updatePluginCallback.errCallback();
								}
							}
						} else {
							ToastUtil.displayToast(brackPluginListBean.message);
						}
					}
				});
			}
		});
	}
}
