/*
 * List response plus an index the client fills in to match each reply to its request.
 */
package com.melvenia.android.base.bean;

/**
 * 带请求位置的列表返回，index由客户端填写，用于把结果对应到发起请求的位置。
 */
public class BaseListIndexBean<T> extends BaseListBean<T> {

	public int index;
}
