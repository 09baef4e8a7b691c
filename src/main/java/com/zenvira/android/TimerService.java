/*
 * Android service that starts a SessionRecorder upload at a fixed interval for as long as it
 * exists; each upload schedules the next one.
 */
package com.zenvira.android;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.zenvira.android.support.AgentHelper;

/**
 * 会话期间定时上传统计数据的服务（间隔见 MobileAgent.setUploadDuration）。
 * 新会话开始时启动，会话结束时停止。
 */
public class TimerService extends Service {

	// 定时上传回调
	interface UploadCallback {
		void uploadClientData();
	}

	private UploadTimerHandler handler;

	@Override
	public void onCreate() {
		super.onCreate();
		handler = new UploadTimerHandler(new UploadCallback() {
			@Override
			public void uploadClientData() {
				upload();
			}
		});
		// The first upload waits a full interval after creation instead of running at once.
		handler.sendEmptyMessageDelayed(1, MobileAgent.getUploadDurationMillis());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If the system kills the service it is not recreated until something starts it again.
		return START_NOT_STICKY;
	}

	private void upload() {
		new SessionRecorder(this, AgentHelper.getAppKey(this), null, 4, false).start();
		handler.sendEmptyMessageDelayed(1, MobileAgent.getUploadDurationMillis());
	}

	@Override
	public void onDestroy() {
		if (handler != null) {
			// Drops the pending message so no upload fires after the service is gone.
			handler.removeMessages(1);
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
