/*
 * Serializable holder for a system notice or survey, returned as a response's info object.
 */
package com.melvenia.android.model.bean;

import java.io.Serializable;

/**
 * 系统公告通知/问卷调查（BaseInfoBean.info）
 */
public class RemarkInfo implements Serializable {

	private static final long serialVersionUID = 1L;
}
