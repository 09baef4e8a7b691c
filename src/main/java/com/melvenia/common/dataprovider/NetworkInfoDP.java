/*
 * Holds process-wide network and login state in static fields that other code sets and reads: the
 * network type, SSID, WAP-only flag, WLAN status and user login status. clear resets each of these
 * to its starting value, and getDownLoadBuffer turns the current network type into a read buffer
 * size.
 */
package com.melvenia.common.dataprovider;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.melvenia.common.enums.UserStatusEnum;
import com.brinevik.android.net.NetworkTypeEnum;
import com.brinevik.android.sdk.HdmManager;

import java.util.HashMap;

public class NetworkInfoDP {

	private static String ssid;
	private static boolean isOnlyCMWAP = false;
	private static NetworkTypeEnum networkType = NetworkTypeEnum.NONE;
	private static UserStatusEnum userStatusEnum = UserStatusEnum.None;
	private static boolean isWlanConnect=true;//wlan网络连接状态
	
	/**预登陆判断，主要用于判断是否已经处于预登陆状态*/
	public static boolean preLogin = false;
	
	/**
	 * Buffer size used for any network that getDownLoadBuffer doesn't match.
	 */
	private static int BUFFER_SIZE= 1024;
	
	
	private HashMap<String, String> headerMap = new HashMap<String, String>();
	
	
	public static void clear() {
		isOnlyCMWAP = false;
		networkType = NetworkTypeEnum.NONE;
		userStatusEnum = UserStatusEnum.None;
		isWlanConnect = true;
		ssid = null;
	}

	public static String getSSID() {
		return ssid;
	}
	
	public static void setSSID(String mssid) {
		ssid = mssid;
	}

	public static boolean isOnlyCMWAP() {
		return isOnlyCMWAP;
	}

	public static void setOnlyCMWAP(boolean isOnlyCMWAP) {
		NetworkInfoDP.isOnlyCMWAP = isOnlyCMWAP;
	}

	public static NetworkTypeEnum getNetworkType() {
		return networkType;
	}
	
	public static void setNetworkType( NetworkTypeEnum networkType ) {
		NetworkInfoDP.networkType = networkType;
	}
	
	/**
	 * Picks 8192 bytes for WIFI. Otherwise it asks TelephonyManager for the radio type and gives
	 * 2048 for UMTS, EVDO_0, EVDO_A or HSPA, 3072 for HSDPA or HSUPA, and 1024 for any other type,
	 * for example LTE.
	 */
	public static int getDownLoadBuffer(){
		
		NetworkTypeEnum mNetworkType = NetworkInfoDP.getNetworkType();
		
		int buffer = BUFFER_SIZE;
		
		if( mNetworkType == NetworkTypeEnum.WIFI ){
			
			buffer = 8192;
		}
		else
		{
			TelephonyManager telephonyManager = (TelephonyManager)HdmManager.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
			
			int typeApn = telephonyManager.getNetworkType();
			
			switch( typeApn )
			{
			case TelephonyManager.NETWORK_TYPE_UMTS:
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSPA:
				
				buffer = 2048;
				 break;
			
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
				
				buffer = 3072;
				break;
			default:
				break;
			}
		}
		
		return buffer;
	}

	/**
	 * The four status checks overlap: isVisitorOnline is true for both Login and Anonymous, while
	 * isUserOnline and isOnlyVisitorOnline each match a single status, and isUnOnline is the exact
	 * opposite of isVisitorOnline.
	 */
	public static boolean isUnOnline() {
		 return userStatusEnum == UserStatusEnum.None;
	}
	
	public static boolean isUserOnline() {
		 return userStatusEnum == UserStatusEnum.Login;
	}
	
	public static boolean isVisitorOnline() {
		 return userStatusEnum != UserStatusEnum.None;
	}
	
	public static boolean isOnlyVisitorOnline() {
		 return userStatusEnum == UserStatusEnum.Anonymous;
	}

	public static UserStatusEnum getUserStatusEnum() {
		return userStatusEnum;
	}

	public static void setUserStatusEnum(UserStatusEnum userStatusEnum) {
		NetworkInfoDP.userStatusEnum = userStatusEnum;
	}

	public static void setWlanStatus(boolean b) {
		isWlanConnect=b;		
	}
	//wlan连接状态，默认为true
	public static boolean getWlanStatus() {
		return isWlanConnect;		
	}
	
}
