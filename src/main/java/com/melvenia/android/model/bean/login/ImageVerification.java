/*
 * Holds the server's image-captcha reply: whether a code is needed, the image address and the
 * expected code. Its checks test need, completeness and a user's entry.
 */
package com.melvenia.android.model.bean.login;

import android.text.TextUtils;

import com.melvenia.android.base.bean.BaseBean;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 图片验证码
 */
public class ImageVerification extends BaseBean{
	
	//是否需要验证码
	@JsonProperty("is_need")
	public String isNeed;
	//图片地址
	@JsonProperty("vimg")
	public String img;
	//验证码
	@JsonProperty("vcode")
	public String val;
	@JsonProperty("tips_type")
	public String tipsType;
	
	
	public boolean isNeedVerfy(){
		// True only for the exact string "1".
		return (!TextUtils.isEmpty(isNeed) && "1".equals(isNeed)) ? true : false;
	}
	
	/**
	 * Requires both the expected code and the image address to be non-empty.
	 */
	public boolean isAvailable(){
		return (!TextUtils.isEmpty(val) && !TextUtils.isEmpty(img)) ? true : false;
	}
	
	public boolean verify(String val){
		// Compares after lowercasing both sides, so "AbC" matches "abc". Empty input returns
		// false.
		return (!TextUtils.isEmpty(val) && this.val.toLowerCase().equals(val.toLowerCase())) 
				? true : false;
	}
}
