/*
 * Requests a random comic recommendation from the endpoint that UrlManager returns for 28 and
 * sends the parsed result to the given Handler. Callers add parameters through setId and setType,
 * and run posts them all in one request.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.YaoyaoResultBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class RandomRecThread extends ThreadHttp {
	private Handler handle;
	private HttpUnit mUnit;
	private String url;

	public RandomRecThread(Handler handle) {
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(28);
		F.out("URL=" + this.url);
		this.mUnit = new HttpUnit();
	}

	public void setId(String name, int id) {
		this.mUnit.put(name, id);
		if (name.equals("type")) {
		}
	}

	public void setType(String type, String value) {
		this.mUnit.put(type, value);
	}

	public void run() {
		super.postDate(this.url, this.mUnit);
	}

	/**
	 * A 200 reply longer than 8 characters is parsed with Gson and sent as message 28 carrying
	 * bean.data; any other reply, or a parse error, sends message 404 with the value 6.
	 */
	protected void callBack(String result, int statusCode, String errordesc) {
		F.out("random comic=" + result);
		if ((statusCode == 200) && (result.length() > 8)) {
			Gson gson = new Gson();
			try {
				YaoyaoResultBean bean = gson.fromJson(result,
						YaoyaoResultBean.class);
				this.handle.obtainMessage(28, bean.data)
						.sendToTarget();
			} catch (Exception e) {
				F.out("gson exception bannerinfo");
				e.printStackTrace();
				this.handle.obtainMessage(404, Integer.valueOf(6)).sendToTarget();
			}
		} else {
			this.handle.obtainMessage(404, Integer.valueOf(6)).sendToTarget();
		}
	}
}
