/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves:
 * the base of the requests the app sends to Weibo.
 */
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    /** Names the request, so the response can be matched to it. */
    public String transaction;
}
