/*
 * Posted to the handler by DownloadThread when a download fails, it cancels the progress dialog
 * stored on the shared MessageThread.
 */
package com.zenvira.android;

final class CancelDialogRunnable implements Runnable {
	private DownloadThread downloadThread;
	
	CancelDialogRunnable(DownloadThread downloadThread){
		this.downloadThread = downloadThread;
	}
	
	@Override
	public final void run() {
		downloadThread.messageThread.progressDialog.cancel();
	}
}
