/*
 * Runs one exchange with the statistics server on whatever thread executes it: run picks the
 * operation, upload or checkUpdate builds a JSON body, and post sends it to the server URL plus
 * the operation's name. Uploads read NotSend rows from MobileAgentDBHelper and mark them Sent only
 * when post returns a body. An update check may open a dialog on the main looper. isWap writes the
 * proxy into proxyHost and proxyPort, and post reads those same instance fields right after.
 */
package com.zenvira.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.zenvira.android.support.AgentHelper;
import com.zenvira.android.support.AgentLog;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 与统计服务器的一次通信，投递到 AgentHelper 的后台 Handler 上执行。
 * 请求：POST http://&lt;服务器地址&gt;/MobileAgentServer/&lt;操作名&gt;，JSON 正文 {"appkey":..., "data":[...]}
 * （getAppUpdate 为 {"appkey":..., "app_version":...}）；HTTP 200 视为成功，已上传的记录标记为已发送。
 */
public final class MessageThread implements Runnable {

	// 操作类型，名字即服务器上的接口名
	public enum OperationType {
		getAppUpdate, sendEvent, sendCrashInfo, sendUserFeedback
	}

	Context context;
	Context appContext;
	ProgressDialog progressDialog;
	/**
	 * Filled by isWap just before post uses them; the port falls back to 80 when the system
	 * reports none.
	 */
	String proxyHost;
	int proxyPort = 80;

	private final OperationType operationType;
	private final JSONObject data;

	MessageThread(Context context, OperationType operationType) {
		this(context, operationType, null);
	}

	MessageThread(Context context, OperationType operationType, JSONObject data) {
		this.context = context;
		this.appContext = context.getApplicationContext();
		this.operationType = operationType;
		this.data = data;
	}

	@Override
	public final void run() {
		try {
			// Any exception from the chosen step is caught and logged below, so a failed upload
			// leaves its rows NotSend for the next upload of the same types.
			switch (operationType) {
			case getAppUpdate:
				checkUpdate();
				break;
			case sendEvent:
				upload(MobileAgentDBHelper.EventType.LaunchEvent,
						MobileAgentDBHelper.EventType.CloseEvent,
						MobileAgentDBHelper.EventType.CustomEvent);
				break;
			case sendCrashInfo:
				upload(MobileAgentDBHelper.EventType.CrashEvent);
				break;
			case sendUserFeedback:
				upload(MobileAgentDBHelper.EventType.UserEvent);
				break;
			}
		} catch (Exception e) {
			AgentLog.error("MobileAgent", operationType + " failed: " + e);
		}
	}

	// 上传指定类型的待发送记录（以及随本次操作传入的 data）
	private void upload(MobileAgentDBHelper.EventType... types) throws JSONException {
		// With the Wi-Fi-only switch on, nothing is read or sent unless the first entry of the
		// network type is exactly "Wi-Fi"; the rows stay queued.
		if (MobileAgent.updateOnlyWifi && !"Wi-Fi".equals(AgentHelper.getNetworkType(appContext)[0])) {
			AgentLog.info("MobileAgent", "not Wi-Fi, " + operationType + " postponed");
			return;
		}
		MobileAgentDBHelper db = MobileAgentDBHelper.getInstance(appContext);
		List<MobileAgentDBHelper.Record> records = db.getNotSendRecords(types);
		JSONArray array = new JSONArray();
		// The caller's data goes first in the array but has no row id, so only the database
		// records get marked Sent.
		if (data != null) {
			array.put(data);
		}
		long[] ids = new long[records.size()];
		for (int i = 0; i < records.size(); i++) {
			ids[i] = records.get(i).id;
			array.put(records.get(i).content);
		}
		// With no caller data and no pending rows, no request is made at all.
		if (array.length() == 0) {
			return;
		}
		JSONObject body = new JSONObject();
		body.put("appkey", AgentHelper.getAppKey(appContext));
		body.put("data", array);
		// post returns null on any status other than 200 or on an exception, so the rows stay
		// NotSend and are retried later.
		if (post(body) != null) {
			db.setSendStatus(ids, MobileAgentDBHelper.SendStatus.Sent);
			AgentLog.info("MobileAgent", operationType + " sent " + array.length());
		}
	}

	// 检查更新：服务器返回 {"flag":1 有新版本, "fileurl":下载地址(相对服务器), "description", "forceupdate":1 强制}
	private void checkUpdate() throws JSONException {
		JSONObject body = new JSONObject();
		body.put("appkey", AgentHelper.getAppKey(appContext));
		if (data != null) {
			body.put("app_version", data.optString("app_version"));
		}
		String response = post(body);
		if (response == null) {
			return;
		}
		final JSONObject result = new JSONObject(response);
		// Only flag 1 counts as a new version; a missing flag reads as 0 and ends the check.
		if (result.optInt("flag") != 1) {
			return;
		}
		// Kept in a static field so showUpdateDialog and MobileAgent read the same value.
		MobileAgent.mandatoryUpdate = result.optInt("forceupdate") == 1;
		// Without auto popup, or when the context is not an Activity that can host a dialog, the
		// result is only handed to MobileAgent.onUpdate.
		if (!MobileAgent.updateAutoPopup || !(context instanceof Activity)) {
			MobileAgent.onUpdate(MobileAgent.HAS_UPDATE, result);
			return;
		}
		// This method runs off the main thread, but the dialog has to be built and shown on the
		// main looper.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				showUpdateDialog(result);
			}
		});
	}

	private void showUpdateDialog(JSONObject result) {
		// The activity may have begun finishing while the request was in flight; no dialog is
		// shown on it then.
		if (((Activity) context).isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("发现新版本");
		builder.setMessage(result.optString("description"));
		builder.setPositiveButton("立即更新", new DownloadConfirmListener(this, result.optString("fileurl")));
		builder.setNegativeButton(MobileAgent.mandatoryUpdate ? "退出" : "以后再说",
				new ExitOnClickListener(this));
		builder.setOnKeyListener(new BlockBackKeyListener(this));
		// For a mandatory update the dialog cannot be cancelled, and the negative button reads as
		// exit instead of later.
		builder.setCancelable(!MobileAgent.mandatoryUpdate);
		builder.show();
	}

	// 发送 JSON，成功（HTTP 200）时返回响应正文，否则返回 null
	private String post(JSONObject body) {
		// For example, with a server URL ending in /MobileAgentServer/ and sendEvent, the request
		// goes to .../MobileAgentServer/sendEvent.
		String url = AgentHelper.getServerUrl() + operationType.name();
		DefaultHttpClient client = new DefaultHttpClient();
		// Ten seconds to connect and twenty seconds of read silence before the call throws, which
		// is caught below and yields null.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 20000);
		try {
			if (isWap(appContext)) {
				client.getParams().setParameter("http.route.default-proxy",
						new HttpHost(proxyHost, proxyPort));
			}
			HttpPost post = new HttpPost(url);
			StringEntity entity = new StringEntity(body.toString(), "UTF-8");
			entity.setContentType("application/json; charset=UTF-8");
			post.setEntity(entity);
			HttpResponse response = client.execute(post);
			int code = response.getStatusLine().getStatusCode();
			// The body is read before the status check so it is consumed in every case; a missing
			// entity counts as an empty string.
			String text = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			if (code == 200) {
				return text;
			}
			AgentLog.warn("MobileAgent", url + " returned " + code);
		} catch (Exception e) {
			AgentLog.error("MobileAgent", "post " + url + " failed: " + e);
		} finally {
			// A new client is made per call, so its connections are shut down here on success and
			// failure alike.
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	// 当前是否通过移动网络的 WAP 代理上网；是时记下代理地址
	@SuppressWarnings("deprecation")
	boolean isWap(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// Only a mobile connection with a system default proxy host uses the proxy; Wi-Fi or no
		// network returns false.
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		String host = android.net.Proxy.getDefaultHost();
		if (host == null || host.length() == 0) {
			return false;
		}
		int port = android.net.Proxy.getDefaultPort();
		proxyHost = host;
		proxyPort = port > 0 ? port : 80;
		return true;
	}

	// 目录不存在时创建，返回目录是否可用
	boolean createDirectory(String path) {
		File dir = new File(path);
		// True when the directory already exists or it and its missing parents could be created.
		return dir.isDirectory() || dir.mkdirs();
	}

	// 下载新版本安装包
	void download(String url) {
		new DownloadThread(this, url).start();
	}
}
