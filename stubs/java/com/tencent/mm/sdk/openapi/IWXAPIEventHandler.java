/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves:
 * receives the answer that IWXAPI.handleIntent reads from the intent WeChat opened the app with.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseResp;

public interface IWXAPIEventHandler {

    void onResp(BaseResp resp);
}
