/*
 * Callback for a content item's total file size and saved file name changing.
 */
package com.melvenia.android.download;

/**
 * 下载内容的文件信息(大小、保存路径)变化
 */
public interface IInfoChanged {

	void onContentInfoChange(String contentAutoId, long fileSize, String fileName);
}
