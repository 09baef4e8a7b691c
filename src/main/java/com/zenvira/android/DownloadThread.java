/*
 * Worker thread that fetches the update APK over HTTP and streams it to the download folder on
 * external storage, going through the MessageThread proxy when the connection is WAP. On success
 * it posts InstallRunnable to the handler. On a non-200 status, a null stream, a directory failure
 * or any exception it posts CancelDialogRunnable instead. Each of these paths ends with a runnable
 * that closes the progress dialog.
 */
package com.zenvira.android;

import android.os.Environment;

import com.zenvira.android.support.AgentHelper;
import com.zenvira.android.support.AgentLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

// 启动一个线程下载文件
final class DownloadThread extends Thread {
	/**
	 * Package-visible so the posted runnables can reach the progress dialog and context through
	 * it.
	 */
	MessageThread messageThread;
	private final String url;

	DownloadThread(MessageThread messageThread, String url) {
		this.messageThread = messageThread;
		this.url = url;
	}

	@Override
	public final void run() {
		System.out.println("URL: " + url);
		HttpClient client = new DefaultHttpClient();
		HttpResponse response = null;
		HttpGet localHttpGet = new HttpGet(url);
		try {
			// In WAP mode the request goes to a fixed host through the proxy host and port held by
			// MessageThread, with a 10 s connect timeout and a 20 s read timeout; the direct
			// branch sets no timeouts here.
			if (messageThread.isWap(messageThread.context)) {
				// 连接WAP方式发送数据到服务器
				HttpHost localHttpHost = new HttpHost("download.example");
				HttpHost proxy = new HttpHost(messageThread.proxyHost,
						messageThread.proxyPort);
				client.getParams().setParameter("http.route.default-proxy",
						proxy);
				HttpParams httpParameters = client.getParams();
				HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
				HttpConnectionParams.setSoTimeout(httpParameters, 20000);
				AgentLog.info("MobileAgent", " send download message through wap success");
				response = client.execute(localHttpHost, localHttpGet);
			} else {
				response = client.execute(localHttpGet);
			}
			InputStream localInputStream = response.getEntity().getContent();
			String dirPath = Environment.getExternalStorageDirectory() + "/download";
			try {
				// All three conditions must hold before writing; createDirectory is evaluated
				// last, so the directory is only made for a 200 response with a stream.
				if(null != localInputStream
						&& response.getStatusLine().getStatusCode() == HttpStatus.SC_OK
						&& messageThread.createDirectory(dirPath)){
					// The file is named after the app's own package, and FileOutputStream
					// truncates by default, so each download replaces the previous one;
					// InstallRunnable rebuilds this same path.
					File apkFile = new File(Environment
							.getExternalStorageDirectory()
							+ "/download/",
							messageThread.context.getPackageName() + ".apk");
					FileOutputStream fileOutPutStream = new FileOutputStream(apkFile);
					try {
						// Copies in 1 KB chunks until read returns -1 at end of stream.
						byte[] arrayOfByte = new byte[1024];
						while (true) {
							int j = localInputStream.read(arrayOfByte);
							if (j == -1) {
								fileOutPutStream.flush();
								fileOutPutStream.close();
								break;
							}
							fileOutPutStream.write(arrayOfByte, 0, j);
						}
					} finally {
						fileOutPutStream.close();
					}
					// 安装下载好的文件
					AgentHelper.getHandler().post(new InstallRunnable(this));
				} else {
					AgentHelper.getHandler().post(new CancelDialogRunnable(this));
				}
			} finally {
				// The response stream is closed whether or not the file was written.
				if (null != localInputStream) {
					localInputStream.close();
				}
			}
		} catch (Exception localException) {
			// Network, I/O and entity failures all end here and close the dialog instead of
			// installing.
			AgentLog.error("MobileAgent", "Caught Exception in download()" + localException);
			AgentHelper.getHandler().post(new CancelDialogRunnable(this));
		}
	}
}
