/*
 * Listener a plugin download dialog implements: percent is an int, file size a long.
 */
package com.melvenia.business.plugin;

/**
 * 插件下载对话框的进度更新
 */
public interface IUpdatePercent {

	void showProgress();

	void percentUpdate(int percent);

	void fileSizeUpdate(long length);

	void error(String error);

	void cancel();

	void refresh();
}
