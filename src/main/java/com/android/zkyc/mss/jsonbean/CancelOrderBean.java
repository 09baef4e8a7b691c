package com.android.zkyc.mss.jsonbean;

/**
 * 取消订单 (接口 90) 的返回数据: {code}, code 为字符串, "2000" 表示成功。
 */
public class CancelOrderBean {

    private String code;

    public String getCode() {
        return code;
    }
}
