/*
 * Holds the integer id, fixed at construction, under which an action is registered and later
 * looked up.
 */
package com.brinevik.framwork;

/**
 * 动作基类，保存动作编号。
 */
public abstract class ActionBase<P, R> implements IAction<P, R> {

	private int actionId;

	public ActionBase(int actionId) {
		this.actionId = actionId;
	}

	@Override
	public int getActionId() {
		return actionId;
	}
}
