/*
 * One row of per-chapter order_info flags for ordered and watched, both false by default.
 */
package com.melvenia.android.model.bean.table;

/**
 * 订购标识表（order_info）一行
 */
public class OrderTableDto {
	// 章节唯一标识
	public String contentAutoId;
	// 作品唯一标识
	public String opusAutoId;
	public int channelId;
	public String opusId;
	public String contentId;
	// 是否已订购
	public boolean isOrdered = false;
	// 是否已播放
	public boolean isWatched = false;
}
