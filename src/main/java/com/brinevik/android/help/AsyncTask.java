/*
 * Implements a one-shot background task. execute runs onPreExecute on the caller's thread, then
 * submits mFuture to a shared pool. The worker runs doInBackground with mParams, and
 * FutureTask.done posts to the main looper. There, exactly one of onCancelled or onPostExecute
 * runs, chosen by the mCancelled flag that cancel sets. Progress is a type parameter only; no
 * progress publishing is offered.
 */
package com.brinevik.android.help;

import android.os.Handler;
import android.os.Looper;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * SDK 自带的异步任务：onPreExecute 在调用 execute 的线程（UI 线程）执行，
 * doInBackground 在后台线程池执行，onPostExecute / onCancelled 回到主线程执行。
 */
public abstract class AsyncTask<Params, Progress, Result> {

	/**
	 * Names pool threads "SdkAsyncTask #1", "#2" and so on; the atomic counter keeps the numbers
	 * unique across threads.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "SdkAsyncTask #" + mCount.getAndIncrement());
		}
	};

	/**
	 * A cached pool shared by every task. Threads are created as needed and reused when idle, so
	 * there is no fixed limit on how many tasks run at once.
	 */
	private static final ExecutorService sExecutor = Executors.newCachedThreadPool(sThreadFactory);

	private static final Handler sHandler = new Handler(Looper.getMainLooper());

	private final FutureTask<Result> mFuture;

	private volatile Params[] mParams;

	private volatile boolean mCancelled = false;

	private volatile boolean mExecuted = false;

	public AsyncTask() {
		Callable<Result> worker = new Callable<Result>() {
			public Result call() throws Exception {
				// Lowers the worker's priority so background work competes less with the UI
				// thread.
				Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
				return doInBackground(mParams);
			}
		};

		// done() runs once the future ends by completion, exception or cancellation, on whichever
		// thread finished or cancelled it.
		mFuture = new FutureTask<Result>(worker) {
			@Override
			protected void done() {
				Result result = null;
				try {
					// For a cancelled future, get throws CancellationException, so result stays
					// null and postResult takes the onCancelled path.
					result = get();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					// If doInBackground throws, the cause is rethrown here, so postResult is
					// skipped and neither callback runs.
					throw new RuntimeException("An error occured while executing doInBackground()",
							e.getCause());
				} catch (CancellationException e) {
					// 被取消：主线程回调 onCancelled
				}
				postResult(result);
			}
		};
	}

	/**
	 * 后台线程中执行
	 */
	protected abstract Result doInBackground(Params... params);

	/**
	 * doInBackground 之前，在调用 execute 的线程执行
	 */
	protected void onPreExecute() {
	}

	/**
	 * doInBackground 完成且未被取消时，在主线程执行
	 */
	protected void onPostExecute(Result result) {
	}

	/**
	 * 任务被取消时，在主线程执行（代替 onPostExecute）
	 */
	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return mCancelled;
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		// The flag is set before the future is cancelled, so done() and the posted runnable
		// already see it and choose onCancelled. Calling cancel after completion, while the result
		// is still queued, also turns it into onCancelled.
		mCancelled = true;
		return mFuture.cancel(mayInterruptIfRunning);
	}

	/**
	 * 一个任务只能执行一次
	 */
	public final AsyncTask<Params, Progress, Result> execute(Params... params) {
		// A second execute throws before onPreExecute runs, so the callbacks never repeat.
		if (mExecuted) {
			throw new IllegalStateException("Cannot execute task: the task has already been executed "
					+ "(a task can be executed only once)");
		}
		mExecuted = true;
		onPreExecute();
		// Stored before the future is submitted; the volatile write makes the arguments visible to
		// the worker thread that reads them.
		mParams = params;
		sExecutor.execute(mFuture);
		return this;
	}

	private void postResult(final Result result) {
		sHandler.post(new Runnable() {
			public void run() {
				// The cancellation check happens on the main thread when the message runs, not
				// when the work finished.
				if (isCancelled()) {
					onCancelled();
				} else {
					onPostExecute(result);
				}
			}
		});
	}
}
