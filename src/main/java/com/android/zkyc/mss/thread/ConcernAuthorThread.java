/*
 * Posts the setID parameters to the endpoint UrlManager gives for index 34 and forwards the
 * integer code field of the JSON reply. That code goes in arg1 of message 34 whatever its value,
 * so the receiver must judge it. Message 404 is sent for a non-200 status, a body of 4 characters
 * or fewer, or JSON without an integer code.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ConcernAuthorThread extends ThreadHttp {
	String url;
	Handler handle;
	private HttpUnit mUnit;

	public ConcernAuthorThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(34);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("attention back info =" + text);
		if (code == 200 && text.length() > 4) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				int codeJson = jsonObject.getInt("code");
				// The three-int overload puts codeJson in arg1 and leaves obj null.
				handle.obtainMessage(34, codeJson, 0)
						.sendToTarget();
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
		super.postDate(url, mUnit);
	}
}
