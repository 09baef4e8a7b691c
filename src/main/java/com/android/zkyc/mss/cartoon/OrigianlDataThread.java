/*
 * Fetches one page of data from UrlManager.getConnectUrl(31) on its own thread and reports to a
 * Handler: what 31 with the parsed data, 505 with the server info, or 404 otherwise. Put
 * parameters with setID before start, since run posts whatever mUnit holds at that moment.
 */
package com.android.zkyc.mss.cartoon;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HomeBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class OrigianlDataThread extends ThreadHttp {
	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public OrigianlDataThread(Handler handle) {
		this.handle = handle;
		mUnit = new HttpUnit();
		url = UrlManager.getConnectUrl(31);
	}

	/**
	 * 参数1： ID name: id 1、名称： num 2、条数 页数： page 数据： 3、页数
	 * 
	 * @param key
	 *            :参数名称
	 * @param value
	 *            :参数值
	 */
	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	public void setID(String key, int value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String response, int code, String error) {
		F.out("动漫画"+" = " + response);
		// A reply needs status 200 and more than eight characters to be parsed; anything else
		// becomes a 404 message with no payload.
		if (code == 200 && response.length() > 8) {
			Gson gson = new Gson();
			HomeBean recommend = gson.fromJson(response, HomeBean.class);
			if (2000 == recommend.code) {
				handle.obtainMessage(31, recommend.data).sendToTarget();
			} else {
				handle.obtainMessage(505, recommend.info).sendToTarget();
			}
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

}
