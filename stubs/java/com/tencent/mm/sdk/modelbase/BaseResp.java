/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves:
 * the base of the answers WeChat hands back to the app (IWXAPI.handleIntent → onResp).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
        int ERR_AUTH_DENIED = -4;
    }

    /** ErrCode of the answer. */
    public int errCode;
}
