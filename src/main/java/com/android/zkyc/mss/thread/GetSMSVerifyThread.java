/*
 * Posts the setID parameters to the endpoint UrlManager gives for index 24 and reports the JSON
 * code to a Handler. There is no body-length check, so any 200 reply is parsed. Code 2000 sends
 * message 24, and any other server code goes in arg1 of message 404. A non-200 status or
 * unparsable JSON also sends 404, with arg1 set to -201 instead of a server code.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSMSVerifyThread extends ThreadHttp {
	String url;
	Handler handle;
	private HttpUnit mUnit;

	public GetSMSVerifyThread(Handler handle) {
		this.handle = handle;
		mUnit = new HttpUnit();
		url = UrlManager.getConnectUrl(24);
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}
	@Override
	protected void callBack(String text, int code, String info) {
		F.out("regist text=" + text);
		if (code == 200) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				int codeJson = jsonObject.getInt("code");
				// optString does not throw when info is missing, unlike the getInt call above.
				F.out(jsonObject.optString("info"));
				if (codeJson == 2000) {
					handle.obtainMessage(24)
							.sendToTarget();
				} else {
					handle.obtainMessage(404,
							codeJson, 0).sendToTarget();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				handle.obtainMessage(404,
						-201, 0).sendToTarget();
			}
		} else {
			handle.obtainMessage(404,
					-201, 0).sendToTarget();
		}
	}
	
	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
