package com.android.zkyc.mss.jsonbean;

/**
 * 基础请求响应，包含 info code字段，表示请求响应结果消息提示，与响应码
 *
 */
public class BaseReq {
    /**
     * 请求响应结果提示
     */
    public String info;
    /**
     * 请求响应结果码
     */
    public int code;
}
