/*
 * Requests connect URL 74 and reports a parsed AddressBean to the handler as what 74. Callers fill
 * mUnit through setId and setType and then start the thread. run passes the form to postDate, and
 * callBack uses the HTTP status, the body length and the recorded type to send one message or
 * none.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AddressBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ReceiveAddressListThread extends com.android.zkyc.mss.http.ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public ReceiveAddressListThread(Handler handle) {
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(74);
		mUnit = new HttpUnit();
	}

	/**
	 * Set only by setId with the key "type"; it stays 0 otherwise.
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
		// A body of 8 characters or fewer fails like a non-200 status.
		if (status == 200 && text.length() > 8) {
			Gson gson = new Gson();
			try {
				// Only type 0 parses and sends what 74; any other type sends nothing on a good
				// reply.
				if (type == 0) {
					AddressBean infoJson = gson.fromJson(text,
							AddressBean.class);
					F.out("home info json=" + infoJson);
					handle.obtainMessage(74,
							infoJson).sendToTarget();
				}
			} catch (Exception e) {
				// Any parse exception reports obj Integer 0, whatever the type.
				handle.obtainMessage(404, 0).sendToTarget();
			}
		} else {
			F.out("  TYPE=" + type);
			// For example, status 404 with type 2 sends what 404 with obj Integer 2; obj is boxed,
			// not placed in arg1.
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
