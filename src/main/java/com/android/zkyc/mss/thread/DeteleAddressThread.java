/*
 * Posts parameters to the endpoint UrlManager gives for index 81 and reports through a Handler.
 * The int field type, stored when setId gets key "type", picks the handling. With type 0, a good
 * reply is parsed into a DeleteAddressBean and sent as message 81. A failed reply sends message
 * 404 with the type boxed as an Integer in obj.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.DeleteAddressBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class DeteleAddressThread extends ThreadHttp {
	private Handler handle;
	private HttpUnit mUnit;
	private String url;
	/**
	 * Defaults to 0, so without a setId call for key "type" the type-0 branches are taken.
	 */
	private int type;

	public DeteleAddressThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(81);
		mUnit = new HttpUnit();
	}

	public void setId(String key, int values) {
		mUnit.put(key, values);
		if (key.equals("type"))
			type = values;
	}

	/**
	 * Adds a string parameter only; the type field that callBack checks is not touched.
	 */
	public void setType(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("home text =" + text + "  TYPE=" + type);
		if (code == 200 && text.length() > 8) {
			Gson gson = new Gson();
			try {
				if (type == 0) {
					DeleteAddressBean json = gson.fromJson(text,
                            DeleteAddressBean.class);
					handle.obtainMessage(81, json).sendToTarget();
				}
			} catch (Exception e) {
				// A parse error under type 0 sends 404 with Integer 0 in obj, the same message as
				// a failed request with type 0.
				handle.obtainMessage(404, 0)
						.sendToTarget();
			}
		} else {
			F.out("  TYPE=" + type);
			if (type == 0) {
				handle.obtainMessage(404, 0)
						.sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, 1)
						.sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, 2)
						.sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, 3)
						.sendToTarget();
			} else if (type == 4) {
				handle.obtainMessage(404, 4)
						.sendToTarget();
			}
		}
	}
}
