package com.android.zkyc.mss.jsonbean;

/**
 * 新增收货地址 (接口 79) 的返回数据: {code}。
 */
public class AddAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
