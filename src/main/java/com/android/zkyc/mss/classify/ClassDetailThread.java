/*
 * Fetches one page of a category's comic list on its own thread and reports back through the
 * caller's Handler. Parameters are added with setID before start; run posts them to the url, and
 * callBack turns the reply into message 13 carrying the parsed ClassDetailBean, or into message
 * 404.
 */
package com.android.zkyc.mss.classify;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.ClassDetailBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ClassDetailThread extends ThreadHttp {
	private HttpUnit mUnit;
	private String url;

	public ClassDetailThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(13);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String id) {
		mUnit.put(key, id);
	}
	public void setID(String key, int id) {
		mUnit.put(key, id);
	}

	Handler handle;

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("class detail ="+text);
		// A 200 reply of 8 characters or fewer is also reported as 404.
		if (code==200&&text.length()>8) {
			Gson gson = new Gson();
			ClassDetailBean bean = gson
					.fromJson(text, ClassDetailBean.class);
			handle.obtainMessage(13, bean).sendToTarget();
		} else {
			handle.obtainMessage(404).sendToTarget();
		}

	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	};

}
