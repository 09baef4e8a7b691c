/*
 * Contract for handing a channel switch, with its data and an open-activity flag, to the
 * implementer.
 */
package com.brinevik.android.iface;

/**
 * 切换到其他频道
 */
public interface IChannelChange {

	void jumpToChannel(int newChannel, Object needDatas, boolean isOpenActivity);
}
