/*
 * Stand-in for the WeChat open SDK (com.tencent.mm.sdk), which no Maven registry serves:
 * the sign-in request and its answer. Sending the request through the stand-in IWXAPI never
 * reaches WeChat; an answer is only read from an intent that opens the app (IWXAPI.handleIntent).
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendAuth {

    public static class Req extends BaseReq {
        public String scope;
        public String state;
    }

    public static class Resp extends BaseResp {
        /** The authorization code, traded for a token at WeChat's OAuth API. */
        public String code;
    }
}
