/*
 * Classifies the current connection into NetworkTypeEnum values, checks airplane mode and judges
 * mobile radio speed. All of these read system services through the context that
 * HdmManager.getInstance() returns. getNetworkType prefers the active network: Wi-Fi maps to WIFI,
 * and mobile maps by its lowercased APN name to CMWAP, CMNET or NONE. When no usable active
 * network exists and airplane mode is off, it inspects the mobile NetworkInfo directly.
 * getHttpEntityBytes reads a whole entity into memory.
 */
package com.brinevik.android.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.Proxy;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brinevik.android.sdk.HdmManager;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class NetworkHelp {
	/**
	 * Reads the global airplane-mode setting, taking 0 (off) when it is absent; any nonzero value
	 * counts as on.
	 */
	public static boolean isAirplaneModeOn() {
		return Settings.System.getInt(HdmManager.getInstance().getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	public static NetworkTypeEnum getNetworkType() {
		// NONE is also the result when the active network is neither Wi-Fi nor mobile.
		NetworkTypeEnum networkType = NetworkTypeEnum.NONE;
		// In airplane mode only the active network (such as re-enabled Wi-Fi) is used; the mobile
		// fallback is skipped.
		boolean isModeOn = NetworkHelp.isAirplaneModeOn();
		{
			ConnectivityManager mConnectivity = (ConnectivityManager) HdmManager.getInstance()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 检查网络连接
			// 当前接入的网络
			NetworkInfo activeNetInfo = mConnectivity.getActiveNetworkInfo();
			// 获得3G，wap等第三方的
			NetworkInfo mobNetInfo = mConnectivity
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			String netType = "";
			if (activeNetInfo != null && activeNetInfo.isAvailable()) {

				if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
					setWifiSSid();
					networkType = NetworkTypeEnum.WIFI;
				} else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
					// 判断cmnet 和cmwap
					netType = (mobNetInfo.getExtraInfo() != null) ? mobNetInfo.getExtraInfo()
							. toLowerCase() : netType;
					// APN names other than exactly "cmwap" or "cmnet", and a null extra info, give
					// NONE, so an active mobile connection on another APN reports NONE.
					networkType = getNetworkTypeEnum(netType);
				}
			} else {
				// Reached when nothing is active or the active network is unavailable. With
				// airplane mode on, or no mobile info, the result stays NONE.
				if (!isModeOn && mobNetInfo != null) {
					// 判断CM and Wifi
					if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
						networkType = NetworkTypeEnum.WIFI;
					} else if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
						netType = (mobNetInfo.getExtraInfo() != null) ? mobNetInfo.getExtraInfo()
								.toLowerCase() : netType;
						// The APN-based value set here is always overwritten below. An
						// unavailable, DISCONNECTED or FAILED mobile network gives NONE, and every
						// other state gives CMNET. For example, APN "cmwap" in the CONNECTING
						// state gives CMNET.
						networkType = getNetworkTypeEnum(netType);

						if (!mobNetInfo.isAvailable()
								|| mobNetInfo.getDetailedState() == DetailedState.DISCONNECTED
								|| mobNetInfo.getDetailedState() == DetailedState.FAILED) // 判断网络是否已经连接
						{
							networkType = NetworkTypeEnum.NONE;
						} else if (mobNetInfo != null && mobNetInfo.isAvailable()
								&& mobNetInfo.getDetailedState() != DetailedState.FAILED) {
							networkType = NetworkTypeEnum.CMNET;
						}
					}
				}
			}
		}
		return networkType;
	}

	/**
	 * Reads the radio technology from TelephonyManager, not the active connection, so it answers
	 * even while Wi-Fi carries the traffic. EHRPD is not among the fast types here, although
	 * NetworkUtils counts it as 3G.
	 */
	public static boolean isFastMobileNetwork() {
		boolean flag = false;
		TelephonyManager telephonyManager = (TelephonyManager) HdmManager.getInstance()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// EVDO 0/A/B, HSDPA, HSPA, HSPA+, HSUPA, UMTS and LTE count as fast. Every other type, including any not
		// listed, returns false.
		switch (telephonyManager.getNetworkType()) {
		case TelephonyManager.NETWORK_TYPE_1xRTT:
			return false;
		case TelephonyManager.NETWORK_TYPE_CDMA:
			return false;
		case TelephonyManager.NETWORK_TYPE_EDGE:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_0:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_GPRS:
			return false;
		case TelephonyManager.NETWORK_TYPE_HSDPA:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPA:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSUPA:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_UMTS:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return false;
		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_HSPAP:
			flag = true;
			break;
		case TelephonyManager.NETWORK_TYPE_LTE:
			flag = true;
			break;
		default:
			return false;
		}
		return flag;
	}

	private static void setWifiSSid() {
	}

	/**
	 * Compares the whole name exactly, so the caller must lowercase it first, as getNetworkType
	 * does.
	 */
	private static NetworkTypeEnum getNetworkTypeEnum(String netType) {
		NetworkTypeEnum networkType = NetworkTypeEnum.NONE;
		String proxyHost = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if ("cmwap".equals(netType)) {
			networkType = NetworkTypeEnum.CMWAP;
		} else if ("cmnet".equals(netType)){
			networkType = NetworkTypeEnum.CMNET;
		}
		return networkType;
	}
	/**
	 * Reads the entity's full content into one byte array. On IllegalStateException or IOException
	 * it prints the stack trace and returns null, so callers must check for null.
	 */
	public static byte[] getHttpEntityBytes(HttpEntity  httpEntity){
        try {
            return EntityUtils.toByteArray(httpEntity);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
	}
}
