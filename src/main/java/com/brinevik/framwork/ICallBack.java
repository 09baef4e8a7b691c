/*
 * Links views and control: viewAction sends an action id with its parameter, and responseAction
 * returns that action's result by id.
 */
package com.brinevik.framwork;

/**
 * 界面与控制层之间的回调：viewAction由界面发起动作，responseAction把结果交回注册的动作。
 */
public interface ICallBack {

	void viewAction(int actionId, Object param);

	void responseAction(int actionId, ResponseBean<?> bean);
}
