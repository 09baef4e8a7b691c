/*
 * Login response with the user details, an activation flag for unconfirmed email accounts, and a
 * status enum that is set locally.
 */
package com.melvenia.android.model.bean.login;

import com.melvenia.android.base.bean.BaseBean;
import com.melvenia.common.enums.UserStatusEnum;

import org.codehaus.jackson.annotate.JsonIgnore;

/**
 * 登录接口的返回：用户信息、是否需要激活邮箱
 */
public class LoginInfo extends BaseBean {

	/** 用户信息 */
	public UserInfo user_info;

	/** 邮箱账号尚未激活，需要重发激活邮件 */
	public boolean needActivation = false;

	/** 本次登录后的用户状态（本地设置，不来自服务端） */
	@JsonIgnore
	public UserStatusEnum userStatusEnum = UserStatusEnum.None;

	/**
	 * Returns the deserialized flag, which stays false when the response omits it.
	 */
	public boolean isNeedActivation() {
		return needActivation;
	}
}
