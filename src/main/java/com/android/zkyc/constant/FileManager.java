package com.android.zkyc.constant;

/**
 * SDK 漫画阅读器的缓存目录。
 * ROOT 是章节缓存根目录（每话一个子目录），ROOT1 是漫画插件目录；由 HdmManager.init 设置。
 * 删除文件的方法（deleteFiles）沿用阅读器库的 FileManager。
 */
public class FileManager extends com.android.zkyc.lib.constant.FileManager {

	public static String ROOT;

	public static String ROOT1;

}
