/*
 * Fetches brand detail. setID calls fill the parameter set, run posts it to connect url index 38,
 * and callBack parses the reply with Gson into a HotRankBean. Bean code 2000 sends what 38 with
 * the bean's data field as obj; every other outcome sends what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class BrandDetailThread extends ThreadHttp {
	Handler handle;
	String url;
	private HttpUnit mUnit;

	public BrandDetailThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(38);
		mUnit = new HttpUnit();
	}

	/***
	 * 设置请求参数
	 */
	public void setID(String id , String string) {
		mUnit.put(id, string);
	}

	/***
	 * 设置ID
	 */
	public void setID(String id , int value) {
		mUnit.put(id, value);
	}

	@Override
	protected void callBack(String info, int actionFlag, String msg) {
		F.out("brand detail info =" + info);
		// Bodies of four characters or fewer count as failure, e.g. a four-character body goes
		// straight to 404 without parsing.
		if (actionFlag == 200 && info.length() > 4) {
			Gson gson = new Gson();
			HotRankBean bean = gson.fromJson(info, HotRankBean.class);
			if (bean.code == 2000) {
				handle.obtainMessage(38, bean.data).sendToTarget();
			} else {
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
