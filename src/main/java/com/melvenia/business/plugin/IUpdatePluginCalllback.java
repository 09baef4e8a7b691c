/*
 * Two argument-free methods: cancel and error carry no status or message.
 */
package com.melvenia.business.plugin;

/**
 * 插件更新/鉴权被取消或出错时的回调
 */
public interface IUpdatePluginCalllback {

	void cancel();

	void errCallback();
}
