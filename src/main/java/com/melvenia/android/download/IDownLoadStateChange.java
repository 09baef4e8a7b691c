/*
 * UI listener for per-item download status and progress, keyed by content id.
 */
package com.melvenia.android.download;

/**
 * 下载状态、进度变化的界面监听(主线程回调)
 */
public interface IDownLoadStateChange {

	void onStatusChange(String contentAutoId, int status);

	void onProgressChange(String contentAutoId, int progress);
}
