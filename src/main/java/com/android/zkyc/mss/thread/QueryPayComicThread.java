/*
 * Posts the pairs gathered by setParameter to connect URL 44 and reports the result. callBack
 * parses every 200 reply as a PayComicRecordBean and checks its code: 2000 sends what 44 with the
 * data object, another code sends what 505 with the code in arg1, and a non-200 status sends a
 * bare what 404.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.PayComicRecordBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class QueryPayComicThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit unit;

	public QueryPayComicThread(Handler handle) {
		super();
		this.handle = handle;
		this.url = UrlManager.getConnectUrl(44);
		this.unit = new HttpUnit();
	}

	public void setParameter(String key, String value) {
		unit.put(key, value);
	}

	public void setParameter(String key, int value) {
		unit.put(key, value);
	}

	@Override
	protected void callBack(String text, int type, String error) {
		F.out("pay comic=" + text);
		if (type == 200) {
			Gson gson = new Gson();
			PayComicRecordBean resultInfo = gson.fromJson(text,
					PayComicRecordBean.class);
			int code = resultInfo.code;
			// The next statement calls resultInfo.data.list.size(), so a 2000 reply must carry a
			// non-null data.list.
			if (code == 2000) {
				F.out("list text=" + resultInfo.data.list
						+ " list size（）=" + resultInfo.data.list.size());
				handle.obtainMessage(44, resultInfo.data).sendToTarget();
			} else {
				// obtainMessage(505, code, 0) sets arg1 to the server code and arg2 to 0, with no
				// obj.
				handle.obtainMessage(505, code, 0).sendToTarget();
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
