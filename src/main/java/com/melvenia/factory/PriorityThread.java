package com.melvenia.factory;

import android.os.Process;

/**
 * A thread that also sets its Linux (OS) priority, through android.os.Process, when it starts.
 * The Java priority is set separately with setPriority.
 */
public class PriorityThread extends Thread {

	private int osPriority = Process.THREAD_PRIORITY_DEFAULT;

	public PriorityThread(Runnable r) {
		super(r);
	}

	/**
	 * 设置系统线程优先级（Process.THREAD_PRIORITY_*），线程开始运行时生效
	 */
	public void setOSPriority(int osPriority) {
		this.osPriority = osPriority;
	}

	@Override
	public void run() {
		try {
			Process.setThreadPriority(osPriority);
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.run();
	}

}
