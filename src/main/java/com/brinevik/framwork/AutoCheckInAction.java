/*
 * Base for actions run behind a login wrapper; its own action body does nothing, leaving all
 * behaviour to subclasses.
 */
package com.brinevik.framwork;

/**
 * 需要登录的动作：由登录代理(LoginActionProxyFactory)包装，登录成功后才执行action。
 * 子类在action开头调用super.action(param)。签到请求(checkin_submit)不属于本工程的任何业务流程
 * (PlayHelper.checkInIfLogin同样为空)，所以这里不发送请求。
 */
public abstract class AutoCheckInAction<P, R> extends ActionBase<P, R> {

	public AutoCheckInAction(int actionId) {
		super(actionId);
	}

	@Override
	public void action(P param) {
	}
}
