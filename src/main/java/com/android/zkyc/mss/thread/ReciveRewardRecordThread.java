/*
 * Posts the pairs from setParameter to connect URL 52 and reports an AuthoReviceRewardBean
 * outcome. Code 2000 sends what 52 with data, and any other code sends what 505 with the server's
 * info text in obj. A non-200 status, or a reply that Gson turns into null, sends a bare what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AuthoReviceRewardBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ReciveRewardRecordThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public ReciveRewardRecordThread(Handler handle) {
		super();
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(52);
		this.unit = new HttpUnit();
	}

	public void setParameter(String key, String value) {
		unit.put(key, value);
	}

	public void setParameter(String key, int value) {
		unit.put(key, value);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("ReciveRewardRecordThread = " + text);
		if (status == 200) {
			Gson gson = new Gson();
			AuthoReviceRewardBean resultInfo = gson.fromJson(text,
					AuthoReviceRewardBean.class);
			// Gson returns null for an empty body, so this guard keeps the code read below from
			// throwing.
			if (resultInfo == null) {
				handle.obtainMessage(404).sendToTarget();
				return;
			}
			int code = resultInfo.code;
			if (code == 2000) {
				handle.obtainMessage(52, resultInfo.data).sendToTarget();
			} else {
				// Here obj holds the info string, not a code in arg1 as in the recharge and pay
				// record threads.
				handle.obtainMessage(505,resultInfo.info).sendToTarget();
			}
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, unit);
	}

}
