/*
 * Consumes every dialog key event while MobileAgent.mandatoryUpdate is set, so a forced-update
 * dialog cannot be dismissed; otherwise it returns false and default handling applies.
 */
package com.zenvira.android;

import android.content.DialogInterface;
import android.view.KeyEvent;

// 强制更新时，back键不起作用的监听器
final class BlockBackKeyListener implements DialogInterface.OnKeyListener {
	BlockBackKeyListener(MessageThread messageThread) {
	}

	@Override
	public final boolean onKey(DialogInterface arg, int keyCode, KeyEvent evt) {
		if (MobileAgent.mandatoryUpdate == true)
			// 强制更新，back键不起作用
			return true;
		else
			return false;
	}
}
