/*
 * Posts the pairs from setParameter to connect URL 51 and reports whether the server accepted
 * them. A 200 reply is read with org.json: code 2000 sends a bare what 51, and another code sends
 * what 505 with the info string in obj. A JSON error or a non-200 status sends a bare what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public RewardThread(Handler handle) {
		super();
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(51);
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
		F.out("pay comic=" + text);
		if (status == 200) {
			try {
				JSONObject json = new JSONObject(text);
				// getInt throws when code is missing or not numeric, which lands in the catch. For
				// a non-2000 code, a missing info also ends there as a 404.
				int code = json.getInt("code");
				if (code == 2000) {
					handle.obtainMessage(51).sendToTarget();
				} else {
					 handle.obtainMessage(505,
					 json.getString("info")).sendToTarget();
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
		super.postDate(url, unit);
	}

}
