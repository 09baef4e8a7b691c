package com.melvenia.android.model.bean.purchase;

/**
 * 抢红包活动信息（BaseInfoBean.info）
 */
public class HongbaoActiveInfo {
}
