/*
 * Server reply giving the newest chapter index and chapter name for a work in the viewing history.
 */
package com.melvenia.android.model.bean.local;

/**
 * 服务端返回的观看记录作品的最新更新信息
 */
public class HistoryOpusInfo {

	public int channelId;

	public String opusId;

	/** 最新一话的序号 */
	public int lastIndex;

	/** 最新一话的名称 */
	public String lastContentName = "";
}
