package com.android.zkyc.mss.jsonbean;

/**
 * 删除收货地址 (接口 81) 的返回数据: {code}。
 */
public class DeleteAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
