/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves.
 * The API it creates registers the app id but can deliver nothing, as no WeChat client is
 * installed next to the stand-in: sendReq answers false and nothing is shared or signed in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;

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
        };
    }
}
