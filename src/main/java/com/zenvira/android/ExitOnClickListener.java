/*
 * Handles the update dialog's confirm button: it kills the app's own process when
 * MobileAgent.mandatoryUpdate is set and does nothing otherwise.
 */
package com.zenvira.android;

import android.content.DialogInterface;

// 强制更新时，确定按钮的监听器
final class ExitOnClickListener implements DialogInterface.OnClickListener {
	ExitOnClickListener(MessageThread messageThread) {
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		if (MobileAgent.mandatoryUpdate == true)
			// 强制更新，退出程序
			android.os.Process.killProcess(android.os.Process.myPid());
	}
}
