/*
 * Holds six process-wide thread pools, each created lazily on its first submit call and then
 * reused for every later task of that kind. Each submit method uses double-checked locking: a
 * volatile read skips the lock once the pool exists, and a second null check inside the lock keeps
 * two racing first callers from building two pools. Pools differ only in thread count and thread
 * factory. Nothing here shuts a pool down.
 */
package com.melvenia.factory;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * ExecutorService工具类
 * 
 */
public class ExecutorServiceHelp {
	/**
	 * volatile makes a pool assigned under its lock visible to callers that skip the lock; each
	 * pool has its own lock object, so first-time creation of one pool does not block another.
	 */
	private static volatile ExecutorService normalService = null;
	private static final Object normalServiceLock = new Object();

	private static volatile ExecutorService baseLogicService = null;
	private static final Object baseLogicServiceLock = new Object();

	// opus
	private static volatile ExecutorService opusDownloaderService = null;
	private static final Object opusDownloaderServiceLock = new Object();

	// other download use
	private static volatile ExecutorService otherDownloaderService = null;
	private static final Object otherDownloaderServiceLock = new Object();

	private static volatile ExecutorService asyncImageLoadPoolService = null;
	private static final Object asyncImageLoadPoolServiceLock = new Object();

	private static volatile ExecutorService dataSynchronizationService = null;
	private static final Object dataSynchronizationServiceLock = new Object();

	public static void normalEexecute(Runnable r) {
		if (normalService == null) {
			synchronized (normalServiceLock) {
				if (normalService == null) {
					// Ten threads from the default factory, which gives them normal priority.
					normalService = Executors.newFixedThreadPool(10);
				}
			}
		}
		normalService.execute(r);
	}

	public static void baseLogicEexecute(Runnable r) {
		if (baseLogicService == null) {
			synchronized (baseLogicServiceLock) {
				if (baseLogicService == null) {
					baseLogicService = ExecutorServiceHelp
							.newMaxPriorityFixedThreadPool(10);
				}
			}
		}
		baseLogicService.execute(r);
	}
	

	public static void opusDownloaderEexecute(Runnable r) {
		if (opusDownloaderService == null) {
			synchronized (opusDownloaderServiceLock) {
				if (opusDownloaderService == null) {
					opusDownloaderService = ExecutorServiceHelp
							.newMinPriorityFixedThreadPool(10);
				}
			}
		}
		opusDownloaderService.execute(r);
	}
    
	public static void otherDownloaderEexecute(Runnable r) {
		if (otherDownloaderService == null) {
			synchronized (otherDownloaderServiceLock) {
				if (otherDownloaderService == null) {
					// Half the size of the other max-priority pool: at most five of these tasks
					// run at once, and extra ones wait in the queue.
					otherDownloaderService = ExecutorServiceHelp
							.newMaxPriorityFixedThreadPool(5);
				}
			}
		}
		otherDownloaderService.execute(r);
	}

	public static void asyncImageLoadPoolEexecute(Runnable r) {
		if (asyncImageLoadPoolService == null) {
			synchronized (asyncImageLoadPoolServiceLock) {
				if (asyncImageLoadPoolService == null) {
					asyncImageLoadPoolService = ExecutorServiceHelp
							.newNormPriorityFixedThreadPool(4);
				}
			}
		}
		asyncImageLoadPoolService.execute(r);
	}

	public static void dataSynchronizationEexecute(Runnable r) {
		if (dataSynchronizationService == null) {
			synchronized (dataSynchronizationServiceLock) {
				if (dataSynchronizationService == null) {
					// A single thread runs these tasks one at a time in submission order.
					dataSynchronizationService = ExecutorServiceHelp
							.newMinPrioritySingleThreadPool();
				}
			}
		}
		dataSynchronizationService.execute(r);
	}

	/**
	 * Every thread of the returned pool is created at MAX_PRIORITY; a new pool is built on each
	 * call, so the caller owns its lifetime.
	 */
	public static ExecutorService newMaxPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,
				new MaxPriorityThreadFactory());
	}

	public static ExecutorService newMinPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,
				new MinPriorityThreadFactory());
	}

	public static ExecutorService newNormPriorityFixedThreadPool(int nThreads) {
		return Executors.newFixedThreadPool(nThreads,
				new NormPriorityThreadFactory());
	}

	public static ExecutorService newMaxPrioritySingleThreadPool() {
		return Executors.newSingleThreadExecutor(new MaxPriorityThreadFactory());
	}
	
	public static ExecutorService newMinPrioritySingleThreadPool() {
		return Executors.newSingleThreadExecutor(new MinPriorityThreadFactory());
	}

}
