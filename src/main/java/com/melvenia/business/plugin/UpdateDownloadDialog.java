/*
 * Downloads an APK into a "sougu/CMDM" folder under the SD card path, shows its percentage and
 * size in this dialog, and opens the system package installer when it completes. The public
 * dowanload settles the file name, and the private one checks free space and mount state. It then
 * reads a preference flag that either opens an already finished file or starts a PluginDownloader.
 * Downloader callbacks and the IUpdatePercent methods only post messages, so all view work happens
 * in handler's handleMessage. The flag is written "nofinish" when a download starts and "finish"
 * on completion, and PluginConfig download marker 0 is added and removed alongside it.
 */
package com.melvenia.business.plugin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.download.IDownloadInfomationChange;
import com.melvenia.android.download.IInfoChanged;
import com.melvenia.android.download.PluginDownloader;
import com.melvenia.android.model.cache.dbImpl.PluginDownLoaderService;
import com.melvenia.android.view.BaseDialog;
import com.melvenia.android.view.CustomDialog;
import com.melvenia.common.FileManager;
import com.brinevik.android.R;
import com.brinevik.android.help.PluginConfig;
import com.brinevik.android.help.PrintLog;
import com.brinevik.android.help.SharedPreferencesUtil;
import com.brinevik.android.help.StringHelp;
import com.brinevik.android.utils.ToastUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.HashMap;

/**
 * 插件升级下载Dialog
 */
public class UpdateDownloadDialog extends BaseDialog implements IUpdatePercent, IInfoChanged, IDownloadInfomationChange {
	private Display display;// 屏幕大小
	/**
	 * Set by the public dowanload; the PLUGIN case rebuilds the same path from it as savePath.
	 */
	private String mFileName;
	private Context mContext;
	private String mUrl = "";


	private TextView dialogMessage = null;
	private ProgressBar progressBar = null;
	private TextView downloadPosition = null;
	private TextView downloadFileSize = null;

	// 升级进度条和警告窗口
	private final int SHOWPROGRESS = 1;
	private final int DOWNLOADERROR = 2;
	private final int PERCENTUPDATE = 3;
	private final int CANCEL = 4;
	private final int FINISHED = 5;
	/**
	 * finish() sends PLUGIN; FINISHED has the same value, so a message with either constant
	 * reaches the PLUGIN case.
	 */
	private final int PLUGIN = 5;
	private final int FILESIZEUPDATE =6;
	/**
	 * Assigned only after start(); CANCEL stops it and clears it.
	 */
	private PluginDownloader mFileDownloader;
	private View.OnClickListener mOnClickListener = null;

	public UpdateDownloadDialog(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Bound to the looper of the constructing thread; every download callback reaches the views
	 * through this handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			case SHOWPROGRESS: {
				// 显示下载进度Dialog
				View dialogLayout = LayoutInflater.from(mContext).inflate(
						R.layout.download_dialog, null);
				// The view fields stay null until this message is handled, which is why
				// PERCENTUPDATE checks them.
				setContentView(dialogLayout);
				setTitle("升级中,请稍候...");
				setCancelable(false);
				setNegativeButton("取消", new CustomDialog.OnDialogButtonClick() {
					@Override
					public void onClick(DialogInterface dialog, View view, int which) {
						// Clears download marker 0, then cancel() posts CANCEL, which dismisses
						// the dialog and stops the downloader.
						PluginConfig.removeIsDownloading(0);
						cancel();
					}
				});

				show();

				dialogMessage = (TextView) dialogLayout
						.findViewById(R.id.dialog_message);
				dialogMessage
						.setText(StringHelp.getResourcesString(R.string.txt_downloading_and_wait, "更新"));
				progressBar = (ProgressBar) dialogLayout
						.findViewById(R.id.download_progress);
				// A maximum of 100 lets the percent value be applied unchanged.
				progressBar.setMax(100);

				downloadPosition = (TextView) dialogLayout
						.findViewById(R.id.download_position);
				downloadFileSize = (TextView) dialogLayout
						.findViewById(R.id.file_size);
				break;
			}
			// Dismisses the dialog, then shows the text stored under "content" by error().
			case DOWNLOADERROR:
				dismiss();
				String contents = message.getData().getString("content");
				ToastUtil.displayToast(contents);
				break;
			case PERCENTUPDATE:
				int percent = message.getData().getInt("percent");
				if (progressBar != null && downloadPosition != null) {
					progressBar.setProgress(percent);
					downloadPosition.setText(percent + "%");
				}
				break;
			case CANCEL:
				dismiss();
				if (mFileDownloader != null) {
					mFileDownloader.exit();
					mFileDownloader = null;
				}
				break;
			case PLUGIN:
				dismiss();
				// Completion clears the marker, writes "finish" so a later call can open the file
				// without downloading, and launches the installer on the saved APK.
				PluginConfig.removeIsDownloading(0);
				SharedPreferencesUtil.WriteSharedPreferences(PluginConfig.getApkOrPluginIsFinished(),
						"0","finish");
				String name = FileManager.getSDCardPath() 
						+ File.separator + "sougu/CMDM" + File.separator + mFileName;
				File file = new File(name);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
				break;
			case FILESIZEUPDATE:{
				if (null!=message.obj) {
					// obj holds the boxed long from fileSizeUpdate and is parsed back through its
					// string form.
					long  fileSize = Long.valueOf(message.obj.toString());
					String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize "+strFileSize);
					downloadFileSize.setText(strFileSize);
				}
				break;
			}
			case 123:
				if (null!=message.obj) {
					long  fileSize = Long.valueOf(message.obj.toString());
					String strFileSize = getFileSizeString(fileSize);
					PrintLog.i("zl102", "getFileSize "+strFileSize);
					downloadFileSize.setText(strFileSize);
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Example: url ".../files/app" with a null fileName gives "app", which has no ".apk" suffix
	 * and becomes "app.apk". A URL ending in '/' yields an empty name and returns silently.
	 */
	public void dowanload(String url, String fileName) {
		if (url == null || "".equals(url)) {
			return;
		}
		if (fileName != null && !"".equals(fileName)) {
			mFileName = fileName;
		} else {
			mFileName = url.substring(url.lastIndexOf('/') + 1);
		}
		if (mFileName == null || "".equals(mFileName)) {
			//返回时,不提示
			return;
		}
		// getSuffix takes text from the last dot, so "plugin.zip" gives ".zip" and becomes
		// "plugin.zip.apk".
		if (!getSuffix(mFileName).equalsIgnoreCase(".apk")) {
			mFileName += ".apk";
		}
		
		dowanload(url);
	}

	private String getSuffix(String imageName) {
		String subffix = "";
		int startCharindex = imageName.lastIndexOf('.');
		if (startCharindex != -1) {
			subffix = imageName.substring(startCharindex);
		}
		return subffix;
	}

	private void dowanload(String url) {
		if (url == null || "".equals(url)) {
			return;
		}
		// error() posts DOWNLOADERROR, which dismisses the dialog and toasts the message.
		if (!DownloadHelp.getInstance().isHaveExternalMemorySizeEnough()) {
			error("存储卡空间不足，下载失败！");
			return;
		}
		
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String savePath = FileManager.getSDCardPath()+ File.separator
					+"sougu/CMDM"+File.separator+ mFileName;

			// Built before the branch but started only where a download is needed; progress,
			// status and size callbacks return to this dialog.
			PluginDownloader fileDownloader = new PluginDownloader(mContext,
					"0", url, savePath, true,
					false,true).setDownLoadChange(this).setInfoChanged(
					UpdateDownloadDialog.this);
			String isfinish = SharedPreferencesUtil.ReadSharedPreferencesString(PluginConfig
					.getApkOrPluginIsFinished(), "0");
			// With the flag at "finish" and the file present, the installer opens directly, and a
			// launch failure is reported through error().
			if(isfinish != null && isfinish.equals("finish")){
				File mfile = new File(savePath);
				if(mfile.exists()){
					try{
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.setDataAndType(Uri.fromFile(mfile),
								"application/vnd.android.package-archive");
						mContext.startActivity(intent);
					}catch(Exception ex){
						error(StringHelp.getResourcesString(R.string.download_toast_download_error));
					}
					
					
				}
				else{
					SharedPreferencesUtil.WriteSharedPreferences(PluginConfig
							.getApkOrPluginIsFinished(), "0","nofinish");
					PluginConfig.addIsDownloading(0);
					fileDownloader.start();
					showProgress();
					mFileDownloader = fileDownloader;
				}
			}
			else{
				File mfile = new File(savePath);
				// The PluginDownLoaderService delete runs only when no file is at savePath; an
				// existing partial file is left as it is.
				if(!mfile.exists()){
					PluginDownLoaderService mService = new PluginDownLoaderService();
					mService.delete();
				}
				SharedPreferencesUtil.WriteSharedPreferences(PluginConfig
						.getApkOrPluginIsFinished(), "0","nofinish");
				PluginConfig.addIsDownloading(0);
				fileDownloader.start();
				showProgress();
				mFileDownloader = fileDownloader;
				
			}
			
		} else {
			error("SD卡不可用！");
			return;
		}
	}

	public void finish() {
		Message mes = new Message();
		mes.what = PLUGIN;
		handler.sendMessage(mes);
	}

	/**
	 * Overrides the dialog's cancel so that dismissal and downloader shutdown happen in the CANCEL
	 * case on the handler thread.
	 */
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
	
	@Override
	public void fileSizeUpdate(long length) {
		// The long is autoboxed into obj; FILESIZEUPDATE converts it back.
		Message msg = handler.obtainMessage();
		msg.obj = length;
		msg.what = FILESIZEUPDATE;
		handler.sendMessage(msg);
	}

	@Override
	public void refresh() {

	}

	@Override
	public void showProgress() {
		Message mes = new Message();
		mes.what = SHOWPROGRESS;
		handler.sendMessage(mes);
	}
	
	/**
	 * Examples: 1024 gives "1024B"; 1500 gives "1K" through integer division; 1048577 gives
	 * "1.00M".
	 */
	private String getFileSizeString(long fileSize) {
		String s;
		if (fileSize <= 1024) {
			s = fileSize+"B";
		} else if (fileSize <= 1024 * 1024) {
			s = fileSize / 1024 +"K";
		} else {
			DecimalFormat mdf = new DecimalFormat("0.00");
			s =  mdf.format(fileSize / 1024.0 / 1024.0)+ "M";
		}
		return s;
	}

	@Override
	public void onProgressChange(String content_AutoId, int progress) {
		percentUpdate(progress);
		// The 100 percent update is queued before PLUGIN, so the bar fills before the installer
		// opens.
		if (progress == 100) {
			finish();
		}
	}

	@Override
	public void onStatusChange(String content_AutoId, int status,
			long currentDownloadFileSize, long fileSize,
			HashMap<Integer, Long> map, boolean isNeedToFindNext) {
		// 状态4: 下载出错
		if(4 == status){
			// Posts the error, clears marker 0, then posts CANCEL; both messages reach the handler
			// in that order.
			error(StringHelp.getResourcesString(R.string.download_toast_download_error));
			PluginConfig.removeIsDownloading(0);
			cancel();
		}
		
	}

	@Override
	public void onContentInfoChange(String content_AutoId, long fileSize,
			String fileName) {
		// Only the size is used; fileName is ignored.
		fileSizeUpdate(fileSize);
	}
}
