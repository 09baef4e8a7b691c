/*
 * Requests connect URL 97, the same endpoint as QueryCommentThread, but reports the parsed
 * QueryCommentBean with what 98, so a handler shared with that thread can tell the two replies
 * apart. Parameters collect in mUnit through setId and setType before the thread starts. run hands
 * them to postDate, and callBack turns the reply into one message or none.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.QueryCommentBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class QueryCommentLoadMoreThread extends com.android.zkyc.mss.http.ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public QueryCommentLoadMoreThread(Handler handle) {
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(97);
		mUnit = new HttpUnit();
	}

	/**
	 * Stays 0 unless setId is called with the key "type".
	 */
	private int type;
	public void setId(String id, int value) {
		mUnit.put(id, value);
		if (id.equals("type")) {
			type = value;
		}
	}

	public void setType(String id, String value) {
		mUnit.put(id, value);
	}

	@Override
	public void run() {
		postDate(url, mUnit);
	}

	@Override
	protected void callBack(String text, int status, String error) {
		F.out("home text =" + text + "  TYPE=" + type);
		if (status == 200 && text.length() > 8) {
			Gson gson = new Gson();
			try {
				// Only type 0 parses; with any other type a good reply sends no message.
				if (type == 0) {
					QueryCommentBean infoJson = gson.fromJson(text,
							QueryCommentBean.class);
					handle.obtainMessage(98, infoJson).sendToTarget();
				}
			} catch (Exception e) {
				handle.obtainMessage(404, 0).sendToTarget();
			}
		} else {
			F.out("  TYPE=" + type);
			// The failure message carries type as obj only for 0 through 4, so a type outside that
			// range sends nothing. For example, status 500 with type 3 yields what 404 with obj
			// Integer 3.
			if (type == 0) {
				handle.obtainMessage(404, 0).sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, 1).sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, 2).sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, 3).sendToTarget();
			} else if (type == 4) {
				handle.obtainMessage(404, 4).sendToTarget();
			}
		}
	}
}
