/*
 * Runs on the handler after a successful download. It closes the progress dialog, then starts a
 * VIEW intent for the downloaded APK with the package-archive MIME type so the system installer
 * opens it. The path must match the one DownloadThread wrote.
 */
package com.zenvira.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

final class InstallRunnable implements Runnable {
	private DownloadThread downloadThread;
	
	InstallRunnable(DownloadThread downloadThread){
		this.downloadThread = downloadThread;
	}

	@Override
	public final void run() {
		downloadThread.messageThread.progressDialog.cancel();
		Intent installIntent = new Intent("android.intent.action.VIEW");
		installIntent.setDataAndType(Uri.fromFile(new File(Environment
				.getExternalStorageDirectory()
				+ "/download/", downloadThread.messageThread.context.getPackageName() + ".apk")),
				"application/vnd.android.package-archive");
		downloadThread.messageThread.context.startActivity(installIntent);
	}
}
