/*
 * A serializable result of an ad call, mapped from JSON: a sequence, a message and a success flag.
 */
package com.brinevik.ad.entity;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 广告接口的结果：本次请求序列号、结果说明、是否成功
 */
public class AdResult implements Serializable {

    private static final long serialVersionUID = 1L;

    public String sequence;

    public String resultMessage;

    /**
     * Maps the JSON key "isSuccess" onto this field, which would otherwise bind by the field name
     * "success".
     */
    @JsonProperty("isSuccess")
    public boolean success;

    public boolean isSuccess() {
        return success;
    }
}
