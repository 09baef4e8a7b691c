/*
 * Server reply giving the newest index of a downloaded chapter, keyed by channel and content.
 */
package com.melvenia.android.model.bean.local;

/**
 * 服务端返回的已下载章节的最新序号
 */
public class ContentIndexInfo {

	public int channelId;

	public String contentId;

	public int indexId;
}
