/*
 * Holds one shared instance that forwards channel jumps to an IChannelChange listener. setInstance
 * creates it only on the first call and ignores later listeners. getInstance returns null until
 * then, so callers must set it up before jumping.
 */
package com.melvenia.common;

import android.content.Context;

import com.brinevik.android.iface.IChannelChange;

public class ChannelChangeHelp {

	static ChannelChangeHelp channelChangeHelp;

	Context mContext;
	IChannelChange iChannelChange;

	private ChannelChangeHelp(IChannelChange iChannelChange, Context context) {
		this.iChannelChange = iChannelChange;
		mContext = context;
	}

	public static ChannelChangeHelp getInstance() {
		return channelChangeHelp;
	}

	public static void setInstance(IChannelChange ichannelChange, Context context) {
		if (null == channelChangeHelp) {
			channelChangeHelp = new ChannelChangeHelp(ichannelChange, context);
		}
	}

	public void jumpToChannel(int newChannel, Object needDatas, boolean isOpenActivity) {
		if (channelChangeHelp != null && iChannelChange != null) {
			iChannelChange.jumpToChannel(newChannel, needDatas, isOpenActivity);
		}
	}
}
