/*
 * One argument-free method; it carries no plugin details, only the signal.
 */
package com.melvenia.business.plugin;

/**
 * 插件可以启动时的回调
 */
public interface IStartPluginCallback {

	void onStartPluginCallback();
}
