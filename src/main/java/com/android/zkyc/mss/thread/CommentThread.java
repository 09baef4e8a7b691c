/*
 * Loads a comment list by posting the setID parameters to the Comment get_list path, using the
 * host from the mss.api.host system property or its default. A 200 reply longer than 10 characters
 * is parsed into a CommentInfo and sent as obj of OK. Any other reply sends ERROR with no object.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.mss.jsonbean.CommentInfo;
import com.google.gson.Gson;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;

public class CommentThread extends ThreadHttp {

	public static final int OK = 123321;
	public static final int ERROR = 123322;
	private String url;
	private Handler handle;
	private HttpUnit mUnit;

	public CommentThread(Handler handle) {
		this.handle = handle;
		this.url = System.getProperty("mss.api.host", "http://api.service.example/") + "index.php/api/Comment/get_list";
		mUnit = new HttpUnit();
	}

	public void setID(String key, String values) {
		mUnit.put(key, values);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		if (code == 200 && text.length() > 10) {
			Gson gson = new Gson();
			CommentInfo json = gson.fromJson(text, CommentInfo.class);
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
