/*
 * Holds lazily built, process-wide thread pools, one per kind of work, each reached through its
 * own execute method that creates the pool on first call and then hands it the task. The pools
 * differ in thread count and in the priority set by this package's thread factories. Fixed pools
 * keep their thread count and queue extra tasks until a thread frees up. Nothing here shuts a pool
 * down, so once made, each lasts for the life of the process.
 */
package com.brinevik.android.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorServiceHelp {
	
	/**
	 * Being volatile lets a caller that skips the lock see a pool another thread has fully built.
	 */
	private static volatile ExecutorService normalService = null;
	private static final Object normalServiceLock = new Object();
	/**
	 * 默认线程池
	 * @param r Runnable
	 */
	public static void normalEexecute(Runnable r) {
		// Checked again under the lock so that two threads which both saw null build only one
		// pool; every pool below repeats this pattern with its own lock.
		if (normalService == null) {
			synchronized (normalServiceLock) {
				if (normalService == null) {
					// Uses the default thread factory, so these ten threads are non-daemon and run
					// at normal priority.
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		normalService.execute(r);
	}
	
	private static volatile ExecutorService baseLogicService = null;
	private static final Object baseLogicServiceLock = new Object();
	/**
	 * 基类逻辑线程池
	 * @param r Runnable
	 */
	public static void baseLogicEexecute(Runnable r) {
		if (baseLogicService == null) {
			synchronized (baseLogicServiceLock) {
				if (baseLogicService == null) {
					baseLogicService = newMaxPriorityFixedThreadPool(10);
				}
			}
		}
		baseLogicService.execute(r);
	}
	
	private static volatile ExecutorService opusDownloaderService = null;
	private static final Object opusDownloaderServiceLock = new Object();
	/**
	 * 书籍下载线程池
	 * @param r Runnable
	 */
	public static void opusDownloaderEexecute(Runnable r) {
		if (opusDownloaderService == null) {
			synchronized (opusDownloaderServiceLock) {
				if (opusDownloaderService == null) {
					opusDownloaderService = newMinPriorityFixedThreadPool(10);
				}
			}
		}
		opusDownloaderService.execute(r);
	}
	
	private static volatile ExecutorService otherDownloaderService = null;
	private static final Object otherDownloaderServiceLock = new Object();
	/**
	 * 其他类型下载线程池
	 * @param r Runnable
	 */
	public static void otherDownloaderEexecute(Runnable r) {
		if (otherDownloaderService == null) {
			synchronized (otherDownloaderServiceLock) {
				if (otherDownloaderService == null) {
					otherDownloaderService = newMaxPriorityFixedThreadPool(5);
				}
			}
		}
		otherDownloaderService.execute(r);
	}
	
	private static volatile ExecutorService asyncImageLoadPoolService = null;
	private static final Object asyncImageLoadPoolServiceLock = new Object();
	/**
	 * 异步图片加载池
	 * @param r Runnable
	 */
	public static void asyncImageLoadPoolEexecute(Runnable r) {
		if (asyncImageLoadPoolService == null) {
			synchronized (asyncImageLoadPoolServiceLock) {
				if (asyncImageLoadPoolService == null) {
					asyncImageLoadPoolService = newNormPriorityFixedThreadPool(4);
				}
			}
		}
		asyncImageLoadPoolService.execute(r);
	}
	
	private static volatile ExecutorService dataSynchronizationService = null;
	private static final Object dataSynchronizationServiceLock = new Object();
	/**
	 * 数据同步单线程池
	 * @param r Runnable
	 */
	public static void dataSynchronizationEexecute(Runnable r) {
		if (dataSynchronizationService == null) {
			synchronized (dataSynchronizationServiceLock) {
				if (dataSynchronizationService == null) {
					// One thread runs the tasks one at a time in the order they were submitted, at
					// minimum priority.
					dataSynchronizationService = newMinPrioritySingleThreadPool();
				}
			}
		}
		dataSynchronizationService.execute(r);
	}
	
	//最大优先级固定线程池
	public static ExecutorService newMaxPriorityFixedThreadPool(int nThreads) {  
        // Every thread this pool makes gets priority 10 from MaxPriorityThreadFactory; the thread
        // count stays at nThreads and extra tasks wait in the queue.
        return Executors.newFixedThreadPool(nThreads, new MaxPriorityThreadFactory());  
    }  

	//最小优先级固定线程池
    public static ExecutorService newMinPriorityFixedThreadPool(int nThreads) {  
        return Executors.newFixedThreadPool(nThreads, new MinPriorityThreadFactory());  
    }  

    //普通优先级固定线程池
    public static ExecutorService newNormPriorityFixedThreadPool(int nThreads) {  
        return Executors.newFixedThreadPool(nThreads, new NormPriorityThreadFactory());  
    }  

    //最大优先级单一线程池
    public static ExecutorService newMaxPrioritySingleThreadPool() {  
        return Executors.newSingleThreadExecutor(new MaxPriorityThreadFactory());  
    }  

    //最小优先级单一线程池
    public static ExecutorService newMinPrioritySingleThreadPool() {  
        return Executors.newSingleThreadExecutor(new MinPriorityThreadFactory());  
    }  
}
