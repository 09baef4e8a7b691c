package com.melvenia.android.download;

/**
 * 下载任务添加、删除完成的界面监听
 */
public interface IDownloadAdded {

	/** 添加下载完成 */
	void onDownloadAddend();

	/** 删除下载完成 */
	void removeEnded();
}
