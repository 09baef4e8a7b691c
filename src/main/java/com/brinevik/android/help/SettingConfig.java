/*
 * Build flags and channel-id checks. The channel id is read from SharedPreferencesHelp; on first
 * use it falls back to AppConfigDP.F, which is then stored so later reads return it.
 */
package com.brinevik.android.help;

import android.text.TextUtils;

import com.melvenia.common.dataprovider.AppConfigDP;

import java.util.Arrays;

public class SettingConfig {
	/**
	 * With isNormal true, the three flags below are all false.
	 */
	public static final boolean isNormal = true;//判断是正式版1还是测试带日志的非商用版0。
	public static final boolean printLog = isNormal ? false : true;//测试带日志的非商用版，为总的打印开关
	public static final boolean hideAPP = isNormal ? false : true;//常规直接隐藏应用
	public static final boolean isGXB = isNormal ? false : true;//测试包自用
	
	/**是否隐藏应用****/
	public static boolean getHideApp(){
		final String channelId = "18070000";
		// The app is hidden only when the stored channel id equals this exact value.
		return getChannelId().equals(channelId);
	}
	
	public static String getChannelId(){
		String channelId = SharedPreferencesHelp.getChannelId();
		if (TextUtils.isEmpty(channelId)){
			channelId = AppConfigDP.F;
			SharedPreferencesHelp.setChannelId(channelId);
		}
		return channelId;
	}
	
	public static boolean shouldShowSmsLoginTip() {
		String channelId = SettingConfig.getChannelId();
		// Exact string match against a fixed list; any channel id absent from it returns false.
		return Arrays.asList(new String[]{"18073000","18077000","18074000","18075000"
				,"18070000","18071000"
				,"18072000","12464000"
				,"10253000","15082128"
				,"18076000","12461000"
				,"12364000"
				}).contains(channelId);
	}
	
}
