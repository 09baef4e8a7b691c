/*
 * Response carrying a tip text for the user, empty by default.
 */
package com.melvenia.android.model.bean.login;

import com.melvenia.android.base.bean.BaseBean;

/**
 * 邮箱注册/重置密码/发送激活邮件的返回：给用户的提示（可含 HTML 链接）
 */
public class TipsResponse extends BaseBean {

	public String tips = "";
}
