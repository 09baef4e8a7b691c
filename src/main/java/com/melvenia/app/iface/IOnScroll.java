/*
 * Callback with one argument-free method, invoked to report a scroll.
 */
package com.melvenia.app.iface;

/**
 * 滚动回调
 */
public interface IOnScroll {

	void OnScroll();
}
