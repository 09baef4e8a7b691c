/*
 * Global settings and mode flags kept in mutable static fields and read by other classes when they
 * run: FileManager.cacheFile reads CacheFileNum, DownPicTask reads isEncrypt and DownThreadPool
 * reads mPoolNum.
 */
package com.android.zkyc.lib.constant;

public class Config {

	/**
	 * FileManager.cacheFile compares the entry count of the cache directory to this; with the
	 * value 5, a sixth entry makes one call remove the oldest entry.
	 */
	public static int CacheFileNum=5;//预先缓存书籍数
	/**
	 * When true, DownPicTask stores every name not starting with "Audio" under its MD5 name and
	 * passes each chunk through Move_A.encrypt.
	 */
	public static boolean isEncrypt=false;//图片是否加密默认不加密
	/**
	 * Read only when DownThreadPool creates a pool, so a change has no effect until the current
	 * pool has been shut down.
	 */
	public static byte mPoolNum=1;//线程池线程数
	public static byte FileNum=5;
	public static boolean isEmptyTask=true;//是否启动线程池
	public static float maxZOOM=1.8f;
	public static float minZOOM=0.8f; 
	public static boolean isLimit=false;//缓存策略
	public static boolean isSilde=true;
	public static boolean isStatusBar=true;
	
	public static boolean isAudio=false;

	public static int PlayStyle;
	/**
	 * 单帧放更多
	 */
	public static final int PLAYMODE_MORE = 2;
	/**
	 * 普通单帧播放
	 */
	public static final int PLAYMODE_SINGLE = 1;
	
	
	public final static int SCrollValue=100;
	
	/**是否是全帧格式化播放*/
	public static boolean isFrameMode;
	/**是否是杂混层播放*/
	public static boolean isMixedMode;
	/**是否是昼夜模式*/
	public static boolean isNightMode;
	
	/**是否是EPub格式*/
	public static boolean isEpub;
	
	/**是否是从左向右翻页*/
	public static boolean isLeftMode;
	
	/**是否含带声音*/
	public static boolean isVolume;
	
	public static String ChapterID;
	public static String ContentID;
	
	//APP是否有logo
	public static boolean isHaveLogo;
	//兼容webp格式
	public static boolean isWebP;


}
