/*
 * Posts the setID parameters to connect url index 47 and relays the reply's integer code field to
 * the handler as arg1 of what 47. Short or unreadable replies send what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelConcernAuthorThread extends ThreadHttp {
	Handler handle;
	String url ;
	private HttpUnit mUnit;

	public CancelConcernAuthorThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(47) ;
		mUnit = new HttpUnit();
	}
	
	/***
	 * 设置请求参数
	 */
	public void setID(String id , String string) {
		mUnit.put(id, string);
	}

	@Override
	protected void callBack(String info, int actionFlag, String msg) {
		F.out("attention back info =" + info) ;
		// The reply must exceed eight characters before it is parsed; e.g. "{}" is two characters
		// and is reported as 404 without parsing.
		if (actionFlag == 200 && info.length() > 8) {
			try {
				JSONObject obj = new JSONObject(info);
				int code = obj.getInt("code");
				// Any code value is forwarded, success or not, so the handler must check arg1;
				// arg2 is always 0.
				handle.obtainMessage(47, code, 0).sendToTarget();
				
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
