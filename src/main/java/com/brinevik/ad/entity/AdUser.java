/*
 * Holds the user parameter of an ad request and turns it into JSON text for use as a form value.
 */
package com.brinevik.ad.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求中的用户参数，以 JSON 文本作为表单值发送
 */
public class AdUser {

    /** 3DES 加密后的支付手机号 */
    public String account;

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            // A null account removes the key, so the result is "{}".
            json.put("account", account);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
