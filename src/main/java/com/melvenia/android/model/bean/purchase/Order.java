/*
 * One purchasable product in the order dialog, combining server fields with the local selected and
 * "more" flags.
 */
package com.melvenia.android.model.bean.purchase;

import com.melvenia.common.dataprovider.ProductType;

import java.io.Serializable;

/**
 * 一个可订购的产品（订购框中的一项）
 */
public class Order implements Serializable {
    /**
     * Fixed version ID that is checked when a serialized Order is read back.
     */
    private static final long serialVersionUID = 1L;

    /** 产品id */
    public String id = "";

    /** 显示名称 */
    public String name = "";

    /** 选中时的说明 */
    public String desc = "";

    /** 未选中时的提示 */
    public String tips = "";

    /** 漫币提示 */
    public String coinsTip = "";

    /** 内容id */
    public String hwContentId = "";

    /** 价格（元） */
    public float price = 0;

    /** 原价（元） */
    public float originalPrice = 0;

    /** 产品类型，见 ProductType */
    public int productType = 0;

    /** 支付类型 */
    public int spendingType = 0;

    /** 是否选中（本地） */
    public boolean isCheck = false;

    /** 是否为"更多"项（本地） */
    public boolean isMore = false;

    /**
     * A zero or negative price counts as free, so both 0.0 and -1 return true.
     */
    public boolean isFree() {
        return price <= 0;
    }

    public boolean isPackage() {
        // Whether the product is a package is decided by ProductType from productType.
        return ProductType.isPackage(productType);
    }
}
