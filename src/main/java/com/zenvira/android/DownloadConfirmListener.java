/*
 * Handles confirming a download: with external storage mounted it shows a spinner progress dialog
 * and starts the download; without it, it shows a long toast. The dialog is stored on
 * MessageThread so the later install or cancel runnables can close it.
 */
package com.zenvira.android;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.Toast;

import com.zenvira.android.support.AgentHelper;

// 下载确认事件的监听器
final class DownloadConfirmListener implements DialogInterface.OnClickListener {
	private final String urlSuffix;
	private MessageThread messageThread;
	
	DownloadConfirmListener(MessageThread messageThread, String urlSuffix){
		this.messageThread = messageThread;
		this.urlSuffix = urlSuffix;
	}

	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		// Storage is checked before any dialog is shown, because the APK is written under external
		// storage.
		if(android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment.getExternalStorageState())){
			messageThread.progressDialog = new ProgressDialog(messageThread.context);
			messageThread.progressDialog.setTitle("正在下载");
			messageThread.progressDialog.setMessage("请稍候...");
			messageThread.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			messageThread.progressDialog.show();
			// The full URL is the AgentHelper server base followed directly by urlSuffix, with no
			// separator added.
			messageThread.download(AgentHelper.getServerUrl() + urlSuffix);
		}else{
			Toast.makeText(messageThread.appContext, "未发现SD卡！", Toast.LENGTH_LONG).show();
		}
	}
}
