/*
 * Cache key builders: the opus detail key is the opus id itself, and catalog order data uses one
 * fixed key.
 */
package com.melvenia.android.cache;

/**
 * 存储的key值
 */
public class CacheKeys {
    /** 卡通详情请求，带章节列表 */
	public static String OPUS_DETAIL(String opusId) {
		return opusId;
	};
    
    /** 单独保存订购时候的各个channel或者album id信息 */
    public static final String CATALOG_ORDER = "catalog_order";
}
