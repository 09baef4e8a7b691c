package com.melvenia.android.base.bean;

/**
 * 积分/漫币类列表返回，格式同BaseListBean。
 */
public class BaseJifenBean<T> extends BaseListBean<T> {
}
