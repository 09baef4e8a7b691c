/*
 * Records whether a chapter has been ordered, as 0 or 1.
 */
package com.melvenia.android.model.bean.purchase;

/**
 * 章节是否已订购（BaseInfoBean.info）
 */
public class ContentOrderInfo {

    /** 是否已订购 0 否 1 是 */
    public int isOrder = 0;

    /**
     * Only exactly 1 counts as ordered; every other value reads as false.
     */
    public boolean getIsOrder() {
        return isOrder == 1;
    }
}
