/*
 * Tracks per-plugin-type state for plugin install and update prompts, all in static members built
 * in the static block. Plugin types being downloaded are kept as strings in pluginDownloadingList,
 * and types whose prompt is suppressed for this run go into cancelPluginList. A skipped version is
 * persisted per type through SharedPreferencesHelp, under the key taken from pluginSharedMap. The
 * class also maps plugin types to display names and prompt texts, and channel ids to
 * LogChannelEnum values; loading it fetches the notification service from HdmManager, so
 * HdmManager must be usable first.
 */
package com.brinevik.android.help;

import android.app.NotificationManager;
import android.util.SparseArray;

import com.melvenia.android.proxy.log.LogChannelEnum;
import com.melvenia.common.ChannelEnum;
import com.brinevik.android.sdk.HdmManager;

import java.util.ArrayList;

public class PluginConfig {
	
	/**
	 * 需要判断是否正在下载的插件类型
	 */
	private static ArrayList<String> pluginDownloadingList = null;
	
	/**
	 * 插件类型对应的跳过版本存储键
	 */
	private static SparseArray<String> pluginSharedMap = null;
	
	/**
	 * 插件跳过列表（微端包刚安装时只提示一次）
	 */
	private static ArrayList<Integer> cancelPluginList = null;
	
	private static NotificationManager manager;
	
	static {
		pluginDownloadingList = new ArrayList<String>();
		cancelPluginList = new ArrayList<Integer>();
		pluginSharedMap = new SparseArray<String>();
		// Types 2 and 42 share one storage key, so skipping a version for either one skips it for
		// both.
		pluginSharedMap.put(2, "comic_cmmh_plugin_key");
		pluginSharedMap.put(42, "comic_cmmh_plugin_key");
		pluginSharedMap.put(99, "comic_jp_plugin_key");
		pluginSharedMap.put(4, "cartoon_rc_plugin_key");
		pluginSharedMap.put(52, "comic_xingbook_plugin_key");
		
		manager = (NotificationManager) HdmManager.getInstance().getSystemService(HdmManager.getInstance().NOTIFICATION_SERVICE);
	}
	
	public static boolean checkIsDownloading(int pluginType) {
		// Types are matched as decimal strings. Adding the same type twice needs two removals
		// before this returns false.
		return pluginDownloadingList.contains(String.valueOf(pluginType));
	}
	
	public static void addIsDownloading(int pluginType) {
		pluginDownloadingList.add(String.valueOf(pluginType));
	}
	
	public static void removeIsDownloading(int pluginType) {
		pluginDownloadingList.remove(String.valueOf(pluginType));
	}
	

	
	public static ArrayList getPluginDownloadingList() {
		return pluginDownloadingList;
	}

	public static NotificationManager getManager() {
		return manager;
	}

	public static void setManager(NotificationManager manager) {
		PluginConfig.manager = manager;
	}

	/**
	 * 是否检测过（检测过某个插件不再检测）
	 * @param pluginType
	 * @param version
	 * @return
	 */
	public static boolean checkHasSkip(int pluginType, String version) {
		boolean flag = false;
		// A type already in the list returns true without reading storage. Otherwise, a stored
		// version equal to version adds the type to the list for the rest of the run; version must
		// be non-null.
		if(cancelPluginList.contains(pluginType)) {
			flag = true;
		} else {
			String sharedName = pluginSharedMap.get(pluginType);
			String skipVersion = SharedPreferencesHelp.getCheckVersion(sharedName);
			flag = version.equals(skipVersion);
			if(flag) {
				cancelPluginList.add(pluginType);
			}
		}
		return flag;
	}
	
	public static void cancelPlugin(int pluginType, String version, boolean hasSkip, boolean isSkip) {
		// hasSkip suppresses the type in memory only, and isSkip additionally persists version so
		// checkHasSkip matches it on later runs. isSkip is ignored when hasSkip is false.
		if(hasSkip) {
			cancelPluginList.add(pluginType);
		
			if(isSkip) {
				String sharedName = pluginSharedMap.get(pluginType);
				SharedPreferencesHelp.setCheckVersion(sharedName, version);
			}
		}
	}
	
	/**
	 * 得到插件名称
	 * @param pluginType
	 * @return
	 */
	public static String getPluginName(int pluginType) {
				
		// Unknown types give an empty name, which the hint texts then embed as is.
		String pluginName = "";
		switch (pluginType) {
			case 2:
			case 42:
				pluginName = "漫画播放器";
				break;
			case 4:
				pluginName = "动画播放器";
				break;
			case 99:
				pluginName = "桂画堂动漫播放器";
				break;
			case 32:
				pluginName = "漫鱼漫画播放器";
				break;
			case 52:
				pluginName = "星宝书漫画播放器";
				break;
			default:
				break;
		}
			
		return pluginName;
		
	}
	
	public static String getPluginHint(int pluginType, boolean hasInstall, boolean hasSkipButton) {
		
		String pluginName = getPluginName(pluginType);
		String message = null;
		if(hasInstall) {
			if(hasSkipButton) {
				message = pluginName + "有更新，您可在“设置-播放器管理”中进行升级";
			} else {
				message = "您安装的" + pluginName + "版本无法支持播放，是否立即升级？";
			}
		} else {
			message = "你没有安装" + pluginName + "，是否安装？";
		}
		
		return message;
	}
	
	public static String getApkOrPluginIsFinished() {
		return "apk_or_plugin_download_finish";
	}
	
	public static LogChannelEnum getLogChannelEnum(int channelId){
		// Returns null for any channel id that matches none of the four ChannelEnum values.
		LogChannelEnum logChannelEnum=null;
		if(channelId==ChannelEnum.CARTOON.toInt())
		{
			logChannelEnum=LogChannelEnum.CARTOON;
		}
		else if(channelId==ChannelEnum.ANIMATION.toInt()){
			logChannelEnum=LogChannelEnum.ANIMATION;
		}
		else if(channelId==ChannelEnum.STORY.toInt()){
			logChannelEnum=LogChannelEnum.STORY;
		}else if(channelId==ChannelEnum.QBOOK.toInt()){
			logChannelEnum=LogChannelEnum.QBOOK;
		}
		return logChannelEnum;
	}
}
