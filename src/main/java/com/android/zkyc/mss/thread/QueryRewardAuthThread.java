/*
 * Posts the pairs from setParameter to connect URL 45 and parses a 200 reply as a
 * PayAuthoRecordBean. Code 2000 sends what 45 with its data, another code sends what 505 with that
 * code in arg1, and a non-200 status sends a bare what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.PayAuthoRecordBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class QueryRewardAuthThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public QueryRewardAuthThread(Handler handle) {
		super();
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(45);
		this.unit = new HttpUnit();
	}

	public void setParameter(String key, String value) {
		unit.put(key, value);
	}

	public void setParameter(String key, int value) {
		unit.put(key, value);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("reward author=" + text);
		if (status == 200) {
			Gson gson = new Gson();
			PayAuthoRecordBean resultInfo = gson.fromJson(text,
					PayAuthoRecordBean.class);
			int code = resultInfo.code;
			// For example, a reply with code 4001 sends what 505 with arg1 4001 and arg2 0.
			if (code == 2000) {
				handle.obtainMessage(45, resultInfo.data).sendToTarget();
			} else {
				handle.obtainMessage(505, code, 0).sendToTarget();
			}
		} else {
			// No code or obj is attached here.
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, unit);
	}

}
