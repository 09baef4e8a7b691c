/*
 * Makes each thread a PriorityThread, passing -4 to setOSPriority and giving it the lowest Java
 * priority, 1.
 */
package com.brinevik.android.factory;

import java.util.concurrent.ThreadFactory;

/**
 * 图片线程工厂
 *
 */
public class PictureThreadFactory implements ThreadFactory {

	/**
	 * 创建线程池的规则
	 */
	public Thread newThread(Runnable r) {
		PriorityThread t = new PriorityThread(r);
		// 设置系统线程优先级
		t.setOSPriority(-4);
		// 设置cpu优先级
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	}

}
