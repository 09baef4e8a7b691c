/*
 * Posts one image file as a multipart form, taking the user id and token from AppVersionInfo
 * rather than from the login object. The reply goes through ThreadHttp's success or failure path.
 * callBack then parses it with Gson and sends either the bean or a failure message to the Handler.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.App;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.constant.StateId;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.UploadImageBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;
import com.minolio.mss.http.NonAutoHttpAgent;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.File;

/**
 * 上传一张图片 (接口 92)：multipart/form-data 表单，字段 user_id、token 和图片文件 file。
 * 成功时以 what 2000 发回解析出的 UploadImageBean (getData() 为图片在服务器上的路径)，失败发 404。
 */
public class UploadImagesThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private String path;

	public UploadImagesThread(String path, Handler handle) {
		this.path = path;
		this.handle = handle;
		url = UrlManager.getConnectUrl(StateId.UploadImages);
	}

	@Override
	public void run() {
		Context ct = App.getInstance();
		File file = new File(path);
		HttpClient httpclient = null;
		try {
			final HttpParams httpParams = new BasicHttpParams();
			// Allows 30 seconds both to connect and to wait for data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);

			MultipartEntityBuilder builder = MultipartEntityBuilder.create();
			// Unlike the file part, these text parts are added with the builder's default text
			// content type.
			builder.addTextBody("user_id", AppVersionInfo.getUserID(ct));
			builder.addTextBody("token", AppVersionInfo.getUserToken(ct));
			// Sent as generic binary, with the file's own name as the part's file name.
			builder.addBinaryBody("file", file, ContentType.DEFAULT_BINARY, file.getName());

			final HttpPost httpRequest = new HttpPost(url);
			httpRequest.setEntity(builder.build());
			httpclient = new DefaultHttpClient(httpParams);
			final HttpResponse httpResponse = httpclient.execute(httpRequest);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			if (responseCode == 200) {
				byte[] bt = NonAutoHttpAgent.readData(httpResponse.getEntity().getContent(), -1);
				// The request number StateId.UploadImages travels with the body on both the
				// success and the failure path.
				doHttpSuccess(new String(bt, "UTF-8"), StateId.UploadImages);
			} else {
				doHttpFailed(StateId.UploadImages, responseCode, httpResponse.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			e.printStackTrace();
			doHttpFailed(StateId.UploadImages);
		} finally {
			// Shutting down the connection manager in finally releases connections on every path,
			// exceptions included.
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("upload image text =" + text + "  code=" + code);
		// A body of 8 characters or fewer, such as "{}", counts as failure without parsing. The
		// 404 message carries Integer 0 as obj, because obtainMessage(int, Object) boxes the 0.
		if (code != 200 || text == null || text.length() <= 8) {
			handle.obtainMessage(404, 0).sendToTarget();
			return;
		}
		try {
			UploadImageBean bean = new Gson().fromJson(text, UploadImageBean.class);
			// A reply that parses but has no data, such as one with only a code, also gives 404.
			if (bean != null && bean.getData() != null) {
				handle.obtainMessage(2000, bean).sendToTarget();
			} else {
				handle.obtainMessage(404, 0).sendToTarget();
			}
		} catch (Exception e) {
			// Gson throws on malformed JSON, and that case sends the same 404 message.
			handle.obtainMessage(404, 0).sendToTarget();
		}
	}

}
