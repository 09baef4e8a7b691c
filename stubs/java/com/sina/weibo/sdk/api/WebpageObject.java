/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), which no Maven registry serves:
 * the web page part of a Weibo share message.
 */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {

    public String defaultText;
}
