/*
 * Makes each pooled thread a PriorityThread, passing 10 to setOSPriority and giving it the lowest
 * Java priority.
 */
package com.brinevik.android.factory;

import java.util.concurrent.ThreadFactory;

/**
 * 实现一个线程工厂
 *
 */
public class DownloadThreadFactory implements ThreadFactory {
	/**
	 * 创建线程池的规则
	 */
	@Override
	public Thread newThread(Runnable r) {
		PriorityThread t = new PriorityThread(r);
		// 设置系统线程优先级
		t.setOSPriority(10);
		// 设置cpu优先级
		t.setPriority(Thread.MIN_PRIORITY);//一级最低
		return t;
	}
}
