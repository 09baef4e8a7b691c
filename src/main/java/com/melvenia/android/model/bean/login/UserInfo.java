/*
 * Holds the logged-in user's details as delivered by the server, plus checks that derive login and
 * payment state from them. The type constants classify users as phone, email or virtual users.
 * isEffectiveLogin and getPayMobile combine that type with the bound mobile to decide which number
 * pays.
 */
package com.melvenia.android.model.bean.login;

import android.text.TextUtils;

import com.melvenia.common.dataprovider.NetworkInfoDP;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 登录用户信息
 */
public class UserInfo {

	/** 用户类型：手机号用户 */
	public static final int USER_TYPE_PHONE = 1;
	/** 用户类型：邮箱用户 */
	public static final int USER_TYPE_EMAIL = 2;
	/** 用户类型：一键注册的虚拟号用户 */
	public static final int USER_TYPE_VIRTUAL = 14;

	/** 用户ID */
	public String userId;
	/** 手机号（虚拟号用户为虚拟号） */
	public String mobileNum;
	/** 邮箱 */
	public String email;
	/** 绑定的手机号 */
	public String bindingMobile;
	/** 绑定手机的规则说明（HTML） */
	public String binding_rule = "";
	/** 省份ID */
	public String provinceId = "";
	/** 加密后的登录密钥 */
	public String encry_password;
	/** AES 加密的密码（一键注册时下发） */
	public String user_password;
	/** 头像地址 */
	public String user_thum_url;
	public String nick_name;
	public String sex;
	public String signature;
	/** 用户类型，见 USER_TYPE_* */
	public int userType;
	/** 账号类型，登录成功后置 0 */
	public int accountType;

	/** 用户令牌（QD 加密的 "时间##用户ID##串"） */
	@JsonProperty("user_time")
	private String user_time;

	/** 以下三项由令牌解出 */
	public long timeStamp;
	public String str;

	public String getUser_time() {
		return user_time;
	}

	public int getUserType() {
		return userType;
	}

	/** 已登录（非游客） */
	public boolean isUserLogin() {
		// Needs both the network-side online flag and a non-empty userId, so a guest with no
		// userId is not logged in even while online.
		return NetworkInfoDP.isUserOnline() && !TextUtils.isEmpty(userId);
	}

	public boolean isPhoneUser() {
		return userType == USER_TYPE_PHONE;
	}

	public boolean isEmailUser() {
		return userType == USER_TYPE_EMAIL;
	}

	public boolean isVirtualUser() {
		return userType == USER_TYPE_VIRTUAL;
	}

	/** 已绑定手机号 */
	public boolean haveMobileBindinged() {
		return !TextUtils.isEmpty(bindingMobile);
	}

	public boolean isEmailUserWithOutBinding() {
		// True only for an email user with no bound mobile.
		return isEmailUser() && !haveMobileBindinged();
	}

	/** 已登录且有可用于话费支付的手机号 */
	public boolean isEffectiveLogin() {
		// For example, an email user with bindingMobile set counts as effective, while a virtual
		// user with no bound mobile does not.
		return isUserLogin() && (isPhoneUser() || haveMobileBindinged());
	}

	/** 话费支付用的手机号：手机号用户为本号，其他为绑定号 */
	public String getPayMobile() {
		// For any type other than phone this returns bindingMobile, which is null or empty when
		// nothing is bound; isEffectiveLogin is false in that case.
		return isPhoneUser() ? mobileNum : bindingMobile;
	}
}
