/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves:
 * the sign-in request. Sending it through the stand-in IWXAPI never reaches WeChat.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }
}
