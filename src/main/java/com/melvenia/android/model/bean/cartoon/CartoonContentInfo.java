package com.melvenia.android.model.bean.cartoon;

/**
 * 上一话/下一话查询结果（BaseInfoBean.info）
 */
public class CartoonContentInfo {
}
