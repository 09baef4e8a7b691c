/*
 * Holder for the start-page image response, filled from JSON and read through getters only.
 * getData().getData() gives the image list, and each image_url is appended to getApi_host_uri() to
 * form a full address.
 */
package com.android.zkyc.mss.bean;

import java.util.List;

/**
 * 启动页图片 (接口 1) 的返回数据: {data:{api_host_uri, data:[{image_url}]}}。
 * image_url 是相对 api_host_uri 的路径。
 */
public class StartPageBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String api_host_uri;
        private List<DataBean2> data;

        public String getApi_host_uri() {
            return api_host_uri;
        }

        public List<DataBean2> getData() {
            return data;
        }

        public static class DataBean2 {

            private String image_url;

            public String getImage_url() {
                return image_url;
            }
        }
    }
}
