/*
 * Receives the WeChat app's reply when it returns to this app, and stores the outcome of a login
 * authorization in WeiXinLogin.WXinCode.
 */
package com.minolio.mss.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.minolio.mss.third.WeiXinLogin;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回到应用的入口 (<包名>.wxapi.WXEntryActivity): 把微信登录授权的结果记在 WeiXinLogin.WXinCode
 * (授权码, 或 "cancel" / "denied"), 回到登录界面后由它的 onStart 接着登录。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// handleIntent passes the reply to onResp on this object; the activity then closes at
		// once, since it never sets a screen of its own.
		WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", false).handleIntent(getIntent(), this);
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (!(resp instanceof SendAuth.Resp)) {
			return;
		}
		// Any other error code matches no case and leaves WXinCode as it was.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			WeiXinLogin.WXinCode = ((SendAuth.Resp) resp).code;
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			WeiXinLogin.WXinCode = "cancel";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			WeiXinLogin.WXinCode = "denied";
			break;
		}
	}
}
