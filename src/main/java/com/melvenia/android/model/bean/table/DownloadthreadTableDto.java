/*
 * One row of the downloadthread table, recording for each content and thread number how far that
 * thread has read.
 */
package com.melvenia.android.model.bean.table;

/**
 * 下载线程表（downloadthread）一行：内容、线程号、该线程已读到的位置
 */
public class DownloadthreadTableDto {
	private int autoid;
	private String contentAutoId;
	private int threadid;
	/**
	 * A long, so values beyond the int range fit.
	 */
	private long position;

	public void setAutoid(int autoid) {
		this.autoid = autoid;
	}
	public String getContentAutoId() {
		return contentAutoId;
	}
	public void setContentAutoId(String contentAutoId) {
		this.contentAutoId = contentAutoId;
	}
	public int getThreadid() {
		return threadid;
	}
	public void setThreadid(int threadid) {
		this.threadid = threadid;
	}
	public long getPosition() {
		return position;
	}
	public void setPosition(long position) {
		this.position = position;
	}
}
