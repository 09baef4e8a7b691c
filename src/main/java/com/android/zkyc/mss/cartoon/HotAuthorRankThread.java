package com.android.zkyc.mss.cartoon;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.AuthorHotSortBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/**
 * Posts the request off the main thread. The result goes to the handler as what 32 with the data,
 * 505 with the server info, or 404 on failure.
 */
public class HotAuthorRankThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public HotAuthorRankThread(Handler handle) {
		this.handle = handle;
		mUnit = new HttpUnit();
		url = UrlManager.getConnectUrl(32);
	}

	/**
	 * 参数1： ID name: id 1、名称： num 2、条数 页数： page 数据： 3、页数
	 * 
	 * @param key
	 *            :参数名称
	 * @param value
	 *            :参数值
	 */
	public void setID(String key, String value) {
		// Parameters must be set before start(), because run() posts whatever mUnit holds at that
		// moment.
		mUnit.put(key, value);
	}

	public void setID(String key, int value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String response, int code, String error) {
		F.out("author rank=" + response);
		// A non-200 status, or a body of 8 characters or fewer, counts as failure. The server code
		// 2000 marks success.
		if (code == 200 && response.length() > 8) {
			Gson gson = new Gson();
			AuthorHotSortBean bean = gson.fromJson(response, AuthorHotSortBean.class);
			if (2000 == bean.code) {
				handle.obtainMessage(32, bean.data).sendToTarget();
			} else {
				handle.obtainMessage(505, bean.info).sendToTarget();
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
