/*
 * Holds the server address list plus two per-row flags that the UI toggles locally. Server fields
 * are read-only, while checked and wantEdit are the only mutable state and start false on every
 * parsed row.
 */
package com.android.zkyc.mss.jsonbean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 收货地址列表 (接口 74 / 78) 的返回数据:
 * {data:[{id, address, realname, mobile, zipcode, default}]}, default 为 "0" 表示默认地址。
 */
public class AddressBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * Every server value, including id and zipcode, is a String, so callers compare them as
         * text.
         */
        private String id;
        private String address;
        private String realname;
        private String mobile;
        private String zipcode;
        // "default" 是 java 关键字
        @SerializedName("default")
        private String defaultX;

        // 以下两项只在本地使用: 列表中是否勾选, 是否处于编辑状态
        private boolean checked;
        private boolean wantEdit;

        public String getId() {
            return id;
        }

        public String getAddress() {
            return address;
        }

        public String getRealname() {
            return realname;
        }

        public String getMobile() {
            return mobile;
        }

        public String getZipcode() {
            return zipcode;
        }

        /**
         * The raw server flag, compared as a string (for example with "0"), not as a boolean.
         */
        public String getDefaultX() {
            return defaultX;
        }

        /**
         * Selection lives on the row object itself, so it lasts only as long as that object;
         * reloading the list yields fresh rows with checked false.
         */
        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isWantEdit() {
            return wantEdit;
        }

        public void setWantEdit(boolean wantEdit) {
            this.wantEdit = wantEdit;
        }
    }
}
