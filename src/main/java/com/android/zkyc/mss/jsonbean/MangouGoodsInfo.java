package com.android.zkyc.mss.jsonbean;

public class MangouGoodsInfo{


    public String commodity_id;  //id
    public String title;         //产品名称
    /**
     * Prices and freight are Strings; parse before any arithmetic.
     */
    public String sales_price;   //产品售价
    public String list_images;   //产品列表图片
    public String express;  //运费
}
