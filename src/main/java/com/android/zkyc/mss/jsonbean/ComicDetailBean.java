/*
 * Wraps a work detail response; code and info are private and surface only in toString.
 */
package com.android.zkyc.mss.jsonbean;

public class ComicDetailBean {

    private int code;
    private String info;
    public ComicDetailInfo data;

    @Override
    public String toString() {

        return "code:" + code + "  info:" + info + "  data" + data;
    }

}
