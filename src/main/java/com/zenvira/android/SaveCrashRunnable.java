/*
 * Handler task for a crash already stored under eventId. When sendCrash is true it marks that row
 * NotSend, refreshes the crash data and posts a sendCrashInfo MessageThread carrying crashInfo;
 * otherwise it only refreshes.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.support.AgentHelper;

import org.json.JSONObject;

final class SaveCrashRunnable implements Runnable {
	private final long eventId;
	private final boolean sendCrash;
	private final Context context;
	private final JSONObject crashInfo;
	
	SaveCrashRunnable(long eventId, boolean sendCrash,
			Context context, JSONObject crashInfo) {
		super();
		this.eventId = eventId;
		this.sendCrash = sendCrash;
		this.context = context;
		this.crashInfo = crashInfo;
	}



	@Override
	public final void run() {
		long crashId = eventId;
		// setSendStatus takes an array, so the single id is wrapped in a one-element array.
		long[] crashIds = { crashId };
		if (sendCrash) {
			// 标记为未发送，并发送崩溃信息
			MobileAgentDBHelper.getInstance(context).setSendStatus(crashIds,
					MobileAgentDBHelper.SendStatus.NotSend);
			// The status change and refresh are made before the sendCrashInfo message is posted.
			MobileAgentDBHelper.getInstance(context).refreshCrashData();
			AgentHelper.getHandler().post(
					new MessageThread(context,
							MessageThread.OperationType.sendCrashInfo, crashInfo));
		} else {
			MobileAgentDBHelper.getInstance(context).refreshCrashData();
		}
	}
}
