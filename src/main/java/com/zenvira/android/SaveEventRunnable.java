/*
 * Handler task that stores a user event in the database with its count, value and the current time
 * in milliseconds. Then, only when sendFeedback is set, it posts a sendUserFeedback MessageThread.
 * The save always precedes the post.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.support.AgentHelper;

final class SaveEventRunnable implements Runnable {
	private final Context context;
	private final String eventKey;
	private final int count;
	private final int value;
	private final boolean sendFeedback;
	
	SaveEventRunnable(Context context, String eventKey,
			int count, int value, boolean sendFeedback) {
		super();
		this.context = context;
		this.eventKey = eventKey;
		this.count = count;
		this.value = value;
		this.sendFeedback = sendFeedback;
	}
	
	@Override
	public final void run() {
		MobileAgentDBHelper.getInstance(
				context).saveUserEvent(eventKey, count, value,
				System.currentTimeMillis());

		if (sendFeedback) {
			AgentHelper.getHandler().post(
					new MessageThread(context,
							MessageThread.OperationType.sendUserFeedback));
		}
	}
}
