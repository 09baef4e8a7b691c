/*
 * Asks endpoint 7 for version information under the fixed app_key. It hands the parsed
 * CheckVersionBean to a Handler as what 7, or sends a bare what 404 on a non-200 status.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.CheckVersionBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.android.zkyc.lib.utils.F;
import com.google.gson.Gson;

public class AppVersionCheckThread extends ThreadHttp {
	private Handler handle;
	private HttpUnit mUnit;
	private String url;

	public AppVersionCheckThread(Handler mHandler) {
		this.handle = mHandler;
		url = UrlManager.getConnectUrl(7);
		mUnit = new HttpUnit();
		mUnit.put("app_key", "mxs_android");
	}

	public void setId(int id) {
		mUnit.put("id", id);
	}

	@Override
	protected void callBack(String info, int status, String str) {
		if (status == 200) {
			F.out("version text=" + info + "   code=" + status + "    info="
					+ str);
			Gson gson = new Gson();
			// This call is not inside a try, so malformed JSON makes fromJson throw out of
			// callBack and this reply sends no message.
			CheckVersionBean bean = gson.fromJson(info, CheckVersionBean.class);

			handle.obtainMessage(7, bean).sendToTarget();
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

}
