/*
 * Runs a subclass's loadData on a background executor and posts the returned ResponseBean to the
 * main thread. There, callBack.responseAction receives it under the same actionId. toParams turns
 * a view action's parameter object into the String[] that loadData takes.
 */
package com.brinevik.framwork;

import android.os.Handler;
import android.os.Looper;

import com.melvenia.android.proxy.log.ViewActionParam;
import com.melvenia.factory.ExecutorServiceHelp;

/**
 * 业务逻辑基类：excuteAsync在后台线程执行loadData，结果回到主线程交给ICallBack.responseAction。
 */
public abstract class BaseLogic {

	protected ICallBack callBack;

	public BaseLogic(ICallBack callBack) {
		this.callBack = callBack;
	}

	/**
	 * 在后台线程中执行，返回的结果交给对应actionId的动作
	 */
	protected abstract ResponseBean loadData(int actionId, String[] params);

	public void excuteAsync(final int actionId, final String[] params) {
		ExecutorServiceHelp.baseLogicEexecute(new Runnable() {
			@Override
			public void run() {
				// loadData runs off the main thread, so it must not touch views. Its result is
				// held in a final local so the posted Runnable can read it.
				final ResponseBean result = loadData(actionId, params);
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// callBack is read only when the posted Runnable runs, so clearing it
						// before then drops the result.
						if (callBack != null) {
							callBack.responseAction(actionId, result);
						}
					}
				});
			}
		});
	}

	/**
	 * 动作参数转为loadData的参数：String[]原样，ViewActionParam取其中的参数，单个值转为一个元素的数组
	 */
	static String[] toParams(Object param) {
		// ViewActionParam is unwrapped first, so a wrapper holding null also returns null. A
		// single value becomes one element, e.g. Integer 5 gives {"5"}.
		if (param instanceof ViewActionParam) {
			param = ((ViewActionParam) param).getParam();
		}
		if (param == null) {
			return null;
		}
		if (param instanceof String[]) {
			return (String[]) param;
		}
		return new String[] { String.valueOf(param) };
	}
}
