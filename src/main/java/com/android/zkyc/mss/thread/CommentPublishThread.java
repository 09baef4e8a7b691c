/*
 * Publishes a comment by posting the key/value pairs collected with setID, then reports the parsed
 * reply to a Handler as OK or ERROR. The URL's host part comes from the mss.api.host system
 * property, or from a built-in default when the property is unset.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.jsonbean.CommentPublish;
import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;

public class CommentPublishThread extends ThreadHttp {

	/**
	 * These are the what values sent to the Handler; receivers compare msg.what against OK and
	 * ERROR.
	 */
	public static final int OK = 123323;
	public static final int ERROR = 123324;
	private String url;
	private Handler handle;
	private HttpUnit mUnit;

	public CommentPublishThread(Handler handle) {
		this.handle = handle;
		this.url = System.getProperty("mss.api.host", "http://api.service.example/") + "index.php/api/Comment/publication";
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		// A reply of 10 characters or fewer counts as failure even with status 200.
		if (code == 200 && text.length() > 10) {
			Gson gson = new Gson();
			CommentPublish json = gson.fromJson(text, CommentPublish.class);
			handle.obtainMessage(OK,json).sendToTarget();
		} else {
			handle.obtainMessage(ERROR).sendToTarget();
		}
	}
	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
