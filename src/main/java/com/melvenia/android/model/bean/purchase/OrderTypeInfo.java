package com.melvenia.android.model.bean.purchase;

/**
 * 消费类型查询结果（BaseInfoBean.info）
 */
public class OrderTypeInfo {

    /** 漫币提示 */
    public String coinsTips = "";

    /** 价格（元） */
    public float price = 0;

    /** 支付类型 */
    public int spendingType = 0;
}
