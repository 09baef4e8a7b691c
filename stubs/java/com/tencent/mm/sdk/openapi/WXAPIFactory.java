/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves.
 * The API it creates registers the app id but can deliver nothing, as no WeChat client is
 * installed next to the stand-in: sendReq answers false and nothing is shared or signed in.
 * handleIntent reads a sign-in answer as WeChat hands it back in the intent that opens the app's
 * WXEntryActivity: extras "_wxapi_baseresp_errcode" (int) and "_wxapi_sendauth_resp_token" (code).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registeredId;

            @Override
            public boolean registerApp(String id) {
                registeredId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Log.i("WXAPI", "no WeChat client: request " + (req == null ? null : req.transaction)
                        + " of app " + (registeredId != null ? registeredId : appId) + " not sent");
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", 0);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
