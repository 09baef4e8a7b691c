/*
 * Response carrying a single object of type T in info, alongside the common status.
 */
package com.melvenia.android.base.bean;

/**
 * 单个对象返回：{"resCode":0,"resMsg":"...","info":{...}}
 */
public class BaseInfoBean<T> extends BaseBean {

	public T info;
}
