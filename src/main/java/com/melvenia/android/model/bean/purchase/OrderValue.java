package com.melvenia.android.model.bean.purchase;

/**
 * 订购按钮当前选中的产品
 */
public class OrderValue {

    /** 产品id */
    public String id = "";

    /** 是否为包月（套餐）产品 */
    public boolean isCombo = false;
}
