/*
 * Posts the feedback parameters set through setID to the endpoint UrlManager gives for index 33.
 * callBack sends message 33 only when the status is 200 and the body is longer than 4 characters;
 * any other reply sends no message.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

public class FeedbackThread extends ThreadHttp {
	String url;
	Handler handle;
	private HttpUnit mUnit;

	public FeedbackThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(33);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("feedback info =" + text);
		if (code == 200 && text.length() > 4) {
			handle.obtainMessage(33).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
