/*
 * Keeps order state in static fields shared across the app: two OrderValue slots, the operation
 * and product types, and values decrypted from the user's token. setDecryptValue must run before
 * getOrderMsg so that the clock offset and user id are filled; getOrderMsg then builds a signed
 * order message from them and the app's signing digest.
 */
package com.melvenia.common.dataprovider;

import android.text.TextUtils;

import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.model.bean.purchase.OrderValue;
import com.brinevik.android.sdk.HdmManager;
import com.brinevik.framwork.encrypt.AuthUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class OrderValueDP {

	private static OrderValue orderValue = new OrderValue();//非缓存对象
	private static OrderValue orderValueForButton = new OrderValue();//缓存订购对象
	private static String orderMsg = "";
	private static long t = 0;
	private static String str = "";
	private static String userId = "";
	private static InputStream inputStream = null;
	private static int opertionType = 0;
	private static String productType = "";
	private static int productTypeForButton = 0;
	
	public static void setOrderValue(OrderValue value) {
		orderValue = value;
	}
	
	public static OrderValue getOrderValue() {

		 return orderValue;
	}
	
	/**
	 * Decrypts the user_time token and expects exactly three "##"-separated parts: a timestamp, a
	 * user id and a string; any other count leaves the stored values as they were. The timestamp
	 * is kept as an offset from the local clock: token time 1,000,500 with local time 1,000,000
	 * stores 500.
	 */
	public static void setDecryptValue() {
		try {
			UserInfo mUserInfo = UserInfoDP.getUserInfo();
			String token = mUserInfo.getUser_time();
			if(token!=null&&!"".equals(token)){
				QD qd = new QD();
				String[] mToken = qd.decrypt(token).split("##");
				if(mToken != null && mToken.length == 3) {
					setT(Long.parseLong(mToken[0]) - System.currentTimeMillis());
					setUserId(mToken[1]);
					setStr(mToken[2]);
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static String getOrderMsg(long t,String productId) {
		String mStrKey = HdmManager.getSignMD5();
		String user_id = getUserId();
		if(TextUtils.isEmpty(user_id)) {
			user_id = "hisun";
		}
		// Picks a random index from 0 to length minus 2 into the signing digest; the index and the
		// character found there are sent as a prefix, such as "7_" plus that character, ahead of
		// the "##" separator.
		int key_pos = (int)(Math.random() * (mStrKey.length() - 1));
		char pw = mStrKey.charAt(key_pos);
		String pw_key = key_pos + "_" + pw;
		AuthUtils auth = AuthUtils.getInstance();
		// A t of 0 means the local clock shifted by the stored offset is used; any other t is
		// passed through as is.
		if(t == 0) {
			long mT = System.currentTimeMillis();
			mT +=getT();
			orderMsg = pw_key + "##" + auth.doEncryptProcess(user_id,mT,mStrKey,productId);
		}else {
			orderMsg = pw_key + "##" + auth.doEncryptProcess(user_id,t,mStrKey,productId);
		}
		return orderMsg;
	}
	
	public static void setT(long timestamp) {
		 t = timestamp;
	}
	
	public static long getT() {
		 return t;
	}
	
	public static void setStr(String strStr) {
		 str = strStr;
	}
	
	public static String getStr() {
		 return str;
	}
	
	public static void setUserId(String strUserId) {
		 userId = strUserId;
	}
	
	public static String getUserId() {
		 return userId;
	}

	public static void setInputStream(InputStream input) {
		 inputStream = input;
	}
	
	public static InputStream getInputStream() {
		 return inputStream;
	}

	public static void setOpertionType(int type) {
		opertionType = type;
	}

	public static int getOpertionType() {
		
		return opertionType;
	}
	
	public static void setProductType(String type) {
		productType = type;
	}

	public static String getProductType() {
		
		return productType;
	}

	public static void setProductTypeForButton(int type) {
		productTypeForButton = type;
	}

	public static int getProductTypeForButton() {
		
		return productTypeForButton;
	}

	public static void setOrderValueForButton(OrderValue value) {
		orderValueForButton = value;
	}
	
	/**
	 * 返回缓存的订购对象
	 */
	public static OrderValue getOrderValueForButton() {

		 return orderValueForButton;
	}

}
