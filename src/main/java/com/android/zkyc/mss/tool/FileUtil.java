/*
 * Builds the path of a stored installer file for a given version code.
 */
package com.android.zkyc.mss.tool;

import com.android.zkyc.lib.constant.FileManager;

import java.io.File;

public class FileUtil {
	
	/**
	 * 获取指定版本的安装包文件
	 */
	public static File getAppFile(int versionCode){
		// For example, version 12 gives APP_PATH + "mss_12.apk". No separator is added, so
		// APP_PATH must supply its own.
		return new File(FileManager.APP_PATH+"mss_"+versionCode+".apk");
	}
}
