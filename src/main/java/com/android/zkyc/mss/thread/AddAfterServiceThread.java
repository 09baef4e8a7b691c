/*
 * Submits an after-service request on a worker thread and hands the outcome to a Handler.
 * Construction selects endpoint 93 and preloads user_id and token from AppVersionInfo, and setId
 * and setType add more fields before the thread starts. run posts everything with postDate.
 * callBack parses the reply into an AfterServiceBean and sends it as what 93, or sends what 404
 * with a payload that reflects the type.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AfterServiceBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class AddAfterServiceThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;
	private int type;

	public AddAfterServiceThread(Handler mHandle, Context mContext) {
		this.handle = mHandle;

		url = UrlManager.getConnectUrl(93);
		mUnit = new HttpUnit();
		setType("user_id", AppVersionInfo.getUserID(mContext));
		setType("token", AppVersionInfo.getUserToken(mContext));

	}

	public void setId(String key, int value) {
		// Every int goes into the request, and only the key "type" also updates the field that
		// callBack branches on.
		mUnit.put(key, value);
		if (key.equals("type")) {
			type = value;
		}
	}

	public void setType(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String info, int status, String str) {
		F.out("home text =" + info + "  TYPE=" + type);
		if (status == 200 && info.length() > 8) {
			Gson gson = new Gson();
			try {
				if (type == 0) {

					AfterServiceBean bean = gson.fromJson(info,
							AfterServiceBean.class);

					handle.obtainMessage(93, bean)
							.sendToTarget();

				}
			} catch (Exception e) {
				// Malformed JSON lands here, and it reports 404 with 0 whatever the type is.
				handle.obtainMessage(404, Integer.valueOf(0))
						.sendToTarget();
			}

		} else {

			F.out("  TYPE=" + type);
			if (type == 0) {
				handle.obtainMessage(404, Integer.valueOf(0))
						.sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, Integer.valueOf(1))
						.sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, Integer.valueOf(2))
						.sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, Integer.valueOf(3))
						.sendToTarget();

			} else if (type == 4) {
				handle.obtainMessage(404, Integer.valueOf(4))
						.sendToTarget();
			}
		}
	}

}
