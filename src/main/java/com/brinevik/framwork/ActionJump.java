/*
 * Base for actions whose action method does all the work, so results sent back are ignored.
 */
package com.brinevik.framwork;

/**
 * 跳转类动作：只在action里跳转，没有异步结果，actionBack默认不处理。
 */
public abstract class ActionJump<P, R> extends ActionBase<P, R> {

	public ActionJump(int actionId) {
		super(actionId);
	}

	@Override
	public void actionBack(ResponseBean<R> bean) {
	}
}
