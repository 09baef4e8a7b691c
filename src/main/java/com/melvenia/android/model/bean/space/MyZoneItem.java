package com.melvenia.android.model.bean.space;

/**
 * 我的空间条目：type 1 积分，2 漫币；num 为数量
 */
public class MyZoneItem {

    public int type;

    public String num = "0";
}
