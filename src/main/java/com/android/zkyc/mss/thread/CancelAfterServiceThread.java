/*
 * Builds a request for connect url index 94, seeded by the constructor with user_id and token read
 * through AppVersionInfo from the given Context. Callers add parameters before starting the thread
 * and run posts them. callBack turns the reply into a CancelAfterServiceBean sent as what 94, or
 * reports failure as what 404 with the current type in obj.
 */
package com.android.zkyc.mss.thread;

import android.content.Context;
import android.os.Handler;

import com.android.zkyc.lib.utils.F;
import com.android.zkyc.mss.AppVersionInfo;
import com.android.zkyc.mss.http.HttpUnit;
import com.android.zkyc.mss.http.ThreadHttp;
import com.android.zkyc.mss.jsonbean.CancelAfterServiceBean;
import com.android.zkyc.mss.manager.UrlManager;
import com.google.gson.Gson;

/***
 * 取消申请线程 ， 自动传入 user_id token，可通过 setId 设置 type
 */
public class CancelAfterServiceThread extends ThreadHttp {

	// handler
	private Handler handle;
	// 网络路径
	private String url;
	private HttpUnit mUnit;
	/**
	 * Mirrors the last int passed under key "type". It stays 0 when never set, which selects the
	 * parsing branch.
	 */
	private int type;

	/***
	 * 取消申请线程
	 */
	public CancelAfterServiceThread(Handler handle, Context con) {
		this.handle = handle;
		url = UrlManager.getConnectUrl(94);
		mUnit = new HttpUnit();
		setType("user_id", AppVersionInfo.getUserID(con));
		setType("token", AppVersionInfo.getUserToken(con));
	}

	/***
	 * 设置整型参数，键为 type 时同时记录类型
	 */
	public void setId(String key, int value) {
		mUnit.put(key, value);
		if (key.equals("type")) {
			type = value;
		}
	}

	public void setType(String key, String string) {
		mUnit.put(key, string);
	}

	@Override
	public void run() {
		super.postDate(url, mUnit);
	}

	@Override
	protected void callBack(String info, int actionFlag, String msg) {
		F.out("home text =" + info + "  TYPE=" + type);
		// Replies of eight characters or fewer take the failure branch. For a good reply only type
		// 0 posts a result.
		if (actionFlag == 200 && info.length() > 8) {
			Gson gson = new Gson();
			try {
				if (type == 0) {
					CancelAfterServiceBean be = gson.fromJson(info,
							CancelAfterServiceBean.class);
					handle.obtainMessage(94,
							be).sendToTarget();
				}
			} catch (Exception e) {
				// obtainMessage(int, Object) boxes this 0 into msg.obj as an Integer, not into
				// arg1.
				handle.obtainMessage(404, 0)
						.sendToTarget();
			}
		} else {
			F.out("  TYPE=" + type);
			if (type == 0) {
				handle.obtainMessage(404, 0)
						.sendToTarget();
			} else if (type == 1) {
				handle.obtainMessage(404, 1)
						.sendToTarget();
			} else if (type == 2) {
				handle.obtainMessage(404, 2)
						.sendToTarget();
			} else if (type == 3) {
				handle.obtainMessage(404, 3)
						.sendToTarget();
			} else if (type == 4) {
				handle.obtainMessage(404, 4)
						.sendToTarget();
			}
		}
	}
}
