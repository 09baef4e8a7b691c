/*
 * Fetches search results from the server on its own thread and reports them to a Handler. The
 * constructor takes the endpoint from UrlManager slot 17, setID adds request parameters, and run
 * calls getDate. The JSON reply is parsed with Gson into a SearchResultInfo.
 */
package com.android.zkyc.mss.discover;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.SearchResultInfo;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class SearchThread extends ThreadHttp {
	private String url;
	private HttpUnit mUnit;
	private Handler handle;

	public SearchThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(17);
		mUnit = new HttpUnit();
	}

	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String text, int flag, String info) {
		F.out("search text=" + text);
		Gson gson = new Gson();
		SearchResultInfo fromJson = gson.fromJson(text,
				SearchResultInfo.class);
		// A result of "1" posts what 17 with the parsed object, and any other value posts what 18
		// with no payload.
		if ("1".equals(fromJson.result)) {
			handle.obtainMessage(17, fromJson).sendToTarget();
		} else {
			handle.obtainMessage(18).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.getDate(url, mUnit);
	}

}
