/*
 * Keeps one static fixed-size executor sized by Config.mPoolNum, created on first use and again
 * after a shutdown. execute submits work, stoptask shuts the pool down gracefully, and isovertask
 * reports whether all submitted work has finished after shutdown.
 */
package com.android.zkyc.lib.http;

import com.android.zkyc.lib.constant.Config;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池管理
 */
public class DownThreadPool {

	private static ExecutorService pool = null;

	/**
	 * The Thread is used only as a Runnable: the pool calls its run method on a pool thread and
	 * never starts the Thread itself.
	 */
	public static void execute(Thread t) {

		newThreadPool();
		if (!pool.isShutdown()) {
			pool.execute(t);
		}
	}

	public static void newThreadPool() {
		// With the default mPoolNum of 1, submitted tasks run one after another in submission
		// order.
		if (pool == null || pool.isShutdown()) {
			// 创建一个缓冲区池，定义缓冲池中的线程为 mPoolNum 位
			pool = Executors.newFixedThreadPool(Config.mPoolNum);
		}
	}

	public static void stoptask() {


		if (pool != null){
			if(!pool.isShutdown()){
				// Already running and queued tasks still complete; a later execute call creates a
				// fresh pool instead of being refused.
				pool.shutdown(); // 不再接收新任务，已提交的任务执行完毕后关闭pool
			}

		}
		}



	public static boolean isovertask() {

		// True only after stoptask and after every submitted task has returned.
		return pool.isTerminated();

	}
}
