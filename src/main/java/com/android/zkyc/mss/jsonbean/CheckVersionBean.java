package com.android.zkyc.mss.jsonbean;

/**
 * 版本检测 (接口 7 / 101) 的返回数据: {data:{forced, downurl, info, version_code}}。
 * forced 为 "1" 表示强制更新; version_code 为数字字符串。
 */
public class CheckVersionBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String forced;        //是否强制更新
        private String downurl;       //安装包下载地址
        private String info;          //更新说明
        private String version_code;  //最新版本号

        public String getForced() {
            return forced;
        }

        public String getDownurl() {
            return downurl;
        }

        public String getInfo() {
            return info;
        }

        public String getVersion_code() {
            return version_code;
        }
    }
}
