/*
 * Common status part of server responses; isSuccess treats only a resCode of 0 as success.
 */
package com.melvenia.android.base.bean;

/**
 * 接口返回的公共部分：{"resCode":0,"resMsg":"..."}，resCode为0表示成功。
 */
public class BaseBean {

	/** 返回码，0成功 */
	public int resCode;

	/** 返回信息 */
	public String resMsg;

	public boolean isSuccess() {
		return resCode == 0;
	}
}
