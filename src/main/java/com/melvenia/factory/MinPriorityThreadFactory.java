package com.melvenia.factory;

import java.util.concurrent.ThreadFactory;

/**
 * Creates plain threads with Thread.MIN_PRIORITY, used by the low-priority pools in
 * ExecutorServiceHelp.
 */
public class MinPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}

}
