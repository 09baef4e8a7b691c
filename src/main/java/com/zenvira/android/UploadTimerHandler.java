/*
 * Receives timer messages for the upload service: only messages with what == 1 call the callback's
 * uploadClientData, and all others are passed to the base class.
 */
package com.zenvira.android;

import android.os.Handler;
import android.os.Message;

import com.zenvira.android.support.AgentLog;

// 定时上传消息的处理器
final class UploadTimerHandler extends Handler {
	private TimerService.UploadCallback listener;

	UploadTimerHandler(TimerService.UploadCallback listener) {
		this.listener = listener;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 1) {
			AgentLog.info("MobileAgent", "==定时上传 uploadClientData==");
			listener.uploadClientData();
		}
	}
}
