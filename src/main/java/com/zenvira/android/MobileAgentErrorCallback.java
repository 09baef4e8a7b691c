package com.zenvira.android;

/**
 * 错误采集回调：未捕获异常发生时调用。
 * id 是该错误在本地记录中的编号，应用整理好错误信息后用 MobileAgent.handleErrorLog(context, id, ...) 回传。
 */
public interface MobileAgentErrorCallback {

	void onErrorDetected(long id, String detail);
}
