package com.android.zkyc.mss.jsonbean;

/**
 * 检查是否有默认收货地址, 2000 表示有 (接口 95) 的返回数据: {code}。
 */
public class CheckDefaultAddressBean {

    private int code;

    public int getCode() {
        return code;
    }
}
