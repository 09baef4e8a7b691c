/*
 * Creates plain threads for executors, each explicitly set to the normal Java thread priority.
 */
package com.melvenia.factory;

import java.util.concurrent.ThreadFactory;

public class NormPriorityThreadFactory implements ThreadFactory {

	@Override
	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		t.setPriority(Thread.NORM_PRIORITY);
		return t;
	}

}
