/*
 * Posts the collected parameters to connect url index 0 when run. When callBack gets a flag other
 * than 200 it sends message what 404 to the handler.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

public class BaseThread extends ThreadHttp {

	// handler
	private Handler handle;
	// 网络连接路径
	private String url;
	// 发送数据包
	private HttpUnit unit;

	public BaseThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(0);
		unit = new HttpUnit();
	}

	public void setParam(String key, String value) {
		unit.put(key, value);
	}

	public void setParam(String key, int value) {
		unit.put(key, value);
	}

	/**
	 * 返回数据的方法，收到数据， 失败等情况下返回提示
	 */
	@Override
	protected void callBack(String data, int actionFlag, String msg) {
		// 数据连接失败
		if (actionFlag != 200) {
			// A flag of 200 builds no message at all, so callers only ever hear about failures.
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		postDate(url, unit);
	}
}
