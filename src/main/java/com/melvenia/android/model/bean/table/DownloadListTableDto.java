/*
 * One row of the downloadlist table: the content it belongs to, its total length, progress, save
 * path, status, and add and finish dates. Fields are set one by one when a row is read. Progress,
 * status and the two dates have setters but no getters here.
 */
package com.melvenia.android.model.bean.table;

/**
 * 下载列表表（downloadlist）一行
 */
public class DownloadListTableDto {
	/**
	 * Auto-increment key of the row.
	 */
	private int autoid;
	// 内容唯一标识
	private String contentAutoId;
	// 文件总长度
	private long contentLength;
	// 下载进度
	private int progress;
	// 保存路径
	private String savePath;
	// 下载状态
	private int status;
	/**
	 * Dates are kept as the strings read from the table and are not parsed.
	 */
	private String addDate;
	private String finishDate;

	public int getAutoid() {
		return autoid;
	}
	public void setAutoid(int autoid) {
		this.autoid = autoid;
	}
	public String getContentAutoId() {
		return contentAutoId;
	}
	public void setContentAutoId(String contentAutoId) {
		this.contentAutoId = contentAutoId;
	}
	public long getContentLength() {
		return contentLength;
	}
	public void setContentLength(long contentLength) {
		this.contentLength = contentLength;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}
	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}
}
