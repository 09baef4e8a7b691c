/*
 * Holds a delivery address bound from JSON, formats it as one display string and checks that every
 * part is filled in.
 */
package com.melvenia.android.model.bean.space;

import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * @Description: 地址信息
 */
public class MyAddrInfo extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @JsonProperty("mobile")
    public String mobile;

    @JsonProperty("name")
    public String name;

    @JsonProperty("address")
    public String site;

    @JsonProperty("postcode")
    public String postcode;

    @Override
    public String toString() {
        // Null fields appear as the text null here, since string concatenation does not skip them.
        return site + "  （" + postcode + "）\n收件人：" + name + "  电话：" + mobile;
    }

    /**
     * 地址是否可用
     *
     * @return true：可用
     */
    public boolean isAvaliable() {
        // If any of the four fields is null or empty, the address is unusable.
        if (TextUtils.isEmpty(site) || TextUtils.isEmpty(postcode) || TextUtils.isEmpty(name) || TextUtils.isEmpty(mobile)) {
            return false;
        } else {
            return true;
        }
    }

}
