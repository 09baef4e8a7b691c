/*
 * Downloads a file from url to savePath on its own thread and reports size, progress and
 * completion through a ComicService.ComicBinder. The binder is shared with whoever started the
 * download. This thread writes the total size and the bytes copied into it, and polls it after
 * each chunk for a cancel request. At the end it either marks the load finished, or deletes the
 * target folder and resets the cancel and finish flags.
 */
package com.android.zkyc.mss.thread;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.ComicService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class AppLoadThread extends Thread {

	private ComicService.ComicBinder binder;
	private String url;
	private String savePath;
	private boolean isFail = false;

	public AppLoadThread(String url, String savePath, ComicService.ComicBinder binder) {
		this.url = url;
		this.savePath = savePath;
		this.binder = binder;
	}

	@Override
	public void run() {
		super.run();
		DefaultHttpClient client = new DefaultHttpClient();
		HttpGet httpGet = new HttpGet(url);
		HttpParams params = new BasicHttpParams();
		// Both the connect and the read timeout are 30000 ms, and a stalled read ends in an
		// IOException that is handled below.
		HttpConnectionParams.setConnectionTimeout(params, 30000);
		HttpConnectionParams.setSoTimeout(params, 30000);
		HttpProtocolParams.setUseExpectContinue(params, false);
		httpGet.setParams(params);
		InputStream content = null;
		File targetDirFile = null;
		FileOutputStream fos = null;
		try {
			HttpResponse response = client.execute(httpGet);
			long contentLength = response.getEntity().getContentLength();
			binder.setAppSize(contentLength);
			// savePath must contain "/", as "/sdcard/app/a.apk" gives "/sdcard/app". With no
			// slash, substring throws a runtime exception that neither catch handles.
			String targetPath = savePath.substring(0, savePath.lastIndexOf("/"));
			File targetDir = new File(targetPath);
			if (!targetDir.exists()) {
				targetDir.mkdirs();
			}
			targetDirFile = targetDir;
			fos = new FileOutputStream(savePath);
			content = response.getEntity().getContent();
			int length = -1;
			long cplen = 0;
			byte[] buffer = new byte[4096];
			if (content != null) {
				while ((length = content.read(buffer)) != -1) {
					fos.write(buffer, 0, length);
					// Running total: after reads of 4096, 4096 and 1000 bytes it is 9192.
					cplen += length;
					binder.setCurrLength(cplen);
					// Cancel is checked only after a chunk is written, so up to one more buffer
					// may land on disk before the abort.
					if (binder.isCancelAppload()) {
						httpGet.abort();
						break;
					}
				}
			}

		} catch (ClientProtocolException e) {
			this.isFail = true;
			e.printStackTrace();
		} catch (IOException e) {
			this.isFail = true;
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			client.getConnectionManager().shutdown();
			// a cancelled or failed download removes the target folder
			if (binder.isCancelAppload() || isFail) {
				FileManager.deleteFiles(targetDirFile);
				binder.setFinish(false);
				// Cleared so that the next download does not stop at once, which is why the log
				// below prints false.
				binder.setCancelAppload(false);
				F.out("app 升级任务已取消=" + binder.isCancelAppload());
			} else if (!isFail) {
				binder.setLoadFinish(true);
			}
		}
	}
}
