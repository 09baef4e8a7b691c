/*
 * Fetches comic detail by posting the parameters added with setID to the endpoint UrlManager gives
 * for index 5. The outcome goes to the caller's Handler: message 5 carries the parsed data, and
 * message 404 marks failure.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.ComicDetailBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ComicDetailThread extends ThreadHttp {

	private String url;
	private Handler handle;
	private HttpUnit mUnit;

	public ComicDetailThread(Handler handle) {
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(5);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}
	public void setID(String key, int values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("comicdetail text="+text+"--code="+code+"--info"+info);
		// A 200 status alone is not enough: a body of 10 characters or fewer, such as a
		// 10-character reply, goes to message 404.
		if (code == 200 && text.length() > 10) {
			Gson gson = new Gson();
			ComicDetailBean json = gson.fromJson(text, ComicDetailBean.class);
			// Only the bean's data field is sent, as obj of message 5, and the Handler receives it
			// on its own thread.
			handle.obtainMessage(5,json.data).sendToTarget();
			F.out("comicdetail json ="+ json);
		} else {
			handle.obtainMessage(404).sendToTarget();
		}
	}
	
	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	

}
