/*
 * Background request for one ranking list: the id picks the URL, setID collects the parameters,
 * and run posts them. callBack parses the reply with Gson into HotRankBean and sends one Message
 * to the given handler. It sends what equal to the id with bean.data when bean.code is 2000, and
 * 505 with bean.info for other codes. It sends 404 with the id as arg1 when the HTTP code isn't
 * 200 or the body is 8 characters or shorter.
 */
package com.android.zkyc.mss.paihang;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.HotRankBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

public class ComicRankThread extends ThreadHttp {
	private Handler handle;
	private HttpUnit unit;
	private String url;
	private int OperateID;

	public ComicRankThread(Handler handle, int OperateID) {
		this.handle = handle;
		this.OperateID = OperateID;
		// Any other id leaves url null.
		if (OperateID == 25) {
			url = UrlManager.getConnectUrl(25);
		} else if (OperateID == 26) {
			url = UrlManager.getConnectUrl(26);
		} else if (OperateID == 27) {
			url = UrlManager.getConnectUrl(27);
		}

		unit = new HttpUnit();
	}

	public void setID(String key, String value) {
		unit.put(key, value);
	}

	public void setID(String key, int value) {
		unit.put(key, value);
	}

	@Override
	protected void callBack(final String text, int code, String info) {
		F.out("comic ranking text = " + text + "   code=" + code + "  info=" + info);
		if (code == 200 && text.length() > 8) {
			Gson gson = new Gson();
			HotRankBean bean = gson.fromJson(text, HotRankBean.class);
			if (2000 == bean.code) {
				handle.obtainMessage(OperateID, bean.data).sendToTarget();
			} else {
				handle.obtainMessage(505, bean.info).sendToTarget() ;
			}
		} else {
			handle.obtainMessage(404, OperateID,0).sendToTarget();
		}
	}

	@Override
	public void run() {
		super.postDate(url, unit);
	}

}
