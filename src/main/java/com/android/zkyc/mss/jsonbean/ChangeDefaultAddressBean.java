package com.android.zkyc.mss.jsonbean;

/**
 * 设置默认收货地址 (接口 80) 的返回数据: {code}。
 */
public class ChangeDefaultAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
