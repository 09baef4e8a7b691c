package com.melvenia.android.model.bean.space;

/**
 * 漫币充值价格条目
 */
public class MbPriceItem {
}
