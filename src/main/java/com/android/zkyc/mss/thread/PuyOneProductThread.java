/*
 * Sends one request to connect URL 84 and turns the reply into a handler message. Callers fill
 * mUnit through setId and setType, then start the thread; run passes url and mUnit to the
 * inherited postDate, and the overridden callBack reports back with what 84 and the parsed
 * PuyOneProductBean, or with what 404. The type value recorded by setId decides whether a good
 * reply is parsed and which Integer goes with a 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class PuyOneProductThread extends com.android.zkyc.mss.http.ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public PuyOneProductThread(Handler handle) {
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(84);
		mUnit = new HttpUnit();
	}

	/**
	 * Only setId with the key "type" changes this, so a caller that never sets it stays at 0, the
	 * parsing path.
	 */
	private int type;
	public void setId(String id, int value) {
		mUnit.put(id, value);
		if (id.equals("type")) {
			type = value;
		}
	}

	public void setType(String id, String value) {
		mUnit.put(id, value);
	}

	@Override
	public void run() {
		postDate(url, mUnit);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("home text =" + text + "  TYPE=" + type);
		// A body of 8 characters or fewer, such as "{}", is handled like a non-200 status.
		if (status == 200 && text.length() > 8) {
			Gson gson = new Gson();
			try {
				if (type == 0) {
					PuyOneProductBean infoJson = gson.fromJson(text,
							PuyOneProductBean.class);
					handle.obtainMessage(84,
							infoJson).sendToTarget();
				}
			} catch (Exception e) {
				// obtainMessage(404, 0) boxes the int into obj, so the handler reads msg.obj as
				// Integer 0, not arg1.
				handle.obtainMessage(404, 0).sendToTarget();
			}
		} else {
			F.out("  TYPE=" + type);
			if (type == 0) {
				handle.obtainMessage(404, 0).sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, 1).sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, 2).sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, 3).sendToTarget();
			} else if (type == 4) {
				handle.obtainMessage(404, 4).sendToTarget();
			}
		}
	}
}
