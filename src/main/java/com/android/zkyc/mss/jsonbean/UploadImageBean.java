package com.android.zkyc.mss.jsonbean;

/**
 * 上传图片 (接口 92) 的返回数据: {data}, data 为图片在服务器上的路径。
 */
public class UploadImageBean {

    private String data;

    public String getData() {
        return data;
    }
}
