/*
 * Posts the setID parameters to the Comment barrage path, using the host from the mss.api.host
 * system property or its default. It does no parsing: a 200 reply longer than 10 characters goes
 * unchanged as the String obj of OK. Any other reply sends ERROR.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;

public class DanmakuThread extends ThreadHttp {

	public static final int OK = 12332122;
	public static final int ERROR = 12332222;
	private String url;
	private Handler handle;
	private HttpUnit mUnit;

	public DanmakuThread(Handler handle) {
		this.handle = handle;
		this.url = System.getProperty("mss.api.host", "http://api.service.example/") + "index.php/api/Comment/barrage";
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		if (code == 200 && text.length() > 10) {
			handle.obtainMessage(OK,text).sendToTarget();
		} else {
			handle.obtainMessage(ERROR).sendToTarget();
		}
	}

   @Override
	public void run() {
	super.postDate(url, mUnit);
   }
}
