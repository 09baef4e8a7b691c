package com.melvenia.business.plugin;

/**
 * 离线状态下启动播放的回调
 */
public interface IOfflineStartPlugin {

	/** 需要联网 */
	void offlineNetWorking();

	/** 改变界面的返回处理 */
	void changeActivityBackEvent();
}
