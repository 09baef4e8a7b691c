/*
 * Sends the fields put through setID to connect URL 12 and reports the outcome to the handler.
 * callBack parses the body as JSON before it looks at the status, so unreadable text always ends
 * as a bare what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegistThread extends ThreadHttp {

	private HttpUnit mUnit;
	String url;
	Handler handle;

	public RegistThread(Handler handle) {
		this.handle = handle;
		mUnit = new HttpUnit();
		this.url = UrlManager.getConnectUrl(12);
	}

	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("regist text=" + text);
		try {
			JSONObject jFobj = new JSONObject(text);
			// getInt and getString throw JSONException when code or info is missing, so a 200
			// reply with code 2000 but no info still sends 404.
			int state = jFobj.getInt("code");
			F.out(jFobj.getString("info"));
			if (status == 200) {
				if (state == 2000) {
					// The success message uses the server code itself, 2000, as what, with no
					// arguments.
					handle.obtainMessage(state).sendToTarget();
				} else {
					// A refused request sends what 404 with arg1 set to the code, for example arg1
					// 3001; a bare 404 means a bad status or a parse failure.
					handle.obtainMessage(404, state, 0).sendToTarget();
				}
			} else {
				handle.obtainMessage(404).sendToTarget();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
