/*
 * Downloads a file from a URL into a fixed folder on external storage while a progress dialog is
 * shown, then opens the saved file with the package installer. The public dowanload settles the
 * file name and starts a FileDownloader. The downloader's listener callbacks and the dialog's
 * cancel button are each turned into a Message posted to one handler, so all view changes and
 * dismissals run inside handleMessage. showProgress is posted before the downloader starts, so its
 * message is handled first and builds the views before later updates arrive. setPluginName should
 * be called before downloading, because the dialog text is built from the plugin name.
 */
package com.melvenia.business.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.FileDownloader;
import com.melvenia.android.download.IDownloadInfomationChange;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.view.BaseDialog;
import com.melvenia.android.view.CustomDialog;
import com.melvenia.common.FileManager;
import com.brinevik.android.R;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 文件下载对话框
 *
 */
public class DownloadDialog extends BaseDialog implements IUpdatePercent, IInfoChanged, IDownloadInfomationChange {

	/**
	 * 下载路径
	 */
	private String mUrl = "";
	/** 文件名 */
	private String mFileName;

	/**
	 * These view fields stay null until the SHOWPROGRESS message is handled and inflates the
	 * layout.
	 */
	private TextView dialogMessage = null;
	private ProgressBar progressBar = null;
	private TextView downloadPosition = null;
	private TextView downloadFileSize = null;

	// 安装界面启动后用于关闭当前界面的回调
	private IDismissActivity iDismissActivity;
	/**
	 * Cast to Activity when the dialog is shown, to check whether it is finishing. FINISHED also
	 * uses it to start the installer.
	 */
	private Context mContext;

	/**
	 * 显示进度条
	 */
	private final int SHOWPROGRESS = 1;

	/**
	 * 下载发生错误
	 */
	private final int DOWNLOADERROR = 2;

	/**
	 * 进度更新
	 */
	private final int PERCENTUPDATE = 3;

	/**
	 * 中断下载
	 */
	private final int CANCEL = 4;

	/**
	 * 完成下载
	 */
	private final int FINISHED = 5;

	/**
	 * 安装插件
	 */
	private final int PLUGIN = 5;

	/**
	 * 文件大小信息更新
	 */
	private final int FILESIZEUPDATE = 6;

	/**
	 * 创建下载对话框
	 * 
	 * @param context
	 */
	public DownloadDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * The callback is run after the installer has been launched, so the caller can close its own
	 * screen.
	 */
	public DownloadDialog(Context mContext, IDismissActivity iDismissActivity) {
		super(mContext);
		this.mContext = mContext;
		this.iDismissActivity = iDismissActivity;
	}

	/** 插件名称 **/
	private String mPluginName;

	/**
	 * 插件名称
	 * 
	 * @param pluginName
	 */
	public void setPluginName(String pluginName) {
		this.mPluginName = pluginName;
	}

	/**
	 * 下载文件
	 * 
	 * @param url
	 *            下载路径
	 * @param filename
	 *            文件名
	 */
	public void dowanload(String url, String filename) {
		if (null != url && !"".equals(url)) {
			if (null != filename && !"".equals(filename)) {
				mFileName = filename;
			} else {
				mFileName = url.substring(url.lastIndexOf('/') + 1);
			}
			if (null == mFileName || "".equals(mFileName)) {
				return;
			}
			// 如果文件名没有.apk后缀，则加上.apk后缀
			String subffix = this.getSuffix(mFileName);
			// For example, "game" becomes "game.apk", "game.zip" becomes "game.zip.apk", and
			// "Game.APK" is kept as it is, since the check ignores case.
			if (!subffix.equalsIgnoreCase(".apk")) {
				mFileName += ".apk";
			}
			this.dowanload(url);
		}

	}

	/**
	 * 获取后缀名 包括 '.'
	 * 
	 * @param imageName
	 *            图片的名字
	 * @return subffix 后缀
	 */
	private String getSuffix(String imageName) {
		String subffix = "";
		// The last dot counts, so "a.b.apk" gives ".apk". A name with no dot gives "".
		int startCharindex = imageName.lastIndexOf('.');
		if (startCharindex != -1) {
			subffix = imageName.substring(startCharindex);
		}
		return subffix;
	}

	/**
	 * 开始下载文件
	 * 
	 * @param url
	 *            下载路径
	 */
	private void dowanload(String url) {
		// Posted before the storage checks, so an error message sent just after is handled once
		// the dialog exists, and it dismisses the dialog.
		this.showProgress();

		if (null != url && !"".equals(url)) {
			// 判断sd卡是否有足够的空间下载apk
			if (!DownloadHelp.getInstance().isHaveExternalMemorySizeEnough()) {
				this.error("存储卡空间不足，下载失败！");
			} else {
				// 判断sd卡是否可用
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String filePath = FileManager.getSDCardPath() + File.separator + "sougu/CMDM"
							+ File.separator + mFileName;

					// The path must match the one rebuilt for FINISHED, or the installer would be
					// pointed at a different file.
					FileDownloader fd = new FileDownloader("", url, filePath, true, false, true)
							.setDownLoadChange(this).setInfoChanged(this);
					fd.start();
					// Kept so that CANCEL can stop the transfer.
					mFileDownloader = fd;
				} else {
					this.error("SD卡不可用！");
				}
			}
		}
	}

	private FileDownloader mFileDownloader;

	/**
	 * This and the callbacks below only post messages, so the UI work runs on the handler's thread
	 * rather than on the caller's thread.
	 */
	public void finish() {

		Message mes = new Message();
		mes.what = FINISHED;
		handler.sendMessage(mes);
	}

	@Override
	public void cancel() {
		Message mes = new Message();
		mes.what = CANCEL;
		handler.sendMessage(mes);
	}

	@Override
	public void error(String error) {
		Message mes = new Message();
		mes.what = DOWNLOADERROR;

		Bundle b = new Bundle();
		b.putString("content", error);
		mes.setData(b);

		handler.sendMessage(mes);
	}

	@Override
	public void percentUpdate(int percent) {
		Message mes = new Message();
		mes.what = PERCENTUPDATE;

		Bundle b = new Bundle();
		b.putInt("percent", percent);
		mes.setData(b);

		handler.sendMessage(mes);
	}

	/**
	 * 更新文件大小
	 * 
	 * @param length
	 */
	@Override
	public void fileSizeUpdate(long length) {
		// The boxed length travels in obj, not in a Bundle.
		Message msg = handler.obtainMessage();
		msg.obj = length;
		msg.what = FILESIZEUPDATE;
		handler.sendMessage(msg);
	}

	/**
	 * 显示进度条
	 */
	@Override
	public void showProgress() {
		Message mes = new Message();
		mes.what = SHOWPROGRESS;

		handler.sendMessage(mes);
	}

	/**
	 * 将文件大小格式化为带单位的字符串
	 * 
	 * @param fileSize
	 * @return
	 */
	private String getFileSizeString(long fileSize) {
		// Integer division drops the fraction in the K range. For example, 1024 gives "1024B",
		// 1536 gives "1K", and 5242880 gives "5.00M".
		String s = "";
		if (fileSize <= 1024) {// B数量级
			s = fileSize + "B";

		} else if (fileSize <= 1024 * 1024) { // K数量级
			s = fileSize / 1024 + "K";
		} else { // M数量级

			DecimalFormat mdf = new DecimalFormat("0.00");

			s = mdf.format(fileSize / 1024.00 / 1024.00) + "M";

		}
		return s;
	}

	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs the dialog.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOWPROGRESS: {

				LayoutInflater inflater = LayoutInflater.from(mContext);
				View layout = inflater.inflate(R.layout.download_dialog, null);

				dialogMessage = (TextView) layout.findViewById(R.id.dialog_message);
				dialogMessage.setText(StringHelp.getResourcesString(R.string.txt_downloading_and_wait, mPluginName));

				progressBar = (ProgressBar) layout.findViewById(R.id.download_progress);
				progressBar.setMax(100);

				downloadPosition = (TextView) layout.findViewById(R.id.download_position);
				downloadFileSize = (TextView) layout.findViewById(R.id.file_size);

				setTitle(R.string.title_downloading);
				setContentView(layout);
				setCancelable(false);
				// The dialog itself cannot be cancelled, so this button is the only way out, and
				// it posts CANCEL.
				setNegativeButton("取消", new CustomDialog.OnDialogButtonClick() {

					@Override
					public void onClick(DialogInterface ditDialog, View view, int witch) {
						cancel();
					}
				});

				try {
					// If the context is not an Activity, the cast throws, and the catch dismisses
					// the dialog instead of showing it.
					Activity aActivity = (Activity) mContext;
					if (!aActivity.isFinishing()) {
						PrintLog.i("error", "---!mActivity.isFinishing()---");
						show();
					} else {
						PrintLog.i("error", "mActivity.isFinishing()---");
						dismiss();
					}
				} catch (Exception e) {
					PrintLog.w("error", "Exception:" + e.getMessage());
					dismiss();
					PrintLog.w("error", "downloadDialog.dismiss():");
					PrintLog.w("error", "downloadDialog = null------");
					e.printStackTrace();
				}
			}
				break;
			case DOWNLOADERROR: {
				dismiss();

				String content = msg.getData().getString("content");
				ToastUtil.displayToast(content);
			}
				break;
			case PERCENTUPDATE: {
				int percent = msg.getData().getInt("percent");

				// Guards against a percent message that arrives before the views are inflated.
				if (progressBar != null && downloadPosition != null) {
					progressBar.setProgress(percent);
					downloadPosition.setText(percent + "%");
				}
			}
				break;
			case FILESIZEUPDATE:
				if (msg.obj != null) {

					// obj holds a Long, which is turned back into a number through its string
					// form.
					Long fileSize = Long.valueOf(msg.obj.toString());
					final String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize " + strFileSize);
					downloadFileSize.setText(strFileSize);
				}
				break;
			case CANCEL:
				// The reference is dropped after exit, so a repeated CANCEL only dismisses the
				// dialog.
				dismiss();
				if (mFileDownloader != null) {
					mFileDownloader.exit();
					mFileDownloader = null;
				}
				break;
			case FINISHED: {
				dismiss();

				String path = FileManager.getSDCardPath() + File.separator + "sougu/CMDM"
						+ File.separator + mFileName;
				File file = new File(path);

				Intent intent = new Intent(Intent.ACTION_VIEW);
				// NEW_TASK lets the installer start even when the context is not an Activity.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				mContext.startActivity(intent);

				if (null != iDismissActivity) {
					iDismissActivity.dismissActivity();
				}
			}
				break;
			// This case is handled the same way as FILESIZEUPDATE.
			case 123:

				if (msg.obj != null) {
					Long fileSize = Long.valueOf(msg.obj.toString());
					final String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize " + strFileSize);
					downloadFileSize.setText(strFileSize);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void refresh() {
	}

	@Override
	public void onProgressChange(String content_AutoId, int progress) {
		// The percent message is posted before finish, so the bar reaches 100% before the dialog
		// closes and the installer opens.
		percentUpdate(progress);
		if (progress == 100) {
			finish();
		}
	}

	@Override
	public void onStatusChange(String content_AutoId, int status, long currentDownloadFileSize, long fileSize,
			HashMap<Integer, Long> threadInfoMap, boolean is_downloadFinish) {
		// 状态4表示下载出错
		if (4 == status) {
			DownloadDialog.this.error(StringHelp
					.getResourcesString(R.string.download_toast_download_error));
		}
	}

	@Override
	public void onContentInfoChange(String content_AutoId, long fileSize, String fileType) {
		// Only the total size is shown; the file type is ignored.
		fileSizeUpdate(fileSize);
	}

}
