package com.melvenia.android.model.bean.download;

/**
 * 插件下载线程记录（plugin_downloaded 表）
 */
public class DownLoadPluginThreadInfo {
	// 下载地址
	public String downpath;
	// 线程号
	public int threadid;
	// 该线程已下载长度
	public int downedlength;
}
