/*
 * Serializable holder for red-packet event details, returned as a response's info object.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * 红包活动详情（BaseInfoBean.info）
 */
public class HongbaoDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
