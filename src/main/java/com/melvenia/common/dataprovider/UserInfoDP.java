/*
 * Holds the current user's profile, avatar, coin and point balances and a points-to-coins rate in
 * static fields shared across the app. setUserInfo decrypts the profile's user_time token into
 * timestamp, user id and string fields before storing it, and getUserInfo never returns null.
 * logout resets this state and related state elsewhere: the order user id, network login status,
 * stored password and auto-login flag. It then broadcasts, pauses downloads and drops the avatar.
 */
package com.melvenia.common.dataprovider;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.melvenia.android.download.DownloadHelp;
import com.melvenia.android.model.bean.login.UserInfo;
import com.melvenia.android.proxy.login.LoginProxyAction;
import com.melvenia.common.FileManager;
import com.melvenia.common.enums.UserStatusEnum;
import com.melvenia.common.util.DecimalUtil;
import com.brinevik.android.help.BitMapHelp;
import com.brinevik.android.help.SharedPreferencesHelp;
import com.brinevik.android.utils.FileHelper;
import com.brinevik.encryptlib.EncryptManager;
import com.brinevik.framwork.encrypt.AESUtils;
import com.brinevik.framwork.encrypt.QD;

import java.io.UnsupportedEncodingException;

public class UserInfoDP {

	private static UserInfo userInfo = null; //用户信息
	private static Drawable mDrawable = null;     //用户头像
	private static Drawable mHeadDrawable = null; //头部背景阴影
	private static float mManbiCount = 0;				//漫币数量
	private static long mJiFenCount = 0; 			//积分数量
	private static long mIntegrationRate = 0;		//积分漫币兑换比例
	private static boolean mHaveNewTask = false;			//是否有新任务
	
	public static void setUserDrawable(Drawable drawable){
		if(drawable==null){
			mDrawable = null;
			mHeadDrawable = null;
		}else{
			mDrawable = drawable;
			// The header drawable is a second instance built from the same constant state, so it
			// can be placed in a different view from mDrawable.
			mHeadDrawable = drawable.getConstantState().newDrawable();
		}
	}
	
	public static Drawable getUserDrawable(){
		 return BitMapHelp.getRoundDrawable(mDrawable);
	}
	
	public static Drawable getUserHeadDrawable(){
		return mHeadDrawable;
	}
	
	public static void clear() {
		
		userInfo = null;
	}

	public static void setUserInfo(UserInfo user) {
		
		try {
			if(user != null) {
				String token = user.getUser_time();
				// When the token is empty or doesn't split into exactly three parts, the user is
				// still stored without those fields; only an UnsupportedEncodingException from
				// decrypt skips the assignment and keeps the previous user.
				if(token!=null&&!"".equals(token)){
					QD qd = new QD();
					String[] mToken = qd.decrypt(token).split("##");
					if(mToken != null && mToken.length == 3) {
						user.timeStamp = Long.parseLong(mToken[0]);
						user.userId = mToken[1];
						user.str = mToken[2];
					}
				}
			}
			userInfo = user;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	
	public static void updateUserInfo(String nickName,String sex,String sign,String headPath){
		// Needs a user already stored, either through setUserInfo with a non-null user or through
		// a call to getUserInfo; otherwise userInfo is null here.
		userInfo.nick_name = nickName;
		userInfo.sex = sex;
		userInfo.signature = sign;
		userInfo.user_thum_url = headPath;
	}
	
	public static UserInfo getUserInfo() {
		
		if(userInfo == null) {
			userInfo = new  UserInfo();
		}
		 return userInfo;
	}

	public static void updateJiFenAndManBi(int jiFen){
		// jiFen is the number of coins gained, and points drop by rate times that: rate 100 and
		// jiFen 2 take away 200 points and add 2 coins.
		mJiFenCount -= mIntegrationRate*jiFen;
		mManbiCount += jiFen;
	}
	
	public static void setIntegrationRate(long rate){
		mIntegrationRate = rate;
	}
	
	public static long getIntegrationRate(){
		return mIntegrationRate;
	}
	
	public static void setManBi(float manbi){
		mManbiCount = manbi;
		try {
			// Reformats the balance to two decimals through DecimalUtil; if that fails, the
			// unformatted value stays.
			String count = DecimalUtil.get2decimal(String.valueOf(mManbiCount));
			mManbiCount = Float.parseFloat(count);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static float getManBi(){
		return mManbiCount;
	}
	
	public static String getManBiStr(){
		if(mManbiCount<=0){
			return "0.0";	
		}
		return ""+mManbiCount;
	}
	
	public static void updateManBi(int manbi){
		mManbiCount+=manbi;
	}
	
	public static void setJiFen(long jifen){
		mJiFenCount = jifen;
	}
	
	public static long getJiFen(){
		return mJiFenCount;
	}

	public static Drawable getUserImageDrawable(String mobileNum){
		Drawable bg = null;
		if(mDrawable!=null){
			bg = mDrawable;
		}else{
			// Without a cached avatar, falls back to a PNG named after the mobile number in the
			// user icon folder; returns null if neither exists.
			String filePath = FileManager.userIconPath+mobileNum+".png";
			Bitmap bit = FileHelper.getDrawableFromFile(filePath);
			if(bit!=null){
				bg = new BitmapDrawable(bit);
			}
		}
		return bg;
	}

	public static String getEncryptedPhone(){
		String encryptedPhone = null;
		UserInfo userInfo = getUserInfo();
		if(userInfo!=null&&!TextUtils.isEmpty(userInfo.mobileNum)){
			encryptedPhone = AESUtils.encrypt(EncryptManager.getUserKey(), userInfo.mobileNum);
		}
		return encryptedPhone;
	}
	
	public static void logout(Context mContext){
		clear();
		OrderValueDP.setUserId("");
		NetworkInfoDP.setUserStatusEnum(UserStatusEnum.None);
		SharedPreferencesHelp.setPassword("");
		LoginProxyAction.getInstance().setIsLogout(true);
		Intent intent = new Intent();
		intent.setAction("com.brinevik.cmdm.ACTION_LOGIN_SUCCESS");
		mContext.sendBroadcast(intent);
		SharedPreferencesHelp.setIsAutoLogin(false);
		//停止所有下载的任务
		DownloadHelp.getInstance().pauseAllDownload();
		UserInfoDP.setUserDrawable(null);
	}
}
