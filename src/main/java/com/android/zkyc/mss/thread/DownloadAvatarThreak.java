/*
 * Downloads an avatar image into savePath plus picName and notifies the Handler with message 36.
 * The constructor fixes the URL, method and headers. If a non-empty file is already there, run
 * skips the download; otherwise it creates the folder, sends a GET or an empty-body POST with
 * UrlManager's header pairs, and streams the body into the file. The finally block closes both
 * streams, then sends message 36 or deletes the file.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.constant.FileManager;
import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.manager.UrlManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;

/***
 * 下载头像的线程
 */
public class DownloadAvatarThreak extends Thread {

	private String url;// 图片下载路径
	private String savePath; // 图片存放路径
	private String picName;// 图片名称
	private boolean isSucces;// 请求标志
	private String method;// 请求方式（post和get）
	private ArrayList<NameValuePair> headerList;
	private Handler handle;

	// 构造函数
	public DownloadAvatarThreak(String headUrl, String path, String picName,
			String method, Handler handle) {

		// When LoginWay is null or empty, the path is appended to UrlManager.IP; otherwise the
		// stored LoginReturnData.headUrl is used and the headUrl argument is ignored.
		if (LoginReturnData.LoginWay == null
				|| LoginReturnData.LoginWay.equals("")) {
			this.url = UrlManager.IP + headUrl;
		} else {
			this.url = LoginReturnData.headUrl;
		}
		this.picName = picName;
		this.savePath = path;
		this.method = method;
		this.headerList = UrlManager.getHeaderPair();
		this.handle = handle;
		// Starts true; each failure path in run clears it, and finally reads it to choose between
		// notifying and deleting.
		isSucces = true;
	}

	@Override
	public void run() {
		InputStream is = null;
		FileOutputStream fos = null;
		File picFile = new File(savePath + picName);
		try {
			// 第一步，判断文件是否存在，如果存在了，则不必再下载
			if (picFile.exists() && picFile.length() >= 1) {
				return;
			}
			File files = new File(savePath);// 重建文件夹
			if (!files.exists() && !files.mkdirs()) {
				isSucces = false;
				return;
			}
			// 准备下载图片
			F.out("头像下载url：" + url);
			// The file is opened before the URL check, so a null URL leaves an empty file that
			// finally then deletes.
			fos = new FileOutputStream(savePath + picName);
			OkHttpClient oClient = new OkHttpClient();
			oClient.setConnectTimeout(10, TimeUnit.SECONDS);
			oClient.setWriteTimeout(10, TimeUnit.SECONDS);
			oClient.setReadTimeout(20, TimeUnit.SECONDS);
			if (url == null) {
				isSucces = false;
				return;
			}
			Request request = null;
			// Any method string other than "post" produces a GET.
			if (!method.equals("post")) {
				if (headerList == null || headerList.size() == 0) {
					request = new Request.Builder().url(url).build();
				} else {
					com.squareup.okhttp.Request.Builder builder = new Request.Builder()
							.url(url);
					for (NameValuePair headData : headerList) {
						builder.addHeader(headData.getName(),
								headData.getValue());
					}
					request = builder.build();
				}
			} else {
				if (headerList == null || headerList.size() == 0) {
					// The POST carries an empty body; only the headers are sent with it.
					request = new Request.Builder().url(url).post(RequestBody.create(null, new byte[0]))
							.build();
				} else {
					com.squareup.okhttp.Request.Builder builder = new Request.Builder()
							.url(url);
					builder.post(RequestBody.create(null, new byte[0]));
					for (NameValuePair headData : headerList) {
						builder.addHeader(headData.getName(),
								headData.getValue());
					}
					request = builder.build();
				}
			}
			Response response = oClient.newCall(request).execute(); // 发送请求
			if (response != null && response.isSuccessful()) {

				// Copies in 64 KiB chunks until read returns -1 at the end of the stream.
				byte[] buffer = new byte[1024 * 64];
				int len = 0;
				is = response.body().byteStream();// 取得图片流字节
				while ((len = is.read(buffer)) != -1)
					fos.write(buffer, 0, len);
			} else {
				isSucces = false;
				// Closes the unread body of an unsuccessful response.
				if (response != null)
					response.body().close();
			}
		} catch (IOException e) {
			isSucces = false;
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (fos != null)
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			if (isSucces) {
				F.out("下载头像成功：" + picName);
				handle.obtainMessage(36)// 图片下载成功了
						.sendToTarget();
			} else {
				F.out("下载头像失败：" + picName);
				// This path also removes a partly written file, so a failed download leaves
				// nothing at savePath plus picName.
				FileManager.deleteFiles(picFile);
			}
		}
	}
}
