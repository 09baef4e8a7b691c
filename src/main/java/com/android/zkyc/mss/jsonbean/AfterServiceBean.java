package com.android.zkyc.mss.jsonbean;

/**
 * 申请售后 (接口 93) 的返回数据: {code, info}, code 为字符串, "2000" 表示成功, 否则显示 info。
 */
public class AfterServiceBean {

    private String code;
    private String info;

    public String getCode() {
        return code;
    }

    public String getInfo() {
        return info;
    }
}
