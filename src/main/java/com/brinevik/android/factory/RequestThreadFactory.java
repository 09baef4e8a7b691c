/*
 * Makes each thread a PriorityThread, passing -8 to setOSPriority and giving it the highest Java
 * priority, 10.
 */
package com.brinevik.android.factory;

import java.util.concurrent.ThreadFactory;

/**
 * 请求服务器线程工厂
 *
 */
public class RequestThreadFactory implements ThreadFactory {

	/**
	 * 创建线程池的规则
	 */
	public Thread newThread(Runnable r) {
		PriorityThread t = new PriorityThread(r);
		// 设置系统线程优先级
		t.setOSPriority(-8);
		// 设置cpu优先级
		t.setPriority(Thread.MAX_PRIORITY); //优先级最高
		return t;
	}

}
