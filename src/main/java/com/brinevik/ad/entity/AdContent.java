/*
 * Holds the content parameters of an ad request and turns them into JSON text for use as a form
 * value.
 */
package com.brinevik.ad.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告请求中的内容参数，以 JSON 文本作为表单值发送
 */
public class AdContent {

    public String contentId;

    /** 内容价格（分） */
    public int price;

    @Override
    public String toString() {
        // A null contentId leaves that key out, because JSONObject.put removes the key for null;
        // price is always written, defaulting to 0.
        JSONObject json = new JSONObject();
        try {
            json.put("contentId", contentId);
            json.put("price", price);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
