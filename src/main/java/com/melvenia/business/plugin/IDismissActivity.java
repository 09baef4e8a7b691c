/*
 * One argument-free method; the implementer closes its own screen when it runs.
 */
package com.melvenia.business.plugin;

/**
 * 插件安装界面启动后关闭当前界面的回调
 */
public interface IDismissActivity {

	void dismissActivity();
}
