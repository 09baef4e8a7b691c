package com.android.zkyc.mss.jsonbean;

/**
 * 修改收货地址 (接口 82) 的返回数据: {code}。
 */
public class ChangeAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
