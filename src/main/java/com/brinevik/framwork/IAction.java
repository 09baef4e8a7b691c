/*
 * Declares a view action keyed by an id: action starts the work and actionBack takes the typed
 * result.
 */
package com.brinevik.framwork;

/**
 * 界面动作：以actionId注册到界面上，action发起处理，actionBack接收处理结果。
 */
public interface IAction<P, R> {

	int getActionId();

	void action(P param);

	void actionBack(ResponseBean<R> bean);
}
