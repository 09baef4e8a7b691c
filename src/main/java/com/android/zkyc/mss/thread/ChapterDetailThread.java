/*
 * Loads a program's detail. setid fills the parameters, run posts them to connect url index 6, and
 * callBack extracts the reply's data object and sends it as what 6.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 节目内容详情页面内容
 */
public class ChapterDetailThread extends ThreadHttp {

	private Handler handler;
	private String url;
	private HttpUnit mUnit;

	public ChapterDetailThread(Handler handler) {
		this.handler = handler;
		url = UrlManager.getConnectUrl(6);
		mUnit = new HttpUnit();
	}

	/***
	 * 设置请求参数
	 */
	public void setid(String paramString, String id) {
		// Named setid in lower case, unlike setID in the sibling threads, so callers must match
		// this spelling.
		mUnit.put(paramString, id);
	}

	@Override
	protected void callBack(String info, int actionFlag, String msg) {
		F.out("play detail text =" + info + "    code =" + actionFlag
				+ "  info=" + msg);
		if (actionFlag == 200) {
			try {
				// A body that is not JSON, or has no data object, is reported here as what 505. A
				// non-200 flag gives 404 instead.
				JSONObject data_obj = new JSONObject(info).getJSONObject("data");
				handler.obtainMessage(6, data_obj).sendToTarget();
			} catch (JSONException e) {
				e.printStackTrace();
				handler.obtainMessage(505).sendToTarget();
			}

		} else {
			handler.obtainMessage(404).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
