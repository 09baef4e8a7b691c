package com.android.zkyc.mss.jsonbean;

/**
 * 取消售后申请 (接口 94) 的返回数据: {code}, code 为字符串, "2000" 表示成功。
 */
public class CancelAfterServiceBean {

    private String code;

    public String getCode() {
        return code;
    }
}
