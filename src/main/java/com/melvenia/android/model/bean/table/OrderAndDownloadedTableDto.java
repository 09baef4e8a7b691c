/*
 * One chapter's download and order state, built from a join of content_info, downloadlist,
 * opus_info and order_info, with helpers that interpret the status codes.
 */
package com.melvenia.android.model.bean.table;

/**
 * 章节的下载与订购状态（content_info、downloadlist、opus_info、order_info 联合查询）
 */
public class OrderAndDownloadedTableDto {
	// 章节唯一标识
	public String contentAutoId;
	public int channelId;
	public String opusId;
	public String opusName;
	public String contentId;
	public String contentName;
	// 下载保存路径
	public String savePath;
	// 下载进度
	public int progress;
	// 下载状态：1 等待，2 下载中，3 暂停，4 失败，5 完成
	public int status;
	public int quality;
	// 所在页
	public String markPage;
	public int indexId;
	public int pluginType;
	// 是否已订购
	public boolean isOrdered = false;
	// 是否已播放
	public boolean isWatched = false;
	// 下载表中的状态；无下载记录时为 0（或 99）
	public int is_download;

	/** 有下载记录（任何状态） */
	public boolean isDownload() {
		// is_download is 0 or 99 when there is no download record; for example, 5 returns true,
		// while 0 and 99 return false.
		return is_download > 0 && is_download != 99;
	}

	/** 等待或正在下载 */
	public boolean isDownloading() {
		// Status 1 (waiting) or 2 (downloading) counts only when a download record exists;
		// statuses 3, 4 and 5 return false.
		return isDownload() && (status == 1 || status == 2);
	}

	public boolean isOrder() {
		return isOrdered;
	}

	public boolean isWatch() {
		return isWatched;
	}
}
