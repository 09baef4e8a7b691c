/*
 * Uploads the avatar by building a multipart POST itself in run, then reports the reply through
 * doHttpSuccess or doHttpFailed. callBack maps the result to one of three Handler messages. The
 * user id, token and head path come from LoginReturnData, so the upload only proceeds after login.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.lib.utils.MD5;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.LoginReturnData;
import com.android.zkyc.mss.manager.UrlManager;
import com.minolio.mss.http.NonAutoHttpAgent;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * 上传头像: 把头像图片以 multipart 表单 (user_id, token, 文件 file) 提交到接口 35。
 * path 可以是图片文件, 也可以是头像目录 (此时上传其中的 MD5(head).png, 即 AvatarEditActivity 保存的文件)。
 * 成功 (code 2000) 发送消息 2000, 服务器拒绝发送 505 (obj 为 info), 网络失败或没有文件发送 404。
 */
public class UploadAvatarThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private String path;

	public UploadAvatarThread(String path, Handler handle) {
		this.handle = handle;
		this.path = path;
		url = UrlManager.getConnectUrl(35);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("upload avatar back info =" + text);
		if (code == 200 && text != null) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				// If the body has no integer code, getInt throws and the catch below sends 404.
				if (jsonObject.getInt("code") == 2000) {
					handle.obtainMessage(2000).sendToTarget();
				} else {
					// optString gives an empty string when info is missing, so the 505 message's
					// obj is never null.
					handle.obtainMessage(505, jsonObject.optString("info")).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handle.obtainMessage(404).sendToTarget();
			}
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		File file = new File(path);
		// A directory path is resolved to the file named by the MD5 of the current head path plus
		// ".png"; a plain file path is used as is.
		if (file.isDirectory() && LoginReturnData.data != null) {
			file = new File(file, MD5.encrypt(LoginReturnData.data.head) + ".png");
		}
		// Checked before any network work: with no logged-in user or no file, a failure is
		// reported and no request is made.
		if (LoginReturnData.data == null || !file.exists()) {
			doHttpFailed(0);
			return;
		}
		DefaultHttpClient httpClient = null;
		try {
			final HttpParams httpParams = new BasicHttpParams();
			// Allows 30 seconds both to connect and to wait for data.
			HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
			HttpConnectionParams.setSoTimeout(httpParams, 30000);
			HttpPost httpPost = new HttpPost(url);
			// Text parts are declared as UTF-8 plain text, so non-ASCII characters in user_id or
			// token are sent as UTF-8.
			ContentType textType = ContentType.create("text/plain", Consts.UTF_8);
			httpPost.setEntity(MultipartEntityBuilder.create()
					.addTextBody("user_id", LoginReturnData.data.user_id, textType)
					.addTextBody("token", LoginReturnData.token, textType)
					.addBinaryBody("file", file, ContentType.create("image/png"), file.getName())
					.build());
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			int responseCode = httpResponse.getStatusLine().getStatusCode();
			// Only a 200 reply has its body read; any other status passes the code and reason
			// phrase to the failure path.
			if (responseCode == 200) {
				byte[] bt = NonAutoHttpAgent.readData(httpResponse.getEntity().getContent(), -1);
				doHttpSuccess(new String(bt, "UTF-8"), 0);
			} else {
				doHttpFailed(0, responseCode, httpResponse.getStatusLine().getReasonPhrase());
			}
		} catch (Exception e) {
			e.printStackTrace();
			doHttpFailed(0);
		} finally {
			// Shutting down the connection manager in finally releases the client's connections on
			// every path, exceptions included.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
	}
}
