/*
 * Downloader callback: besides progress, it reports status with bytes done, total size, a
 * per-thread map of downloaded positions and the isNeedToFindNext flag.
 */
package com.melvenia.android.download;

import java.util.HashMap;

/**
 * 下载器回报的进度与状态(含各线程已下载位置)
 */
public interface IDownloadInfomationChange {

	void onProgressChange(String contentAutoId, int progress);

	void onStatusChange(String contentAutoId, int status, long currentDownloadFileSize,
			long fileSize, HashMap<Integer, Long> threadInfoMap, boolean isNeedToFindNext);
}
