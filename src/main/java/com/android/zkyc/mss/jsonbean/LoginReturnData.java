/*
 * Keeps the login state as static fields shared by the whole process: token, user id, login way,
 * avatar and user data; isLogin starts false.
 */
package com.android.zkyc.mss.jsonbean;

import android.graphics.Bitmap;

public class LoginReturnData {

	public static String token;// 登录,注册返回令牌
	public static boolean isLogin = false;// 是否已经登录,默认没有
	public static String userID;// 用户ID,登录注册返回
	public static String LoginWay;// 登陆方式

	public static String headUrl;// 头像,登录注册返回
	public static Bitmap Img_Avatar = null;// 头像的图像

	public static UserInfo.UserData data;
}
