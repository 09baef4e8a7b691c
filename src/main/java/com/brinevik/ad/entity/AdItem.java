/*
 * A serializable holder for one ad: its id, the URL of its video and its length in seconds.
 */
package com.brinevik.ad.entity;

import java.io.Serializable;

/**
 * 一条广告：编号、视频地址、时长（秒）
 */
public class AdItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public String id;

    public String accessUrl;

    public int duration;
}
