package com.melvenia.android.base.bean;

/**
 * 带积分提示的返回：{"resCode":0,"resMsg":"...","jfHint":"..."}
 */
public class BaseJfBean extends BaseBean {

	/** 积分提示 */
	public String jfHint;
}
