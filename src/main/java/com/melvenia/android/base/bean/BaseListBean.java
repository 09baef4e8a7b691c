/*
 * Paged list response: one page of T items, with the total row and page counts beside the common
 * status.
 */
package com.melvenia.android.base.bean;

import java.util.ArrayList;

/**
 * 列表返回：{"resCode":0,"resMsg":"...","list":[...],"sumLine":总条数,"sumPage":总页数}
 */
public class BaseListBean<T> extends BaseBean {

	public ArrayList<T> list;

	/** 总条数 */
	public int sumLine;

	/** 总页数 */
	public int sumPage;
}
