package com.melvenia.android.model.bean.fileserver;

/**
 * 文件服务配置（BaseInfoBean.info）：服务器时间、加密的动态 token、token 有效期、广告服务密钥
 */
public class SettingConfigBean {

	/** 服务器时间（毫秒） */
	public long time;

	/** 用 userKey AES 加密的动态 token */
	public String token;

	/** token 有效期（毫秒） */
	public long invalidTime;

	/** 广告服务密钥 */
	public String adServiceKey;
}
