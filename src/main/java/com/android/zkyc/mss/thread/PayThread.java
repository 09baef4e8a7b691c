/*
 * Sends a chapter purchase through ThreadHttp's post helper and reports the server's result code
 * to the given Handler.
 */
package com.android.zkyc.mss.thread;

import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.manager.UrlManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用金币订购章节: 提交到接口 14 (user_id, opus_id, chapter_id)。
 * 结果以消息 14 返回, arg1 为服务器的 code: 2001 订购成功, -2002 章节不存在或状态异常,
 * -2003 不能订购自己的作品, -2005 订购失败 (如金币不足); 网络失败或返回无法解析时 arg1 为 404。
 */
public class PayThread extends ThreadHttp {

	private Handler handle;
	private String url;
	private HttpUnit mUnit;

	public PayThread(Handler handle) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(14);
		mUnit = new HttpUnit();
	}

	/**
	 * Adds one form field. Set every field before the thread runs, because run sends whatever
	 * mUnit holds at that moment.
	 */
	public void setID(String key, String value) {
		mUnit.put(key, value);
	}

	@Override
	protected void callBack(String text, int code, String info) {
		F.out("pay chapter back info =" + text);
		// Stays 404 when the status is not 200, the body is null, or the body has no integer code,
		// since getInt throws in that last case.
		int result = 404;
		if (code == 200 && text != null) {
			try {
				JSONObject jsonObject = new JSONObject(text);
				result = jsonObject.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Sent on every callback, so the Handler gets one message 14 per response.
		handle.obtainMessage(14, result, 0).sendToTarget();
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}
}
