package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetPasswThread extends ThreadHttp {

	private HttpUnit mUnit;
	String url;
	Handler handle;

	/**
	 * Posts to connect URL 40. Only a 200 status with a JSON body of code 2000 sends message 40.
	 */
	public ResetPasswThread(Handler handle) {
		this.handle = handle;
		mUnit = new HttpUnit();
		this.url = UrlManager.getConnectUrl(40);
	}

	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("reset passw text=" + text);
		// A non-200 status sends no message.
		if (status == 200) {
			try {
				// The success message carries no payload; another code goes as 404 with the code in arg1.
				int state = new JSONObject(text).getInt("code");
				handle.obtainMessage(state == 2000 ? 40 : 404, state, 0).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
