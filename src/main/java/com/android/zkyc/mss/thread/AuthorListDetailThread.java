/*
 * Requests an author list from endpoint 41, with fields set through the setParam overloads, and
 * reports to a Handler. It sends what 41 with bean.data when the body's code is 2000, what 505 for
 * any other code, and what 404 for a non-200 status.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class AuthorListDetailThread extends ThreadHttp {
	private Handler handle = null;
	private String url = null;
	private HttpUnit unit = null;

	public AuthorListDetailThread(Handler handle) {

		this.handle = handle;
		url = UrlManager.getConnectUrl(41);
		unit = new HttpUnit();
	}

	public void setParam(String key, String value) {

		unit.put(key, value);
	}

	public void setParam(String key, int value) {

		unit.put(key, value);
	}

	@Override
	protected void callBack(String info, int status, String str) {

		if (status == 200) {
			Gson gson = new Gson();
			HotRankBean bean = gson.fromJson(info, HotRankBean.class);
			// bean and bean.info must be non-null here, since both are dereferenced before the
			// code check.
			F.out("Author_List==" + bean.info.toString());
			if (2000 == bean.code) {

				handle.obtainMessage(41,
						bean.data).sendToTarget();

			} else {
				handle.obtainMessage(505).sendToTarget();
			}

		} else {

			handle.obtainMessage(404).sendToTarget();

		}
	}

	@Override
	public void run() {

		postDate(url, unit);
	}
}
