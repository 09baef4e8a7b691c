/*
 * Posts the setID parameters to the endpoint UrlManager gives for index 49 and parses the reply
 * into a MobileAccountPointBean. With code 2000, the bean's data.list goes as obj of message 49,
 * and any other code is sent in arg1 of message 505. A non-200 status, a body of 4 characters or
 * fewer, or an exception while parsing sends 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.MobileAccountPointBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class GetAccountPointThread extends ThreadHttp {
	String url;
	Handler handle;
	private HttpUnit mUnit;

	public GetAccountPointThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(49);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	public void setID(String key, int values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("accout point info =" + text);
		if (code == 200 && text.length() > 4) {
			try {
				Gson gson = new Gson();
				MobileAccountPointBean json = gson.fromJson(text,
						MobileAccountPointBean.class);
				if (json.code == 2000) {
					handle.obtainMessage(49,
							json.data.list).sendToTarget();
				} else {
					handle.obtainMessage(505,
							json.code, 0).sendToTarget();
				}
			} catch (Exception e) {
				e.printStackTrace();
				handle.obtainMessage(404).sendToTarget();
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
